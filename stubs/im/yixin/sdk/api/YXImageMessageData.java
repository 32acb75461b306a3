/*
 * Stand-in for the Yixin open SDK (im.yixin.sdk.api): YXImageMessageData, an image. The SDK stands for an installed
 * Yixin app (see YXAPIFactory).
 */
package im.yixin.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

import unnamed.BundleSerializable;
import unnamed.SendInfo;

public class YXImageMessageData implements BundleSerializable {
	public byte[] imageData;
	public String imagePath;
	public String imageUrl;

	public YXImageMessageData() {
	}

	public YXImageMessageData(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		imageData = out.toByteArray();
	}

	public void read(Bundle bundle) {
		imageData = bundle.getByteArray("_yximagemessagedata_imagedata");
		imagePath = bundle.getString("_yximagemessagedata_imagepath");
		imageUrl = bundle.getString("_yximagemessagedata_imageurl");
	}

	public void write(Bundle bundle) {
		bundle.putByteArray("_yximagemessagedata_imagedata", imageData);
		bundle.putString("_yximagemessagedata_imagepath", imagePath);
		bundle.putString("_yximagemessagedata_imageurl", imageUrl);
	}

	public String toJson4Log() {
		return "{\"imagePath\":\"" + imagePath + "\",\"imageUrl\":\"" + imageUrl + "\"}";
	}

	public boolean verifyData(SendInfo sendInfo) {
		return imageData != null || imagePath != null || imageUrl != null;
	}
}
