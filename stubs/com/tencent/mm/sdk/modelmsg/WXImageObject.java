/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WXImageObject, an image in a message. The SDK stands for an installed
 * WeChat app (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;
	public String imagePath;
	public String imageUrl;

	public WXImageObject() {
	}

	public WXImageObject(byte[] imageData) {
		this.imageData = imageData;
	}

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		imageData = out.toByteArray();
	}

	public void setImagePath(String path) {
		this.imagePath = path;
	}

	public int type() {
		return 2;
	}

	public boolean checkArgs() {
		return imageData != null || imagePath != null || imageUrl != null;
	}
}
