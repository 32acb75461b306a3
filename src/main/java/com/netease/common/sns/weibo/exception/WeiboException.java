/*
 * Checked exception for Weibo errors; it adds nothing to Exception beyond a fixed
 * serialVersionUID.
 */
package com.netease.common.sns.weibo.exception;

/**
 * 微博异常
 * 
 */
public class WeiboException extends Exception {
	private static final long	serialVersionUID	= -2623309261327598087L;
}
