/*
 * Drives the estimate screens through Robolectric against a local server, the way a user would.
 * Most tests open the estimates screen from the home drawer, enter a From and To address through
 * the manual address dialog, fill in one piece and tap calculate. They then check the results, the
 * shared text, the previous-estimates list or the refusal shown. The helpers are chained in that
 * order: fromTheDrawer, enterAddresses (two addressDialog calls and continue), calculate, then a
 * Host.until wait for a results list. State carries between steps through stored models, such as
 * the account myAccount saves and the estimate history that replayed opens again.
 */
package com.zenvedex.mobileapp.estimates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.squareup.picasso.PicassoProvider;
import com.zenvedex.host.Host;
import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.adapters.ShareEstimateViewHolder;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.estimates.EstimatesHistory;
import com.zenvedex.mobileapp.pages.estimates.EstimatesActivity;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.locator.LocationDetailsActivity;
import com.zenvedex.mobileapp.pages.settings.SettingsActivity;
import com.zenvedex.mobileapp.views.BasicDialog;
import com.zenvedex.mobileapp.views.MultipurposeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * An estimate as a user makes it (drawer, addresses, piece, calculate) against the local server,
 * and what is done with it: estimated again from the previous estimates, shared, the closest
 * drop-off opened; then the input and answers that are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp", shadows = DeviceGeocoder.class)
public class EstimatesJobsTest {

    /**
     * Runs before every test, so each one begins with Host.freshProcess and a newly started local
     * server before any screen is built.
     */
    @Before
    public void startServerAndDevice() {
        Host.freshProcess();
        LocalServer.start();
        // What the device does at the app's start: Picasso's provider hands it the context.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void anEstimateFromTheDrawerListsEachServiceWithTheServersPrice() {
        EstimatesActivity screen = estimated();

        RecyclerView options = screen.findViewById(R.id.delivery_options_options_rv);
        // Four services are expected for the standard piece of estimated(), and the first row's
        // time and price are the server's answer for the Toronto to Montreal trip.
        assertEquals(4, options.getAdapter().getItemCount());
        View first = options.getChildAt(0);
        assertEquals("9:00 a.m.", text(first, R.id.delivery_item_time));
        assertEquals("$82.74", text(first, R.id.delivery_item_price));
        // The action bar title is read from the same screen, which changes its title once the
        // results are shown.
        assertEquals("Estimate results", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aPreviousEstimateBilledToMyAccountIsEstimatedAgainFromANewEstimate() {
        // An account is stored and chosen for billing before the screen opens; the estimate made
        // with it is then expected in the previous-estimates list of the next screen.
        myAccount("5550001111");
        EstimatesActivity screen = estimated();
        List<String> first = prices(screen);
        // The blue button on the results starts a new estimates screen; the intent the first
        // screen started is handed to Host.open to get that screen.
        screen.findViewById(R.id.btn_generic_blue).performClick();
        EstimatesActivity again = Host.open(Host.startedBy(screen));
        Host.frames(again);

        // Replaying must give the same prices in the same order as the first run, both lists built
        // by prices().
        assertEquals(first, replayed(again));
        // back from the results and the form to the list, and the same estimate once more
        again.onBackPressed();
        Host.frames(again);
        again.onBackPressed();
        Host.frames(again);
        // The second replay shows the list still opens the newest estimate after the user has gone
        // back through the results and the form.
        assertEquals(first, replayed(again));
    }

    @Test
    public void aBillToChosenInSettingsReachesTheOpenEstimate() {
        myAccount("5550001111");
        EstimatesActivity screen = fromTheDrawer();
        enterAddresses(screen, "M5V 2T6", "H3B 4W8");
        TextView billTo = screen.findViewById(R.id.package_detail_bill_to_summary);
        // The summary starts at the credit card choice even though myAccount has stored and
        // selected an account.
        assertEquals("Credit card", billTo.getText().toString());

        // Settings is opened from the estimates screen's own drawer, so that screen stays alive
        // beneath it and billTo still points at its summary view.
        SettingsActivity settings = (SettingsActivity) Host.fromDrawer(screen, DrawerActivity.SETTINGS);
        settings.findViewById(R.id.settings_bill_type).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Frames are run on the estimates screen, not on Settings, because the text being checked
        // is on the screen below.
        Host.frames(screen);

        assertEquals("My account: 5550001111", billTo.getText().toString());
    }

    @Test
    public void sharingTheEstimatesSendsEachServiceWithItsTotal() {
        EstimatesActivity screen = estimated();

        shareCard(screen).performClick();

        // getNextStartedActivity takes the chooser intent off the queue; the shared text sits in
        // the intent wrapped inside it under EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text must open with the same summary line the previous-estimates card shows, then
        // carry each service's name, description line and total.
        assertTrue(text, text.startsWith("Toronto M5V 2T6 to Montreal H3B 4W8, 1 piece(s), 5 lb"));
        assertTrue(text, text.contains("Zenvedex Express 9AM\nBy air, delivered by 9:00 a.m.\nDelivered on "));
        assertTrue(text, text.contains("Zenvedex Express 10:30AM"));
        assertTrue(text, text.contains("Total: $82.74"));
    }

    @Test
    public void theClosestDropOffShownWithTheEstimatesOpensItsDetails() {
        // The device is placed before the screen opens, so the closest drop-off can be looked up
        // from this point.
        deviceAt(43.645, -79.385);
        EstimatesActivity screen = estimated();

        View map = screen.findViewById(R.id.iv_closest_location_map);
        map.performClick();
        // The first click can come before the closest location has loaded, so the wait keeps
        // clicking until a start is queued; peekNextStartedActivity leaves it there for
        // Host.startedBy to read.
        Host.until(screen, "the closest location", () -> {
            map.performClick();
            return Shadows.shadowOf(screen).peekNextStartedActivity() != null;
        });

        Intent details = Host.startedBy(screen);
        assertEquals(LocationDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The location is passed as a JSON string extra, so its name is matched as a quoted key
        // and value.
        assertTrue(details.getStringExtra("location_item"), details.getStringExtra("location_item").contains("\"locationName\":\"Union Station Kiosk\""));
    }

    @Test
    public void aPieceInCentimetresAndKilogramsCostsWhatItDoesInInchesAndPounds() {
        EstimatesActivity screen = fromTheDrawer();
        enterAddresses(screen, "M5V 2T6", "H3B 4W8");
        // The unit switch is tapped after the addresses and before typing, so the values calculate
        // types next are read as centimetres and kilograms.
        screen.findViewById(R.id.package_details_unit_cm).performClick();

        // 30.48, 25.4 and 20.32 cm are exactly 12, 10 and 8 in (divide by 2.54), and 9.07 kg is
        // about 19.996 lb, close to 20 lb, so the price must match that of a 12 x 10 x 8 in, 20 lb
        // piece.
        calculate(screen, "30.48", "25.4", "20.32", "9.07");

        // The wait is on the options list, not the cards list estimated() waits on, because only
        // the first option's price is read.
        Host.until(screen, "the estimates", () -> screen.findViewById(R.id.delivery_options_options_rv) != null);
        RecyclerView options = screen.findViewById(R.id.delivery_options_options_rv);
        assertEquals("the price of 12 x 10 x 8 in, 20 lb", "$110.98", text(options.getChildAt(0), R.id.delivery_item_price));
    }

    @Test
    public void backFromTheResultsToTheFormAndOnAgainKeepsThePiece() {
        EstimatesActivity screen = estimated();

        // The first back leaves the results and the second leaves the piece form, so the address
        // step with its continue button is shown.
        screen.onBackPressed();
        Host.frames(screen);
        screen.onBackPressed();
        Host.frames(screen);
        assertTrue(screen.findViewById(R.id.btn_estimates_continue).isShown());
        screen.findViewById(R.id.btn_estimates_continue).performClick();
        Host.frames(screen);

        // The weight typed as 5 comes back formatted as 5.0, which shows the kept piece was shown
        // again rather than an empty form.
        assertEquals("5.0", ((EditText) screen.findViewById(R.id.package_details_weight_text)).getText().toString());
    }

    @Test
    public void myCurrentLocationIsTheOriginOnceTheDeviceKnowsIt() {
        // Permission is granted but no location has been set yet, so tapping the current-location
        // row can only bring up the no-location toast.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The controller is kept so the same screen can be paused and resumed once the device has
        // a location.
        ActivityController<EstimatesActivity> started = Robolectric.buildActivity(EstimatesActivity.class).setup();
        EstimatesActivity screen = started.get();
        rows(screen)[0].performClick();
        Host.frames(screen);

        screen.findViewById(R.id.layout_usecurrentlocation).performClick();
        assertEquals(screen.getString(R.string.err_no_current_location), ShadowToast.getTextOfLatestToast());

        deviceAt(43.6426, -79.3871);
        // Pausing and resuming lets the screen look for the location again, now that the device
        // has one.
        started.pause().resume();
        // The current-location row can be missing while the screen refreshes, so it is clicked
        // only when found, until the confirmAddress dialog is up.
        Host.until(screen, "the device's address", () -> {
            View useIt = screen.findViewById(R.id.layout_usecurrentlocation);
            if (useIt != null) {
                useIt.performClick();
            }
            return screen.getFragmentManager().findFragmentByTag("confirmAddress") != null;
        });
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("confirmAddress")).getDialog()
                .findViewById(R.id.btn_addressconfirm_submit).performClick();
        Host.frames(screen);
        assertEquals("Toronto, ON, M5V 2T6, CA", rows(screen)[0].getTWESubtitleText());
    }

    @Test
    public void anOriginPostalCodeOutsideTheCanadianFormIsRefused() {
        EstimatesActivity screen = fromTheDrawer();

        // Five digits with no letters cannot match the Canadian letter-digit postal form, so the
        // From address must be refused.
        View dialog = addressDialog(screen, 0, "12345");

        EditText postal = dialog.findViewById(R.id.et_addressconfirm_postalcode);
        assertEquals("Please enter a valid postal code", String.valueOf(postal.getError()));
        // The dialog stays on screen after submit and the From row keeps an empty subtitle, so
        // nothing was saved.
        assertTrue(dialog.isShown());
        assertEquals("", rows(screen)[0].getTWESubtitleText());
    }

    @Test
    public void theOptionalStreetTypeTappedAndLeftEmptyDoesNotHoldTheAddressBack() {
        EstimatesActivity screen = fromTheDrawer();
        rows(screen)[0].performClick();
        Host.frames(screen);
        screen.findViewById(R.id.tv_searchresult_manual).performClick();
        Host.frames(screen);
        View dialog = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("confirmAddress"))
                .getDialog().getWindow().getDecorView();
        // Focusing the street type and then the city makes the empty street-type field lose focus,
        // which is the case under test.
        dialog.findViewById(R.id.et_addressconfirm_streettype).requestFocus();
        dialog.findViewById(R.id.et_addressconfirm_city).requestFocus();
        ((EditText) dialog.findViewById(R.id.et_addressconfirm_city)).setText("Toronto");
        ((EditText) dialog.findViewById(R.id.et_addressconfirm_postalcode)).setText("M5V 2T6");
        dialog.findViewById(R.id.btn_addressconfirm_submit).performClick();
        Host.frames(screen);

        // The empty optional field carries no error, and the address is saved with just the city,
        // the postal code and the country.
        assertNull(((EditText) dialog.findViewById(R.id.et_addressconfirm_streettype)).getError());
        assertEquals("Toronto, M5V 2T6, CA", rows(screen)[0].getTWESubtitleText());
    }

    @Test
    public void anEstimateToTheUsListsTheUsServices() {
        EstimatesActivity screen = fromTheDrawer();
        addressDialog(screen, 0, "M5V 2T6");
        // The To row gets a U.S. city, a ZIP code and a typed country; the short overload's fixed
        // cities cannot give this.
        addressDialog(screen, 1, "Buffalo", "14202", "US");
        screen.findViewById(R.id.btn_estimates_continue).performClick();
        Host.frames(screen);
        calculate(screen, "12", "10", "8", "5");
        // The wait is on the cards list, where shareCard looks for the share card.
        Host.until(screen, "the estimates", () -> screen.findViewById(R.id.delivery_options_estimates_rv) != null);

        shareCard(screen).performClick();
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Both the air and the road U.S. services must appear in the shared text.
        assertTrue(text, text.contains("Zenvedex Express U.S.\nBy air to the U.S.") && text.contains("Zenvedex Ground U.S.\nBy road to the U.S."));
    }

    @Test
    public void aPieceOverTheSizeLimitIsRefusedWithItsLimitAndNotEstimated() {
        EstimatesActivity screen = fromTheDrawer();
        enterAddresses(screen, "M5V 2T6", "H3B 4W8");

        // A longest side of 120 in is over the 108.0 in limit named in the refusal, so no request
        // for prices is answered with results.
        calculate(screen, "120", "10", "8", "5");

        assertEquals("The longest side can be at most 108.0 in", dialogMessage(screen));
        assertNull(screen.findViewById(R.id.delivery_options_options_rv));
    }

    @Test
    public void anAccountTheServerDoesNotKnowShowsItsErrorAndKeepsNoEstimate() {
        // A seven-digit account number that the local server is expected to reject.
        myAccount("1111111");
        EstimatesActivity screen = fromTheDrawer();
        enterAddresses(screen, "M5V 2T6", "H3B 4W8");

        calculate(screen, "12", "10", "8", "5");

        // dialogMessage runs frames itself before it looks, so it can serve as the condition
        // polled here.
        Host.until(screen, "the server's answer", () -> dialogMessage(screen) != null);
        assertEquals("Invalid account number: 1111111", dialogMessage(screen));
        assertNull(screen.findViewById(R.id.delivery_options_options_rv));
        // The refused estimate leaves no row in the estimate history.
        assertTrue(new Select().from(EstimatesHistory.class).execute().isEmpty());
    }

    // The user's steps

    private static void deviceAt(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(latitude);
        device.setLongitude(longitude);
        device.setTime(System.currentTimeMillis());
        // Only the last known GPS location is set and no updates are sent, so an open screen has
        // to look again to see it, as the pause and resume in the current-location test does.
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
    }

    /** A business account added in Settings and chosen to bill to (stored encrypted, as Settings stores it). */
    private static void myAccount(String number) {
        // The key and the display name are fixed values; the name is simply the number again.
        BusinessAccount account = new BusinessAccount();
        account.accountNumber = number;
        account.accountKey = "KEY-1";
        account.accountName = number;
        account.saveEncrypted(RuntimeEnvironment.getApplication());
        BusinessAccount.setSelectedBusinessAccount(RuntimeEnvironment.getApplication(), account);
    }

    private static EstimatesActivity fromTheDrawer() {
        // The home screen is fully set up first because the estimates screen is reached through
        // its drawer, not started directly.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return (EstimatesActivity) Host.fromDrawer(home, DrawerActivity.ESTIMATES);
    }

    /** The results from Toronto to Montreal for one piece of 12 x 10 x 8 in, 5 lb. */
    private static EstimatesActivity estimated() {
        EstimatesActivity screen = fromTheDrawer();
        enterAddresses(screen, "M5V 2T6", "H3B 4W8");
        calculate(screen, "12", "10", "8", "5");
        // Waiting for the cards list means the results page is built, so callers can read either
        // the cards or the options list.
        Host.until(screen, "the estimates", () -> screen.findViewById(R.id.delivery_options_estimates_rv) != null);
        return screen;
    }

    /** The From and To rows of the address card. */
    private static MultipurposeView[] rows(EstimatesActivity screen) {
        List<MultipurposeView> rows = new ArrayList<>();
        // Only the address card container is searched, so other MultipurposeViews on the screen
        // are never counted.
        find(screen.findViewById(R.id.estimates_step_one_cards_container), rows);
        return rows.toArray(new MultipurposeView[0]);
    }

    /**
     * The search is depth-first, taking children in layout order, so the From row comes before the
     * To row. A MultipurposeView is added without its own children being searched, so no row is
     * counted twice.
     */
    private static void find(View view, List<MultipurposeView> rows) {
        if (view instanceof MultipurposeView) {
            rows.add((MultipurposeView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /** Taps the From (0) or To (1) row, "Enter address manually", types the postal code, saves. */
    private static View addressDialog(EstimatesActivity screen, int row, String postalCode) {
        // Row 0 gets Toronto and any other row gets Montreal; a null country leaves the country
        // field as the dialog filled it.
        return addressDialog(screen, row, row == 0 ? "Toronto" : "Montreal", postalCode, null);
    }

    /** The same with the city and, unless null, the country typed. */
    private static View addressDialog(EstimatesActivity screen, int row, String city, String postalCode, String country) {
        rows(screen)[row].performClick();
        Host.frames(screen);
        screen.findViewById(R.id.tv_searchresult_manual).performClick();
        Host.frames(screen);
        // The dialog's decor view is returned so callers can still read field errors after submit,
        // whether the dialog closed or stayed.
        View dialog = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("confirmAddress"))
                .getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_addressconfirm_city)).setText(city);
        ((EditText) dialog.findViewById(R.id.et_addressconfirm_postalcode)).setText(postalCode);
        if (country != null) {
            ((EditText) dialog.findViewById(R.id.et_addressconfirm_country)).setText(country);
        }
        dialog.findViewById(R.id.btn_addressconfirm_submit).performClick();
        Host.frames(screen);
        return dialog;
    }

    private static void enterAddresses(EstimatesActivity screen, String from, String to) {
        addressDialog(screen, 0, from);
        addressDialog(screen, 1, to);
        // Continue moves from the address step to the piece form that calculate fills.
        screen.findViewById(R.id.btn_estimates_continue).performClick();
        Host.frames(screen);
    }

    /** Types the piece in inches and pounds and taps "Calculate estimate". */
    private static void calculate(EstimatesActivity screen, String length, String width, String height, String weight) {
        ((EditText) screen.findViewById(R.id.package_details_length_text)).setText(length);
        ((EditText) screen.findViewById(R.id.package_details_width_text)).setText(width);
        ((EditText) screen.findViewById(R.id.package_details_height_text)).setText(height);
        ((EditText) screen.findViewById(R.id.package_details_weight_text)).setText(weight);
        // The continue button is looked up through the package details buttons layout, so the id
        // is matched only within that bar.
        screen.findViewById(R.id.package_details_buttons_layout).findViewById(R.id.continueButton).performClick();
        Host.frames(screen);
    }

    /** Taps the newest previous estimate and waits for its results. */
    private static List<String> replayed(EstimatesActivity screen) {
        RecyclerView previous = screen.findViewById(R.id.rv_previous_estimates);
        // The newest estimate is expected at position 0, with the same summary line the share text
        // starts with.
        assertEquals("Toronto M5V 2T6 to Montreal H3B 4W8, 1 piece(s), 5 lb",
                text(previous.getChildAt(0), R.id.tv_card_previousEstimates_text));
        previous.getChildAt(0).findViewById(R.id.layout_card_previous_Estimates).performClick();
        Host.until(screen, "the estimates again", () -> screen.findViewById(R.id.delivery_options_options_rv) != null);
        return prices(screen);
    }

    private static List<String> prices(EstimatesActivity screen) {
        RecyclerView options = screen.findViewById(R.id.delivery_options_options_rv);
        List<String> prices = new ArrayList<>();
        // getChildCount counts only the rows the RecyclerView has laid out, so the list holds as
        // many prices as are laid out at that moment.
        for (int i = 0; i < options.getChildCount(); i++) {
            prices.add(text(options.getChildAt(i), R.id.delivery_item_price));
        }
        return prices;
    }

    private static View shareCard(EstimatesActivity screen) {
        RecyclerView cards = screen.findViewById(R.id.delivery_options_estimates_rv);
        for (int i = 0; i < cards.getChildCount(); i++) {
            // Cards are told apart by their view holder's type, so the share card is found
            // wherever it sits among the laid-out cards.
            if (cards.getChildViewHolder(cards.getChildAt(i)) instanceof ShareEstimateViewHolder) {
                return cards.getChildAt(i);
            }
        }
        // Fails the test when no laid-out card is a share card.
        throw new AssertionError("no share card");
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view holds no such id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String dialogMessage(EstimatesActivity screen) {
        Host.frames(screen);
        android.app.Fragment dialog = screen.getFragmentManager().findFragmentByTag("BasicDialog");
        // Returns null while no BasicDialog fragment is up, which lets callers poll it; otherwise
        // it returns the message from the fragment's MSG argument.
        return dialog == null ? null : dialog.getArguments().getString(BasicDialog.MSG);
    }
}
