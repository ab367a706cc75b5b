package com.zenvedex.mobileapp.views.lists;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space, in pixels, between the items of a vertical list.
 */
public class VerticalMarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int margin;

    public VerticalMarginItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only items after the first get the space, so there is none above the top item.
        // NO_POSITION (-1), for an item being removed, gets none either.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = margin;
        }
    }
}
