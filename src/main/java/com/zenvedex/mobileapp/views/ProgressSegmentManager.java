/*
 * Colors a four-segment progress bar: segments before the current index are blue, segments after
 * it are grey, and the current one takes the given color, with rounded end drawables on the first
 * and last segments.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvedex.mobileapp.R;

import java.util.List;

public class ProgressSegmentManager {

    /**
     * color is a color resource id, since it is both resolved with getColor and compared to
     * R.color.progress_grey; index must be 0 to 3 and the list must hold at least four views.
     * Example: index 2 gives segment 0 blue left-rounded, 1 blue, 2 the given color and 3 grey
     * right-rounded.
     */
    public static void updateProgressSegments(Context context, List<View> progressSegments, int index, int color) {

        Resources resources = context.getResources();
        int progressColor = resources.getColor(color);
        for (int i = 0; i < index; i++) {
            View v = progressSegments.get(i);
            if (i == 0) {
                v.setBackground(ContextCompat.getDrawable(context, R.drawable.progress_blue_left_rounded));
            } else {
                v.setBackgroundColor(ContextCompat.getColor(context,R.color.progress_blue));
            }
        }

        // four progress segments in total
        for (int i = index + 1; i < 4; i++) {
            View v = progressSegments.get(i);
            if (i == 3) {
                v.setBackground(ContextCompat.getDrawable(context, R.drawable.progress_grey_right_rounded));
            } else {
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.progress_grey));
            }
        }

        if (index == 3) {

            // A grey last step turns the whole bar grey, overwriting the blue the first loop gave
            // segments 0 to 2.
            if (color == R.color.progress_grey) {
                progressSegments.get(index).setBackground(ContextCompat.getDrawable(context, R.drawable.progress_grey_right_rounded));
                progressSegments.get(2).setBackgroundColor(progressColor);
                progressSegments.get(1).setBackgroundColor(progressColor);
                progressSegments.get(0).setBackground(ContextCompat.getDrawable(context, R.drawable.progress_grey_left_rounded));
            } else {
                progressSegments.get(index).setBackground(
                        resources.getDrawable(R.drawable.progress_green_right_rounded));
            }
        } else if (index == 0) {
            progressSegments.get(index).setBackground(
                    resources.getDrawable(R.drawable.progress_blue_dark_left_rounded));
        } else {
            progressSegments.get(index).setBackgroundColor(progressColor);
        }
    }
}
