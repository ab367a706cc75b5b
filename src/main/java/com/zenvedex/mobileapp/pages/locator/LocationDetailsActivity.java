/*
 * Decodes a location from the JSON string in the launching intent during onCreate. On each resume
 * it re-encodes that location into the arguments of a new LocationDetailsFragment, which replaces
 * whatever fragment occupies layout_details. The activity itself only supplies an empty toolbar
 * title and the holder layout through createNavigationConfig.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.navigation.NavigationConfig;

/**
 * Shows the details of a single location passed as JSON in the intent extras.
 */
public class LocationDetailsActivity extends ZenvedexToolbarActivity {

    public static final String EXTRA_LOCATION_ITEM = "location_item";

    private ZenvedexLocation locationItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);

        Bundle extras = getIntent().getExtras();

        String locationItemJSON = "";

        if (extras != null) {
            locationItemJSON = extras.getString(EXTRA_LOCATION_ITEM);
        }

        // A missing extra leaves locationItem null, and onResume still builds the fragment with
        // Gson's encoding of that null.
        if (locationItemJSON != null) {
            Gson gson = new Gson();
            locationItem = gson.fromJson(locationItemJSON, ZenvedexLocation.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Fragment fragment = new LocationDetailsFragment();

        Bundle fragmentBundle = new Bundle();

        Gson gson = new Gson();
        String locationItem = gson.toJson(this.locationItem);

        // This key has the same value as EXTRA_LOCATION_ITEM.
        fragmentBundle.putString("location_item", locationItem);
        fragmentBundle.putBoolean("extra_notlandscape", true);

        fragment.setArguments(fragmentBundle);

        // Each resume creates a fresh fragment and replaces the previous one, so the details view
        // is rebuilt from the stored location every time the activity returns to the foreground.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_details, fragment).commit();
    }

    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig config = new NavigationConfig();
        config.setTitle("");
        config.setMainLayout(R.layout.activity_detailsholder);

        return config;
    }
}
