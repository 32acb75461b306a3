/*
 * Runnable that calls the decoder's free() to release its native decoder.
 */
package unnamed;

final class FreeTask implements Runnable {
	final GifDecoder decoder;

	FreeTask(GifDecoder gifDecoder) {
		decoder = gifDecoder;
	}

	@Override
	public final void run() {
		decoder.free();
	}
}
