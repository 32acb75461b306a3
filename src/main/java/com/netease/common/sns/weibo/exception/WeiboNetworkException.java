/*
 * Checked exception for Weibo network failures; it extends Exception directly, so catching
 * WeiboException does not catch it.
 */
package com.netease.common.sns.weibo.exception;

/**
 * 微博网络异常
 * 
 */
public class WeiboNetworkException extends Exception {

	private static final long	serialVersionUID	= 4559298332363979889L;
}
