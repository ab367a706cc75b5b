/*
 * Shows a paged tutorial: a ViewPager of images from TutorialPagerAdapter, with title, body text
 * and left/right carets refreshed by TutorialPageChangeListener on each page selection. The
 * listener reads the pages array by position, so that array and the adapter's pages must line up
 * index for index. Skip finishes the activity, and the carets step the pager by one page.
 */
package com.zenvedex.mobileapp.pages.tutorial;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.utils.FontUtil;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.AutoResizeTextView;
import com.zenvedex.mobileapp.views.RobotoButton;
import com.zenvedex.mobileapp.views.RobotoTextView;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity extends Activity {

    ViewPager mPager;
    CirclePageIndicator mIndicator;
    RobotoButton mBtnSkip;
    ImageView caretLeft;
    ImageView caretRight;
    RobotoTextView mTitle;
    AutoResizeTextView mBody;

    TutorialPage[] pages;
    PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, because Android rejects window features
        // requested after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tutorial);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Injection runs after setContentView so the bound ids resolve in the inflated layout.
        ButterKnife.inject(this);

        pages = TutorialPage.loadPages(this);

        pagerAdapter = new TutorialPagerAdapter(this, TutorialPage.loadPages(this));
        mPager.setAdapter(pagerAdapter);

        mIndicator.setViewPager(mPager);
        TutorialPageChangeListener listener = new TutorialPageChangeListener();
        // The listener goes on the indicator, which was bound to the pager just above, so page
        // selections reach it through the indicator.
        mIndicator.setOnPageChangeListener(listener);
        // Called directly so page 0 gets its title, body, caret state and analytics event on first
        // display.
        listener.onPageSelected(0);
    }

    @OnClick
    public void skipClicked() {
        finish();
    }

    @OnClick
    public void turnPageLeft() {
        // On page 0 this asks for item -1, which ViewPager clamps into range, so the pager stays
        // on the first page.
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    @OnClick
    public void turnPageRight() {
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    public class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            TutorialPage page = pages[position];

            mBody.setTypeface(FontUtil.getCachedTypeface(TutorialActivity.this, "Roboto-Regular"));
            mTitle.setText(page.headerText);
            if (getResources().getBoolean(R.bool.portrait_only)) {
                // The minimum body text size is 15dp when the portrait_only flag is set and 21dp
                // otherwise, converted to pixels before use.
                mBody.setMinTextSize(Utils.dpToPx(getApplicationContext(), 15.0F));
            } else {
                mBody.setMinTextSize(Utils.dpToPx(getApplicationContext(), 21.0F));
            }
            mBody.setText(page.contentText);

            // Both carets are shown first so that a caret hidden on the previous page comes back.
            // With eight pages, position 7 then hides the right caret and position 0 hides the
            // left.
            caretLeft.setVisibility(View.VISIBLE);
            caretRight.setVisibility(View.VISIBLE);
            if (position == pages.length - 1) {
                caretRight.setVisibility(View.GONE);
            } else if (position == 0) {
                caretLeft.setVisibility(View.GONE);
            }

            trackPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private void trackPage(int pageNumber) {
        // Each case maps a page index to its own analytics event, and indexes outside 0 to 7
        // record nothing.
        switch (pageNumber) {
            case 0:
                Analytics.trackHomeTutorial(this);
                break;
            case 1:
                Analytics.trackTrackShipmentsTutorial(this);
                break;
            case 2:
                Analytics.trackFavouritesTutorial(this);
                break;
            case 3:
                Analytics.trackEstimatesTutorial(this);
                break;
            case 4:
                Analytics.trackPickupsTutorial(this);
                break;
            case 5:
                Analytics.trackFindLocationsTutorial(this);
                break;
            case 6:
                Analytics.trackBusinessAccountsTutorial(this);
                break;
            case 7:
                Analytics.trackSetPreferencesTutorial(this);
                break;
        }
    }
}
