/*
 * setViewPager registers one internal listener on the pager and builds a tab for each page of its
 * adapter inside a TabStrip, where the tabs share the width equally. As the pager scrolls, that
 * listener writes the current page and scroll fraction into the strip's fields, redraws the strip
 * and scrolls the row. Only then does it pass the event on to the caller's listener. TabStrip
 * reads those same fields in onDraw to place the line.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvedex.mobileapp.R;

/**
 * A row of tabs, one per page of a ViewPager, with a line under the selected tab that follows the
 * pager as it scrolls. Tab titles may hold simple HTML such as bold markup.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final InternalPageChangeListener internalListener = new InternalPageChangeListener();

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the visible width, so the zero-width, weight-1 tabs
        // split it evenly even when they would fit with room to spare.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Tab i uses colors[i % colors.length], so two colors alternate across the tabs; with no
     * colors, no line is drawn.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    /**
     * The listener gets the pager's events through this layout, which follows them first.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(internalListener);
        }
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(internalListener);
        PagerAdapter adapter = viewPager.getAdapter();
        // The pager needs its adapter before this call, because getCount is called on it
        // unchecked. The tab count is fixed here, and only another setViewPager call rebuilds it.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // This is 12 dp in pixels: at density 2.0, 24 px on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the tab moves whichever pager is set at
                    // that moment.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        tabStrip.selectedPosition = viewPager.getCurrentItem();
        tabStrip.selectionOffset = 0;
        updateTabTitles();
    }

    /**
     * Reads every title again from the pager's adapter.
     */
    public void updateTabTitles() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // Stops at the shorter of tabs and pages, so an adapter that grows gets no new tabs until
        // setViewPager runs again.
        for (int i = 0; i < tabStrip.getChildCount() && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            ((TextView) tabStrip.getChildAt(i)).setText(Html.fromHtml(title == null ? "" : title.toString()));
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Puts the point that lies offset of the way across the tab at the left edge: a tab at
            // 300 px that is 200 px wide, at offset 0.5, gives scrollTo(400).
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()), 0);
        }
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair in view, and positionOffset is the fraction,
            // from 0 to 1, moved toward the next page.
            tabStrip.selectedPosition = position;
            tabStrip.selectionOffset = positionOffset;
            tabStrip.invalidate();
            scrollToTab(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.selectedPosition = position;
            tabStrip.selectionOffset = 0;
            tabStrip.invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Holds the tabs and draws the selection line, moved toward the next tab by the scroll offset.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        int[] colors = new int[0];
        int selectedPosition;
        float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; this turns it back on so the line gets
            // drawn.
            setWillNotDraw(false);
            thickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Also guards against a position past the last tab, which can occur when the pager has
            // more pages than tabs.
            if (getChildCount() == 0 || colors.length == 0 || selectedPosition >= getChildCount()) {
                return;
            }
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            if (selectionOffset > 0 && selectedPosition < getChildCount() - 1) {
                View next = getChildAt(selectedPosition + 1);
                // Both edges move linearly toward the next tab. With the selected tab at 0–200,
                // the next at 200–400 and an offset of 0.25, the line runs from 50 to 250.
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            paint.setColor(colors[selectedPosition % colors.length]);
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
