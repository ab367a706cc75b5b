package com.zenvedex.mobileapp.search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Listview to show the results.
 *
 * The main purpose of this class is to show all the results at once without a scroller.
 */
public class SearchListView extends ListView {
    private int oldCount = 0;
    private ViewGroup.LayoutParams params;

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height is resized only when the item count changes and rows exist. This avoids a
        // layout loop from calling setLayoutParams on every draw.
        if (getCount() != oldCount && getChildCount() > 0) {
            int height = getChildAt(0).getHeight();

            for (int i = 1; i < getChildCount(); i++) {
                if (getChildAt(i).getHeight() > height) {
                    height = getChildAt(i).getHeight();
                }
            }

            height += 15;    //+15 for the gap.

            oldCount = getCount();
            params = getLayoutParams();
            // Every row is given the tallest row's height plus the 15px gap. For example, rows up
            // to 80px tall across 4 items give 4 * 95 = 380.
            params.height = getCount() * (height);
            setLayoutParams(params);
        }

        super.onDraw(canvas);
    }
}
