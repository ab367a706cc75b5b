/*
 * Runs the location finder screen, where a map fragment and a list fragment show locations near a
 * point. A search bar swaps the list for a suggestion fragment, and a filter dialog narrows the
 * results. Results arrive through bus events handled by onLocatorResponse while the activity is
 * resumed, and through fetchLocationsNear, whose asynchronous request feeds converted results to
 * mapFragment and showLocations. Flags such as inSearchMode, textWasEntered, mapExpanded and
 * inSplitScreenMode record the active UI mode and decide which enter or exit method the listeners
 * call. On tablet layouts, picking a location opens a split screen with a details fragment.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.ZenvedexErrorHandler;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.api.models.locator.LocatorFavorites;
import com.zenvedex.mobileapp.api.models.locator.SearchQuery;
import com.zenvedex.mobileapp.api.salesforce.locator.LocatorByCoordinatesRequest;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceLocatorResponse;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceZenvedexLocation;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.utils.InjectorUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationActivity extends DrawerActivity {

    public static final String LOG_TAG = "ZENVEDEX_LOCS";
    /**
     * Holds this activity so the snackbar action in checkLocationPermission can cast it to
     * Activity for requestPermissions. It is set in onCreate, right after injection.
     */
    private Context mContext;
    /**
     * Package-private so LocationActivity$$ViewInjector can assign it. These fields and the tablet
     * ones below are filled by ButterKnife.inject in onCreate.
     */
    FrameLayout mapLayout;
    FrameLayout mapContainer;
    FrameLayout locationList;
    FrameLayout searchList;
    ConstraintLayout searchLayout;
    EditText searchBar;
    Button filterButton;


    ImageView mButtonCurrentLoc;
    ImageView mButtonDelete;
    RelativeLayout mEditLayoutContainer;

    RelativeLayout mMainContainer;

    ImageView expandMapButton;

    private LocatorMapFragment mapFragment;
    private LocatorListFragment listFragment;

    /**
     * Stays null until onFilterOptionsChanged runs. While it is null, fetchLocationsNear sends an
     * unfiltered request, and onLocatorResponse shows bus results directly instead of fetching
     * again.
     */
    private List<String> filterLocationTypes;
    /**
     * The current filter choices handed to FilterDialog. They are built by LocatorFilterOptions in
     * initViews and replaced by the dialog's results.
     */
    private List<FilterOption> filterOptions;

    private SearchLocationFragment searchFragment;
    private SearchLocationFragment tabletSearchFragment;

    /**
     * Saved across recreation so onResume can reopen the filter dialog. showFilterDialog sets it
     * and onFilterOptionsChanged clears it.
     */
    private boolean isFilterVisible;
    /**
     * Client-side result filters used in the filtered response callback. When both are set,
     * favouritesOnly takes precedence over isOpenFilter.
     */
    private boolean favouritesOnly = false;
    private boolean isOpenFilter = false;
    /**
     * inSearchMode and textWasEntered are shared by the phone and tablet search bars, so text in
     * one bar changes how the other bar's watcher reacts.
     */
    private boolean inSearchMode = false;
    private boolean textWasEntered = false;
    /**
     * Toggled by onExpandShrinkClick, which uses it to choose between expanding and shrinking the
     * map.
     */
    private boolean mapExpanded = false;

    //TABLET
    LinearLayout mTabletSearchContainer;
    /**
     * These tablet fields are optional views and stay null on layouts without them.
     * exitTabletSearchMode, exitSplitScreen and showLocationDetails use them without a null check,
     * so they assume the tablet layout.
     */
    LinearLayout mTabletMainContainer;
    RecyclerView mLocationTabletList;
    EditText mTabletSearchBar;
    Button mTabletFilterButton;
    ImageView mTabletButtonCurrentLoc;
    ImageView mTabletButtonDelete;
    RelativeLayout mEditSideLayoutContainer;
    FrameLayout mTabletSearchFragmentHolder;

    LinearLayout mTabletFragmentContainer;
    FrameLayout mTabletFragmentHolder;


    /**
     * True once showLocationDetails has switched the tablet layout to list plus details;
     * exitSplitScreen sets it back to false.
     */
    private boolean inSplitScreenMode = false;

    /**
     * The last location delivered with a bus LocationsEvent. It is also passed to the favourites
     * screen from the options menu.
     */
    private Location mUserLocation;
    /**
     * isGpsUpdated records that a LocationsEvent has arrived since the last pause. isInGpsUpdate
     * records that a refresh started by a GPS event has not been answered yet.
     * onGpsLocationReponse uses both to avoid repeated refreshes.
     */
    private boolean isGpsUpdated = false;
    private boolean isInGpsUpdate = false;

    /**
     * Attaches text, editor-action, click and focus listeners to the phone search bar and, when it
     * exists, the tablet bar. Non-empty text enters search mode once and filters the suggestions,
     * and empty text leaves search mode. The keyboard search action geocodes the text and stores
     * it as a SearchQuery. Runs once, from setupMapFragment, after injection.
     */
    private void setupSearchListeners() {

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Drawable current = searchLayout.getBackground();
                String sequence = searchBar.getText().toString();
                // Any empty text leaves search mode. That includes the setText("") calls made by
                // the clear button, the current-location button and the click and focus listeners
                // below.
                if ((sequence.isEmpty() && textWasEntered) || sequence.isEmpty()) {
                    exitSearchMode();
                } else {
                    // Records that real text was typed, so the tablet watcher can tell a cleared
                    // query from one that was never entered.
                    textWasEntered = true;

                    if (!inSearchMode) {
                        enterSearchMode();
                    }

                    // enterSearchMode runs only on the first non-empty keystroke; each later
                    // keystroke just filters the suggestions again with the full current text.
                    searchFragment.filterSearch(searchBar.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Geocoding runs first and the query is saved afterwards either way, so the
                    // search history keeps the text even when no address matches.
                    geocodeAndSearch(searchBar.getText().toString());
                    SearchQuery query = new SearchQuery();
                    query.search = searchBar.getText().toString();

                    DataManager.saveByIdValue(query);

                    // Returning true consumes the search action; other editor actions fall through
                    // to the default handling.
                    return true;

                } else {
                    return false;
                }
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher above, which leaves search mode, so the
                // check below enters it again with an empty query.
                searchBar.setText("");
                textWasEntered = false;
                if (!inSearchMode) {
                    enterSearchMode();
                }
            }
        });

        searchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus matters; losing focus leaves the current mode as it is.
                if (b) {
                    searchBar.setText("");
                    textWasEntered = false;
                    if (!inSearchMode) {
                        enterSearchMode();
                    }
                }
            }
        });

        //TABLET
        if (mTabletSearchBar != null) {
            // Unlike the phone watcher, empty text with no earlier entry exits phone search mode
            // outside split screen, and tablet search mode inside it.
            mTabletSearchBar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String sequence = mTabletSearchBar.getText().toString();
                    if (sequence.isEmpty() && textWasEntered) {
                        exitTabletSearchMode();
                    } else if (!sequence.isEmpty()) {
                        textWasEntered = true;

                        if (!inSearchMode) {
                            enterTabletSearchMode();
                        }
                        // tabletSearchFragment can still be null when inSearchMode was already set
                        // by the phone bar, because enterTabletSearchMode is then skipped.
                        if(tabletSearchFragment != null) {
                            tabletSearchFragment.filterSearch(mTabletSearchBar.getText().toString());
                        }
                    } else if (!inSplitScreenMode) {
                        exitSearchMode();
                    } else {
                        exitTabletSearchMode();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            mTabletSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        geocodeAndSearch(mTabletSearchBar.getText().toString());
                        SearchQuery query = new SearchQuery();
                        query.search = mTabletSearchBar.getText().toString();

                        DataManager.saveByIdValue(query);
                        return true;

                    } else {
                        return false;
                    }
                }
            });

            mTabletSearchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchBar.setText("");
                    textWasEntered = false;
                    if (!inSearchMode) {
                        enterTabletSearchMode();
                    }
                }
            });

            mTabletSearchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        mTabletSearchBar.setText("");
                        textWasEntered = false;
                        // Focus enters tablet search mode only in split screen; outside it, typing
                        // in the tablet bar still enters that mode through the watcher.
                        if (!inSearchMode && inSplitScreenMode) {
                            enterTabletSearchMode();
                        }
                    }
                }
            });
        }

    }

    /**
     * Sizes the map and places the expand button from the main container's measured height, so it
     * only gives useful results after layout has run. Example: a 1000-pixel container and 20
     * pixels of top and bottom padding on searchLayout give a map height of 481.93 + 40, truncated
     * to 521, and a list height of 385.54. With a 60-pixel button, the button's top margin is 385
     * + 60 − 10 = 435.
     */
    private void adjustMapLayout() {
        float lHeight = mMainContainer.getHeight();
        float mapHeight = 0.48192772f * lHeight + (searchLayout.getPaddingBottom() + searchLayout.getPaddingTop());
        float listHeight = lHeight * 0.38554215f;

        ViewGroup.LayoutParams mapParams = mapContainer.getLayoutParams();
        mapParams.height = (int) mapHeight;
        mapContainer.setLayoutParams(mapParams);
        mapContainer.requestLayout();

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(25, ((int) listHeight + expandMapButton.getHeight() - 10), 25, 0);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        expandMapButton.setLayoutParams(buttonParams);

        // Passes the same list height to the list fragment as its header height. The null check
        // covers calls made before listFragment is set.
        if (listFragment != null) {
            listFragment.setListHeaderHeight(listHeight);
        }
    }

    /**
     * Create a LocatorMapFragment programmatically and attach it to the activity.
     */
    private void setupMapFragment() {
        // Uses the platform fragment manager, while the search and details fragments go through
        // the support manager. The layout_content lookup must use this same manager.
        FragmentManager fragmentManager = getFragmentManager();

        // After recreation the fragment manager restores the map fragment, so it is reused and
        // refreshed rather than replaced, which would otherwise stack a second map.
        if (!(fragmentManager.findFragmentById(R.id.layout_content) instanceof LocatorMapFragment)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            mapFragment = LocatorMapFragment.newInstance();
            // The starting location is passed only when one is already known; otherwise the map
            // gets its location later through updateLocations or showLocations.
            if (currentLocation != null)
                mapFragment.setLocation(currentLocation);

            transaction.replace(R.id.layout_content, mapFragment);
            transaction.commit();
        } else {
            mapFragment = (LocatorMapFragment) fragmentManager.findFragmentById(R.id.layout_content);
            mapFragment.refreshOpenStatus();
        }

        // The search listeners are attached here, so they exist only once the map fragment has
        // been set up.
        setupSearchListeners();
    }

    private void showMap() {
        mapLayout.setVisibility(View.VISIBLE);
    }

    private void hideMap() {
        mapLayout.setVisibility(View.GONE);
    }

    /**
     * Swaps the map and result list for the suggestion fragment. The fragment is created once and
     * reused, and each call replaces the holder's content with a slide-up animation. listFragment
     * must already be set, because resetHeaderHeight is called on it without a check.
     */
    private void enterSearchMode() {
        Analytics.trackLocationSearchScreen(this);
        inSearchMode = true;
        expandMapButton.setVisibility(View.GONE);

        if (searchFragment == null) {
            searchFragment = SearchLocationFragment.newInstance(getString(R.string.nav_location_finder), false);
        }

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_up_from_bottom, 0)
                .replace(R.id.layout_searchfragment_holder, searchFragment)
                .commit();

        searchList.setVisibility(View.VISIBLE);
        locationList.setVisibility(View.GONE);
        searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));

        filterButton.setVisibility(View.GONE);
        mButtonCurrentLoc.setVisibility(View.INVISIBLE);
        mButtonDelete.setVisibility(View.VISIBLE);

        // The cast assumes mEditLayoutContainer sits directly in a ConstraintLayout. With the
        // filter button gone, a zero right margin lets the edit box extend into that space.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mEditLayoutContainer.getLayoutParams();
        params.rightMargin = 0;
        mEditLayoutContainer.setLayoutParams(params);

        hideMap();
        listFragment.resetHeaderHeight();
    }

    /**
     * Returns the tablet panel from suggestions to the location list. Unlike exitSearchMode, it
     * runs the fade from light grey to transparent on every call, even when search mode was not
     * active. It needs the tablet views, which are null on layouts without them.
     */
    private void exitTabletSearchMode() {
        inSearchMode = false;
        Integer colorFrom = ContextCompat.getColor(this, R.color.light_grey);
        Integer colorTo = ContextCompat.getColor(this, R.color.transparent);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mTabletSearchContainer.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.setDuration(200);
        colorAnimation.start();

        mTabletFilterButton.setVisibility(View.VISIBLE);
        mTabletButtonCurrentLoc.setVisibility(View.VISIBLE);
        mTabletButtonDelete.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) mEditSideLayoutContainer.getLayoutParams();
        editParams.weight = 0.8f;
        editParams.rightMargin = (int) getResources().getDimension(R.dimen.m_editlayout);
        mEditSideLayoutContainer.setLayoutParams(editParams);

        mTabletSearchFragmentHolder.setVisibility(View.GONE);
        mLocationTabletList.setVisibility(View.VISIBLE);
    }

    /**
     * Tablet version of enterSearchMode. It reuses one suggestion fragment, slides it into the
     * tablet holder, hides the tablet list and shows the delete button in place of the
     * current-location button. Unlike the phone version, it leaves the map visible.
     */
    private void enterTabletSearchMode() {
        Analytics.trackLocationSearchScreen(this);
        inSearchMode = true;

        if (tabletSearchFragment == null) {
            tabletSearchFragment = SearchLocationFragment.newInstance(getString(R.string.nav_location_finder), false);
        }

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_up_from_bottom, 0)
                .replace(R.id.layout_side_searchfragment_holder, tabletSearchFragment)
                .commit();

        mTabletSearchFragmentHolder.setVisibility(View.VISIBLE);
        mLocationTabletList.setVisibility(View.GONE);
        mTabletSearchContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));

        filterButton.setVisibility(View.GONE);
        mTabletButtonCurrentLoc.setVisibility(View.INVISIBLE);
        mTabletButtonDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes results to the list fragment and, when the tablet list exists, to a new
     * TabletLocationsAdapter built from a copy of the array. A null array still reaches the list
     * fragment and then shows the no-results toast. An empty array shows no toast and leaves the
     * tablet list empty.
     */
    private void showLocations(ZenvedexLocation[] locations) {
        listFragment.setLocations(locations);

        if (locations != null) {
            TabletLocationsAdapter locationsAdapter = new TabletLocationsAdapter(LocationActivity.this, new ArrayList<>(Arrays.asList(locations)), currentLocation);
            if (mLocationTabletList != null)
                mLocationTabletList.setAdapter(locationsAdapter);

        } else {
            Toast.makeText(LocationActivity.this, getString(R.string.location_no_results), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        // On failure it returns false whether or not a dialog could be built. A built dialog is
        // wrapped in ErrorDialogFragment so the support fragment manager can show it.
        if (resultCode != ConnectionResult.SUCCESS) {
            Dialog alert = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9001);

            if (alert != null) {
                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
                errorDialogFragment.setDialog(alert);
                errorDialogFragment.show(getSupportFragmentManager(), "Location Updates");
            }

            return false;
        }

        return true;
    }

    /**
     * Does nothing when fine location is already granted. Otherwise, if the platform says a
     * rationale should be shown, a snackbar explains why and its ALLOW action requests the
     * permission. If no rationale is needed, the permission is requested at once.
     */
    private void checkLocationPermission() {
        if (!Utils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar snackbar;
                snackbar = Snackbar.make(mapLayout, getString(R.string.permissions_location_error), Snackbar.LENGTH_LONG)
                        .setAction("ALLOW", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                            }
                        });

                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.btn_light_blue));
                // Finds the snackbar's own message view by id so its text can be coloured white.
                TextView snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
                snackbarText.setTextColor(ContextCompat.getColor(this, R.color.white));
                snackbar.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    /**
     * Follows the same reuse rule as setupMapFragment: an existing LocatorListFragment in
     * layout_location_list is adopted, otherwise a new one is committed. Either way listFragment
     * is non-null afterwards, which enterSearchMode and showLocations rely on.
     */
    private void setupListFragment() {
        FragmentManager fragmentManager = getFragmentManager();

        if (!(fragmentManager.findFragmentById(R.id.layout_location_list) instanceof LocatorListFragment)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            listFragment = LocatorListFragment.newInstance();
            transaction.replace(R.id.layout_location_list, listFragment);
            transaction.commit();
        } else {
            listFragment = (LocatorListFragment) fragmentManager.findFragmentById(R.id.layout_location_list);
        }
    }

    /**
     * The order matters. The map fragment and search listeners come first, then the list fragment,
     * because refreshListFragment acts only once listFragment is set. The tablet list gets its
     * layout manager before any adapter is set on it.
     */
    private void initViews() {
        if (mLocationTabletList != null) {
            mLocationTabletList.setLayoutManager(new LinearLayoutManager(this));
        }
        filterOptions = LocatorFilterOptions.buildFilterOptions(this);
        setupMapFragment();
        setupListFragment();
        refreshListFragment();

        // Heights are zero until the first layout pass, so adjustMapLayout waits for it. The
        // listener removes itself, so this sizing runs only once and later resizing goes through
        // exitSearchMode.
        locationList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        locationList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        adjustMapLayout();
                    }
                });
        selectIndex(7);
    }

    /**
     * Refreshes the list fragment's adapter and, if the tablet list has an adapter, notifies that
     * one too. Nothing happens before listFragment is set.
     */
    private void refreshListFragment() {
        if (listFragment != null) {
            listFragment.refreshAdapter();
            if (mLocationTabletList != null && mLocationTabletList.getAdapter() != null) {
                mLocationTabletList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Clearing the search text first leaves search mode through the text watcher, and only then is
     * onLocationChanged called.
     */
    @OnClick(R.id.img_currentlocation)
    void onCurrentLocationClick() {
        searchBar.setText("");
        onLocationChanged();
    }

    /**
     * Restores the normal map-and-list view. The fade from light grey to transparent runs only
     * when search mode was active, so the many repeat calls (each empty keystroke, each fetch)
     * don't replay it. Visibility, margin and map sizing are applied again on every call, and
     * adjustMapLayout also shrinks a map that onExpandShrinkClick expanded.
     */
    public void exitSearchMode() {

        if (inSearchMode) {
            Integer colorFrom = ContextCompat.getColor(this, R.color.light_grey);
            Integer colorTo = ContextCompat.getColor(this, R.color.transparent);
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    searchLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnimation.setDuration(200);
            colorAnimation.start();
        }

        inSearchMode = false;
        expandMapButton.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        mButtonCurrentLoc.setVisibility(View.VISIBLE);
        mButtonDelete.setVisibility(View.INVISIBLE);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mEditLayoutContainer.getLayoutParams();
        params.rightMargin = (int) getResources().getDimension(R.dimen.m_editlayout);
        mEditLayoutContainer.setLayoutParams(params);

        searchList.setVisibility(View.GONE);
        locationList.setVisibility(View.VISIBLE);

        showMap();
        adjustMapLayout();
    }

    /**
     * Fetch the Zenvedex locations near a given location.
     */
    public void fetchLocationsNear(Location location) {
        // getCurrentFocus can return null when no view has focus. Hiding the keyboard is wrapped
        // so that the fetch goes on either way.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exits tablet search mode when the tablet search panel is showing, and phone search mode
        // otherwise, so the result list is visible again.
        if (mTabletSearchContainer != null && mTabletSearchContainer.getVisibility() == View.VISIBLE) {
            exitTabletSearchMode();
        } else {
            exitSearchMode();
        }

        // The location is stored before the null check, so a null argument also clears
        // currentLocation.
        currentLocation = location;

        if (currentLocation != null) {
            Call<SalesforceLocatorResponse> call;
            Callback<SalesforceLocatorResponse> callback;

            // Once filters have been chosen, even an empty selection, the request carries the
            // open-now flag and the selected types, and the results are narrowed again on the
            // client.
            if (filterLocationTypes != null) {
                call = InjectorUtils.INSTANCE.getSalesforceService().getLocationByCoordinates(new LocatorByCoordinatesRequest(currentLocation.getLatitude(), currentLocation.getLongitude(), isOpenFilter, filterLocationTypes));

                callback = new Callback<SalesforceLocatorResponse>() {
                    @Override
                    public void onResponse(Call<SalesforceLocatorResponse> call, Response<SalesforceLocatorResponse> response) {
                        if (response.isSuccessful()) {
                            SalesforceLocatorResponse salesforceLocatorResponse = response.body();
                            if (salesforceLocatorResponse != null) {
                                // Starts as an empty array, so a response without a location list
                                // shows zero results rather than null.
                                ZenvedexLocation[] locations = new ZenvedexLocation[0];
                                if (salesforceLocatorResponse.getLocations() != null) {
                                    List<SalesforceZenvedexLocation> salesforceZenvedexLocationList = salesforceLocatorResponse.getLocations();
                                    locations = new ZenvedexLocation[salesforceZenvedexLocationList.size()];
                                    for (int i = 0; i < salesforceZenvedexLocationList.size(); i++) {
                                        locations[i] = Utils.convertSalesforceLocation(salesforceZenvedexLocationList.get(i));
                                    }
                                }

                                ZenvedexLocation zenvedexLocation;
                                List<ZenvedexLocation> apiLocations = new ArrayList<ZenvedexLocation>();

                                // Favourites are matched by location name against each saved
                                // LocatorFavorites entry. Example: saved names A and C with
                                // results A, B, C keep A and C in result order. While favourites
                                // are on, the open-now check is not applied here.
                                if (favouritesOnly) {
                                    List<LocatorFavorites> favoritesList = LocatorFavorites.loadAll();
                                    List<String> favName = new ArrayList<>();

                                    for (LocatorFavorites loc : favoritesList) {
                                        favName.add(loc.name);
                                    }

                                    for (int i = 0, locationsLength = locations.length; i < locationsLength; i++) {
                                        zenvedexLocation = locations[i];
                                        if (favName.contains(zenvedexLocation.locationName)) {
                                            apiLocations.add(zenvedexLocation);
                                        }
                                    }
                                    ZenvedexLocation[] locations2 = new ZenvedexLocation[apiLocations.size()];
                                    for (int i = 0; i < apiLocations.size(); i++) {
                                        locations2[i] = apiLocations.get(i);
                                    }
                                    mapFragment.updateLocations(currentLocation, locations2);
                                    showLocations(locations2);
                                } else if (isOpenFilter) {
                                    for (int i = 0, locationsLength = locations.length; i < locationsLength; i++) {
                                        zenvedexLocation = locations[i];
                                        if (Utils.isOpenNow(zenvedexLocation.hoursOfOperation, zenvedexLocation.gmtOffset)) {
                                            apiLocations.add(zenvedexLocation);
                                        }
                                    }
                                    ZenvedexLocation[] locations2 = new ZenvedexLocation[apiLocations.size()];
                                    for (int i = 0; i < apiLocations.size(); i++) {
                                        locations2[i] = apiLocations.get(i);
                                    }
                                    mapFragment.updateLocations(currentLocation, locations2);
                                    showLocations(locations2);
                                } else {
                                    mapFragment.updateLocations(currentLocation, locations);
                                    showLocations(locations);
                                }
                            }
                        } else {
                            // Unsuccessful HTTP responses go to the shared error handler, with
                            // this activity as the context.
                            ZenvedexErrorHandler.handleError(LocationActivity.this, response);
                        }
                    }

                    @Override
                    public void onFailure(Call<SalesforceLocatorResponse> call, Throwable t) {
                    }
                };
            } else {
                // Without filters, the request sends false for the open flag and an empty type
                // list, and the map receives the results through showLocations rather than
                // updateLocations.
                call = InjectorUtils.INSTANCE.getSalesforceService().getLocationByCoordinates(new LocatorByCoordinatesRequest(currentLocation.getLatitude(), currentLocation.getLongitude(), false, new ArrayList<>()));

                callback = new Callback<SalesforceLocatorResponse>() {
                    @Override
                    public void onResponse(Call<SalesforceLocatorResponse> call, Response<SalesforceLocatorResponse> response) {
                        if (response.isSuccessful()) {
                            SalesforceLocatorResponse salesforceLocatorResponse = response.body();
                            if (salesforceLocatorResponse != null) {
                                ZenvedexLocation[] locations = new ZenvedexLocation[0];
                                if (salesforceLocatorResponse.getLocations() != null) {
                                    List<SalesforceZenvedexLocation> salesforceZenvedexLocationList = salesforceLocatorResponse.getLocations();
                                    locations = new ZenvedexLocation[salesforceZenvedexLocationList.size()];
                                    for (int i = 0; i < salesforceZenvedexLocationList.size(); i++) {
                                        locations[i] = Utils.convertSalesforceLocation(salesforceZenvedexLocationList.get(i));
                                    }
                                }

                                mapFragment.showLocations(currentLocation, locations);
                                showLocations(locations);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SalesforceLocatorResponse> call, Throwable t) {
                    }
                };
            }

            // Retrofit runs the request in the background and, on Android, delivers the callback
            // on the main thread, which is what lets the callbacks update views.
            call.enqueue(callback);

        } else {
            // A null location shows a toast. The text is update_get_locations during a
            // GPS-triggered refresh and err_get_locations otherwise.
            Toast.makeText(LocationActivity.this, (isInGpsUpdate ? getString(R.string.update_get_locations) : getString(R.string.err_get_locations)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The cleared text fires the phone search watcher, which leaves search mode.
     */
    @OnClick(R.id.img_delete)
    void onClearSearchClick() {
        searchBar.setText("");
    }

    /**
     * The cleared text fires the tablet watcher. It exits tablet search mode, or phone search mode
     * outside split screen when no text had been typed.
     */
    @OnClick(R.id.img_side_delete)
    void onClearTabletSearchClick() {
        mTabletSearchBar.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because every later call, initViews included, uses the
        // injected view fields.
        ButterKnife.inject(this);
        mContext = this;

        // setupMapFragment reads currentLocation inside initViews, so a location set by this call
        // before then reaches the new map fragment.
        onLocationChanged();

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.location, menu);
        return true;
    }

    /**
     * Refreshes when no location is known yet, or when no LocationsEvent has arrived since the
     * last pause and no refresh is pending. The | and & operators evaluate both sides but give the
     * same result as || and && here. isInGpsUpdate stays true until onLocatorResponse clears it.
     */
    @Subscribe
    public void onGpsLocationReponse(ZenvedexToolbarActivity.GpsLocationEvent event) {
        if (currentLocation == null | (!isGpsUpdated & !isInGpsUpdate)) {
            isInGpsUpdate = true;
            onLocationChanged();
        }
    }

    /**
     * Handles a location result posted on the bus. A non-null response stores its location in
     * mUserLocation and currentLocation and sets isGpsUpdated. With filters chosen and a location
     * present, the bus results are dropped and fetchLocationsNear fetches with the filters;
     * otherwise non-empty results are converted and shown, and an empty list leaves the display
     * unchanged. A null response clears the list and shows the no-results toast.
     */
    @Subscribe
    public void onLocatorResponse(ZenvedexToolbarActivity.LocationsEvent event) {
        SalesforceLocatorResponse salesforceLocatorResponse = event.salesforceLocatorResponse;
        if (salesforceLocatorResponse != null) {
            mUserLocation = event.location;
            currentLocation = mUserLocation;
            isGpsUpdated = true;
            if (mUserLocation != null && filterLocationTypes != null) {
                fetchLocationsNear(mUserLocation);
            } else if (salesforceLocatorResponse.getLocations() != null && salesforceLocatorResponse.getLocations().size() > 0) {
                List<SalesforceZenvedexLocation> salesforceZenvedexLocationList = salesforceLocatorResponse.getLocations();
                ZenvedexLocation[] locations = new ZenvedexLocation[salesforceZenvedexLocationList.size()];
                for (int i = 0; i < salesforceZenvedexLocationList.size(); i++) {
                    locations[i] = Utils.convertSalesforceLocation(salesforceZenvedexLocationList.get(i));
                }

                mapFragment.updateLocations(mUserLocation, locations);
                showLocations(locations);
            }
        } else {
            showLocations(null);
        }
        isInGpsUpdate = false;
    }

    /**
     * The favourites screen gets the last bus location under the USER_LOC key. It is null if no
     * LocationsEvent has arrived yet.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_location_favourite:
                Intent i = new Intent(this, FavouriteLocationsActivity.class);
                i.putExtra("USER_LOC", mUserLocation);
                startActivity(i);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the register call at the end of onResume, so bus events are delivered only
        // while the activity is resumed. Clearing isGpsUpdated lets the first GPS event after
        // resuming start a refresh.
        ZenvedexApplication.getInstance().getBus().unregister(this);
        isGpsUpdated = false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys must match onSaveInstanceState. This runs before onResume, which reopens the
        // filter dialog when isFilterVisible was saved as true.
        isFilterVisible = savedInstanceState.getBoolean("isFilterVisible");
        isGpsUpdated = savedInstanceState.getBoolean("isGpsUpdated");
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkLocationPermission();
        Analytics.trackLocationFinderScreen(this);
        onLocationChanged();
        checkPlayServices();

        // Reopens the filter dialog that was showing before the activity was recreated.
        if (isFilterVisible)
            showFilterDialog();

        // Registered last, so bus events reach this activity only after the steps above have run.
        ZenvedexApplication.getInstance().getBus().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("isFilterVisible", isFilterVisible);
        savedInstanceState.putBoolean("isGpsUpdated", isGpsUpdated);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    //TABLET

    public void exitSplitScreen() {
        // Undoes showLocationDetails. The weight sum goes back to 0.4, the details holder is
        // emptied, the tablet panels are hidden and the phone container returns. Needs the tablet
        // views. exitSearchMode then restores the map and the list.
        mTabletMainContainer.setWeightSum(0.4f);
        mTabletFragmentHolder.removeAllViews();
        mTabletFragmentContainer.setVisibility(View.GONE);
        mLocationTabletList.setVisibility(View.GONE);
        mTabletSearchContainer.setVisibility(View.GONE);
        mMainContainer.setVisibility(View.VISIBLE);
        inSplitScreenMode = false;

        exitSearchMode();
    }

    /**
     * Expanding hides the list, gives the map the full main-container height and pins the button
     * to the bottom-right corner. Shrinking relies on exitSearchMode, whose adjustMapLayout call
     * restores the split heights and puts the button back under the list.
     */
    @OnClick(R.id.img_expand_shrink)
    void onExpandShrinkClick() {
        if (!mapExpanded) {
            //Expand

            locationList.setVisibility(View.GONE);

            int height = mMainContainer.getHeight();
            ViewGroup.LayoutParams mapParams = mapContainer.getLayoutParams();
            mapParams.height = (int) (height);
            mapContainer.setLayoutParams(mapParams);
            mapContainer.requestLayout();

            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(25, 0, 25, 20);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            expandMapButton.setLayoutParams(buttonParams);

            mapExpanded = true;
            expandMapButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_btn_shrink));

        } else {
            //Shrink
            exitSearchMode();

            mapExpanded = false;
            expandMapButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_btn_expand));
        }
    }

    /**
     * Returns the last location from a LocationsEvent, or null before the first one arrives.
     */
    public Location getUserLocation() {
        return mUserLocation;
    }

    /**
     * Options with an empty serializedName are toggles: the one whose display name matches the
     * open-filter string sets isOpenFilter, and any other sets favouritesOnly. Options with a
     * serialized name become request types when selected. Example: Open selected, Favourites not,
     * type X selected, type Y not gives isOpenFilter true, favouritesOnly false and types [X]. The
     * type list is rebuilt on every call and is never null afterwards.
     */
    public void onFilterOptionsChanged(List<FilterOption> results) {
        isFilterVisible = false;
        this.filterOptions = results;
        filterLocationTypes = new ArrayList<>();

        for (FilterOption f : results) {
            if (f.serializedName.isEmpty()) {
                if (f.displayName.equals(getString(R.string.location_filter_open))) {
                    isOpenFilter = f.selected;
                } else {
                    // Favourites
                    favouritesOnly = f.selected;
                }
            } else {
                if (f.selected) {
                    filterLocationTypes.add(f.serializedName);
                }
            }
        }

        // Fetches again around the last location. If currentLocation is null, this only shows the
        // null-location toast.
        this.fetchLocationsNear(currentLocation);
    }

    /**
     * Marks the dialog as visible so a recreated activity reopens it, then shows a new
     * FilterDialog with the current options on the platform fragment manager. The tablet filter
     * button is bound to this method too.
     */
    @OnClick(R.id.btn_filter)
    void showFilterDialog() {
        isFilterVisible = true;

        FilterDialog filterDialog = new FilterDialog();
        filterDialog.setFilterOptions(filterOptions);
        filterDialog.show(this.getFragmentManager(), "Filter");
    }

    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig nav = new NavigationConfig();

        nav.setTitle(getString(R.string.nav_location_finder));
        nav.setMainLayout(R.layout.activity_locator);

        return nav;
    }

    /**
     * Only the first call outside split screen changes the layout. It hides the phone container,
     * sets the tablet container's weight sum to 1, shows the tablet panels and highlights the
     * chosen location by name; the tablet list must already hold a TabletLocationsAdapter from
     * showLocations. Every call then replaces the details fragment, passing the location as Gson
     * JSON under location_item.
     */
    public void showLocationDetails(ZenvedexLocation location) {

        if (!inSplitScreenMode) {
            mMainContainer.setVisibility(View.GONE);
            mTabletMainContainer.setWeightSum(1f);
            mTabletFragmentContainer.setVisibility(View.VISIBLE);
            mLocationTabletList.setVisibility(View.VISIBLE);
            mTabletSearchContainer.setVisibility(View.VISIBLE);
            ((TabletLocationsAdapter) mLocationTabletList.getAdapter()).setSelectedObject(location.locationName);
            mLocationTabletList.getAdapter().notifyDataSetChanged();

            inSplitScreenMode = true;
        }

        LocationDetailsFragment fragment = new LocationDetailsFragment();
        Bundle args = new Bundle();
        args.putString("location_item", new Gson().toJson(location));
        fragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_locator_fragment_holder, fragment)
                .commit();
    }

    /**
     * Geocodes the typed query and fetches locations around the match nearest to currentLocation.
     * Nothing at all happens if geocoding throws an IOException or currentLocation is null.
     * Integer.MAX_VALUE asks for as many matches as the geocoder will return. Example: matches
     * 1200 m and 300 m away make the 300 m address the search point.
     */
    protected void geocodeAndSearch(String query) {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        List<Address> userAddresses = null;
        try {
            userAddresses = new Geocoder(this).getFromLocationName(query, Integer.MAX_VALUE);
        } catch (IOException e) {
            // Geocoding failed
        }

        if (userAddresses != null && currentLocation != null) {
            // Pick the closest result to the current location
            Address result = null;
            float shortestDistance = Float.MAX_VALUE;
            for (Address userAddress : userAddresses) {
                // Every address is measured, and one replaces the current result only when it is
                // closer than the shortest distance so far. A single address always wins. With no
                // addresses a no-results message is shown.
                float[] distanceArray = new float[1];
                Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), userAddress.getLatitude(), userAddress.getLongitude(), distanceArray);
                float distance = distanceArray[0];
                if (result == null || distance < shortestDistance) {
                    shortestDistance = distance;
                    result = userAddress;
                }
            }
            // The provider name only labels this Location object; only its latitude and longitude
            // are set before the fetch.
            Location searchLocation = new Location("closest");
            if (result != null) {
                searchLocation.setLatitude(result.getLatitude());
                searchLocation.setLongitude(result.getLongitude());
                this.fetchLocationsNear(searchLocation);
            } else {
                Toast.makeText(LocationActivity.this, getString(R.string.location_no_results), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wraps a Play Services error dialog so the support fragment manager can show it. setDialog
     * must be called before show, because onCreateDialog returns the stored dialog as it is and
     * mDialog starts as null. An instance the framework recreates through the no-argument
     * constructor has no dialog.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        private Dialog mDialog = null;

        public ErrorDialogFragment() {
            super();
        }

        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mDialog;
        }
    }
}
