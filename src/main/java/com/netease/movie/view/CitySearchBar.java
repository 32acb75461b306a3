/*
 * A vertical index strip that draws a column of labels (a hot entry plus A to Z by default) spaced
 * evenly down its height, and reports which label a finger is over. Text size and spacing are
 * recomputed lazily in onDraw whenever first is set by a size change or new labels. onTouchEvent
 * reuses the textHeight and margin found there to map a y coordinate to a row, so row mapping
 * depends on a draw having happened.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CitySearchBar extends LinearLayout {
    private String[] labels = {"热","A", "B", "C", "D", "E", "F", "G", "H", "I", 
            "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private float margin = 0;
    private Paint paint;
    private float marginLeft = 0;
    /**
     * Set whenever the size or labels change, and cleared once onDraw has recomputed text size,
     * margin and textHeight.
     */
    private boolean first = true;
    private float textHeight;
    Rect rect = new Rect();
    private CitySearchBar$SearchBarTouchListener listener;

    public CitySearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, and clearing this flag lets the labels paint.
        setWillNotDraw(false);
        initView();
    }

    public void setLabels(String[] labels) {
        // A null or empty array keeps the old labels and hides the bar instead.
        if(labels != null && labels.length != 0){
            this.labels = labels;
            first = true;
        }else{
            setVisibility(View.GONE);
        }
    }
    public String[] getLabels() {
        return labels;
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }
    
    public void setTouchListenr(CitySearchBar$SearchBarTouchListener l){
        listener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        first = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        // Text size and spacing are measured on the first draw after a size change or setLabels
        // call.
        if (first) {
            // Text size is 90% of one 27th of the height, using integer division: height 540 gives
            // 540 / 27 = 20, so 18. The divisor stays 27 whatever labels.length is.
            float ts = ((float)(height / 27)) * 0.9f;
            paint.setTextSize(ts);
            paint.getTextBounds("A", 0, 1, rect);
            // The spare height is split into labels.length + 1 integer gaps, one above each label
            // and one below the last. With height 540, bounds height 13 and 27 labels, (540 - 351)
            // / 28 = 6.
            margin = (height - rect.height() * labels.length) / (labels.length + 1);
            textHeight = rect.height();
            marginLeft = (getWidth() - rect.width()) / 2.0f;
            first = false;
        }
        for (int i = 0; i < labels.length; i++) {
            // Each label is re-measured by its first character only, so that it is centred
            // horizontally on its own width.
            paint.getTextBounds(labels[i], 0, 1, rect);
            marginLeft = (getWidth() - rect.width()) / 2.0f;
            // The baseline of row i sits at (i + 1) times (textHeight + margin), so each row is
            // textHeight + margin tall.
            canvas.drawText(labels[i], marginLeft, (i + 1) * textHeight + (i + 1) * margin, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            float y = event.getY();
            // The row index is y divided by the row pitch used in onDraw. With a pitch of 19, y =
            // 100 gives row 5.
            int z = (int)(y / (textHeight + margin));
            Log.d(""+y, ""+z);
            // Because the cast truncates toward zero, small negative y values still map to row 0.
            // Touches a full pitch or more above the top are consumed without a callback.
            if(z < 0 || z >= labels.length){
                // Touches past the last row select the last label.
                if(z >= labels.length && listener != null){
                    String s = labels[labels.length-1];
                    listener.onTouch(s);
                }
                return true;
            }
            if(listener != null){
                String s = labels[z];
                listener.onTouch(s);
            }
        }
        // Every event is consumed, including up and cancel, so the bar keeps receiving the whole
        // gesture.
        return true;
        
    }
}
