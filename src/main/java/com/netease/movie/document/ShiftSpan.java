package com.netease.movie.document;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Lifts the text it covers by a sixth of its ascent, so a small unit after a larger number sits
 * off the baseline.
 */
public class ShiftSpan extends MetricAffectingSpan {

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.baselineShift += (int) (tp.ascent() / 6);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.baselineShift += (int) (tp.ascent() / 6);
    }
}
