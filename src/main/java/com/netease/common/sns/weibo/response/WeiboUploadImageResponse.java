/*
 * Upload result with the image URL, which run() appends to the status text on success.
 */
package com.netease.common.sns.weibo.response;

import com.common.async_http.BaseResponse;

/**
 * 上传图片响应
 * 
 */
public class WeiboUploadImageResponse extends BaseResponse {
	private String	imageURL;

	public void setImageURL(String aImageURL) {
		this.imageURL = aImageURL;
	}

	public String getImageURL() {
		return imageURL;
	}
}
