/*
 * Plays a looping frame animation over a translucent overlay by stacking six centred images and
 * toggling images 1 to 5 one at a time, first revealing them in order and then hiding them in
 * order. A runnable that reposts itself drives each step while the animating flag is set.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.utils.ResUtils;

public class AnimatedCalculatorView extends FrameLayout {

    private final int FRAME_COUNT = 6;

    private long mFrameDurationMillis = 125L;

    private ImageView[] frames = new ImageView[FRAME_COUNT];

    private boolean mIsAnimating;

    public AnimatedCalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createFrames();
    }

    private void createFrames() {
        for (int i = 0; i < FRAME_COUNT; i++) {
            ImageView frame = new ImageView(getContext());
            frames[i] = frame;
            // Drawables are looked up by name, img_calculator0 to img_calculator5, and later
            // children draw above earlier ones, so frame 0 is the bottom layer.
            frame.setImageResource(ResUtils.getDrawableResId(getContext(), "img_calculator" + i));
            FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            frame.setLayoutParams(params);
            addView(frame);
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.overlay85));
    }

    public void startAnimation() {
        mIsAnimating = true;
        post(new AnimateRunnable(1, true));
    }

    public void setFrameDurationMillis(long millis) {
        mFrameDurationMillis = millis;
    }

    private class AnimateRunnable implements Runnable {

        private int showFrame;

        private boolean show;

        public AnimateRunnable(int showFrame, boolean show) {
            this.showFrame = showFrame;
            this.show = show;
        }

        @Override
        public void run() {
            // Each run schedules the next one, so clearing this flag ends the chain at the next
            // step.
            if (!mIsAnimating) {
                return;
            }

            frames[showFrame].setVisibility(show ? VISIBLE : GONE);

            showFrame++;
            // After frame 5 the index wraps to 1, never 0, and the direction flips, so at 125 ms a
            // full reveal-then-hide cycle takes 10 steps, or 1250 ms.
            if (showFrame >= FRAME_COUNT) {
                showFrame = 1;
                show = !show;
            }

            // The delay is read on every step, so setFrameDurationMillis takes effect from the
            // next scheduled frame.
            postDelayed(new AnimateRunnable(showFrame, show), mFrameDurationMillis);
        }
    }
}
