/*
 * A text span that replaces the paint's typeface with a face cached by FontUtil. The face is
 * applied both when text is measured and when it is drawn, so line widths match the glyphs that
 * appear.
 */
package com.zenvedex.mobileapp.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets a run of text in one of the app's Roboto faces (see FontUtil).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Context context, String fontName) {
        // Resolved once, when the span is made; FontUtil reads the asset only on the first request
        // for this name.
        typeface = FontUtil.getCachedTypeface(context, fontName);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
