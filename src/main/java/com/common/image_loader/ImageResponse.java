/*
 * Carries a downloaded image as a decoded Bitmap or as raw bytes, alongside NetworkResponse's status
 * fields; the loader decides which one is filled.
 */
package com.common.image_loader;

import android.graphics.Bitmap;

import unnamed.NetworkResponse;

public class ImageResponse extends NetworkResponse {
	Bitmap image = null;
	byte[] data = null;

	public void setData(byte[] d) {
		data = d;
	}

	public byte[] getData() {
		return data;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

}
