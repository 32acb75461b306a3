/*
 * Upload result with the image URL, which run() appends to the status text on success.
 */
package com.netease.common.sns.weibo.response;

import unnamed.NetworkResponse;

/**
 * 上传图片响应
 * 
 */
public class WeiboUploadImageResponse extends NetworkResponse {
	private String	imageURL;

	public void setImageURL(String aImageURL) {
		this.imageURL = aImageURL;
	}

	public String getImageURL() {
		return imageURL;
	}
}
