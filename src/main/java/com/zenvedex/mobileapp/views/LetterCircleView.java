package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvedex.mobileapp.R;

import java.util.Locale;

/**
 * A circular icon showing the upper-cased first letter of a text.
 */
public class LetterCircleView extends TextView {

    public LetterCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupStyle();
    }

    private void setupStyle() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        setGravity(Gravity.CENTER);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_circle_blue));
    }

    public void setCircleText(String value) {
        // Empty input leaves the previous letter and tint unchanged. A null value throws.
        if (value.length() < 1) {
            return;
        }
        // Resetting the background discards any tint applied earlier by setTint.
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_circle_blue));
        String letter = "" + value.charAt(0);
        setText(letter.toUpperCase(Locale.getDefault()));
    }

    /**
     * Tints the circle background between two shades of blue according to the passed-in fraction.
     *
     * @param alpha 0 gives the start colour, 1 the end colour
     */
    public void setTint(float alpha) {
        Drawable background = getBackground();
        if (background == null) {
            return;
        }

        // Start and end colour values for the icon
        int red = 59, green = 169, blue = 227;
        int tr = 170, tg = 219, tb = 233;

        // Linear interpolation per channel. At 0.5 red becomes (int)(59 + 111 × 0.5) = 114.
        float dg = (tg - green) * alpha;
        float db = (tb - blue) * alpha;
        float dr = (tr - red) * alpha;

        int color = Color.argb(255, (int) (dr + red), (int) (dg + green), (int) (db + blue));

        // mutate() ensures the colour filter does not change other views sharing the same drawable
        // state.
        background.mutate();
        background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        setBackground(background);
    }
}
