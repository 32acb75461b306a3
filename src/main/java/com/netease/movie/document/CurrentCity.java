/*
 * Holds one eagerly built shared instance, which getInstance returns.
 */
package com.netease.movie.document;

/**
 * 单例
 */
public class CurrentCity {
	public static CurrentCity instance = new CurrentCity();

	public synchronized static CurrentCity getInstance() {
		return instance;
	}
}
