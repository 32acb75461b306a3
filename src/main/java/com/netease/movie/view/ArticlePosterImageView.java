/*
 * An ImageView whose height is fixed once, at construction, from the screen width so the view
 * keeps a 1080 by 242 proportion. onMeasure then forces that height exactly and leaves the width
 * to the parent.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.common.log.Log;

import unnamed.AppUtils;

public class ArticlePosterImageView extends ImageView{
    /**
     * Height in pixels, computed once in initView. For example, a 720-pixel-wide screen gives 720
     * / 1080 * 242 = 161.33, which is truncated to 161.
     */
    private int mHeight;
    public static final float REFERENCE_WIDTH = 1080f;
    public static final float REFERENCE_HEIGHT = 242f;
    private static final String TAG = "ArticlePosterImageView";

    public ArticlePosterImageView(Context context) {
        super(context);
        initView(context);
    }
    
    public ArticlePosterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        Log.debug(TAG, "==================== initView");
        int screenWidth = AppUtils.getScreenWidth(context);
        // keep the reference aspect ratio at the current screen width
        mHeight = (int)(screenWidth / REFERENCE_WIDTH * REFERENCE_HEIGHT);

        Log.debug(TAG, "==================== initView done");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, but the height spec is replaced, so any
        // layout_height given to this view has no effect.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }
}
