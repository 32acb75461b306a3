/*
 * Declares one callback, update(), with no arguments and no result.
 */
package com.netease.movie.document;

public interface TopicObserver {
	public void update();
}
