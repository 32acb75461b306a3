/*
 * On every measure pass, compares the screen height with the bottom of the window's visible frame
 * and reports 1 to the keyboard listener when the gap exceeds 128 px, otherwise 0, before
 * measuring as a normal FrameLayout. The listener hears every pass, not just changes, and the
 * context must be an Activity.
 */
package com.netease.movie.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.KeyboardListener;

public class LoginFrameLayout extends FrameLayout {

    private KeyboardListener keyboardListener;

    private Handler handler = new Handler();

    public LoginFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginFrameLayout(Context context) {
        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // A context that is not an Activity makes this cast throw.
        Activity act = (Activity) getContext();

        Rect r = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        final int statusBarHeight = r.bottom;
        final int screenHeight = act.getWindowManager().getDefaultDisplay().getHeight();

        // E.g. a 1920 px screen with the visible frame ending at 1100 gives 820, so state 1 is
        // reported.
        int bareHeight = screenHeight - statusBarHeight;
        if (bareHeight > 128) {
            if (null != keyboardListener) {
                keyboardListener.onKeyboardStateChanged(1);
            }
        } else {
            if (null != keyboardListener) {
                keyboardListener.onKeyboardStateChanged(0);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

}
