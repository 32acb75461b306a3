/*
 * Fills a band of the view, inset MARGIN from top and bottom, with a color parsed from a string.
 * It adds a triangle pointer in the bottom or top margin. The setters only store values, so
 * changes appear on the next redraw.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 矩形底色，并且有一个三角形在矩形边上
 */

public class RoundAndIndicatorView extends View {

    /**
     * 14 dp in pixels: the vertical inset of the band, and also the triangle's base width and
     * height.
     */
    final static int MARGIN = (int) DensityUtil.dip2px(14);
    boolean isTriangleDown = true;
    /**
     * Horizontal shift of the triangle from the centre, in dp; converted to pixels on each draw.
     */
    float triangleOffset = 10;
    String backgroundColor = "#C0000000";

    public RoundAndIndicatorView(Context context) {
        super(context);
    }

    public RoundAndIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriangleDown(boolean down) {
        isTriangleDown = down;
    }

    public void setTriangleOffset(float offset) {
        triangleOffset = offset;
    }

    public void setBackgroundColor(String color) {
        this.backgroundColor = color;
    }

    @Override protected void onDraw(Canvas canvas) {

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        // The string is parsed on every draw; Color.parseColor throws IllegalArgumentException for
        // a string it cannot parse.
        p.setColor(android.graphics.Color.parseColor(backgroundColor));
        p.setAntiAlias(true);
        RectF r = new RectF(0, MARGIN, this.getWidth(), this.getHeight()
                - MARGIN);
        canvas.drawRoundRect(r, 0, 0, p);

        // 绘制三角形
        Path path = new Path();
        // With a 200 px width, a MARGIN of 28 px and no offset, the base runs from x 86 to 114
        // along the band's edge, and the tip sits at x 100 on the view's outer edge.
        if (isTriangleDown) {
            path.moveTo(getWidth() / 2 - MARGIN / 2
                    + DensityUtil.dip2px(triangleOffset), this.getHeight()
                    - MARGIN);
            path.lineTo(getWidth() / 2 + MARGIN / 2
                    + DensityUtil.dip2px(triangleOffset), this.getHeight()
                    - MARGIN);
            path.lineTo(
                    getWidth() / 2 + DensityUtil.dip2px(triangleOffset),
                    this.getHeight());

        } else {
            path.moveTo(getWidth() / 2 - MARGIN / 2
                    + DensityUtil.dip2px(triangleOffset), MARGIN);
            path.lineTo(getWidth() / 2 + MARGIN / 2
                    + DensityUtil.dip2px(triangleOffset), MARGIN);
            path.lineTo(getWidth() / 2
                    + DensityUtil.dip2px(triangleOffset), 0);
        }

        path.close();
        canvas.drawPath(path, p);

    }

}
