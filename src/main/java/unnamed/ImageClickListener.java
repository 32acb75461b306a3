/*
 * Opens WebViewActivity for a feedback reply's attached image. The image URL travels as the
 * Intent's action string rather than as data or an extra, so the activity can read it through
 * getAction. The activity is started from the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.WebViewActivity;
import com.netease.movie.document.FeedbackMessage;

final class ImageClickListener implements View.OnClickListener{
	final FeedbackAdapter adapter; 
	final FeedbackMessage message;
	
	ImageClickListener(FeedbackAdapter adapter, FeedbackMessage message){
		this.adapter = adapter;
		this.message = message;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, WebViewActivity.class);
		//加载图片Url
		intent.setAction(message.getImageUrl());
		adapter.context.startActivity(intent);
	}
	
	
}
