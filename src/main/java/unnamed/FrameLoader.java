/*
 * Fills the GifDecoder's circular frame cache by decoding every frame from the end of the cache up
 * to the current frame. The compareAndSet on the loading flag lets only one run work at a time,
 * and a run that loses it returns at once. Once the cache is full, arrays are taken from the
 * oldest slots at cacheStart and reused, and cacheStart moves past them.
 */
package unnamed;

import android.util.Log;

import com.netease.share.gif.GifImageNative;

final class FrameLoader implements Runnable {
	final GifDecoder decoder;

	FrameLoader(GifDecoder gifDecoder) {
		decoder = gifDecoder;
	}

	@Override
	public final void run() {
		if (decoder.loading.compareAndSet(false, true)) {
			try {
				int gapend = decoder.currentFrame;
				int cacheStart = decoder.cacheStart;
				int gapstart;
				if (decoder.cacheFilled)
					gapstart = decoder.wrapForward(decoder.cacheSize + cacheStart);
				else 
					gapstart = 1;
				int[][] fts = decoder.frames;
				int[] destpixels = decoder.pixels;
				// With 10 frames, cacheSize 4, cacheStart 0 and currentFrame 6, gapstart is 4.
				// Frames 4 and 5 are decoded into the arrays taken from slots 0 and 1, and
				// cacheStart becomes 2.
				int framegap = decoder.distance(gapstart, gapend);
				if (framegap > 0 && fts != null && decoder.nativeHandle != 0) {
					// load to memory first
					int[][] loadpixels = new int[framegap][];
					for (int i = 0; i < framegap; ++ i) {
						if (decoder.cacheFilled) {
							int destindex = decoder.wrapIndex(i + cacheStart);
							loadpixels[i] = fts[destindex];
							fts[destindex] = null;
						}
						if (loadpixels[i] == null)
							loadpixels[i] = new int[destpixels.length];
					}
					// load each frame to memory first
					for (int i = 0; i < framegap; ++i) {
						int gidx = decoder.wrapIndex(i + gapstart);
						// load current frame
						GifImageNative.seekToFrame(decoder.nativeHandle, gidx, destpixels);
						System.arraycopy(destpixels, 0, loadpixels[i], 0, destpixels.length);
					} // end for
					// fill gaps between
					for (int i = 0; i < framegap; ++i) {
						fts[decoder.wrapIndex(i + gapstart)] = loadpixels[i];
					}
					if (decoder.cacheFilled)
						decoder.cacheStart = decoder.wrapIndex(cacheStart + framegap);
					decoder.pixels = destpixels;
					decoder.cacheFilled = true;
					// small gifs stay fully cached, so the native decoder is released
					if (decoder.header[2] == 1 || (decoder.pixels.length * 4) * decoder.header[2] <= 1024) {
						decoder.free();
					}
				}
			} catch (OutOfMemoryError e) {
				Log.i("gif", "run out of memory while loading");
				decoder.destroy();
			}
			decoder.loading.set(false);
		}
	}
}
