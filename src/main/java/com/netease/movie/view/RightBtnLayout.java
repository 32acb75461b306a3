/*
 * Before each measure, brings separator children tagged "vertical" into step with their
 * neighbours, so hiding a button also hides the divider beside it.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RightBtnLayout extends LinearLayout {
    public RightBtnLayout(Context context) {
        super(context);
    }

    public RightBtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Walking from the last child down to index 1, the divider just before a GONE child is
        // hidden and the one before a VISIBLE child is shown; INVISIBLE children leave it as it
        // is. For [A, divider, B] with B gone, the divider is hidden.
        int count = getChildCount();
        for (int i = count - 1; i > 0; i--) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                if (getChildAt(i - 1).getTag() != null
                        && getChildAt(i - 1).getTag().equals("vertical")
                        && getChildAt(i - 1).getVisibility() == View.VISIBLE) {
                    getChildAt(i - 1).setVisibility(View.GONE);
                }
            } else if (view.getVisibility() == View.VISIBLE) {
                if (getChildAt(i - 1).getTag() != null
                        && getChildAt(i - 1).getTag().equals("vertical")
                        && getChildAt(i - 1).getVisibility() == View.GONE) {
                    getChildAt(i - 1).setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after the loop and overrides it: when the first child is gone, a divider at index 1
        // is hidden even if the loop just showed it, so the row never starts with a divider.
        if (count > 1 && getChildAt(0).getVisibility() == View.GONE
                && getChildAt(1).getTag() != null
                && getChildAt(1).getTag().equals("vertical")
                && getChildAt(1).getVisibility() == View.VISIBLE) {
            getChildAt(1).setVisibility(View.GONE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
