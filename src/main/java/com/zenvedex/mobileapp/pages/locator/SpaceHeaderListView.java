package com.zenvedex.mobileapp.pages.locator;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * listview that inserts a spacer header at onset of list rendering to allow section header to show
 * on top of list with scrolling. Touch event is disabled while over list header spacer section
 */
public class SpaceHeaderListView extends ListView {

    // Blank space list header
    private View mHeader;

    public SpaceHeaderListView( Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        createHeader();
    }

    /**
     * A zero-height header is added when the view is built; setHeaderHeight later grows it to make
     * room for an overlaid section header.
     */
    private void createHeader() {
        mHeader = new View(getContext());
        ListView.LayoutParams lp = new ListView.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT,
                0
        );
        mHeader.setLayoutParams(lp);
        this.addHeaderView(mHeader);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that land on the visible spacer return false so they reach the views underneath.
        Rect listHeaderRect = new Rect();
        final int[] listLocation = new int[2];
        // Get list location on screen.
        this.getLocationOnScreen(listLocation);
        // Transform (absolute) event coordinates to list coordinates.
        final int eventX = ((int) event.getRawX()) - listLocation[0];
        // Raw screen coordinates minus the list's screen origin, e.g. raw y 500 with the list at
        // 200 gives 300.
        final int eventY = ((int) event.getRawY()) - listLocation[1];
        // Get the bounds of the first child view.
        View headerView = this.getChildAt(0);
        // Child 0 is only the header while position 0 is visible, and the check below depends on
        // that. With no children this call fails.
        headerView.getHitRect(listHeaderRect);
        // If the first item in list is visible and the event is in the list header, ignore it
        if (this.getFirstVisiblePosition() == 0 && listHeaderRect.contains(eventX, eventY)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Set the height of the list header.
     */
    public void setHeaderHeight(int height) {
        // Changes the existing params in place and sets them again so the new height is applied.
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
        requestLayout();
    }
}
