package com.netease.movie.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window that closes on a touch outside it and tells its listener about that touch.
 */
public class CustomPopupWindow extends PopupWindow {

    public interface PopupWindowEventListener {
        void onOutsideDismiss(CustomPopupWindow popupWindow, MotionEvent event);
    }

    private PopupWindowEventListener listener;

    public CustomPopupWindow(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (listener != null) {
                        listener.onOutsideDismiss(CustomPopupWindow.this, event);
                    }
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnEventListener(PopupWindowEventListener listener) {
        this.listener = listener;
    }
}
