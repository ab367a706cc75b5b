/*
 * Shows favourite shipments in a tabbed pager, with one FavoritesFragment per entry in the
 * tab_headers string array. Filter values come back from FilterActivity in onActivityResult, are
 * stored in fields, and are copied into each tab fragment's arguments when onResume builds a new
 * pager adapter. Each tab title shows how many favourites match that tab's status and the current
 * filter, and the title of the selected page is wrapped in bold tags. On tablet layouts a
 * ShipmentDetailFragment is placed next to the list under the tag "detail", and its pin is kept
 * across recreation through the saved instance state.
 */
package com.zenvedex.mobileapp.pages.favourites;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.FilterActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedActivity;
import com.zenvedex.mobileapp.pages.shipment.ShipmentDetailFragment;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.SlidingTabLayout;

import java.util.List;

public class FavoritesActivity extends DrawerActivity {
    /**
     * These four fields are package-private because FavoritesActivity$$ViewInjector assigns them
     * directly.
     */
    ViewPager viewPager;
    SlidingTabLayout mTabsLayout;
    LinearLayout mLandscapeSplitLayout;
    FrameLayout mFragmentHolder;

    private ActionBar actionBar;
    private String[] mTabNames;

    /**
     * This is the pin shown in the detail pane, or null when no pane is open. It is saved in
     * onSaveInstanceState, read back in onRestoreInstanceState, and used by onResume to reopen the
     * pane.
     */
    private String currentOpenPin;

    private FavoritesActivity activityReference;
    private ShipmentPagerAdapter shipmentPagerAdapter;

    private String filterString;
    private String createdFrom;
    private String createdTo;
    private String deliveredFrom;
    private String deliveredTo;
    private String pinNumber;

    /**
     * This is the index of the selected tab. getPageTitle uses it to choose which title is bold,
     * and resetDetailPane uses it to restore the page after the adapter is replaced.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.inject must run before any use of viewPager or mTabsLayout. Those fields are
        // filled only by this call.
        ButterKnife.inject(this);
        activityReference = this;
        actionBar = getSupportActionBar();
        mTabNames = getResources().getStringArray(R.array.tab_headers);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.tabs_background_style));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            searchItem.setEnabled(false);
            searchItem.setVisible(false);
        }
        MenuItem trackedMenuItem = menu.findItem(R.id.menu_tracked);
        if(trackedMenuItem != null) {
            trackedMenuItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_filter) {

            mCurrentIntent = new Intent(this, FilterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("filter_string", filterString);
            bundle.putString("created_from", createdFrom);
            bundle.putString("created_to", createdTo);
            bundle.putString("delivered_from", deliveredFrom);
            bundle.putString("delivered_to", deliveredTo);
            bundle.putString("pin", pinNumber);
            mCurrentIntent.putExtras(bundle);
            // Request code 100 is matched in onActivityResult. The current filter values are sent
            // along so that FilterActivity can start from them.
            startActivityForResult(mCurrentIntent, 100);

            return true;
        } else if (id == R.id.menu_tracked) {
            mCurrentIntent = new Intent(this, RecentlyTrackedActivity.class);
            startActivity(mCurrentIntent);
            // Finishing here replaces this screen with the recently tracked list instead of
            // stacking the two screens.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent, such as from a cancelled filter screen, leaves all fields unchanged.
        // Android calls onActivityResult before onResume, so the new filter reaches the tabs when
        // onResume rebuilds the adapter.
        if (requestCode == 100 && data != null) {
            filterString = data.getStringExtra("filter_string");
            createdFrom = data.getStringExtra("created_from");
            createdTo = data.getStringExtra("created_to");
            deliveredFrom = data.getStringExtra("delivered_from");
            deliveredTo = data.getStringExtra("delivered_to");
            pinNumber = data.getStringExtra("pin");
            //reset page for new filter
            currentPage = 0;
        } else if (requestCode == 101 && data != null) {
            // Result 101 carries a pin to show in the detail pane. If the detailFragment field is
            // null, for example after the activity was recreated, the fragment is looked up by the
            // "detail" tag that openDetail uses.
            currentOpenPin = data.getStringExtra("pin");

            if (detailFragment == null)
                detailFragment = getSupportFragmentManager().findFragmentByTag("detail");

            ((ShipmentDetailFragment)detailFragment).showPackageByPin(data.getStringExtra("pin"));

        }
    }

    private Intent mCurrentIntent;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentOpenPin = savedInstanceState.getString("openPin");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackFavouriteShipmentsScreen(this);
        // A new adapter is built on every resume, because getItem copies the filter fields into
        // each fragment's arguments only when that fragment is created.
        shipmentPagerAdapter = new ShipmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(shipmentPagerAdapter);
        int[] indicatorColors = {
                ContextCompat.getColor(this, R.color
                        .progress_blue_dark)
        };
        mTabsLayout.setSelectedIndicatorColors(indicatorColors);
        mTabsLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Updating currentPage before refreshing the titles moves the bold marking to the
                // newly selected tab.
                currentPage = i;
                refreshTabTitles();
            }
        });
        mTabsLayout.setViewPager(viewPager);
        if (currentOpenPin != null) {
            // The detail pane is restored only on small tablets in portrait or on large tablets.
            // If no detail fragment is held, the saved pin is dropped instead. On other devices
            // the holder, which may be absent because it is optional, is only emptied.
            if (((Utils.isSmallTablet(this) && Utils.isPortrait(this)) || Utils.isLargeTablet(this))) {
                if(detailFragment != null)
                    openDetail(currentOpenPin);
                else
                    currentOpenPin = null;
            } else {
                if(mFragmentHolder != null)
                    mFragmentHolder.removeAllViews();
            }
        }
    }

    /**
     * Closes the detail pane. It sets the split layout's weight sum back to 0.4 from the 1 that
     * openDetail uses, and hides the holder. Setting a new adapter returns the pager to its first
     * page, so currentPage is restored afterwards.
     */
    public void resetDetailPane() {
        currentOpenPin = null;
        mLandscapeSplitLayout.setWeightSum((float) 0.4);
        mFragmentHolder.removeAllViews();
        mFragmentHolder.setVisibility(View.GONE);
        shipmentPagerAdapter = new ShipmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(shipmentPagerAdapter);
        viewPager.setCurrentItem(currentPage);
    }

    private Fragment detailFragment;

    /**
     * Shows the given pin in the side holder. A new ShipmentDetailFragment replaces any existing
     * one, and the "detail" tag lets onActivityResult find it again.
     */
    public void openDetail(String pin) {
        currentOpenPin = pin;
        mLandscapeSplitLayout.setWeightSum((float) 1);
        mFragmentHolder.setVisibility(View.VISIBLE);

        detailFragment = new ShipmentDetailFragment();
        Bundle detailBundle = new Bundle();
        detailBundle.putString("extra_pin", pin);
        detailBundle.putBoolean("extra_fromscan", false);
        detailFragment.setArguments(detailBundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.layout_tabbedshipments_fragment_holder, detailFragment, "detail").commit();
    }

    /**
     * Counts the stored favourites that match both the tab's status type and the current filter
     * fields. The favourites list is loaded again on every call, and an empty list gives 0.
     */
    protected int countFavourites(int type) {
        List<ZenvedexPackage> favourites = ZenvedexPackage.loadFavourites(this);
        int count = 0;
        for (int i = 0; i < favourites.size(); i++) {
            if (Utils.matchesStatusFilter(favourites.get(i).packageLifeCycleStatus, type) &&
                    Utils.matchesPackageFilter(favourites.get(i), filterString, createdFrom, createdTo, deliveredFrom, deliveredTo, pinNumber)) {
                count++;
            }
        }
        return count;
    }

    public void refreshTabTitles() {
        mTabsLayout.updateTabTitles();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The pin is written before calling super, in the same Bundle that onRestoreInstanceState
        // later reads.
        savedInstanceState.putString("openPin", currentOpenPin);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig navigationConfig = new NavigationConfig();
        navigationConfig.setTitle(getString(R.string.nav_favourites));
        navigationConfig.setMainLayout(R.layout.activity_tabbed_shipments);
        return navigationConfig;
    }

    /**
     * Builds the tab fragments and their titles from the activity's fields. Its size is the length
     * of mTabNames.
     */
    public class ShipmentPagerAdapter extends FragmentStatePagerAdapter {

        public ShipmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment t = new FavoritesFragment();

            Bundle mainBundle = new Bundle();
            // The page position doubles as the tab type that FavoritesFragment filters on.
            mainBundle.putInt("tabType", position);
            mainBundle.putString("filter_string", filterString);
            mainBundle.putString("created_from", createdFrom);
            mainBundle.putString("created_to", createdTo);
            mainBundle.putString("delivered_from", deliveredFrom);
            mainBundle.putString("delivered_to", deliveredTo);
            mainBundle.putString("pin", pinNumber);
            t.setArguments(mainBundle);

            return t;
        }

        @Override
        public int getCount() {
            return mTabNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int count = countFavourites(position);
            // If mTabNames at position 2 is "T", countFavourites(2) returns 5 and currentPage is
            // 2, the title becomes "<b>T (5)</b>". On any other page it stays "T (5)".
            String tabText = mTabNames[position] + " (" + count + ")";
            if (currentPage == position) {
                tabText = "<b>" + tabText + "</b>";
            }
            return tabText;
        }
    }
}
