/*
 * Shows one location's details. onCreateView parses the location from a Gson JSON argument, and
 * setupViews then configures the toolbar for full-screen or split-screen mode and adds the info
 * card, an embedded map fragment, the notes card and the hours and drop-off lists. onResume places
 * the store on the map, sets the favourite icon from stored favourites and records analytics.
 * Bottom-bar taps, bound by the injector, call toggleFavourite, shareLocationMap, onCallClicked
 * and openDirections. usersLocation is shared state: updateUsersLocation fills it from a fresh or
 * last-known fix, and openDirections and the favourites screen read it.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.api.models.locator.LocatorFavorites;
import com.zenvedex.mobileapp.utils.ImageUtils;
import com.zenvedex.mobileapp.utils.LocationUtils;
import com.zenvedex.mobileapp.utils.ShareUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.BasicDialog;
import com.zenvedex.mobileapp.views.RobotoTextView;
import com.zenvedex.mobileapp.views.cards.ListCard;
import com.zenvedex.mobileapp.views.cards.LocationInfoCard;
import com.zenvedex.mobileapp.views.cards.NotesCard;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

public class LocationDetailsFragment extends Fragment implements UpdateLocationInterface {

    /**
     * Argument keys. EXTRA_LOCATION_ITEM carries the location as Gson JSON. EXTRA_NOTLANDSCAPE set
     * to true selects the back-arrow toolbar; otherwise a close button is used.
     */
    public static final String EXTRA_LOCATION_ITEM = "location_item";
    public static final String EXTRA_NOTLANDSCAPE = "extra_notlandscape";

    /**
     * Request code passed with each location permission request, so the permission result can be
     * matched to it.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Package-private so the injector can assign these view fields; reset sets them back to null.
     */
    Toolbar actionBar;
    ImageView actionBarClose;
    ImageView actionBarFavouriteLocations;
    ImageView favouriteButton;
    LinearLayout mainLayout;
    ScrollView scrollView;
    private RobotoTextView additionalInfoText;
    private RobotoTextView additionalInfoTitleText;

    private LocatorMapFragment mapFragment;
    private LocationInfoCard locationInfoCard;
    private ZenvedexLocation locationItem;

    private GoogleApiClient googleApiClient;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Latest known user position, null until a fix is found. openDirections does nothing while it
     * is null.
     */
    private Location usersLocation;

    private boolean notLandscape;
    Boolean initialFlag = false;

    Boolean initialFlagCopy = false;

    @Override
    public void onLocationChanged() {
        onLocationsLoaded();
    }

    @Override
    public void onLocationsLoaded() {

        // getActivity is null once the fragment is detached, and the permission and location calls
        // need it.
        if (getActivity() != null) {
            updateUsersLocation();
        }
    }

    /**
     * The fresh fix returned by requestLocationUpdates is preferred over the last known one. If
     * both are null, neither the card nor usersLocation changes. Without permission the card's
     * distance is updated with null, and checkLocationPermission has already started a permission
     * request.
     */
    private void updateUsersLocation() {

        boolean hasPermission = checkLocationPermission();

        if (hasPermission) {

            Location last = LocationUtils.getBestLastKnownLocation(getActivity());

            LocationUtils utils = new LocationUtils();
            Location current = utils.requestLocationUpdates(getActivity(), locationListener);

            if (current != null) {
                locationInfoCard.updateDistance(locationItem, current);
                usersLocation = current;
            } else if (last != null) {
                locationInfoCard.updateDistance(locationItem, last);
                usersLocation = last;
            }
        } else {
            locationInfoCard.updateDistance(locationItem, null);
        }
    }

    /**
     * While a finger is down or moving on the transparent image over the map, the ScrollView is
     * told not to intercept, so drags pan the map instead of scrolling the page. ACTION_UP hands
     * interception back. Returning false for down and move leaves those events unconsumed.
     */
    private void setupScrollTouchListener() {

        ImageView transparent = ButterKnife.findById(locationInfoCard, R.id.transparent_image);
        transparent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Picks the instructions text by device language: for example, with locale fr and an empty
     * specialInstructionsFr, the card shows the none string in grey. The notes, hours and drop-off
     * cards are added in that order, after the info card.
     */
    private void addNotesAndLists() {

        NotesCard notesCard = new NotesCard(getActivity());
        additionalInfoTitleText = notesCard.findViewById(R.id.tv_notescard_title);
        additionalInfoText = notesCard.findViewById(R.id.tv_notescard_detailed_trackinginfo);
        additionalInfoTitleText.setText(getString(R.string.location_details_additionalinfo));
        if (Locale.getDefault().getLanguage().equals("fr")) {

            if (!locationItem.specialInstructionsFr.isEmpty()) {
                additionalInfoText.setText(locationItem.specialInstructionsFr);

            } else {
                additionalInfoText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
                additionalInfoText.setText(getString(R.string.none));
            }
        } else {

            if (!locationItem.specialInstructionsEn.isEmpty()) {
                additionalInfoText.setText(locationItem.specialInstructionsEn);

            } else {
                additionalInfoText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
                additionalInfoText.setText(getString(R.string.none));
            }
        }

        mainLayout.addView(notesCard);

        final ListCard hours = new ListCard(getActivity());
        hours.setHours(locationItem.hoursOfOperation);
        mainLayout.addView(hours);

        final ListCard dropOffs = new ListCard(getActivity());
        dropOffs.setDropOffs(locationItem.dropOffs);
        mainLayout.addView(dropOffs);

    }

    /**
     * locationInfoCard must be created before onLocationChanged, because updateUsersLocation
     * writes distances into it.
     */
    private void setupViews() {

        actionBar.setTitle(locationItem.locationName);
        actionBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        // Full-screen mode: the favourites button opens FavouriteLocationsActivity with
        // usersLocation, possibly null, as USER_LOC. The toolbar becomes the host activity's
        // support action bar, which requires a ZenvedexToolbarActivity host.
        if (notLandscape) {
            actionBarFavouriteLocations.setVisibility(View.VISIBLE);
            actionBarFavouriteLocations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Intent intent =
                            new Intent(LocationDetailsFragment.this.getActivity(), FavouriteLocationsActivity.class);
                    intent.putExtra("USER_LOC", usersLocation);

                    LocationDetailsFragment.this.startActivity(intent);
                }
            });

            ((ZenvedexToolbarActivity) getActivity()).setSupportActionBar(actionBar);
            actionBar.setNavigationIcon(R.drawable.ic_back_selector);
            actionBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationDetailsFragment.this.getActivity().onBackPressed();
                }
            });
        } else {
            // Split-screen mode: the close button exits split screen or hides the tablet fragment,
            // depending on the host activity's type. Any other host makes the button do nothing.
            actionBar.setContentInsetsAbsolute(24, 0);
            actionBarClose.setVisibility(View.VISIBLE);
            actionBarClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LocationDetailsFragment.this.getActivity() instanceof LocationActivity) {
                        ((LocationActivity) LocationDetailsFragment.this.getActivity()).exitSplitScreen();
                    } else if (LocationDetailsFragment.this.getActivity() instanceof FavouriteLocationsActivity) {

                        ((FavouriteLocationsActivity) LocationDetailsFragment.this.getActivity())
                            .hideTabletFragment();
                    }
                }
            });
        }

        locationInfoCard = new LocationInfoCard(getActivity());
        locationInfoCard.setUpCard(locationItem);

        onLocationChanged();

        // create new map fragment
        FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
        // Uses the activity's platform FragmentManager. commit is asynchronous, so the map
        // fragment may not be attached yet when setupViews returns.
        mapFragment = LocatorMapFragment.newInstance();
        fragmentTransaction.replace(R.id.layout_content_map, mapFragment);
        fragmentTransaction.commit();

        mainLayout.addView(locationInfoCard);

        setupScrollTouchListener();
        addNotesAndLists();
    }

    /**
     * Dials only when a dialer is available. Otherwise it shows an error dialog built from a
     * Bundle with title and message keys.
     */
    @OnClick void onCallClicked() {

        if (Utils.isDialerAvailable(getActivity())) {

            Analytics.trackLocationCallClick(getActivity(), locationItem.getAnalyticsAddress());
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + locationItem.phoneNumber)));
        } else {
            Bundle data = new Bundle();
            data.putString("title", getString(R.string.error));
            data.putString("message", getString(R.string.contact_call_error_message));
            BasicDialog.show(getActivity(), data);
        }
    }

    /**
     * Returns true only when fine location is already granted. When it is not, it asks for the
     * permission and returns false at once, so this call never sees the result of that request.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            // Permission to access the location is missing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(getActivity(),
                                                new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                                                MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                                                new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                                                MY_PERMISSIONS_REQUEST_LOCATION);
            }

            return false;

        } else {
            return true;
        }
    }

    /**
     * Needs a user fix to build a route. The chooser title is the app name.
     */
    @OnClick void openDirections() {

        if (usersLocation != null) {

            Analytics.trackLocationDirectionsClick(getActivity(), locationItem.getAnalyticsAddress());

            String url = Utils.buildDirectionsUrl(usersLocation, locationItem);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
        }
    }

    /**
     * The details and share text are built before the snapshot. onSnapshotReady runs later,
     * asynchronously, and shares cache/images/ZenvedexImage.png only when saveBitmapToCache
     * reports success.
     */
    @OnClick void shareLocationMap() {

        Analytics.trackLocationShareClick(getActivity(), locationItem.getAnalyticsAddress());

        final String details = Utils.formatLocationDetails(getActivity(), locationItem);
        final String text = Utils.buildShareText(locationItem);

        mapFragment.getMap().snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                try {
                    if (ImageUtils.saveBitmapToCache(bitmap, getContext())) {
                        File path = new File(getActivity().getCacheDir(), "images");
                        File file = new File(path, "ZenvedexImage.png");

                        ShareUtils.shareImage(
                            getActivity(), details, text,
                            (getString(R.string.estimates_prefix_subjet_email, locationItem.locationName)), file);
                    }
                } catch (FileNotFoundException e) {

                }
            }
        });
    }

    // Toggle the Favourites
    @OnClick void toggleFavourite() {

        Analytics.trackLocationFavouriteClick(getActivity(), locationItem.getAnalyticsAddress());

        // The tag holds the drawable id of the icon currently shown, which onResume sets. When the
        // tag shows unchecked, a new favourite is saved with the name and JSON; otherwise the
        // favourite stored under this locationName is loaded and deleted. Favourites are keyed by
        // locationName.
        if (favouriteButton.getTag().equals(R.drawable.ic_bottombar_favourite)) {

            final LocatorFavorites locatorFavorites = new LocatorFavorites();
            locatorFavorites.name = locationItem.locationName;
            locatorFavorites.zenvedexLocationJSON = new Gson().toJson(locationItem);
            locatorFavorites.save();
            favouriteButton.setImageDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_bottombar_favourite_checked));
            favouriteButton.setTag(R.drawable.ic_bottombar_favourite_checked);
        } else {
            final LocatorFavorites locatorFavorites = LocatorFavorites.load(locationItem.locationName);
            locatorFavorites.delete();

            favouriteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bottombar_favourite));
            favouriteButton.setTag(R.drawable.ic_bottombar_favourite);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Injection must come before setupViews, which uses the injected fields.
        View view = inflater.inflate(R.layout.fragment_locationdetails, container, false);
        ButterKnife.inject(this, view);

        // With no arguments the JSON stays null, so locationItem stays null and setupViews is
        // skipped.
        String locationItemJson = null;
        Bundle b = getArguments();

        if (b != null) {
            locationItemJson = b.getString(EXTRA_LOCATION_ITEM);
            // With the flag absent, notLandscape is false and the close-button mode is used.
            notLandscape = b.getBoolean(EXTRA_NOTLANDSCAPE, false);
        }

        // Views are built only when JSON is present. onResume skips its work when locationItem or
        // mapFragment is missing.
        if (locationItemJson != null) {
            Gson gson = new Gson();
            locationItem = gson.fromJson(locationItemJson, ZenvedexLocation.class);

            setupViews();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both are set only when setupViews ran, so resuming without a location does nothing.
        if (locationItem == null || mapFragment == null) {
            return;
        }

        // Builds a Location from the item's coordinates so the map can place the store.
        Location locationStore = new Location("store");
        locationStore.setLatitude(locationItem.latitude);
        locationStore.setLongitude(locationItem.longitude);
        mapFragment.setLocationDetails(locationStore, locationItem);

        try {
            // Syncs the icon and tag with storage on every resume, so a change made on another
            // screen shows up here. An exception leaves the icon and tag as they were.
            if (LocatorFavorites.load(locationItem.locationName) == null) {
                favouriteButton.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_bottombar_favourite));
                favouriteButton.setTag(R.drawable.ic_bottombar_favourite);
            } else {
                favouriteButton.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_bottombar_favourite_checked));
                favouriteButton.setTag(R.drawable.ic_bottombar_favourite_checked);
            }

        } catch (Exception e) {

        }

        // Analytics and the open or closed text run on every resume, so the hours text reflects
        // the current time.
        if (locationItem != null) {
            Analytics.trackLocationFinderDetail(getActivity(), locationItem.getAnalyticsAddress());
            locationInfoCard.setOpenCloseText(locationItem);
        }
    }
}
