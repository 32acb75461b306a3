package com.netease.common.sns.weibo.response;

import com.common.async_http.BaseResponse;

/**
 * 微博转发
 * 
 */
public class WeiboRepostResponse extends BaseResponse {
}
