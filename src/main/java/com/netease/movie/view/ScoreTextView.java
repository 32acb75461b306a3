/*
 * Shows a score as two adjacent text views in the same color: a larger left part up to and
 * including the dot, and a smaller right part. Both use a verdana font. setWholeText instead hides
 * the right part and puts all the text on the left.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.TypefaceUtils;

import unnamed.StringUtils;

public class ScoreTextView extends LinearLayout {
    /**
     * Loaded once in initiate; a failure is swallowed and leaves this null.
     */
    private Typeface mAntiqua;

    /**
     * Only the XML constructor exists. context is stored after initiate, which uses getContext
     * instead; setWholeText relies on the stored copy.
     */
    public ScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initiate();
        this.context = context;
    }

    private void initiate() {
        try {
            mAntiqua = TypefaceUtils.getFont(getContext(), "verdana.ttf");
        } catch (Exception e) {
        }

        TextView leftText = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        leftText.setLayoutParams(lp);
        leftText.setTextSize(18);
        TypefaceUtils.setFont(leftText, mAntiqua);
        leftText.setSingleLine(true);

        TextView rightText = new TextView(getContext());
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightParams.gravity = Gravity.CENTER_VERTICAL;
        rightParams.topMargin = StringUtils.dip2px(getContext(), 2);
        rightParams.leftMargin = StringUtils.dip2px(getContext(), 1);
        rightText.setLayoutParams(rightParams);
        rightText.setTextSize(12);
        TypefaceUtils.setFont(rightText, mAntiqua);
        rightText.setSingleLine(true);

        // The right view's width is fixed at 1.4 times the width of "8" in its own paint, so one
        // digit fits and the row keeps its width as the digit changes.
        float dw = rightText.getPaint().measureText("8");

        rightText.getLayoutParams().width = (int) (dw * 1.4);
        leftTextView = leftText;
        rightTextView = rightText;
        leftTextView.setTextColor(getContext().getResources()
                .getColor(R.color.color_v2_text_oringe));
        rightTextView.setTextColor(getContext().getResources()
                .getColor(R.color.color_v2_text_oringe));
        addView(leftTextView);
        addView(rightTextView);
    }

    private TextView leftTextView;
    private TextView rightTextView;
    private Context context;

    /**
     * Empty input, as StringUtils.isEmpty judges it, clears both parts. This method never makes
     * the right view visible again, so after setWholeText the right part stays hidden.
     */
    public void setContentText(String text) {
        if (!StringUtils.isEmpty(text)) {
            int index = text.indexOf(".");
            if (index != -1) {
                // For example, "8.5" shows "8." and "5". Only the last character goes on the
                // right, so "8.25" shows "8." and "5". Text with no '.' is shown whole on
                // the left with the right view cleared.
                String left = text.substring(0, index + 1);

                leftTextView.setText(left);

                String right = text.substring(text.length() - 1, text.length());
                rightTextView.setText(right);
            } else {
                leftTextView.setText(text);
                rightTextView.setText("");
            }
        } else {

            leftTextView.setText("");
            rightTextView.setText("");
        }
    }

    /**
     * Loads the font from assets on every call instead of reusing mAntiqua.
     */
    public void setWholeText(String text) {
        rightTextView.setVisibility(View.GONE);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
                "fonts/verdana.ttf");
        leftTextView.setTypeface(typeFace);
        if (!StringUtils.isEmpty(text)) {
            leftTextView.setText(text);
        } else {
            leftTextView.setText("");
        }
    }

    /**
     * A StackOverflowError during drawing is caught and dropped, so that frame ends early instead
     * of crashing the app.
     */
    @Override public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (StackOverflowError ex) {

        }
    }

    /**
     * Recolors both parts and invalidates each one so the new color is drawn.
     */
    public void setContentColor(int color) {
        leftTextView.setTextColor(color);
        rightTextView.setTextColor(color);
        leftTextView.invalidate();
        rightTextView.invalidate();

    }
}
