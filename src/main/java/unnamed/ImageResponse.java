/*
 * Image result of a download, holding the raw bytes until CachingImageDownloadCallback decodes and
 * clears them.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ImageResponse extends NetworkResponse {
	Bitmap bitmap = null;
	byte[] bytes = null;

	public final void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public final byte[] getBytes() {
		return bytes;
	}
}
