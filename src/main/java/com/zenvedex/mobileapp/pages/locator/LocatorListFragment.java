/*
 * Lists locator search results. onCreateView inflates the layout, finds the list, and creates an
 * adapter backed by LocatorListInflater with a row click listener. setLocations appends results,
 * or a single null placeholder when there are none. A tapped row is shown in LocationActivity's
 * split view on tablet layouts, or in a new LocationDetailsActivity carrying the item as JSON. The
 * list header height can be set or reset to zero.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.adapters.BaseInflaterAdapter;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.utils.Utils;

/**
 * LocatorListFragment
 * Holds the list of results for locator search
 */
public class LocatorListFragment extends Fragment {

    /**
     * Header-aware list view. Because it has a header row, adapter positions are offset by one
     * from list positions.
     */
    private SpaceHeaderListView locatorListView;
    private BaseInflaterAdapter<ZenvedexLocation> adapter;

    private BaseInflaterAdapter<ZenvedexLocation> getAdapter() {
        return adapter;
    }

    public static LocatorListFragment newInstance() {
        LocatorListFragment result = new LocatorListFragment();
        return result;
    }

    /**
     * Must run after locatorListView is assigned, because it installs the click listener on that
     * view.
     */
    private BaseInflaterAdapter<ZenvedexLocation> createAdapter() {

        BaseInflaterAdapter<ZenvedexLocation> studentAdapter = new BaseInflaterAdapter<ZenvedexLocation>(
            new com.zenvedex.mobileapp.pages.locator.LocatorListInflater(getActivity()));

        locatorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View view, int position, long id) {

                Analytics.trackLocationSearchResultsScreen(getActivity());

                // position - 1 skips the list header
                ZenvedexLocation item = getAdapter().getTypedItem(position - 1);
                if (item != null) {
                    // && binds before ||, so a small tablet in portrait or any large tablet shows
                    // details in split view. Other devices open a new activity. The split-view
                    // path requires a LocationActivity host.
                    if (Utils.isSmallTablet(getActivity()) && Utils.isPortrait(getActivity())
                        || Utils.isLargeTablet(getActivity())) {
                        ((LocationActivity) getActivity()).showLocationDetails(item);
                    } else {

                        Intent detailIntent = new Intent(getActivity(), LocationDetailsActivity.class);
                        Gson gson = new Gson();

                        detailIntent.putExtra(LocationDetailsFragment.EXTRA_LOCATION_ITEM, gson.toJson(item));
                        startActivity(detailIntent);
                    }
                }
            }
        });

        return studentAdapter;
    }

    /**
     * Collapses the list header to zero height.
     */
    public void resetHeaderHeight() {
        setListHeaderHeight(0);
    }

    public void refreshAdapter() {
        // The null guard lets this be called before onCreateView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }
    public void setListHeaderHeight(float height) {
        // The float height is truncated to whole pixels: 12.9 becomes 12.
        locatorListView.setHeaderHeight((int) height);
    }

    /**
     * Items are appended with addItem, and nothing here clears earlier ones. A null or empty array
     * adds one null item, so the list shows a single placeholder row. The adapter is notified
     * once, after all items are added. This needs onCreateView to have run so the adapter exists.
     */
    public void setLocations(ZenvedexLocation[] locations) {
        adapter.setLoading(true);

        // set up the location items list
        if (locations != null && locations.length != 0) {
            for (ZenvedexLocation location : locations) {
                adapter.addItem(location, false);
            }
        } else {
            // no results: add a null item
            adapter.addItem(null, false);
        }
        // notify the adapter to refresh the list
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locatorlist, container, false);
        locatorListView = ButterKnife.findById(view, R.id.lv_locator);

        // Created here because createAdapter needs locatorListView.
        adapter = createAdapter();
        locatorListView.setAdapter(adapter);

        return view;
    }
}
