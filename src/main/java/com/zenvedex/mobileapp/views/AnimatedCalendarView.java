/*
 * Shows the anim_calendar frame animation as this image view's background and starts or stops it
 * on request.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenvedex.mobileapp.R;

public class AnimatedCalendarView extends ImageView {

    private boolean mIsAnimating;

    public AnimatedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBackground();
    }

    private void setupBackground() {
        this.setBackgroundResource(R.drawable.anim_calendar);
    }

    public void startAnimation() {
        // Starting is posted to the view's queue rather than run at once, so it also works when
        // called before the view is attached.
        post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable background = (AnimationDrawable) getBackground();
                if (background != null) {
                    background.start();
                    mIsAnimating = true;
                }
            }
        });
    }

    public void stopAnimation() {
        // The cast assumes the background is still an AnimationDrawable; setting a background of
        // another drawable type would make it throw.
        AnimationDrawable background = (AnimationDrawable) getBackground();
        if (background != null) {
            background.stop();
            mIsAnimating = false;
        }
    }
}
