/*
 * Draws a list of LinkInfo text segments one character at a time with its own line wrapping.
 * Plain-string segments use the current text color, the others blue, and a selected non-plain
 * segment gets a gray box behind each line it covers. onMeasure sets maxWidth from the width spec
 * or the summed text widths, then layoutLinks repeats the same wrapping to record each segment's
 * per-line RectF pieces and set contentHeight, which becomes the measured height. onTouchEvent
 * selects the non-plain link under ACTION_DOWN, clears it on ACTION_UP, and drops it when a later
 * event leaves it. collapse caps output at three lines ending in an ellipsis.
 */
package com.netease.movie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.comment.LinkInfo;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.OnLinkClickListener;

public class IntroView extends TextView {
    /**
     * Wrap width in pixels for both layoutLinks and onDraw; onMeasure sets it to the measured
     * width.
     */
    private int maxWidth;

    /**
     * Reset to 0 by setLinks; onMeasure seeds it with one line height plus 2 before layoutLinks
     * replaces it with the final text height.
     */
    private float contentHeight;

    /**
     * Horizontal pen position in onDraw, restarted at 0 each draw and after every line break.
     */
    private float cursorX;
    /**
     * Integer.MAX_VALUE means no line limit until collapse lowers it.
     */
    private int maxLines;
    private String ellipsis;

    private ArrayList<LinkInfo> links;

    /**
     * Link highlighted by the last ACTION_DOWN, or null; onDraw shades it while its selected flag
     * is set.
     */
    private LinkInfo selectedLink;

    /**
     * While this is null, onTouchEvent returns at once and no link is ever selected.
     */
    private OnLinkClickListener clickListener;

    private Paint paint;

    public IntroView(Context context, AttributeSet attrs) {
        super(context, attrs);      
        maxWidth = 0;
        contentHeight = 0f;
        cursorX = 0f;
        maxLines = Integer.MAX_VALUE;
        ellipsis = "...";
        paint = new Paint();
    }

    public IntroView(Context context) {
        super(context);     
        maxWidth = 0;
        contentHeight = 0f;
        cursorX = 0f;
        maxLines = Integer.MAX_VALUE;
        ellipsis = "...";
        paint = new Paint();
    }

    /**
     * Clearing contentHeight and requesting layout makes onMeasure recompute width, link
     * rectangles and height for the new content.
     */
    public final void setLinks(ArrayList<LinkInfo> links) {
        this.links = links;
        this.contentHeight = 0.0f;
        requestLayout();
    }

    /**
     * Only the cap changes here; it takes effect on the next measure and draw pass.
     */
    public final void collapse() {
        maxLines = 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The TextView's own drawing runs first; the segments are painted over it.
        super.onDraw(canvas);

        try {
            int lineHeight;

            if (this.links == null || this.links.size() == 0) {
                return;
            }

            cursorX = 0.0f;
            TextPaint textPaint = getPaint();
            // A baseline of -ascent puts the top of the first line's glyphs at y = 0.
            float baseLine = -textPaint.ascent();

            Paint paint = this.getPaint();
            ArrayList<LinkInfo> linkList = this.links;
            if (linkList != null && linkList.size() != 0) {
                int n;
                lineHeight = 1;
                // Line advance, e.g. ascent -30 and descent 8 give 38 px per line.
                float textHeight = -paint.ascent() + paint.descent();
                n = linkList.size();

                int color = getCurrentTextColor();
                boolean cut = false;
                // Width reserved for the ellipsis on the last allowed line.
                float eh = paint.measureText(ellipsis);
                for (int i = 0; i < n; i++) {
                    int endIndex = 0;
                    int processIndex = 0;
                    float w = 0;
                    LinkInfo linkInfo = linkList.get(i);
                    String text = linkInfo.getContent();
                    
                    // Each rectangle is one line piece recorded by layoutLinks, drawn 2 px higher
                    // than stored.
                    if ((linkInfo.isEmail() || linkInfo.isPhoneNumber() || 
                            linkInfo.isWebUrl()) && linkInfo.isSelected()) {
                        Iterator rectIt = linkInfo.getRectFList().iterator();
                        while (rectIt.hasNext()) {
                            RectF rectf = (RectF)rectIt.next();
                            paint.setColor(getContext().getResources().getColor(R.color.gray3));
                            canvas.drawRect(rectf.left, rectf.top - 2, rectf.right, rectf.bottom - 2, paint);
                        }
                    }

                    if (linkInfo.isCommonString()) {
                        paint.setColor(color);
                    } else {
                        paint.setColor(getResources().getColor(R.color.blue1));
                    }
                    endIndex = text.length();
                    processIndex = 0;
                    // Walks code points so a surrogate pair is measured and drawn as one glyph
                    // (charLen 2).
                    while (processIndex < endIndex) {
                        int ch = Character.codePointAt(text, processIndex);
                        int charLen = Character.charCount(ch);
                        w = paint.measureText(text, processIndex, processIndex + charLen);

                        // Before the last allowed line, a newline moves to the next line, and a
                        // character that would pass maxWidth wraps first and is then drawn at x 0.
                        if (lineHeight < maxLines) {
                            if (text.charAt(processIndex) == '\n') {
                                baseLine += textHeight;
                                cursorX = 0.0f;
                                lineHeight += 1;
                            } else {
                                if (cursorX + w > maxWidth) {
                                    baseLine += textHeight;
                                    cursorX = 0.0f;
                                    lineHeight += 1;
                                }
                                canvas.drawText(text, processIndex, processIndex + charLen, cursorX, baseLine, paint);
                                cursorX += w;
                            }
                            processIndex += Character.charCount(ch);
                            continue;
                        }
                        // On the last allowed line, a character is drawn only if it still leaves
                        // room for the ellipsis. A newline or a character that doesn't fit draws
                        // the ellipsis and ends the whole draw; e.g. maxWidth 300, cursorX 250, w
                        // 20, eh 36 gives 306, so "..." goes at 250.
                        if (cursorX + w + eh < maxWidth) {
                            if (text.charAt(processIndex) == '\n') {
                                canvas.drawText(ellipsis, cursorX, baseLine, paint);
                                cut = true;
                                return;
                            }
                            canvas.drawText(text, processIndex, processIndex + charLen, cursorX, baseLine, paint);
                            cursorX += w;
                            processIndex += Character.charCount(ch);
                            continue;
                        } else {
                            canvas.drawText(ellipsis, cursorX, baseLine, paint);
                            cut = true;
                        }
                        if (!cut) continue;
                        return;
                    }
                }
                return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Repeats onDraw's wrapping to give every segment one RectF per line it spans, and sets
     * contentHeight to the line count times textHeight, capped at maxLines. Returns the x where
     * the last segment ends.
     */
    private float layoutLinks(Paint paint, ArrayList<LinkInfo> linkList) {
        float lastWidth = 0.0f;
        if (linkList != null && linkList.size() != 0) {            
            int n = linkList.size();
            float textHeight = -paint.ascent() + paint.descent();
            int lineHeight = 1;
            // onMeasure has just set contentHeight to textHeight + 2, so the first line's
            // rectangles span y 2 to textHeight + 2.
            float yOffset = 0.0f + this.contentHeight;
            String text;

            for (int i = 0; i < n; i++) {
                LinkInfo linkInfo = linkList.get(i);
                // Cleared first so repeated measure passes don't pile up old rectangles.
                linkInfo.getRectFList().clear();
                text = linkInfo.getContent();
                int textLen, processIndex = 0;
                textLen = text.length();
                
                float w = 0;
                // A segment starts where the previous one ended; lastWidth is its left edge on the
                // current line and currentWidth its running right edge.
                float currentWidth = lastWidth;
                while (processIndex < textLen) {
                    int ch = Character.codePointAt(text, processIndex);
                    int charLen = Character.charCount(ch);
                    w = paint.measureText(text, processIndex, processIndex + charLen);

                    // A newline closes this line's rectangle, and the next line starts at x 0 with
                    // no width.
                    if (text.charAt(processIndex) == '\n') {
                        //  Save the rect this line represents, so we can handle
                        //  click events on it later.
                        RectF linkRect = new RectF();
                        linkRect.set(lastWidth, yOffset - textHeight, currentWidth, yOffset);
                        linkInfo.addRectF(linkRect);
                        
                        yOffset += textHeight;
                        lastWidth = 0;
                        currentWidth = 0;
                        w = 0;
                        lineHeight += 1;
                    } else if (currentWidth + w > maxWidth) {
                        RectF linkRect = new RectF();
                        linkRect.set(lastWidth, yOffset - textHeight, currentWidth, yOffset);
                        linkInfo.addRectF(linkRect);
                        
                        yOffset += textHeight;
                        lastWidth = 0;
                        // the wrapped character starts the new line
                        currentWidth = w;
                        lineHeight += 1;
                    } else {
                        currentWidth += w;
                    }
                    processIndex += Character.charCount(ch);
                }
                // Closes the segment's last piece; e.g. "abc" at 10 px each starting at x 40 gives
                // a rectangle from 40 to 70, and the next segment starts at 70.
                RectF linkRect = new RectF();
                linkRect.set(lastWidth, yOffset - textHeight, currentWidth, yOffset);
                linkInfo.addRectF(linkRect);
                lastWidth = currentWidth;

                // lineHeight counts lines over all segments so far; e.g. 5 lines, maxLines 3 and
                // textHeight 38 give 114.
                if(lineHeight > maxLines) {
                    this.contentHeight = maxLines * textHeight;
                } else {
                    this.contentHeight = lineHeight * textHeight;
                }
            }
        } else {
            // A null or empty list leaves no text height.
            this.contentHeight = 0.0f;
        }
        return lastWidth;
    }



    //////////////////////////////////////////////////
    //
    //      Touch Handling
    //
    ///////////////////////////////////////////////////    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The TextView still sees every event, but its return value is ignored.
        super.onTouchEvent(event);

        boolean ret = false;

        // Returning false on ACTION_DOWN means the framework sends this view no more events of
        // that gesture.
        if(!isEnabled() || clickListener == null) {
            return ret;
        }

        float x, y;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = event.getX();
            y = event.getY();
            // releaseSelection returns false only when the finger lifts inside the selected link,
            // so a link completes only when pressed and released on it.
            if (!this.releaseSelection(x, y) && 
                    this.handleLinkTouch(links, x, y, MotionEvent.ACTION_UP)) {
                ret = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
            // A down that misses every link returns false, so no ACTION_UP follows for that
            // gesture.
            if (this.handleLinkTouch(links, x, y, MotionEvent.ACTION_DOWN)) {
                ret = true;
            }
        } else {
            // Moves and cancels only drop the highlight once the pointer leaves the selected link.
            this.releaseSelection(event.getX(), event.getY());
        }

        return ret;
    }

    /**
     * Returns false only when a selected link contains the point. Otherwise it clears any
     * selection, redraws and returns true.
     */
    private boolean releaseSelection(float x, float y) {
        boolean ret = true;

        if (selectedLink != null) {
            if (!selectedLink.contains(x, y)) {
                selectedLink.setSelected(false);
                invalidate();
                selectedLink = null;        
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Acts on the first non-plain link whose contains accepts the point: ACTION_DOWN selects it,
     * ACTION_UP clears it, and both redraw. Returns whether such a link was found.
     */
    private boolean handleLinkTouch(
        ArrayList<LinkInfo> linkList, float x, float y, int action) {
        if (linkList == null) {
            return false;
        }
        boolean ret = false;
        int n = linkList.size();
        LinkInfo link;

        for (int i = 0; i < n; i++) {
            link = linkList.get(i);
            if (link.isCommonString() || !link.contains(x, y)) {
                continue;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                link.setSelected(true);
                invalidate();
                selectedLink = link;
            } else if (action == MotionEvent.ACTION_UP){
                selectedLink = null;
                link.setSelected(false);
                invalidate();
                if (clickListener != null) {                    
                }
            }
            ret = true;
            break;
        }

        return ret;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // super runs first; setMeasuredDimension below replaces its result.
        super.onMeasure(widthSpec, heightSpec);

        try {
            final int mode = MeasureSpec.getMode(widthSpec);
            int width = MeasureSpec.getSize(widthSpec);

            int paddingX = getPaddingLeft() + getPaddingRight();

            // Without an exact width, use the width of the text,
            // capped at the size given by the parent.
            if (mode != MeasureSpec.EXACTLY) {
                TextPaint textPaint;
                textPaint = new TextPaint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(getTextSize());
                
                // Adds each non-empty segment's one-line width. Under AT_MOST the width snaps to
                // the limit once it would reach it; e.g. limit 500, padding 20, widths 200 and 300
                // give 220, then 520, so 500.
                if (links != null && links.size() > 0) {
                    int n = links.size();
                    for (int i = 0; i < n; i++) {
                        String linkText = links.get(i).getContent();
                        if (!TextUtils.isEmpty(linkText)) {
                            float w = textPaint.measureText(linkText);
                            if (mode == MeasureSpec.UNSPECIFIED || paddingX + w < width) {
                                paddingX += w;
                            } else {
                                paddingX = width;
                                break;
                            }
                        }
                    }
                }
            } else {
                paddingX = width;
            }

            // The measured width, padding included, also becomes the wrap width.
            maxWidth = paddingX;
            int heightMode = MeasureSpec.getMode(heightSpec);
            int paddingY = MeasureSpec.getSize(heightSpec);

            Paint paint = new Paint();
            paint.setTextSize(getTextSize());
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // Starting y for layoutLinks; the call then sets contentHeight to the text height, or
            // 0 for no links.
            contentHeight = -paint.ascent() + paint.descent() + 2;
            layoutLinks(paint, links);

            // An EXACTLY height keeps the parent's size unchanged.
            if(heightMode != MeasureSpec.EXACTLY) {
                if (heightMode == MeasureSpec.AT_MOST) {
                    // If we have our max height, use it.
                    paddingY = Math.min((int)contentHeight, paddingY);
                } else {
                    // If we have no upper limit on height, use the minimal value.
                    paddingY = (int)contentHeight;
                }
            }

            // Casting contentHeight to int drops any fraction of a pixel.
            setMeasuredDimension(paddingX, paddingY);
        } catch (Exception e) {
            // If anything above throws, the dimensions from super.onMeasure stand.
            e.printStackTrace();
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
