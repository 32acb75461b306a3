/*
 * Binder that hands bound clients the FeedbackService instance given at construction.
 */
package unnamed;

import android.os.Binder;

import com.netease.movie.service.FeedbackService;

public final class FeedbackBinder extends Binder {
	public FeedbackBinder(FeedbackService service) {
		this.service = service;
	}
	
	final FeedbackService service;
}
