/*
 * Stand-in for the WeChat open SDK's sample helper (net.sourceforge.simcpux.wxapi.Util): turns a
 * bitmap into the PNG bytes a WeChat message carries.
 */
package net.sourceforge.simcpux.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
