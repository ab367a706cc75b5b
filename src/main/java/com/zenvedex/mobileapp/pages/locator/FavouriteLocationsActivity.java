/*
 * Lists the locations the user saved as favourites. onCreate binds views, sets a vertical list
 * layout and takes the user's location from the intent. Each onResume reloads all stored
 * favourites, parses them from JSON, and either shows them through FavouriteLocationsAdapter or
 * shows the empty-list text. The adapter calls back into showTabletDetails to open a details
 * fragment in the side pane, and hideTabletFragment closes that pane.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.api.models.locator.LocatorFavorites;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

public class FavouriteLocationsActivity extends ZenvedexToolbarActivity {

    public static final String USER_LOCATION = "USER_LOC";

    RobotoTextView noFavouritesText;

    RecyclerView favouritesRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private Location mCurrentLocation;
    LinearLayout mTabletLayout;
    FrameLayout mTabletFragmentHolder;

    /**
     * Needs the tablet layout, because both fields are null on layouts without it. The weight sum
     * goes back to 0.4, and the fragment's views are removed from the holder.
     */
    public void hideTabletFragment() {
        mTabletLayout.setWeightSum(0.4f);
        mTabletFragmentHolder.removeAllViews();
        mTabletFragmentHolder.setVisibility(View.GONE);
    }

    /**
     * The weight sum is raised to 1.0 while the holder is shown. The location is passed to
     * LocationDetailsFragment as JSON under "location_item", which is the same key the phone path
     * uses with LocationDetailsActivity.
     */
    public void showTabletDetails(ZenvedexLocation item) {

        mTabletLayout.setWeightSum(1.0f);
        mTabletFragmentHolder.setVisibility(View.VISIBLE);

        Fragment fragment = new LocationDetailsFragment();
        Bundle args = new Bundle();

        Gson gson = new Gson();
        String json = gson.toJson(item);
        args.putString("location_item", json);
        fragment.setArguments(args);

        // replace swaps out any details fragment already in the holder, so only one is shown at a
        // time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_favouritelocs_fragment_holder, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);

        mLayoutManager = new LinearLayoutManager(this);
        favouritesRecyclerView.setLayoutManager(mLayoutManager);

        // mCurrentLocation stays null when the intent has no extras, and it is passed to the
        // adapter as it is.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mCurrentLocation = extras.getParcelable(USER_LOCATION);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading in onResume picks up favourites that were added or removed on other screens
        // since the last visit.
        try {
            List<LocatorFavorites> favLocations = LocatorFavorites.loadAll();
            // An empty result hides the list and shows the "no favourites" text. Otherwise the
            // visibilities are the other way round, so both states are reset on each resume.
            if (favLocations.size() == 0) {
                favouritesRecyclerView.setVisibility(View.GONE);
                noFavouritesText.setVisibility(View.VISIBLE);
            } else {

                List<ZenvedexLocation> locations = new ArrayList<>();
                for (LocatorFavorites p : favLocations) {
                    // Each favourite row stores its location as JSON, so it is parsed back into a
                    // ZenvedexLocation.
                    ZenvedexLocation newLoc = new Gson().fromJson(p.zenvedexLocationJSON, ZenvedexLocation.class);
                    locations.add(newLoc);
                }
                // A new adapter is built on each resume over a fresh list, and the adapter later
                // removes entries from that same list.
                FavouriteLocationsAdapter adapter = new FavouriteLocationsAdapter(this, locations, mCurrentLocation);
                favouritesRecyclerView.setAdapter(adapter);
                favouritesRecyclerView.setVisibility(View.VISIBLE);
                noFavouritesText.setVisibility(View.GONE);
            }
        } catch (SQLiteException ps) {
            // Favourites could not be read; the screen is left unchanged
        }
    }

    @Override
    protected NavigationConfig createNavigationConfig() {

        NavigationConfig navConfig = new NavigationConfig();
        navConfig.setTitle(getString(R.string.favourite_locs_title));
        navConfig.setMainLayout(R.layout.activity_favouritelocations);
        return navConfig;
    }

}
