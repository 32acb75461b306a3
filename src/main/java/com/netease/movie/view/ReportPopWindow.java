/*
 * Shows a full-width popup holding a list of report reasons. The adapter comes from setAdapter,
 * and item clicks go straight to the caller's listener. The cancel row and any release above the
 * panel with id linearWidgetReportPopwindow dismiss it. Dismissing also sets the host activity
 * window's alpha back to 1.0, so any dimming applied to that window is undone.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.movie.R;

import unnamed.ReportReasonAdapter;

@SuppressWarnings("deprecation") public class ReportPopWindow extends PopupWindow {

    private LinearLayout linearCancelPopwindow;
    private ListView listReportPopwindow;
    private Context mContext;
    View mMenuView;
    private AdapterView.OnItemClickListener listener;

    /**
     * Takes an Activity because dismiss casts the stored context back to one to reach its window.
     */
    public ReportPopWindow(Activity context, AdapterView.OnItemClickListener listener) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_widget_reportpopwindow,
                null);
        linearCancelPopwindow = (LinearLayout) mMenuView
                .findViewById(R.id.linearCancelPopwindow);
        listReportPopwindow = (ListView) mMenuView
                .findViewById(R.id.listReportPopwindow);

        listReportPopwindow.setSelector(R.color.white);
        this.listener = listener;
        listReportPopwindow.setOnItemClickListener(this.listener);

        linearCancelPopwindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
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
        // 实例化一个ColorDrawable颜色为白色
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both values are in the root view's coordinates: the panel's top edge and the
                // touch's y. A release above the panel's top closes the popup. Returning true
                // consumes every touch that reaches the root.
                int height = mMenuView.findViewById(
                        R.id.linearWidgetReportPopwindow).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * The alpha reset runs on every dismissal: the cancel row, a touch above the panel, and calls
     * from other code.
     */
    @Override public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow()
                .getAttributes();
        params.alpha = 1.0f;
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    public void setAdapter(ReportReasonAdapter adapter) {
        listReportPopwindow.setAdapter(adapter);
    }

}
