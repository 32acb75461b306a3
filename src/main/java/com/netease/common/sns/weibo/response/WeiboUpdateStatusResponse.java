package com.netease.common.sns.weibo.response;

import com.common.async_http.BaseResponse;

/**
 * 更新微博的响应
 * 
 */
public class WeiboUpdateStatusResponse extends BaseResponse {
}
