/*
 * Hosts the create-shipment steps as fragments in one container and owns the CreateShipmentSession
 * they share through getSession. onCreate registers with the app's event bus, puts either the
 * sender step or the welcome step on the back stack, and creates a fresh session; onDestroy
 * unregisters and drops the session. Address search runs as an overlay fragment added by
 * clearSearch. Its results, or a reverse-geocoded current location, reach the sender or receiver
 * step depending on isSenderPage, partly through an address confirmation dialog. Back presses
 * close the overlay first; otherwise they record analytics for the current step and may finish the
 * activity.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.activeandroid.Cache;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsFragment;
import com.zenvedex.mobileapp.pages.createShipment.ordersummary.OrderSummaryFragment;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.PackageDetailsFragment;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.ReceiverDetailsFragment;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderDetailsFragment;
import com.zenvedex.mobileapp.pages.createShipment.shipmentOptions.ShipmentOptionsFragment;
import com.zenvedex.mobileapp.pages.locator.LocationSearchInterface;
import com.zenvedex.mobileapp.pages.pickups.AddressConfirmDialog;
import com.zenvedex.mobileapp.pages.pickups.AddressEntryFragment;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.Utils;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This is the activity for creating shipment process. It hosts the steps of the user's journey
 * and holds the create shipment flow data.
 */

public class CreateShipmentActivity extends DrawerActivity
        implements LocationSearchInterface, CreateShipmentOwner {

    /**
     * Passed to AddressEntryFragment in clearSearch, which picks SENDER or RECEIVER by
     * isSenderPage.
     */
    public static final String SENDER = "sender's information";
    public static final String RECEIVER = "receiver's information";
    /**
     * Intent extra; when true, onCreate starts on the sender step instead of the welcome step, the
     * same as the hideShipmentWelcomePage preference does.
     */
    public static final String EXTRA_SKIP_SHIPMENT_WELCOME_PAGE = "SKIP_WELCOME";

    /**
     * Filled by the view injector from R.id.container, the frame that every step fragment and the
     * search overlay are placed in.
     */
    FrameLayout container;
    /**
     * True while the search overlay is on top. clearSearch sets it, hideAddressEntry clears it,
     * and onBackPressed checks it first.
     */
    public boolean addressEntryShowing = false;
    /**
     * Holds the last search result; onSearchResults adds inCanada and title to it and hands it to
     * the confirm dialog as its arguments.
     */
    private Bundle currentAddressArgs;

    private PackageDetailsFragment packageDetailsFragment;
    private ReceiverDetailsFragment receiverDetailsFragment;
    private SenderDetailsFragment senderDetailsFragment;
    private ShipmentOptionsFragment shipmentOptions;
    private CreateWelcomeFragment welcomeFragment;
    private AddressEntryFragment addressEntryFragment;
    private CreateShipmentSession createShipmentSession;
    /**
     * Decides whether search results go to the sender or the receiver step; it starts on sender
     * and changes only through setSenderPage.
     */
    private boolean isSenderPage = true;
    /**
     * Last location received in a LocationsEvent; while it is null, hideSearch shows an error
     * toast instead of geocoding.
     */
    private Location mUserLocation;

    /**
     * These getters create a step fragment on first call and return the same instance after that;
     * initFragments, and onCreate for the sender step, replace the instances.
     */
    public PackageDetailsFragment getPackageDetailsFragment() {
        if (packageDetailsFragment == null) {
            packageDetailsFragment = new PackageDetailsFragment();
        }
        return packageDetailsFragment;
    }

    public ReceiverDetailsFragment getReceiverDetailsFragment() {
        if (receiverDetailsFragment == null) {
            receiverDetailsFragment = new ReceiverDetailsFragment();
        }
        return receiverDetailsFragment;
    }

    public SenderDetailsFragment getSenderDetailsFragment() {
        if (senderDetailsFragment == null) {
            senderDetailsFragment = new SenderDetailsFragment();
        }
        return senderDetailsFragment;
    }

    public void hideAddressEntry() {
        // Does nothing unless the overlay is showing, so an extra call cannot pop a real step off
        // the back stack.
        if (addressEntryShowing) {
            applyToolbarTitle(getString(R.string.nav_create_shipment));
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the window's own token, so this works whether or not a view has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            // Pops the transaction that clearSearch added, which removes the overlay and leaves
            // the step below it unchanged.
            getSupportFragmentManager().popBackStack();
            addressEntryShowing = false;
        }
    }

    /**
     * Replaces all three step fragments with new instances, discarding any earlier ones and their
     * state.
     */
    public void initFragments() {
        senderDetailsFragment = new SenderDetailsFragment();
        receiverDetailsFragment = new ReceiverDetailsFragment();
        packageDetailsFragment = new PackageDetailsFragment();
    }

    public void initSession() {
        // The previous session is dropped, so steps calling getSession afterwards see none of its
        // data.
        createShipmentSession = new CreateShipmentSession();
    }

    public void setSenderPage(boolean page) {
        isSenderPage = page;
    }

    @Override
    public void clearSearch() {
        // The overlay is added over the current step rather than replacing it, so popping the back
        // stack returns to that step unchanged.
        addressEntryFragment = AddressEntryFragment.newInstance(isSenderPage?SENDER:RECEIVER, true);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_up_from_bottom, 0, 0, R.animator.slide_down_from_top)
                .add(R.id.container, addressEntryFragment)
                .addToBackStack(null)
                .commit();
        addressEntryShowing = true;
        applyToolbarTitle(getString(R.string.search_address));
    }

    @Override
    public void onSearchStarted(Bundle data) {
        // Closes the overlay before passing the data on. Sender data goes to applyAddress and
        // receiver data to loadAddressArgs, through the fields rather than the lazy getters.
        hideAddressEntry();
        if (isSenderPage) {
            senderDetailsFragment.applyAddress(data);
        } else {
            receiverDetailsFragment.loadAddressArgs(data);
        }
    }

    @Override
    public void onSearchResults(Bundle addressArgs) {
        AddressConfirmDialog confirmDialog = new AddressConfirmDialog();
        // The caller's bundle is kept and written to directly, so the keys added below also appear
        // in the caller's bundle.
        currentAddressArgs = addressArgs;
        confirmDialog.requireStreetName();
        confirmDialog.markForCreateShipment();
        // inCanada is set true for every result, whatever country it holds.
        currentAddressArgs.putBoolean("inCanada", true);
        currentAddressArgs.putString("title", isSenderPage?getString(R.string.senders_address):getString(R.string.receivers_address));
        // When the result carries lookBookUsed true, street-filled and address-2 events are
        // recorded for the side being edited.
        if (currentAddressArgs.getBoolean("lookBookUsed", false)) {
            if (isSenderPage) {
                Analytics.trackSenderStreetFieldFilled(Cache.getContext(), true);
                Analytics.trackSenderAddress2Field(Cache.getContext(), true);
            } else {
                Analytics.trackReceiverStreetFieldFilled(Cache.getContext(), true);
                Analytics.trackReceiverAddress2Field(Cache.getContext(), true);
            }
        }
        confirmDialog.setArguments(currentAddressArgs);
        confirmDialog.show(getFragmentManager(), "confirmAddress");
        // hideAddressEntry ignores the call when no overlay is up, for example when hideSearch
        // called this method without an overlay showing.
        hideAddressEntry();
    }

    @Override
    public CreateShipmentSession getSession() {
        // Throws rather than returning null before onCreate and after onDestroy, because the field
        // is null in both cases.
        if (createShipmentSession == null) {
            throw new IllegalStateException("Session data is not available");
        }
        return createShipmentSession;
    }

    @Override
    public void hideSearch() {
        // Reverse-geocodes the last location into address fields and passes them to
        // onSearchResults as if the user had searched. getFromLocation may throw IOException,
        // which is only printed, and no results means nothing happens.
        Geocoder geocoder = new Geocoder(this);
        try {
            if (mUserLocation == null) {
                Toast.makeText(this, getString(R.string.err_no_current_location), Toast.LENGTH_SHORT).show();
                return;
            }
            List<Address>
                    items = geocoder
                    .getFromLocation(mUserLocation.getLatitude(), mUserLocation.getLongitude(), 1);

            if (items != null && items.size() > 0) {
                Address address = items.get(0);//use first item
                Bundle addressArgs = new Bundle();
                String streetNumber = address.getAddressLine(0);
                if (streetNumber == null) {
                    streetNumber = "";
                }
                // The first address line is cut at its first comma and the part before it is kept,
                // so a line "A, B, C" gives "A".
                String street = streetNumber.split(",")[0];
                if (street == null) {
                    street = "";
                }
                // trimToNull trims whitespace and turns a blank street, such as one from an empty
                // first line, into null, so streetName is stored as null rather than empty.
                street = StringUtils.trimToNull(street);
                addressArgs.putString("streetName", street);
                addressArgs.putString("country", address.getCountryCode());
                addressArgs.putString("city", address.getLocality());
                addressArgs.putString("province", Utils.mapProvinceName(this, address.getAdminArea()));
                addressArgs.putString("postalCode", address.getPostalCode());
                onSearchResults(addressArgs);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // An open overlay is closed first, and the back press goes no further.
        if (addressEntryShowing) {
            hideAddressEntry();
        } else {
            FragmentManager fm = this.getSupportFragmentManager();
            Fragment currentStep = fm.findFragmentById(R.id.container);
            ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(Cache.getContext());
            if (currentStep instanceof SenderDetailsFragment) {
                Analytics.trackSendersInfoBackButton(this);
            } else if (currentStep instanceof ReceiverDetailsFragment) {
                Analytics.trackReceiverBackButton(this);
            } else if (currentStep instanceof DeliveryOptionsFragment) {
                Analytics.trackDeliveryOptionsBackButton(this);
            } else if (currentStep instanceof OrderSummaryFragment) {
                Analytics.trackOrderSummaryBackButton(this);
            }
            // With the welcome page hidden, back from the sender step, or from the welcome step if
            // it is showing, ends the activity at once rather than popping to an empty container.
            if (preferences.hideShipmentWelcomePage) {
                if (currentStep != null &&
                        (currentStep instanceof SenderDetailsFragment ||
                                currentStep instanceof CreateWelcomeFragment)) {
                    finish();
                    return;
                }
            } else {
                if (currentStep != null && currentStep instanceof CreateWelcomeFragment) {
                    // Each inclusive pop from null clears the whole stack, so the count drops to
                    // zero and the loop ends after one pass.
                    for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    finish();
                }

                // When the sender step is the only back stack entry, the stack is cleared before
                // the default back handling runs.
                if (currentStep != null && currentStep instanceof SenderDetailsFragment &&
                        fm.getBackStackEntryCount() == 1) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
            // The default handling pops the top step, or finishes the activity once no entries are
            // left.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        boolean skipWelcomePage = intent.getBooleanExtra(EXTRA_SKIP_SHIPMENT_WELCOME_PAGE, false);
        // Registered here and unregistered in onDestroy, so LocationsEvent and
        // PreferencesSavedEvent reach this activity only between those two calls.
        ZenvedexApplication.getInstance().getBus().register(this);
        selectIndex(4);
        // From here on the sender field is non-null, which onSearchStarted relies on when it
        // applies sender data.
        senderDetailsFragment = SenderDetailsFragment.newInstance();
        welcomeFragment = CreateWelcomeFragment.newInstance();
        shipmentOptions = new ShipmentOptionsFragment();
        currentAddressArgs = new Bundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(this);
        // Either the extra or the saved preference skips the welcome step. The first step is
        // itself put on the back stack, and onBackPressed relies on that when it counts entries.
        if (skipWelcomePage || preferences.hideShipmentWelcomePage) {
            transaction.replace(R.id.container, senderDetailsFragment)
                    .addToBackStack(SenderDetailsFragment.TAG);
        } else {
            transaction.replace(R.id.container, welcomeFragment)
                    .addToBackStack(CreateWelcomeFragment.TAG);
        }

        transaction.commit();
        // commit runs later, not at once, so the session exists before the first step's views are
        // built and call getSession.
        createShipmentSession = new CreateShipmentSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZenvedexApplication.getInstance().getBus().unregister(this);
        // Clearing the session makes any later getSession call throw.
        createShipmentSession = null;
    }

    @Subscribe
    public void onLocatorResponse(ZenvedexToolbarActivity.LocationsEvent event) {
        // A null location is ignored, and the previous one is kept.
        if (event.location != null) {
            mUserLocation = event.location;
        }
    }

    @Subscribe
    public void onPreferencesSavedEvent(PreferencesSavedEvent event) {
        // Reloads the package details step only if it has already been created.
        if (packageDetailsFragment != null) {
            packageDetailsFragment.loadPresenterData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onLocationChanged();

        final BusinessAccount selectedBusinessAccount = BusinessAccount.getSelectedBusinessAccount(this);
        // A missing selected account, or one with an empty key, brings up the add-account warning
        // on every resume.
        if (selectedBusinessAccount == null || selectedBusinessAccount.accountKey.isEmpty()) {
            showAddAccountWarning();
        }
    }

    /**
     * Gives the drawer base class the title and the layout that holds R.id.container.
     */
    @Override protected NavigationConfig createNavigationConfig() {
        NavigationConfig config = new NavigationConfig();
        config.setTitle(getString(R.string.nav_create_shipment));
        config.setMainLayout(R.layout.activity_create_shipment);
        return config;
    }

    /**
     * Empty marker event posted on the bus; receiving it makes the activity reload the package
     * details step's presenter data.
     */
    public static class PreferencesSavedEvent {
    }
}
