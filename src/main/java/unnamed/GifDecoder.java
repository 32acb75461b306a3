package unnamed;

import com.netease.share.gif.GifIOException;
import com.netease.share.gif.GifImageNative;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GifDecoder {

	public boolean destroyed = false;
	/**
	 * header: 0 -- width of frame; 1 -- height of frame; 2 -- number of
	 * frames; 3 -- exit status (zero mean success)
	 * */
	public final int[] header = new int[4];
	/**
	 * maximum number of bytes used by cached frames
	 * */
	private int maxCacheBytes = DEFAULT_MAX_CACHE_BYTES;
	/**
	 * cache for pixels, only the last N frames will be cached
	 * */
	public int[][] frames;
	/**
	 * whether a loading task is currently running
	 * */
	public AtomicBoolean loading = new AtomicBoolean(false);
	/**
	 * Stays false until the first load, which fills from frame 1 because frame 0 is loaded up
	 * front.
	 */
	public boolean cacheFilled = false;
	/**
	 * frame rendering durations
	 * */
	public int[] frameDurations;
	private int loopCount;
	/**
	 * handle of the native decoder, 0 once freed
	 * */
	int nativeHandle;
	/**
	 * pixel buffer of one frame
	 * */
	int[] pixels;
	/**
	 * default maximum number of bytes used by cached frames
	 * */
	private static final int DEFAULT_MAX_CACHE_BYTES = 1024 * 1024;
	/**
	 * starting position to read from
	 * */
	public int cacheStart;
	/**
	 * number of frames that are cached
	 * */
	public int cacheSize;
	public int playIndex;
	/**
	 * index of the current frame, loading fills the cache up to this frame
	 * */
	public int currentFrame;

	/**
	 * loads frames into the cache, only one run at a time
	 * */
	public Runnable loaderTask = new FrameLoader(this);

	private Runnable freeTask = new FreeTask(this);

	/**
	 * the header will be parsed in this constructor
	 * */
	public GifDecoder(InputStream in) throws GifIOException {
		nativeHandle = GifImageNative.openStream(header, in);
		readHeader();
	}

	private void readHeader() throws GifIOException {
		// A non-zero status written by openStream becomes a GifIOException before any buffers are
		// allocated.
		if (header[3] != 0) {
			throw new GifIOException(header[3]);
		} else {
			loopCount = GifImageNative.getLoopCount(nativeHandle);
			frames = new int[header[2]][];
			cacheStart = 0;
			currentFrame = -1;
			// create rendering memory buffer which will be reused without being
			// created
			pixels = new int[header[0] * header[1]];
			// Each frame takes w × h × 4 bytes; e.g. 100 × 100 gives 40000, so a 1 MiB budget
			// holds 26 frames, limited to the frame count and raised to at least 2.
			int lengthCache = header[0] * header[1] * 4;
			cacheSize = maxCacheBytes / lengthCache;
			cacheSize = Math.min(cacheSize, header[2]);
			cacheSize = Math.max(cacheSize, 2);
			frameDurations = new int[header[2]];
			for (int index = 0; index < header[2]; ++index) {
				frameDurations[index] = GifImageNative.getDuration(nativeHandle, index);
			}
			// load first frame to memory, which will be fixed
			frames[0] = new int[pixels.length];
			GifImageNative.seekToFrame(nativeHandle, 0, frames[0]);
			System.arraycopy(frames[0], 0, pixels, 0, pixels.length);
		}
	}

	public final void destroy() {
		destroyed = true;
		// Releases the native handle first; the frames are then dropped and the array set to null,
		// which FrameLoader checks.
		freeTask.run();
		if (frames != null) {
			for (int i = 0; i < frames.length; ++i)
				frames[i] = null;
		}
		frames = null;
	}

	public final int distance(int i, int j) {
		// Forward distance with wrap-around, e.g. 10 frames, i 8, j 2 gives 4; i == j gives 0.
		return i <= j ? j - i : header[2] + j - i;
	}

	public final int wrapForward(int i) {
		// Subtracts the frame count at most once and only above it, so inputs must stay below
		// twice the count.
		return i > header[2] ? i - header[2] : i;
	}

	/**
	 * wraps an index past the last frame back to the start
	 * */
	final int wrapIndex(int i) {
		// Subtracts the frame count at most once, so i must stay below twice the count.
		return i >= header[2] ? i - header[2] : i;
	}

	/**
	 * release the native decoder and the pixel buffer
	 * */
	final void free() {
		// A handle of 0 marks the decoder as released, so repeated calls do nothing.
		if (nativeHandle != 0) {
			GifImageNative.free(nativeHandle);
			nativeHandle = 0;
			pixels = null;
		}
	}
	
}
