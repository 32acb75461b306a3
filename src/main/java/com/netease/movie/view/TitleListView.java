/*
 * Wraps a ListView and overlays a floating copy of the row at a chosen index, pinned to the top or
 * bottom edge while that row is off-screen. Every scroll invalidates the frame, so onDraw reruns
 * dealTitle(). dealTitle() rebinds the floating view from the adapter and positions or hides it.
 * Callers choose the row with setSelectedIndex() and supply data through setAdapter().
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.netease.movie.R;

public class TitleListView extends FrameLayout {

    private  ListView mListView;
    private  View floatView;
    private int index = 0;
    public TitleListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Passing the same attribute set lets XML list attributes apply to the inner list.
        mListView = new ListView(context,attributeSet);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setSelector(R.drawable.transparent);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {
                // Invalidating forces a redraw on each scroll step, which calls dealTitle()
                // through onDraw.
                invalidate();
            }
        });
        addView(mListView);
        init();
    }
   
    private void init(){
    }
    
    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dealTitle();
        
    }
    /**
     * 设置需要刷新的titleview的位置
     */
    public void setSelectedIndex(int i){
       // Nothing is redrawn here; the new index takes effect on the next draw.
       index = i;
    }
    /**
     * 设置Adapter
     *
     * @param adapter
     */
    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }
   
    private void dealTitle() {
        try {
            if (mListView.getChildCount() > 0) {
                // The previous floatView is passed as the convert view so the adapter can rebind
                // it. If getView throws, the old floatView is kept.
                floatView=mListView.getAdapter().getView(index, floatView, null);
           }
        } catch (Exception e) {
            // ignored: keep the previous float view
        }
        if (floatView != null) {
            int startPosition=mListView.getFirstVisiblePosition(); //可视化第一个
            int endPosition=mListView.getLastVisiblePosition(); //可视化最后一个
            // The floating view takes its size from the first visible row, or 0 by 0 when the list
            // has no children.
            int width=mListView.getChildAt(0) != null? mListView.getChildAt(0).getWidth():0;
            int height=mListView.getChildAt(0) != null? mListView.getChildAt(0).getHeight():0;
            
            // A child count of 1 means only the list has been added so far. The floating view is
            // therefore added once, with the size measured at that moment.
            if (this.getChildCount() == 1) {
                 this.addView(floatView, new FrameLayout.LayoutParams(width, height));
                 this.requestLayout();
            }
            // The floating view is shown only when at least two rows are visible; otherwise it is
            // hidden.
            if (startPosition < endPosition) {
                int formerVisiblePosition = getHeight();
                // If the row is at or above the first visible position, it is pinned at the top.
                // For example, with first visible row 3 and index 2, it is laid out from 0 to
                // height.
                if (index <= startPosition) {
                    floatView.setVisibility(View.VISIBLE);
                    floatView.layout(0, 0, width, height);
                } else if(index >= endPosition){
                       // With a frame 800 high and rows 100 high, the bottom pin lays the view out
                       // from 700 to 800. It is shown there when the child is null or reaches the
                       // frame's bottom edge.
                       View nextChildView = mListView.getChildAt(index - startPosition);
                       if(nextChildView!=null&&nextChildView.getBottom() >= formerVisiblePosition){//最底部一个
                           floatView.setVisibility(View.VISIBLE);
                           floatView.layout(0, formerVisiblePosition - height, width, formerVisiblePosition);                   
                       }else if(nextChildView==null){
                           floatView.setVisibility(View.VISIBLE);
                           floatView.layout(0, formerVisiblePosition - height, width, formerVisiblePosition);
                       }else{
                           floatView.setVisibility(View.GONE);
                       }
                }else {
                    // When the index lies strictly between the first and last visible rows, the
                    // real row is on screen, so the floating copy is hidden.
                    floatView.setVisibility(View.GONE);
                }
            }else{
                floatView.setVisibility(View.GONE);
            }
        }
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener l){
        mListView.setOnItemClickListener(l);
    }
}
