/*
 * Wraps a ListView that fills a FrameLayout and lays a fixed-height blue header strip over its top
 * edge, initially hidden. Adapter and header views are passed straight to the inner list, and
 * invalidate also redraws the list's rows. The scroll callbacks are registered on the list but
 * have empty bodies.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ExpandedList extends FrameLayout implements OnScrollListener {
	private ListView iList;
	/**
	 * Used directly as pixels for both the strip and its frame, not converted from dips.
	 */
	private static final int HEADER_HEIGHT = 80;
	
	View view;
	private LinearLayout headerField;
	
	public ExpandedList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	public void addHeaderView(View v) {
    	iList.addHeaderView(v);
    }
	
	@Override
	public void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	private void initView() {  
		iList = new ListView(getContext());
		// A transparent cache color hint stops the list from filling its background with a solid
		// color while scrolling.
		iList.setCacheColorHint(0);
		iList.setDrawingCacheEnabled(false);
		AbsListView.LayoutParams derectionParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
		iList.setLayoutParams(derectionParams);
		headerField = new LinearLayout(getContext());
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,HEADER_HEIGHT);
		headerParams.gravity = Gravity.TOP;
		headerField.setLayoutParams(headerParams);
		view = new View(getContext());
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,HEADER_HEIGHT));
		view.setBackgroundColor(Color.BLUE);
		headerField.addView(view);
		
		iList.setOnScrollListener(this);
		// The list is added before the header strip, so the strip draws above the list when made
		// visible.
		addView(iList);
		FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,HEADER_HEIGHT);
		fparams.gravity = Gravity.TOP|Gravity.LEFT;
		addView(headerField,fparams );
		headerField.setVisibility(View.GONE);
	}
	
	public void setAdapter(BaseAdapter adapter) {
		iList.setAdapter(adapter);
	}
	
	public void invalidate() {
		super.invalidate();
		// iList is null until initView has created it, so calls arriving before then only
		// invalidate this frame.
		if(iList != null)
			iList.invalidateViews();
	}
	
	public ListView getListView() {
		return iList;
	}
	
	protected void onDraw(Canvas canvas) {  
		super.onDraw(canvas);  
	}  
}
