/*
 * Builds a centred child image whose background is the anim_package animation over an
 * overlay-coloured frame, and starts or stops that child's animation.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zenvedex.mobileapp.R;

/**
 * Shows the animated package drawable centred over a translucent overlay.
 */
public class AnimatedPackageView extends FrameLayout {

    ImageView packageImage;
    private boolean mIsAnimating;

    public AnimatedPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        packageImage = new ImageView(getContext());
        // The animation lives on the child's background, not this layout's, which instead carries
        // the overlay colour set below.
        packageImage.setBackgroundResource(R.drawable.anim_package);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        packageImage.setLayoutParams(params);
        addView(packageImage);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.overlay85));
    }

    public void startAnimation() {
        // Posting defers the start until the view is attached and the current message has
        // finished, so calling this right after inflation is fine.
        post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable background = (AnimationDrawable) packageImage.getBackground();
                if (background != null) {
                    background.start();
                    mIsAnimating = true;
                }
            }
        });
    }

    public void stopAnimation() {
        // The cast requires that the child's background has not been replaced with a non-animation
        // drawable.
        AnimationDrawable background = (AnimationDrawable) packageImage.getBackground();
        if (background != null) {
            background.stop();
            mIsAnimating = false;
        }
    }
}
