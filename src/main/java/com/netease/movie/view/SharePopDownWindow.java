/*
 * Shows a full-width popup with a grid of share targets and a cancel button, and passes grid taps
 * straight to the listener the caller supplies. The popup closes three ways: the cancel button, a
 * finger lifted above the inner panel, or a direct call to dismiss(). Each way ends by setting the
 * host activity's window alpha back to 1, so the screen is fully opaque again. The context must be
 * an Activity because every one of these paths casts it. The music item is only stored here, so a
 * click listener can read it back through getMusicItem().
 */
package com.netease.movie.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.netease.movie.R;
import com.netease.movie.adapter.SharePopWindowAdapter;
import com.netease.movie.document.MovieMusicItem;

/**
 * 分享功能弹出窗口
 * 
 */
public class SharePopDownWindow extends PopupWindow {
	private Context mContext;
	private Button linearCancelPopwindow;
	private GridView gridSharePopwindow;
	private View mMenuView;
	private AdapterView.OnItemClickListener listener;
	//要分享的歌曲
	private MovieMusicItem musicItem;

	/**
	 * The listener is attached to the grid right away, but the grid has no items until
	 * setAdapter() is called.
	 */
	public SharePopDownWindow(Activity context, AdapterView.OnItemClickListener itemsOnClick) {
		super(context);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater
				.inflate(R.layout.layout_widget_sharepopupwindow, null);

		linearCancelPopwindow = (Button) mMenuView
				.findViewById(R.id.linearCancelPopwindow);

		gridSharePopwindow = (GridView) mMenuView
				.findViewById(R.id.gridSharePopwindow);

		listener = itemsOnClick;

		//注册listener
		gridSharePopwindow.setOnItemClickListener(listener);
		
		// 取消按钮
		linearCancelPopwindow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// dismiss() is overridden below and already resets the alpha, so the lines after
				// this call do the same work a second time.
				dismiss();

				WindowManager.LayoutParams lp = ((Activity) mContext)
						.getWindow().getAttributes();
				lp.alpha = 1f;
				((Activity) mContext).getWindow().setAttributes(lp);
			}
		});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);

		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top and the touch y are both measured in mMenuView's coordinates.
				// For example, with top 200, a release at y 150 closes the popup and a release at
				// y 250 does not. Returning true consumes every touch, including ones that never
				// reach ACTION_UP.
				int top = mMenuView.findViewById(R.id.linearWidgetSharePopwindow)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();

						WindowManager.LayoutParams lp = ((Activity) mContext)
								.getWindow().getAttributes();
						lp.alpha = 1f;
						((Activity) mContext).getWindow().setAttributes(lp);
					}
				}
				return true;
			}
		});

	}

	/**
	 * The base dismiss runs first, then the host window alpha is set to 1. This covers dismissals
	 * that bypass the two listeners above.
	 */
	@Override
	public void dismiss() {		
		super.dismiss();
		
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.alpha = 1f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	public void setAdapter(SharePopWindowAdapter mSharePopWindowAdapter) {
		gridSharePopwindow.setAdapter(mSharePopWindowAdapter);
	}

	/**
	 * Returns whatever setMusicItem() last stored, or null if it was never called.
	 */
	public MovieMusicItem getMusicItem() {
	    return musicItem;
	}

	public void setMusicItem(MovieMusicItem musicItem) {
	    this.musicItem = musicItem;
	}

	
}
