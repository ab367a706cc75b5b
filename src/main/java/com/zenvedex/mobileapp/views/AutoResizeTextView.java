package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, down to a minimum size, until it fits the view's height.
 */
public class AutoResizeTextView extends TextView {

    private float maxTextSize;
    private float minTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from XML is the ceiling. With no minimum set, min equals max, the loop never
        // runs and the text keeps its size.
        maxTextSize = getTextSize();
        minTextSize = maxTextSize;
    }

    /**
     * Sets the smallest size, in pixels, the text may shrink to.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeText(w, h);
    }

    /**
     * Starts from the largest size and steps down one pixel at a time until the text's height fits.
     */
    private void resizeText(int width, int height) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        // Width and height are 0 before the first layout, so text set early waits for
        // onSizeChanged.
        if (availableWidth <= 0 || availableHeight <= 0 || text == null || text.length() == 0) {
            return;
        }
        // A copy, so measuring at trial sizes leaves the view's own paint alone.
        TextPaint paint = new TextPaint(getPaint());
        // The larger of the two, so a minimum above the XML size skips the loop and applies the
        // minimum.
        float size = Math.max(maxTextSize, minTextSize);
        while (size > minTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true);
            if (layout.getHeight() <= availableHeight) {
                break;
            }
            size -= 1;
        }
        // The loop can step below the minimum, e.g. max 20.5, min 12 ends at 11.5. The clamp then
        // applies 12, a size the loop never measured.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
    }
}
