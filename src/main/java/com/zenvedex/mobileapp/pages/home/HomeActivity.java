/*
 * Runs the home screen: a RecyclerView of cards built from stored alerts, pickups and tracked
 * shipments, refreshed from the tracking service and updated with the nearest location. onResume
 * binds views, builds the cards, starts a refresh and a location lookup, registers on the event
 * bus and schedules a repeating timer. onPause undoes the bus registration and the timer, so bus
 * events and timed refreshes arrive only while the screen is resumed. Each tracking refresh ends
 * in HomePackageUpdateListener, which rebuilds the cards and stops the pull-to-refresh spinner.
 * onItemSwiped indexes into the same cards list to turn a left swipe into a confirmed deletion.
 */
package com.zenvedex.mobileapp.pages.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.adapters.RecyclerShipmentAdapter;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.PackageUpdateCallback;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.api.models.pickups.PickupsHistory;
import com.zenvedex.mobileapp.api.models.pickups.PickupsPiece;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.SearchRequest;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceLocatorResponse;
import com.zenvedex.mobileapp.models.CardData;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.chat.LiveChatActivity;
import com.zenvedex.mobileapp.pages.favourites.FavouriteHistory;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedHistory;
import com.zenvedex.mobileapp.search.SearchActivity;
import com.zenvedex.mobileapp.utils.ImageUtils;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.RecyclerItemTouchHelper;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.PromptDialog;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeActivity extends SearchActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private static final String LOG_TAG = "ZENVEDEX_HOME";

    /**
     * Required views bound by HomeActivity$$ViewInjector on every onResume.
     */
    RelativeLayout mLoadingScreen;
    LinearLayout shipmentsHolder;
    SwipeRefreshLayout swipeLayout;
    RecyclerView recyclerView;

    //Holder for tablet only
    LinearLayout TabletHolderRightLayout;

    /**
     * Optional views; these are null when the current layout has no matching id.
     */
    LinearLayout landscapeSplitter;
    RecyclerView recyclerViewLocation;

    /**
     * Cards behind recyclerAdapter, replaced on every rebuildCards; swipe positions index into
     * this list.
     */
    List<CardData> cards;
    private final String IS_DROPOFF_VISIBLE = "isDropoffVisible";
    /**
     * Passed to the dropoff card on each rebuild, and kept across recreation through
     * onSaveInstanceState.
     */
    private boolean isDropoffVisible = true;
    /**
     * The activity itself, kept so that anonymous listeners can use it as a Context or an
     * Activity.
     */
    private Context mContext;
    private RecyclerShipmentAdapter recyclerAdapter;
    private RecyclerShipmentAdapter recyclerLocationAdapter;
    /**
     * The elapsedRealtime of the last accepted chat tap, used for the one-second debounce.
     */
    private long mLastClickTime = 0;

    /**
     * Created in onResume when null and nulled in onPause, so each resume schedules a fresh timer.
     */
    private Handler refreshHandler;
    private int refreshIntervalInMillis;
    /**
     * Repeats the pull-to-refresh work and reposts itself every refreshIntervalInMillis until
     * onPause removes it; an interval of 0 ends the chain after the current run.
     */
    private Runnable timedRefresh = new Runnable() {
        @Override
        public void run() {
            refreshTrackedPackages();
            onLocationChanged();
            //Ordinarily the 0 case shouldn't execute this block, but let's be careful.
            if (refreshIntervalInMillis != 0) {
                refreshHandler.postDelayed(timedRefresh, refreshIntervalInMillis);
            }
        }
    };
    private JsonObject alertsJson;
    /**
     * Latest results from a location event, kept so that adapters created by a later rebuildCards
     * get the same location.
     */
    ZenvedexLocation nearestLocation = null;
    Location currentLocation2 = null;

    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig config = new NavigationConfig();
        config.setTitle("");
        config.setMainLayout(R.layout.activity_home);

        return config;
    }

    /**
     * Collects the PIN of every stored tracked package and sends them all in one request in the
     * app language. The answer arrives through PackageUpdateCallback, whose completion rebuilds
     * the cards and clears the spinner.
     */
    private void refreshTrackedPackages() {
        List<ZenvedexPackage> packages = ZenvedexPackage.loadTrackShipmentPackages(this);
        List<String> pins = new ArrayList<>();

        for (ZenvedexPackage pack : packages) {
            pins.add(pack.pin);
        }

        if (pins.size() > 0) {
            SearchRequest request = new SearchRequest(pins, LocaleUtils.getLanguage(this));

            ZenvedexApplication.getInstance().getShipmentTrackingService().searchByTrackingNumber(request)
                    .enqueue(new PackageUpdateCallback(new HomePackageUpdateListener()));
        } else {
            // With no PINs no request is sent, so no callback would stop the spinner; it is
            // stopped here instead.
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Rebuilds the list of cards from what is saved in db, prepending an alerts card.
     */
    private void rebuildCards() {
        ZenvedexPreferences preferences = (ZenvedexPreferences)PreferencesHelper.loadPreferences(this);

        List<ZenvedexPackage> allZenvedexPackages = ZenvedexPackage.loadTrackShipmentPackages(this);

        // Pickups since the tracking-history start date; the loop below either shows or deletes
        // each one.
        List<PickupsHistory> pickupHistory = PickupsHistory.getHistory(Utils.getTrackingHistoryStartDate(this).getTime());

        cards = new ArrayList<>();

        if (ZenvedexApplication.getInstance().getAlertsJson() != null) {
            cards.add(new CardData(ZenvedexApplication.getInstance().getAlertsJson()));
        }

        if (!preferences.hasClosedWelcomeCardV400) {
            cards.add(new CardData(CardData.CardType.WELCOME));
        }

        // The dropoff and favourite-location cards join the main list only outside portrait; the
        // separate location list gets its own copies whenever recyclerViewLocation exists.
        if (!Utils.isPortrait(this)) {
            cards.add(new CardData(CardData.CardType.DROPOFF_QUICKPICKUP, isDropoffVisible));
        }

        //By adding the pickups before the tracked packages, pickups should appear higher on the list
        for (int i = 0; i < pickupHistory.size(); i++) {
            Calendar todayCal = Calendar.getInstance();
            Calendar calculateDate = Calendar.getInstance();

            Calendar pickupTime = Calendar.getInstance();

            // A pickup whose date or end time fails to parse is skipped, neither shown nor
            // deleted.
            try {

                // Combines the pickup's date with the hour and minute of its end time, then adds
                // two hours. A pickup ending at 14:30 gets a cutoff of 16:30 that day; once now is
                // past the cutoff it is deleted instead of shown.
                calculateDate.setTime(Utils.yearMonthDayFormat.parse(pickupHistory.get(i).pickupDate));
                pickupTime.setTime(Utils.hoursFormat.parse(pickupHistory.get(i).endTime));

                calculateDate.set(Calendar.HOUR_OF_DAY, pickupTime.get(Calendar.HOUR_OF_DAY));
                calculateDate.set(Calendar.MINUTE, pickupTime.get(Calendar.MINUTE));
                calculateDate.add(Calendar.HOUR_OF_DAY, 2);

                //If the pickup is more than two hours in the past, we delete both the history and the relational table between it and the favourites
                if (calculateDate.getTimeInMillis() < todayCal.getTimeInMillis()) {
                    PickupsPiece.delete(pickupHistory.get(i));
                    pickupHistory.get(i).delete();
                } else {
                    cards.add(new CardData(pickupHistory.get(i)));
                }
            } catch (ParseException parseException) {
            }

        }

        // Shipments follow the pickups, in the order Utils.sortPackagesByStatus returns.
        List<ZenvedexPackage> sortedZenvedexPackages = Utils.sortPackagesByStatus(allZenvedexPackages, this);

        //Add shipment cards afterwards
        for (int i = 0; i < sortedZenvedexPackages.size(); i++) {
            cards.add(new CardData(sortedZenvedexPackages.get(i)));
        }

        if (!Utils.isPortrait(this)) {
            cards.add(new CardData(CardData.CardType.FAVORITE_LOCATIONS));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LinearLayoutManager layoutManagerLocation = new LinearLayoutManager(this);
        // Failures while configuring either list here are ignored, and the main adapter is still
        // created below.
        try {
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            if (recyclerViewLocation != null) {
                recyclerViewLocation.setLayoutManager(layoutManagerLocation);
                List<CardData> cardsLocation = new ArrayList<>();
                cardsLocation.add(new CardData(CardData.CardType.DROPOFF_QUICKPICKUP, isDropoffVisible));
                cardsLocation.add(new CardData(CardData.CardType.FAVORITE_LOCATIONS));
                // The location list gets a fresh adapter on each rebuild, holding only the dropoff
                // and favourite-location cards.
                recyclerLocationAdapter = new RecyclerShipmentAdapter(this, cardsLocation);
                recyclerViewLocation.setAdapter(recyclerLocationAdapter);
            }
        } catch (Exception ex) {
        }
        // A new adapter replaces the old one on each rebuild, so the saved location has to be
        // applied to it again.
        recyclerAdapter  = new RecyclerShipmentAdapter(this, cards);

        //Update the shipment adapter if we have a location
        if (null != currentLocation2 && null != nearestLocation) {
            recyclerAdapter.updateLocation(currentLocation2, nearestLocation);
        }

        // recyclerView is a required binding, so it is non-null here once the views are injected.
        recyclerView.setAdapter(recyclerAdapter);
    }

    public void setDropoffVisible(boolean visible) {
        isDropoffVisible = visible;
    }
    /**
     * GONE removes the overlay from layout entirely rather than just hiding it.
     */
    public void setLoadingVisible(boolean visible) {

        mLoadingScreen.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Pull-to-refresh runs the same two steps as the timer.
     */
    private class SwipeLayoutListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshTrackedPackages();
            onLocationChanged();
        }
    }

    /**
     * Rebuilds the cards from storage once a tracking request completes, then ends the refreshing
     * state.
     */
    private class HomePackageUpdateListener implements PackageUpdateCallback.RefreshCompleteListener {
        @Override
        public void onRefreshComplete() {
            rebuildCards();
            swipeLayout.setRefreshing(false);
        }
    }
    /**
     * Reads the swiped card's PIN, then asks for confirmation in a non-cancelable dialog, for
     * shipment rows only. Confirming deletes the stored package, its image file if it has one, and
     * the PIN from favourites and recently tracked history, then drops the card. Cancelling only
     * redraws the list, which brings the swiped row back. Other rows get no dialog.
     */
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        final CardData card = cards.get(position);
        final String pin = card.zenvedexPackage.pin;

        // Ask before deleting a swiped shipment
        if (viewHolder instanceof RecyclerShipmentAdapter.ShipmentViewHolder) {
            PromptDialog dialog = new PromptDialog();
            dialog.setCancelable(false);
            dialog.setTitleAndDescription(this.getResources().getString(R.string.delete_item_title), this.getResources().getString(R.string.delete_item_description));
            dialog.setListener(new PromptDialog.PromptListener() {
                @Override
                public void onConfirm() {
                    // Loads the package by PIN again; if none is found, the card is still removed.
                    ZenvedexPackage pack = ZenvedexPackage.load(pin);
                    if (null != pack) {

                        if (!TextUtils.isEmpty(pack.getImageUrl())) {
                            ImageUtils.deleteImageFile(Uri.parse(pack.getImageUrl()));
                        }

                        // Delete from database
                        pack.delete();

                        // Delete pin from history
                        FavouriteHistory.delete(pin);
                        RecentlyTrackedHistory.delete(pin);

                    }
                    // Removes by object rather than by position, so index shifts while the dialog
                    // is open do not matter.
                    cards.remove(card);
                    recyclerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                    // Don't remove from database, inform adapter that we didn't delete
                    recyclerAdapter.notifyDataSetChanged();
                }
            });
            dialog.show(getFragmentManager(), "delete");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Restores the flag only on recreation; a fresh start keeps the default of true.
        if (savedInstanceState != null) {
            isDropoffVisible = savedInstanceState.getBoolean(IS_DROPOFF_VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the chat menu into the action bar.
        getMenuInflater().inflate(R.menu.chat, menu);
        return true;
    }

    /**
     * Called through the Otto bus only while registered, between onResume and onPause. The first
     * location in the response is taken as the nearest and saved for later rebuilds. A null
     * response changes nothing; an empty list only records the current location.
     */
    @Subscribe
    public void onLocatorResponse(ZenvedexToolbarActivity.LocationsEvent event) {
        SalesforceLocatorResponse response = event.salesforceLocatorResponse;

        if (response != null) {
            currentLocation2 = event.location;
            if (response.getLocations() != null && response.getLocations().size() > 0) {
                nearestLocation = Utils.convertSalesforceLocation(response.getLocations().get(0));
                recyclerAdapter.updateLocation(currentLocation2, nearestLocation);
                recyclerAdapter.notifyDataSetChanged();

                // In portrait, the separate location list, if one was built, gets the same nearest
                // location.
                if (Utils.isPortrait(getApplicationContext())) {
                    if (recyclerLocationAdapter != null) {
                        recyclerLocationAdapter.updateLocation(currentLocation2, Utils.convertSalesforceLocation(response.getLocations().get(0)));
                        recyclerLocationAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Stops bus delivery and the timer; nulling the handler makes the next onResume create a new
     * one and reread the interval.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ZenvedexApplication.getInstance().getBus().unregister(this);

        refreshHandler.removeCallbacks(timedRefresh);
        refreshHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Views are bound on every resume, before anything below uses them.
        ButterKnife.inject(this);
        setReplaceView(recyclerView);
        Analytics.trackHomeScreen(this);

        rebuildCards();

        // Without fine location permission: when a rationale is due, a snackbar offers ALLOW to
        // request it; otherwise the permission is requested directly. Both paths use request code
        // 1.
        if (!Utils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar snackbar = Snackbar.make(swipeLayout, getString(R.string.permissions_location_error), Snackbar.LENGTH_LONG)
                        .setAction("ALLOW", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                            }
                        });
                        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.btn_light_blue));
                        TextView snackbarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                        snackbarTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
                        snackbar.show();
            } else {
                ActivityCompat.requestPermissions((HomeActivity) this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }

        swipeLayout.setOnRefreshListener(new SwipeLayoutListener());

        // An immediate refresh and location lookup, independent of the timer's first run.
        refreshTrackedPackages();
        onLocationChanged();

        // Registered only after rebuildCards has created recyclerAdapter, which onLocatorResponse
        // uses.
        ZenvedexApplication.getInstance().getBus().register(this);

        selectIndex(1);
        mLoadingScreen.setVisibility(View.GONE);

        // A set, nonzero interval is scheduled. If auto refresh was never set, defaultAutoRefresh
        // is saved as 3 along with hasSetAutoRefresh, and the interval it maps to is scheduled. A
        // set interval of 0, or missing preferences, leaves no timer.
        if (refreshHandler == null) {
            refreshHandler = new Handler();

            ZenvedexPreferences prefs = (ZenvedexPreferences)PreferencesHelper.loadPreferences(mContext);
            if (prefs != null) {
                refreshIntervalInMillis = Utils.getNotificationIntervalMillis(prefs.defaultAutoRefresh);
                if (refreshIntervalInMillis != 0 && prefs.hasSetAutoRefresh) {
                    refreshHandler.postDelayed(timedRefresh, refreshIntervalInMillis);
                } else if (!prefs.hasSetAutoRefresh) {
                    prefs.hasSetAutoRefresh = true;
                    prefs.defaultAutoRefresh = 3;
                    PreferencesHelper.savePreferences(mContext, prefs);

                    refreshIntervalInMillis = Utils.getNotificationIntervalMillis(prefs.defaultAutoRefresh);
                    refreshHandler.postDelayed(timedRefresh, refreshIntervalInMillis);
                }
            }
        }

        selectIndex(1);

        // Swipe left on a shipment card to delete it
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before calling super, under IS_DROPOFF_VISIBLE, and read back in onCreate.
        outState.putBoolean(IS_DROPOFF_VISIBLE, isDropoffVisible);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_chat) {
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return true;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            Intent myIntent = new Intent(this, LiveChatActivity.class);
            startActivity(myIntent);
            return true;
        }
        // Other items go to SearchActivity's handling.
        return super.onOptionsItemSelected(item);
    }

}
