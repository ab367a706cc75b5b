/*
 * Runs the pickup screens under Robolectric against the local server, stepping through them as a
 * user does: contact and address, pieces, the pickup window, then scheduling and the confirmation.
 * Helpers chain in that order: toPrePickups or the home screen, then toWindow through the piece
 * step, then chooseDay and schedule, with Host.follow returning the screen each step moves on to.
 * Results are read back from the PickupsHistory table, the content resolver's recorded inserts,
 * the alarm manager, toasts and dialog fragments found by tag. Stored rows and preferences carry
 * from step to step, such as the booked pickup that openDetails finds from a fresh home screen.
 */
package com.zenvedex.mobileapp.pickups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.location.Address;
import android.provider.CalendarContract;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.host.Host;
import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.pickups.PickupsHistory;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.pickups.PackageDetailsActivity;
import com.zenvedex.mobileapp.pages.pickups.PickupsActivity;
import com.zenvedex.mobileapp.pages.pickups.PickupsDetailsActivity;
import com.zenvedex.mobileapp.pages.pickups.PrePickupsActivity;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The pickup jobs from the program's start, with the local server: booking from the drawer
 * (contact and address, pieces, window, Salesforce booking, confirmation saving the address as
 * home, history, reminder, calendar), the details with modify and cancel, the quick pickup of the
 * Home card, the current location; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class PickupsTest {

    /**
     * The application context, used for the content resolver, the alarm and location managers and
     * saving encrypted models.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fresh start, as a new app process has: the server up, and ButterKnife's clicks enabled (its
     * static switch stays off when an earlier test ended before the click that turned it off was
     * followed by a frame).
     */
    @Before
    public void start() {
        Host.freshProcess();
        LocalServer.start();
    }

    /** Lets the posted work of the last clicks run (ButterKnife re-enables its clicks so). */
    @After
    public void settle() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPickupBookedFromTheDrawerIsConfirmedKeptAndReminded() throws IOException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.left_drawer);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(drawer);
        Host.frames(home);
        // Position 6 of the drawer list is the entry that leads to the contact step followed on
        // the next line.
        drawer.performItemClick(null, 6, 6);
        Host.frames(home);
        Activity pre = Host.follow(home);
        fillContact(pre, "M5X 1A9");
        // Screenshots rely on the class's native graphics mode, which makes Robolectric draw real
        // pixels.
        Host.screenshot(pre, "pickups-1-address");
        PickupsActivity window = toWindow(pre, "5");
        Calendar day = weekdayInAWeek();
        chooseDay(window, day);
        // Tapping the reminder value opens the options dialog, and its row 1 is picked. Later the
        // alarm is expected at 9:30, half an hour before the 10:00 AM window start.
        window.findViewById(R.id.tv_pickups_reminder_value).performClick();
        Host.frames(window);
        pick(window, "options", 1);
        Host.screenshot(window, "pickups-3-window");
        // the device's calendars, as its calendar provider answers
        Shadows.shadowOf(context.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {
            private boolean read;

            @Override
            public boolean moveToNext() {
                return !read && (read = true);
            }

            @Override
            public long getLong(int column) {
                return 3L;
            }

            @Override
            public String getString(int column) {
                return "Personal";
            }

            @Override
            public void close() {
            }
        });

        schedule(window);

        // The confirmation dialog is found by its tag, and its number text must include the number
        // stored in the history row.
        DialogFragment confirmation = (DialogFragment) window.getFragmentManager().findFragmentByTag("pickupConfirmation");
        PickupsHistory row = new com.activeandroid.query.Select().from(PickupsHistory.class).executeSingle();
        assertTrue(text(confirmation.getDialog(), R.id.tv_pickupconfirmation_num).contains(row.confNumber));
        // The confirmation number must be eight digits starting with 4.
        assertTrue(row.confNumber.matches("4\\d{7}"));
        // The stored date uses the app's year-month-day formatter, so it is compared through that
        // formatter rather than as a literal.
        assertEquals(Utils.yearMonthDayFormat.format(day.getTime()), row.pickupDate);
        assertEquals("10:00 AM", row.startTime);
        assertEquals("06:00 PM", row.endTime);
        assertEquals(1, row.totalDomesticPackages);
        assertEquals("100 King St W", row.streetAddress);
        // Insert 0 is the calendar event, placed in calendar 3 from the cursor above. Insert 1 is
        // its reminder, which must point at the event id saved on the history row.
        List<ShadowContentResolver.InsertStatement> inserts = Shadows.shadowOf(context.getContentResolver()).getInsertStatements();
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        assertEquals(3L, (long) inserts.get(0).getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("the reminder is on the event the pickup keeps", row.eventID,
                (long) inserts.get(1).getContentValues().getAsLong(CalendarContract.Reminders.EVENT_ID));
        // Minutes are compared by integer division by 60000, so the seconds and milliseconds
        // carried over from Calendar.getInstance do not matter; for example 9:30:41.512 and
        // 9:30:00.000 fall in the same minute.
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 30);
        assertEquals(day.getTimeInMillis() / 60000, Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().triggerAtTime / 60000);
        ((Spinner) confirmation.getDialog().findViewById(R.id.spinner_pickupconfirmation)).setSelection(1);
        confirmation.getDialog().findViewById(R.id.btn_pickupconfirmation_save).performClick();
        // Saving returns to the home screen, whose pickup card must show the new number.
        Activity shown = Host.follow(window);
        assertTrue(shown instanceof HomeActivity);
        assertTrue(((TextView) shown.findViewById(R.id.tv_pickups_card_confirmationNumber)).getText().toString().contains(row.confNumber));
        assertEquals("the address saved as home is the next pickup's", "100 King St W", text(toPrePickups(), R.id.layout_mpv_address_line1_edit));
    }

    @Test
    public void aPieceTypedBeforeTheScannerOpensIsSentOnOnce() {
        Activity pre = toPrePickups();
        fillContact(pre, "M5X 1A9");
        // Continue only starts the piece screen's intent. The screen is built here from that
        // intent with a controller, so its lifecycle can be driven below.
        pre.findViewById(R.id.layout_mpv_btn_continue).performClick();
        ActivityController<PackageDetailsActivity> pieces = Robolectric.buildActivity(PackageDetailsActivity.class, Host.startedBy(pre)).setup();
        pieces.get().findViewById(R.id.layout_pieceentry_dom_add).performClick();
        Host.frames(pieces.get());
        pieces.get().findViewById(R.id.layout_add_manually_domestic).performClick();
        Host.frames(pieces.get());
        type(pieces.get(), R.id.et_weight_setter, "5");
        // the scanner's screen covers this one, whose state the system saves, then it comes back
        pieces.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        pieces.get().findViewById(R.id.layout_mpv_btn_continue).performClick();

        Bundle sent = Host.startedBy(pieces.get()).getBundleExtra("barcodeBundle");
        // Exactly one weight: the typed piece is neither lost nor added again when the screen
        // returns.
        assertEquals(1, sent.getFloatArray("pieceWeights").length);
    }

    @Test
    public void aWeightTypedOverAPieceBroughtBackFromTheContactStepIsSentOn() {
        PackageDetailsActivity pieces = toPieces("M5X 1A9");
        pieces.findViewById(R.id.layout_pieceentry_dom_add).performClick();
        Host.frames(pieces);
        pieces.findViewById(R.id.layout_add_manually_domestic).performClick();
        Host.frames(pieces);
        type(pieces, R.id.et_weight_setter, "5");
        // Back returns to the contact step, and continuing brings the piece step up again with the
        // piece it had.
        pieces.onBackPressed();
        Activity pre = Host.follow(pieces);
        pre.findViewById(R.id.layout_mpv_btn_continue).performClick();
        Activity again = Host.follow(pre);
        // The weight is retyped over the kept piece, and only the new 8 may be sent: not 5, and
        // not two pieces.
        type(again, R.id.et_weight_setter, "8");
        again.findViewById(R.id.layout_mpv_btn_continue).performClick();

        Bundle sent = Host.startedBy(again).getBundleExtra("barcodeBundle");
        assertEquals(1, sent.getFloatArray("pieceWeights").length);
        assertEquals(8f, sent.getFloatArray("pieceWeights")[0], 0f);
    }

    @Test
    public void aBookedPickupIsModifiedThenCancelledFromItsHomeCard() throws IOException {
        // book leaves a pickup in the history and returns its number, which the home card then
        // opens.
        String number = book();
        PickupsDetailsActivity details = openDetails();
        Host.screenshot(details, "pickups-4-details");
        // The edit text opens the window editor; the end field then opens a time picker, set to
        // 16:00 and confirmed.
        details.findViewById(R.id.layout_mpv_pickups_window_edit_txt).performClick();
        Host.frames(details);
        details.findViewById(R.id.layout_mpv_pickups_window_to_edit).performClick();
        TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
        end.updateTime(16, 0);
        end.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.frames(details);
        details.findViewById(R.id.layout_mpv_pickups_window_save_btn).performClick();
        // The BasicDialog appearing marks the end of the save request.
        Host.until(details, "the change saved", () -> details.getFragmentManager().findFragmentByTag("BasicDialog") != null);
        // 16:00 is stored in the 12-hour form 04:00 PM, the same form as the 06:00 PM the booking
        // saved.
        assertEquals("04:00 PM", PickupsHistory.getPickupHistoryInformation(number).endTime);

        // A new home screen and details screen are opened for the cancel, so the changed pickup is
        // read again from storage.
        PickupsDetailsActivity again = openDetails();
        again.findViewById(R.id.layout_mpv_btn_cancel).performClick();
        Host.frames(again);
        // Cancel asks first through the deletePickup prompt, and only its confirm button cancels.
        DialogFragment prompt = (DialogFragment) again.getFragmentManager().findFragmentByTag("deletePickup");
        prompt.getDialog().findViewById(R.id.btn_prompt_confirm).performClick();
        // The details screen finishing marks the end of the cancellation; the row must then be
        // gone from the history.
        Host.until(again, "the cancellation", again::isFinishing);
        assertEquals("Pickup Successfully Cancelled.", ShadowToast.getTextOfLatestToast());
        assertNull(PickupsHistory.getPickupHistoryInformation(number));
    }

    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    public void theQuickPickupOfTheHomeCardBooksTheSavedAddressWithoutAConfirmation() {
        UserAddress saved = new UserAddress();
        saved.type = UserAddress.Type.Home;
        saved.streetNum = "225";
        saved.address = "Front St W";
        saved.city = "Toronto";
        saved.provinceStateCode = "ON";
        saved.postalCode = "M5V 2X3";
        saved.countryCode = "CA";
        // Saved encrypted as a Home address before the home screen opens, so the quick pickup card
        // can book it.
        saved.saveEncrypted(context);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.layout_card_quickpickup_tab).performClick();
        Host.frames(home);
        home.findViewById(R.id.layout_quickpickup_schedule).performClick();
        Activity pre = Host.follow(home);
        // Only the name and phone are typed. The address comes filled from the saved address, so
        // toWindow skips fillContact because the city is not empty.
        type(pre, R.id.layout_mpv_name_edit, "Ann Smith");
        type(pre, R.id.layout_mpv_phone_edit, "4165550100");
        PickupsActivity window = toWindow(pre, "3");

        schedule(window);

        // No confirmation dialog appears; the window screen finishes straight after the booking.
        assertNull(window.getFragmentManager().findFragmentByTag("pickupConfirmation"));
        assertTrue(window.isFinishing());
        PickupsHistory row = new com.activeandroid.query.Select().from(PickupsHistory.class).executeSingle();
        assertEquals("225", row.streetNum);
        assertEquals("M5V 2X3", row.postalCode);
    }

    /** The device's geocoder here: every point is 100 King St W, Toronto. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address here = new Address(Locale.CANADA);
            here.setSubThoroughfare("100");
            here.setThoroughfare("King St W");
            here.setLocality("Toronto");
            here.setAdminArea("Ontario");
            here.setPostalCode("M5X 1A9");
            here.setCountryCode("CA");
            return Collections.singletonList(here);
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void theCurrentLocationFillsTheAddressOnceConfirmed() throws InterruptedException {
        // Permission and a last known GPS location are set before the contact step starts, so the
        // step can offer the current location in its address list.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(43.6487);
        device.setLongitude(-79.3806);
        device.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        Activity pre = Robolectric.buildActivity(PrePickupsActivity.class).setup().get();
        Thread.sleep(500);
        Host.frames(pre);

        ((RecyclerView) pre.findViewById(R.id.layout_mpv_address_rv)).getChildAt(0).performClick();
        Host.frames(pre);
        ((DialogFragment) pre.getFragmentManager().findFragmentByTag("confirmAddress")).getDialog()
                .findViewById(R.id.btn_addressconfirm_submit).performClick();
        Host.frames(pre);

        assertEquals("100 King St W", text(pre, R.id.layout_mpv_address_line1_edit));
        assertEquals("Toronto", text(pre, R.id.layout_mpv_city_edit));
        // The geocoder gives the full province name, while the field must hold the two-letter
        // code.
        assertEquals("ON", text(pre, R.id.layout_mpv_province_edit));
        assertEquals("M5X 1A9", text(pre, R.id.layout_mpv_zipcode_edit));
    }

    // The rules the jobs rest on

    @Test
    public void theContactStepHoldsBackAnInvalidPostalCodeOrPhone() {
        Activity pre = Robolectric.buildActivity(PrePickupsActivity.class).setup().get();
        View next = pre.findViewById(R.id.layout_mpv_btn_continue);
        // The postal code is one character short, so Continue must stay disabled.
        fillContact(pre, "M5X 1A");
        assertFalse(next.isEnabled());
        type(pre, R.id.layout_mpv_zipcode_edit, "M5X 1A9");
        assertTrue(next.isEnabled());
        // Six digits is too short for a phone number, while eleven digits with a leading 1 is
        // accepted like the ten digits fillContact types.
        type(pre, R.id.layout_mpv_phone_edit, "416555");
        assertFalse(next.isEnabled());
        type(pre, R.id.layout_mpv_phone_edit, "14165550100");
        assertTrue(next.isEnabled());
        next.performClick();
        // Once enabled, Continue starts the piece step.
        assertEquals(PackageDetailsActivity.class.getName(), Host.startedBy(pre).getComponent().getClassName());
    }

    @Test
    public void aWeekendDayMovesToTheNextWeekdayOnceTheUserAgrees() {
        PickupsActivity window = toWindow(toPrePickups(), "5");
        Calendar saturday = weekdayInAWeek();
        // From the Wednesday that weekdayInAWeek gives, the loop moves three days forward to
        // Saturday.
        while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            saturday.add(Calendar.DAY_OF_MONTH, 1);
        }
        chooseDay(window, saturday);
        window.findViewById(R.id.btn_pickups_schedule).performClick();
        Host.frames(window);
        DialogFragment prompt = (DialogFragment) window.getFragmentManager().findFragmentByTag("reschedule");
        assertNotNull(prompt);
        // Nothing is booked while the prompt is waiting for an answer.
        assertNull(new com.activeandroid.query.Select().from(PickupsHistory.class).executeSingle());

        prompt.getDialog().findViewById(R.id.btn_prompt_confirm).performClick();
        Host.until(window, "the booking", () -> new com.activeandroid.query.Select().from(PickupsHistory.class).executeSingle() != null);

        // Saturday plus two days is Monday, the next weekday, and the booking must carry that
        // date.
        saturday.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(Utils.yearMonthDayFormat.format(saturday.getTime()),
                new com.activeandroid.query.Select().from(PickupsHistory.class).<PickupsHistory>executeSingle().pickupDate);
    }

    @Test
    public void aPickupOverTheWeightLimitIsRefusedWithTheServersReason() {
        // A weight of 1200 is over the 999 lb limit that the server's message quotes.
        PickupsActivity window = toWindow(toPrePickups(), "1200");
        chooseDay(window, weekdayInAWeek());

        schedule(window);

        DialogFragment error = (DialogFragment) window.getFragmentManager().findFragmentByTag("BasicDialog");
        // The reason is read from the BasicDialog fragment's message argument, as the server sent
        // it.
        assertEquals("Weight cannot exceed 999lb or 454kg", error.getArguments().getString("message"));
        assertNull(window.getFragmentManager().findFragmentByTag("pickupConfirmation"));
        assertNull(new com.activeandroid.query.Select().from(PickupsHistory.class).executeSingle());
    }

    @Test
    public void anExpiredSalesforceTokenIsRenewedForTheBooking() {
        // An old token is written into the stored preferences before booking. The booking must
        // still go through, and the stored token must be replaced.
        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(context);
        preferences.salesForceToken = "00Dexpired";
        PreferencesHelper.savePreferences(context, preferences);

        book();

        // The test checks only that the token changed, not what its new value is.
        assertFalse("00Dexpired".equals(((ZenvedexPreferences) PreferencesHelper.loadPreferences(context)).salesForceToken));
        assertNotNull(new com.activeandroid.query.Select().from(PickupsHistory.class).executeSingle());
    }

    // Steps a user takes

    /** Books a pickup through the three steps and leaves the confirmation; its number. */
    private String book() {
        PickupsActivity window = toWindow(toPrePickups(), "5");
        chooseDay(window, weekdayInAWeek());
        schedule(window);
        // The confirmation is saved without touching its spinner, and the home screen is followed
        // to. The first history row's number is returned.
        DialogFragment confirmation = (DialogFragment) window.getFragmentManager().findFragmentByTag("pickupConfirmation");
        confirmation.getDialog().findViewById(R.id.btn_pickupconfirmation_save).performClick();
        Host.follow(window);
        return new com.activeandroid.query.Select().from(PickupsHistory.class).<PickupsHistory>executeSingle().confNumber;
    }

    private Activity toPrePickups() {
        // A contact step started on its own, without going through the home screen or the drawer.
        return Robolectric.buildActivity(PrePickupsActivity.class).setup().get();
    }

    private PackageDetailsActivity toPieces(String postalCode) {
        Activity pre = toPrePickups();
        fillContact(pre, postalCode);
        pre.findViewById(R.id.layout_mpv_btn_continue).performClick();
        return (PackageDetailsActivity) Host.follow(pre);
    }

    /** From the contact step (filled here when empty) through one Canadian piece to the window. */
    private PickupsActivity toWindow(Activity pre, String weight) {
        // Skipped when the city is already filled, as on the quick pickup path with a saved
        // address, so prefilled values are kept.
        if (text(pre, R.id.layout_mpv_city_edit).isEmpty()) {
            fillContact(pre, "M5X 1A9");
        }
        pre.findViewById(R.id.layout_mpv_btn_continue).performClick();
        Activity pieces = Host.follow(pre);
        // Add, then add manually, opens a single Canadian piece whose weight is typed.
        pieces.findViewById(R.id.layout_pieceentry_dom_add).performClick();
        Host.frames(pieces);
        pieces.findViewById(R.id.layout_add_manually_domestic).performClick();
        Host.frames(pieces);
        type(pieces, R.id.et_weight_setter, weight);
        pieces.findViewById(R.id.layout_mpv_btn_continue).performClick();
        return (PickupsActivity) Host.follow(pieces);
    }

    private void fillContact(Activity pre, String postalCode) {
        type(pre, R.id.layout_mpv_name_edit, "Ann Smith");
        type(pre, R.id.layout_mpv_phone_edit, "4165550100");
        type(pre, R.id.layout_mpv_address_line1_edit, "100 King St W");
        type(pre, R.id.layout_mpv_city_edit, "Toronto");
        // The province is picked from its dialog at row 8 rather than typed, so frames run first
        // to bring that dialog up.
        pre.findViewById(R.id.layout_mpv_province_edit).performClick();
        Host.frames(pre);
        pick(pre, "province", 8);
        type(pre, R.id.layout_mpv_zipcode_edit, postalCode);
    }

    private static void chooseDay(Activity window, Calendar day) {
        window.findViewById(R.id.tv_pickups_date_value).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months and the date picker's months both count from 0, so the fields are passed
        // as they are.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.frames(window);
    }

    /** Schedule, agreeing to a moved day if asked, until the server has answered. */
    private static void schedule(Activity window) {
        window.findViewById(R.id.btn_pickups_schedule).performClick();
        Host.frames(window);
        DialogFragment moved = (DialogFragment) window.getFragmentManager().findFragmentByTag("reschedule");
        // The reschedule prompt appears only for some days, so it is confirmed only when it is
        // present.
        if (moved != null) {
            moved.getDialog().findViewById(R.id.btn_prompt_confirm).performClick();
        }
        // The loading layout going GONE marks the server's answer, whether the pickup was booked
        // or refused.
        Host.until(window, "the server's answer", () -> window.findViewById(R.id.layout_pickups_loading).getVisibility() == View.GONE);
        Host.frames(window);
        // a booking asks for the calendar: the user allows it
        ShadowActivity.PermissionsRequest calendar = Shadows.shadowOf(window).getLastRequestedPermission();
        // Null when the screen asked for no permission.
        if (calendar != null) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(calendar.requestedPermissions);
            // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as granted.
            int[] granted = new int[calendar.requestedPermissions.length];
            window.onRequestPermissionsResult(calendar.requestCode, calendar.requestedPermissions, granted);
            Host.frames(window);
        }
    }

    private PickupsDetailsActivity openDetails() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Frames run before the click, so the pickup card is laid out when it is clicked.
        Host.frames(home);
        home.findViewById(R.id.layout_card_pickup).performClick();
        return (PickupsDetailsActivity) Host.follow(home);
    }

    private static Calendar weekdayInAWeek() {
        Calendar day = Calendar.getInstance();
        // One week ahead, then forward to the next Wednesday, so the day is 7 to 13 days away.
        // From a Wednesday the loop does not run (7 days); from a Thursday it adds 6 days (13
        // days).
        day.add(Calendar.DAY_OF_MONTH, 7);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return day;
    }

    private static void pick(Activity activity, String dialog, int row) {
        // Finds the list dialog by its fragment tag and clicks a row by position, passing the same
        // number as the row id.
        Dialog list = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(dialog)).getDialog();
        ((ListView) list.findViewById(R.id.lv_options)).performItemClick(null, row, row);
        Host.frames(activity);
    }

    /**
     * The contact step's Continue reacts to text set this way, as the postal code and phone checks
     * show.
     */
    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    /**
     * A second overload, because a dialog's views are looked up on the Dialog rather than on the
     * activity.
     */
    private static String text(Dialog dialog, int view) {
        return ((TextView) dialog.findViewById(view)).getText().toString();
    }
}
