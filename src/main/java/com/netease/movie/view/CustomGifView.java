/*
 * Plays a GIF raw resource in a loop by mapping elapsed uptime onto the movie's duration and
 * drawing that frame at the top-left corner.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.netease.movie.R;

public class CustomGifView extends View {

	/**
	 * Decoded once during construction; the stream is closed in finally, and errors on close are
	 * ignored.
	 */
	private Movie mMovie = decodeMovie();
	private long mMovieStart;

	private Movie decodeMovie() {
		InputStream is = getResources().openRawResource(R.drawable.bofang);
		try {
			return Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	public CustomGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGifView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		final long now = SystemClock.uptimeMillis();
		// A start time of 0 marks the first frame.
		if (mMovieStart == 0) { // first time
			mMovieStart = now;
		}
		if (mMovie != null) {
			int duration = mMovie.duration();
			// A zero duration is treated as 1000 ms so the modulo below never divides by zero.
			if (duration == 0) {
				duration = 1000;
			}
			// Example: 2500 ms elapsed with a 1000 ms movie shows the frame at 500 ms.
			int relTime = (int) ((now - mMovieStart) % duration);
			mMovie.setTime(relTime);
			mMovie.draw(canvas, 0, 0);
			// Invalidating on every draw schedules the next frame continuously.
			invalidate();
		}
	}

}
