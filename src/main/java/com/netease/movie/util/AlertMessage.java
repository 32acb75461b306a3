/*
 * Shows short messages as toasts: either the platform default, or, when customed is true, a padded
 * white-text TextView that is held weakly and reused across calls. Any exception in the custom
 * path falls back to a plain toast.
 */
package com.netease.movie.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Tools;
import com.netease.movie.R;

import java.lang.ref.WeakReference;

public class AlertMessage{
	
	/**
	 * Held weakly so the cached view, and the context it was built with, can be collected; a new
	 * view is built once it is gone.
	 */
	private static WeakReference<TextView> view;
	public static boolean customed = false;
	public static void show(Context context,String message,boolean isLong){
		
		int which = isLong ? Toast.LENGTH_LONG:Toast.LENGTH_SHORT;
		if(customed){
			// which is an int, so this call resolves to the duration overload below rather than
			// recursing.
			show(context, message, which);
		}else{
			Toast toast = Toast.makeText(context, message, which);
			toast.show();
		}
		
	}
	
	public static void show(Context context,String message){
		
		
		// Defaults to the long duration.
		show(context, message, true);
		
	}
	
	public static void show(Context context,String message,int duration){
		try {
			TextView textView = null;
			if(view!=null && view.get()!=null){
				textView = view.get();
			}else{
				textView = new TextView(context);
				int verticalPadding = Tools.getPixelByDip(context, 8);
				int horizontalPadding =Tools.getPixelByDip(context, 15);
				textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setMinHeight(Tools.getPixelByDip(context, 30));
				textView.setText(message);
				textView.setTextColor(context.getResources().getColor(R.color.white));
				view = new WeakReference<TextView>(textView);
			}
			Toast toast = new Toast(context);
			// Set again because a reused cached view still holds the previous message.
			textView.setText(message);
			toast.setView(textView);
			toast.setDuration(duration);
			toast.show();
		} catch (Exception e) {
			Toast.makeText(context, message, duration).show();
		}
		
	}
	
}
