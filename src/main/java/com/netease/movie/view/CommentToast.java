/*
 * Builds centered toasts whose view is inflated from item_comment_toast, pairing an icon with a
 * message. One factory sets the icon from a resource, and the other hides it. Both return a plain
 * Toast, not a CommentToast, so the public constructor only passes the context through.
 */
package com.netease.movie.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.movie.R;

public class CommentToast extends Toast {


	public CommentToast(Context context) {
		super(context);
	}


	/**
	 * The icon resource is applied as given, and the caller's duration is passed to the toast
	 * unchanged.
	 */
	public static Toast makeText(Context context, int iconResource,
			CharSequence text, int duration) {
		Toast toast = new Toast(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastRoot = inflater.inflate(R.layout.item_comment_toast, null);
		ImageView image = (ImageView) toastRoot.findViewById(R.id.imgCommentToast);
		TextView textView = (TextView) toastRoot.findViewById(R.id.textCommentToast);
		
		image.setImageResource(iconResource);
		textView.setText(text);

		toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastRoot);
		toast.setDuration(duration);

		return toast;

	}
	
	public static Toast makeText(Context context,
			CharSequence text, int duration) {
		Toast toast = new Toast(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastRoot = inflater.inflate(R.layout.item_comment_toast, null);
		ImageView image = (ImageView) toastRoot.findViewById(R.id.imgCommentToast);
		TextView textView = (TextView) toastRoot.findViewById(R.id.textCommentToast);
		
		// GONE rather than INVISIBLE, so the missing icon takes no space and the message stays
		// centered.
		image.setVisibility(View.GONE);
		textView.setText(text);

		toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastRoot);
		toast.setDuration(duration);

		return toast;

	}



}
