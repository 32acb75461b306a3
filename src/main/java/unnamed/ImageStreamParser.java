/*
 * Reads an image response body for ImageHttpTask. In buffered mode it copies the stream into
 * memory in 1 KB chunks and reports percentage progress. It then writes the bytes to the file
 * cache and marks the response 200 when any bytes arrived. Otherwise it decodes the stream
 * straight into a bitmap.
 */
package unnamed;

import com.squareup.picasso.PicassoTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class ImageStreamParser extends Parser {
	final ImageHttpTask imageTask;
	public String url = null;

	@Override
	protected final NetworkResponse parser(String content) {
		return null;
	}

	@Override
	public final NetworkResponse parse(BufferedInputStream inputStream) {
		int len = 0;
		ImageResponse resp = new ImageResponse();
		if (!ImageHttpTask.useBufferedRead) {
			try {
				// This path never sets a retcode, so the response keeps -1 and isSuccess returns
				// false.
				resp.bitmap = PicassoTool.decodeStream(inputStream);
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			try {
				try {
					do {
						int size = inputStream.read(buf);
						// Stop at the end of the stream even if fewer bytes than announced arrived.
						if (size < 0) {
							break;
						}
						if (size > 0) {
							byteStream.write(buf, 0, size);
							len += size;
							// Percent of the announced length; e.g. 512 of 2048 bytes gives 25. No
							// progress is reported when no length was announced.
							if (imageTask.length > 0) {
								imageTask.publishProgress(Integer.valueOf((100 * len) / imageTask.length));
							}
						}
					} while (imageTask.length <= 0 || len < imageTask.length);
				} catch (Exception e) {
					e.printStackTrace();
					// A read error returns -1 before anything is written to the file cache.
					resp.setRetcode(-1);
					return resp;
				}
				byte[] fileBytes = byteStream.toByteArray();
				byteStream.close();
				resp.setBytes(fileBytes);
				resp.setSize((long) imageTask.length);
				// The file is written before the byte-count check, so an empty body still leaves a
				// zero-size file, which CachingImageLoader treats as missing.
				MovieFileCache.writeBytesFile(StringUtils.toCacheName(url), resp.getBytes());
				if (fileBytes != null && fileBytes.length > 0) {
					resp.setRetcode(200);
				}
			} catch (IOException e) {
				resp.setRetcode(-1);
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				resp.setRetcode(-1);
			}
		}
		return resp;
	}

	@Override
	protected final Parser createParser() {
		return new ImageStreamParser(imageTask, url);
	}

	public ImageStreamParser(ImageHttpTask task, String url) {
		imageTask = task;
		this.url = url;
	}
}
