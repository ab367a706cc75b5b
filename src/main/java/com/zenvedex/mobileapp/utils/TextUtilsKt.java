/*
 * Builds a link-following movement method for TextViews that shows a short toast when handling a
 * touch throws, instead of letting the exception escape.
 */
package com.zenvedex.mobileapp.utils;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvedex.mobileapp.R;

public final class TextUtilsKt {
    public static final MovementMethod createLinkMovementMethod() {
        return new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                try {
                    return super.onTouchEvent(widget, buffer, event);
                } catch (Exception ex) {
                    // The widget is checked because its Context is needed for the toast.
                    if (widget != null)
                        Toast.makeText(widget.getContext(), R.string.error_noAppAvailable,
                                Toast.LENGTH_SHORT).show();
                    // The touch is reported as handled after a failure, so the event goes no
                    // further.
                    return true;
                }
            }
        };
    }
}
