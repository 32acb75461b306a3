package com.netease.common.sns.weibo.response;

import unnamed.NetworkResponse;

/**
 * 微博转发
 * 
 */
public class WeiboRepostResponse extends NetworkResponse {
}
