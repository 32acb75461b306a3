/*
 * Listens for the movie-comment broadcast and refreshes the comments of the MovieDetailActivity it
 * was built with. It records the intent's newComment flag, resets that activity's comment paging
 * state, shows the title loading indicator and then requests hot comments again.
 */
package com.netease.movie.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public  class CommentSuccessBroadcastReceiver extends BroadcastReceiver {
	
	final MovieDetailActivity activity;
	
	public CommentSuccessBroadcastReceiver(MovieDetailActivity movieDetailActiity) {
		activity = movieDetailActiity;
	}

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("com.netease.movie.activities.moviedetail.comment"))
        {
            MovieDetailActivity.setHasNewComment(activity, intent.getBooleanExtra("newComment", false));
            MovieDetailActivity.getCommentState(activity).reset();
            activity.showTitleLoading();
            //评论清空，重新加载(可能没有新的评论)
            MovieDetailActivity.doLoadHotComments(activity);
        }
    }
}
