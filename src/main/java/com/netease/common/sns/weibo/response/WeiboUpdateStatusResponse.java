package com.netease.common.sns.weibo.response;

import unnamed.NetworkResponse;

/**
 * 更新微博的响应
 * 
 */
public class WeiboUpdateStatusResponse extends NetworkResponse {
}
