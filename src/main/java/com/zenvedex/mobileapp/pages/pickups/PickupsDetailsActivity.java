/*
 * Shows one stored pickup, looked up by the confirmation number passed in the PICKUP_NUMBER extra,
 * and lets the user change its time window, address details, reminder and supply requests. It then
 * sends either a modification or a cancellation to the pickups service. onCreate builds the screen
 * from the saved-instance bundle written by buildDetailsBundle when there is one, and from the
 * stored record otherwise. Along the way it computes the time-picker bounds and decides whether a
 * same-day pickup's start time is locked. Saving copies the widget text back into
 * mPickupInformation and calls modifyPickup. On success the record is persisted, the device
 * calendar event is updated and the reminder alarm is rescheduled. A calendar write that lacks
 * permission is parked in updateCalendarBundle and replayed once permission is granted.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.pickups.PickupShipments;
import com.zenvedex.mobileapp.api.models.pickups.PickupsHistory;
import com.zenvedex.mobileapp.api.models.pickups.PickupsPiece;
import com.zenvedex.mobileapp.api.salesforce.pickups.PickupInstructions;
import com.zenvedex.mobileapp.api.salesforce.pickups.PickupResponse;
import com.zenvedex.mobileapp.api.salesforce.pickups.SchedulePickupRequest;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.locator.FilterOption;
import com.zenvedex.mobileapp.pages.locator.LocationSearchInterface;
import com.zenvedex.mobileapp.pages.pickups.models.PickupsPackageDetails;
import com.zenvedex.mobileapp.utils.InjectorUtils;
import com.zenvedex.mobileapp.utils.PermissionUtilsKt;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.AnimatedCalendarView;
import com.zenvedex.mobileapp.views.BasicDialog;
import com.zenvedex.mobileapp.views.CustomTimePickerDialog;
import com.zenvedex.mobileapp.views.ListDialog;
import com.zenvedex.mobileapp.views.PromptDialog;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LocationSearchInterface so the address search flow can report back. onSearchStarted
 * hands over a new address bundle, and clearSearch opens the address entry fragment.
 */
public class PickupsDetailsActivity extends ZenvedexToolbarActivity implements LocationSearchInterface {

    /**
     * Hours of the day, on a 24-hour clock, that bound the pickup window. The start picker allows
     * 10:00 through 16:00 and the end picker 12:00 through 18:00. This leaves room for the
     * two-hour minimum window that updateTimeWindow enforces.
     */
    private final int DEFAULT_START_TIME = 10;
    private final int DEFAULT_END_TIME = 18;

    /**
     * Holds a calendar update that could not run for lack of permission: the event id, the start
     * and end millis, and the message. It stays null until updateCalendarEvent takes its
     * no-permission path. onRequestPermissionsResult reads it back.
     */
    private Bundle updateCalendarBundle;

    final private float SEEKBAR_LIMIT_DIFFERENTIAL = 0.25F;

    /**
     * Keys used inside updateCalendarBundle. Writer and reader both use these constants, so they
     * stay in step.
     */
    private static final String EVENT_ID = "eventID";
    private static final String EVENT_START_TIME = "startTime";
    private static final String EVENT_END_TIME = "endTime";
    private static final String EVENT_MESSAGE = "eventMessage";
    /**
     * The request code that onRequestPermissionsResult matches to replay a parked calendar update.
     */
    private static final int CALENDAR_PERMISSION_REQUEST_ON_UPDATE = 1002;

    /**
     * Intent extra key whose string value is the pickup's confirmation number, used in onCreate to
     * load the stored record.
     */
    public static final String PICKUP_NUMBER = "pickupNumber";

    private final int SIDE_MARGIN_DP = 20;
    /**
     * Minutes of slack for same-day pickups. When the stored start is less than this far past the
     * current time plus two hours, the start field stays locked.
     */
    private final int SAME_DAY_UPDATE_RESTRICTION_IN_MINUTES = 120;
    /**
     * The pickup's date combined with its window's hour and minute. deleteCalendarEvents removes
     * only events whose DTSTART and DTEND equal these millis exactly. After a successful date
     * parse, seconds and milliseconds are zero, so the values fall on whole minutes.
     */
    private Calendar mPickupStartCalendar;
    private Calendar mPickupEndCalendar;

    private int cardWidth;
    /**
     * Twenty density-independent pixels converted to pixels for the current display; onCreate
     * computes it.
     */
    private int leftRightMarginPixels;

    /**
     * The stored pickup record. savePickupDetails and the reminder picker edit it in place, and it
     * is persisted with save(). onCreate reads confNumber from it without a null check, so the
     * PICKUP_NUMBER extra must resolve to a record.
     */
    private PickupsHistory mPickupInformation;
    /**
     * Always three entries, in the order envelope, pack, labelope. savePickupDetails reads them by
     * index 0 to 2, and buildDetailsBundle maps them to keys by position.
     */
    private List<FilterOption> shippingSupplyOptions;

    /**
     * Created by setupTimePickers. The click handlers check them for null, and updateTimeWindow
     * reads both, so they must exist before that runs.
     */
    CustomTimePickerDialog startTimeDialog;
    CustomTimePickerDialog endTimeDialog;

    private String staticMapURL;

    /**
     * Address fields under string keys. onCreate fills it from the stored pickup, and
     * onSearchStarted replaces it wholesale with the bundle from the address search.
     * savePickupDetails and buildDetailsBundle copy from it.
     */
    private Bundle currentAddressArgs;
    /**
     * The restored "pickupBundle", or an empty bundle on a fresh start. In onCreate, each key that
     * is absent sends that part of the setup down the stored-pickup path.
     */
    private Bundle detailsBundle;
    private Location mUserLocation;
    /**
     * Set when the pickup date has the same month and day as today. The year is not compared.
     */
    private boolean pickupIsToday;
    private boolean firstTimeAddressChange = true;


    Toolbar mToolbar;

    TextView mpvPickupsDateValueTxt;

    TextView mpvPickupsWindowFromToTimeTxt;

    ConstraintLayout mpvPickupsWindowConstraint;

    EditText mpvPickupsWindowFromEdit;

    EditText mpvPickupsWindowToEdit;

    ConstraintLayout mpvpickupsWindowEditableConstraint;

    TextView mpvPickupsWindowEditTxt;

    ConstraintLayout mpvPickupsLocationConstraint;

    TextView mpvPickupsLocationValueTxt;

    EditText mpvPickupsLocationValueEdit;

    ConstraintLayout mpvpickupsLocationEditableConstraint;

    TextView mpvPickupsLocationEditTxt;


    EditText mpvPickupsReminderValueEdit;

    TextView mpvPickupsContactsValueTxt;

    TextView mpvPickupsPickupAddressValueTxt;

    TextView mpvPickupsPackageDetailsTxt;

    RecyclerView mpvPickupsPackageDetailsRv;

    TextView mpvPickupsShippingSuppliersValueTxt;

    ScrollView mpvHolder;

    LinearLayout layoutCalendarView;

    AnimatedCalendarView calendarView;

    FrameLayout fragmentHolder;

    /**
     * A 12-hour clock with an AM/PM marker in the default locale. It formats the picker bounds and
     * parses the two halves of a window string.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

    /**
     * Gives the base toolbar activity the page title and the layout that holds every view the
     * injector binds.
     */
    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig navigationConfig = new NavigationConfig();
        navigationConfig.setTitle(getString(R.string.nav_pickups));
        navigationConfig.setMainLayout(R.layout.activity_pickups_details);
        return navigationConfig;
    }

    /**
     * Deletes any calendar events for the pickup, then navigates back.
     */
    private void deleteCalendarEvents() {
        /** Query the calendar for any resident events **/
        String projection[] = new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND};

        // The query has no selection, so it returns every event the provider exposes; the loop
        // below does the filtering. Any exception from the query or the parsing is caught, and the
        // method still navigates back.
        try {
            // If the query returns a null cursor, moveToFirst throws. The catch below absorbs
            // that, and no event is deleted.
            Cursor calendar = getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection, null, null, null);

            /** Iterate through all the events **/
            if (calendar.moveToFirst()) {
                // The _ID column index is looked up once, since it is the same for every row.
                int eventId = calendar.getColumnIndex(CalendarContract.Events._ID);
                do {
                    String title = calendar.getString(calendar.getColumnIndex(CalendarContract.Events.TITLE));
                    if(title != null) {
                        if (title.contains("Zenvedex Pickup")) {
                            // Only events whose title contains "Zenvedex Pickup" are considered.
                            // The cursor values are read as strings and parsed to long, so a
                            // non-numeric value throws and is caught below.
                            long id = Long.parseLong(calendar.getString(eventId));
                            long pickupStartTime = Long.parseLong(calendar.getString(calendar.getColumnIndex(CalendarContract.Events.DTSTART)));
                            long pickupEndTime = Long.parseLong(calendar.getString(calendar.getColumnIndex(CalendarContract.Events.DTEND)));
                            long startTime = mPickupStartCalendar.getTimeInMillis();
                            long endTime = mPickupEndCalendar.getTimeInMillis();

                            //If the event's start and end times match the pickup's
                            if (pickupStartTime == startTime && pickupEndTime == endTime) {
                                Uri deleteUri = null;
                                // withAppendedId builds the single-event Uri, so the delete
                                // touches only the matched row.
                                deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                                getContentResolver().delete(deleteUri, null, null);
                            }
                        }
                    }
                } while (calendar.moveToNext());

                calendar.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the loop whether or not any event matched or anything threw. A successful
        // cancel therefore leaves the screen through this call.
        onBackPressed();
    }

    /**
     * Copies the edited screen state into mPickupInformation before the request is made, so the
     * in-memory record changes even if the service rejects it. Only the success callback calls
     * save() to persist it. Uses currentAddressArgs, the date label, the two time fields, the
     * reminder field and shippingSupplyOptions, which must hold at least three entries.
     */
    private void savePickupDetails() {
        //Only update the pickup company name if one is set
        if (currentAddressArgs.getString("company") != null && !currentAddressArgs.getString("company").isEmpty()) {
            // A null or empty company in the address bundle keeps the stored company name.
            mPickupInformation.companyName = currentAddressArgs.getString("company");
        }

        //Store all the updated values
        mPickupInformation.streetNum = currentAddressArgs.getString("streetNum");
        // Unlike the company name, these address fields are overwritten even when the bundle's
        // value is null.
        mPickupInformation.suiteNum = currentAddressArgs.getString("suite");
        mPickupInformation.streetAddress = currentAddressArgs.getString("address");
        mPickupInformation.addressSuffix = currentAddressArgs.getString("suffix");
        mPickupInformation.streetType = currentAddressArgs.getString("streetType");
        mPickupInformation.direction = currentAddressArgs.getString("direction");
        mPickupInformation.postalCode = currentAddressArgs.getString("postalCode");
        mPickupInformation.province = currentAddressArgs.getString("province");
        mPickupInformation.city = currentAddressArgs.getString("city");
        mPickupInformation.country = currentAddressArgs.getString("country");
        // The details text comes from the read-only label, which showLocation keeps in step with
        // the edit field.
        mPickupInformation.pickupDetails = mpvPickupsLocationValueTxt.getText().toString();

        Calendar edittedStartTime = Calendar.getInstance();

        /** Parse the date **/
        try {
            // Parses the display date with dayMonthYearFormat and stores it as yearMonthDay. If
            // parsing fails, pickupDate keeps its old value and edittedStartTime stays at the
            // current time.
            edittedStartTime.setTime(Utils.dayMonthYearFormat.parse(mpvPickupsDateValueTxt.getText().toString()));
            mPickupInformation.pickupDate = Utils.yearMonthDayFormat.format(edittedStartTime.getTimeInMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Builds a "start - end" string and splits it again at the first "-". For "10:00 AM -
        // 12:00 PM", indexOf gives 9, so substring(0, 8) is "10:00 AM", and substring(10).trim()
        // is "12:00 PM". A time containing "-" would split in the wrong place.
        String timeWindow = mpvPickupsWindowFromEdit.getText().toString() + " - " + mpvPickupsWindowToEdit.getText().toString();
        mPickupInformation.startTime = timeWindow.substring(0, timeWindow.indexOf("-") - 1);
        mPickupInformation.endTime = timeWindow.substring(timeWindow.indexOf("-") + 1).trim();

        //Get the formatted start and end times
        SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
        // cal1 and cal2 take only their time of day from hoursFormat. If a parse fails, that
        // Calendar keeps the current time, and the request carries it.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        try {
            cal1.setTime(Utils.hoursFormat.parse(mPickupInformation.startTime));
            cal2.setTime(Utils.hoursFormat.parse(mPickupInformation.endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Uses the 24-hour form with no separator, as the service request expects it; 2:30 PM
        // becomes "1430".
        String startTime = formatter.format(cal1.getTimeInMillis());
        String endTime = formatter.format(cal2.getTimeInMillis());


        //Store the reminder time
        mPickupInformation.personalReminderTime = mpvPickupsReminderValueEdit.getText().toString();

        //Store supply requests
        mPickupInformation.supplyRequestsEnvelope = shippingSupplyOptions.get(0).selected;
        // Indexes 0, 1 and 2 are envelope, pack and labelope, the order in which onCreate builds
        // the list.
        mPickupInformation.supplyRequestsPack = shippingSupplyOptions.get(1).selected;
        mPickupInformation.supplyRequestsLabelope = shippingSupplyOptions.get(2).selected;

        // Built from the yyyy-MM-dd pickup date, the two window halves and the confirmation
        // number. The success callback captures it and writes it as the calendar event's
        // description.
        String confirmationMessage = getString(R.string.pickups_confirmation_date, mPickupInformation.pickupDate,
                timeWindow.substring(0, timeWindow.indexOf("-") - 1),
                timeWindow.substring(timeWindow.indexOf("-") + 1).trim(), mPickupInformation.confNumber);

        //Build the api request
        SchedulePickupRequest request = new SchedulePickupRequest();
        // Carries the date, the HHmm start and end, and an address code that
        // Utils.getPickupsAddressCode derives from the details text.
        PickupInstructions pickupInstructions = new PickupInstructions(mPickupInformation.pickupDate,
                startTime, endTime, Utils.getPickupsAddressCode(this, mPickupInformation.pickupDetails));

        request.setInstructions(pickupInstructions);

        // The last entry of this array stands for "no reminder"; the success callback checks
        // against it before scheduling.
        final String[] reminders = getResources().getStringArray(R.array.pickups_personal_reminders);

        final String pickupDateText = Utils.yearMonthDayFormat.format(edittedStartTime.getTimeInMillis());
        // The overlay is shown before the request is queued, and every callback branch below hides
        // it again, so the form stays blocked for exactly the length of the request.
        showCalendarView();

        // enqueue runs the call asynchronously. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, which lets the callbacks touch views directly.
        InjectorUtils.INSTANCE.getPickupsService().modifyPickup(mPickupInformation.confNumber, request).enqueue(new Callback<PickupResponse>() {
            @Override
            public void onResponse(Call<PickupResponse> call, Response<PickupResponse> response) {
                if (response.isSuccessful()) {
                    // The record is persisted only once the service accepts the change. A non-2xx
                    // response reaches the else branch with nothing saved.
                    mPickupInformation.save();

                    /** Update the calendar event based on the changes **/
                    updateCalendarEvent(mPickupInformation.eventID, cal1, cal2, confirmationMessage);

                    //Cancel the personal reminder notification if one was set
                    if(!TextUtils.isEmpty(mPickupInformation.confNumber)) {
                        // Any existing alarm is cancelled before the new one is scheduled. The
                        // alarm id is confNumber parsed as an int, so a non-numeric confirmation
                        // number throws NumberFormatException here.
                        Utils.cancelPickupAlarm(PickupsDetailsActivity.this, Integer.parseInt(mPickupInformation.confNumber));
                    }

                    //Displays a success dialog
                    hideCalendarView();
                    final BasicDialog dialog = new BasicDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.pickups_details_save_success_title));
                    bundle.putString("message", getString(R.string.pickups_details_save_success));
                    bundle.putBoolean("returnHome", true);
                    // The dialog receives returnHome=true along with the success title and
                    // message.
                    dialog.show(PickupsDetailsActivity.this, bundle);

                    // The alarm is rescheduled with the new window and date unless the last
                    // option, "no reminder", is selected. In that case the alarm cancelled above
                    // is not replaced.
                    if(!mpvPickupsReminderValueEdit.getText().toString().equals(reminders[reminders.length - 1])) {

                        /** Schedules the personal reminder notification **/
                        if (!TextUtils.isEmpty(mPickupInformation.confNumber)) {
                            Utils.schedulePickupNotification(getApplicationContext(), mpvPickupsReminderValueEdit.getText().toString(),
                                    mpvPickupsWindowFromEdit.getText().toString() + " - " + mpvPickupsWindowToEdit.getText().toString(),
                                    pickupDateText,
                                    getString(R.string.pickups_confirmation_date, pickupDateText, timeWindow.substring(0, timeWindow.indexOf("-") - 1),
                                            timeWindow.substring(timeWindow.indexOf("-") + 1).trim(), mPickupInformation.confNumber),
                                    Integer.parseInt(mPickupInformation.confNumber));
                        }
                    }
                } else {
                    // A rejected response hides the overlay and shows a toast. The record is not
                    // saved and the calendar is left unchanged.
                    hideCalendarView();
                    Toast.makeText(getApplicationContext(), "Unable to update pickup. Please try again.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PickupResponse> call, Throwable t) {
                // A transport failure gets the same handling as a rejected response.
                hideCalendarView();
                Toast.makeText(getApplicationContext(), "Unable to update pickup. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Creates both picker dialogs, replacing any earlier pair, then refreshes the displayed
     * window. onCreate calls it twice: first with the earliest allowed window, then with the
     * pickup's own window. Each dialog's listener ignores the hours and minutes it is given;
     * onTimeSetRefresh re-reads both dialogs through getCurrentTime instead.
     */
    private void setupTimePickers(Calendar start, Calendar end) {

        /** Don't allow the user to pick a start time before the default day start time. **/
        Calendar minTime = (Calendar) start.clone();
        minTime.set(Calendar.HOUR_OF_DAY, DEFAULT_START_TIME);
        minTime.set(Calendar.MINUTE, 0);

        // The start picker is bounded to 10:00 through 16:00 on the start Calendar's date. 16:00
        // is DEFAULT_END_TIME minus the two-hour minimum window.
        Calendar maxTime = (Calendar) start.clone();
        maxTime.set(Calendar.HOUR_OF_DAY, DEFAULT_END_TIME - 2);
        maxTime.set(Calendar.MINUTE, 0);

        // Arguments after the listener: the initial time, false for a 12-hour display, then the
        // minimum and maximum.
        startTimeDialog = new CustomTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                onTimeSetRefresh();
            }
        }, start, false, minTime, maxTime);

        // The end picker starts out bounded to 12:00 through 18:00 on the end Calendar's date.
        // updateTimeWindow then raises the minimum to the start time plus two hours.
        Calendar minEndTime = (Calendar) end.clone();
        minEndTime.set(Calendar.HOUR_OF_DAY, DEFAULT_START_TIME + 2);
        minEndTime.set(Calendar.MINUTE, 0);

        Calendar maxEndTime = (Calendar) minEndTime.clone();
        maxEndTime.set(Calendar.HOUR_OF_DAY, DEFAULT_END_TIME);
        maxEndTime.set(Calendar.MINUTE, 0);

        endTimeDialog = new CustomTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                onTimeSetRefresh();
            }
        }, end, false, minEndTime, maxEndTime);

        /** Update the timewindow text that displays **/
        updateTimeWindow(start, end);
    }

    /**
     * Only populateFromHistory calls this, once during onCreate, so the divider decoration is
     * added a single time.
     */
    private void showPackageDetails(PickupsHistory pickup) {
        List<PickupsPackageDetails> packageDetails = PickupsPackageDetails.buildPackageDetails(this, pickup);

        /** Updated Package Details Header Text to display the amount of different package types **/
        mpvPickupsPackageDetailsTxt.setText(getString(R.string.pickups_package_details_with_count, String.valueOf(packageDetails.size())));

        /** Set up the adapter that lists the package details. **/
        mpvPickupsPackageDetailsRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the list built from the pickup; the header count above uses the same
        // list's size.
        PickupsPackageDetailsAdapter detailsAdapter = new PickupsPackageDetailsAdapter(packageDetails, this);
        mpvPickupsPackageDetailsRv.setAdapter(detailsAdapter);

        /** Add divider decoration for dividing each cell. **/
        mpvPickupsPackageDetailsRv.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }


    /**
     * Updates a calendar event's time, date and reminder.
     *
     * @param eventId Id of the calendar event.
     * @param startTime The event's start time.
     * @param endTime The event's end time.
     * @param message The event's description.
     */
    private void updateCalendarEvent(long eventId, Calendar startTime, Calendar endTime, String message) {
        // With calendar permission the event is rewritten right away. Without it, the request is
        // stored and permission is requested, and onRequestPermissionsResult calls this method
        // again on success.
        if(PermissionUtilsKt.hasPermissions(this, PermissionUtilsKt.getCalendarPermissions())) {
            ContentResolver cr = getContentResolver();
            ContentValues values = new ContentValues();
            Calendar receivedStart = Calendar.getInstance();
            Calendar receivedFinish = Calendar.getInstance();

            // The date comes from the date label by way of buildDetailsBundle. Only the hour and
            // minute of startTime and endTime are used: a start of 14:30 on any day gives DTSTART
            // at 14:30 on the displayed date.
            Bundle detailsBundle = buildDetailsBundle();

            /** Set the pickup date **/
            try {
                // If the date fails to parse, both Calendars stay on today's date and only their
                // hour and minute are replaced.
                receivedStart.setTime(Utils.yearMonthDayFormat.parse(detailsBundle.getString("date")));
                receivedFinish.setTime(Utils.yearMonthDayFormat.parse(detailsBundle.getString("date")));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            receivedStart.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
            receivedStart.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));

            receivedFinish.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
            receivedFinish.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));

            Uri updateUri;

            // The event is addressed by id alone, so the update touches at most that one row.
            updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);

            values.put(CalendarContract.Events.DESCRIPTION, message);
            values.put(CalendarContract.Events.DTSTART, receivedStart.getTimeInMillis());
            values.put(CalendarContract.Events.DTEND, receivedFinish.getTimeInMillis());

            // The update has no selection; the Uri alone picks the row.
            cr.update(updateUri, values, null, null);

            // A reminder is added unless the reminder text is exactly "Never". The bundle and the
            // reminder option array are passed on to Utils.addCalendarReminder.
            if(!detailsBundle.getString("reminder").equals("Never")) {
                final String[] reminders = getResources().getStringArray(R.array.pickups_personal_reminders);
                Utils.addCalendarReminder(eventId, detailsBundle, reminders, cr);
            }
        }else{
            // Keeps the full millis of both Calendars. On replay they are rebuilt, and this method
            // again uses only their hour and minute.
            updateCalendarBundle = new Bundle();
            updateCalendarBundle.putLong(EVENT_ID, eventId);
            updateCalendarBundle.putLong(EVENT_START_TIME, startTime.getTimeInMillis());
            updateCalendarBundle.putLong(EVENT_END_TIME, endTime.getTimeInMillis());
            updateCalendarBundle.putString(EVENT_MESSAGE, message);

            // When a rationale is due, the request waits behind the Snackbar's ALLOW action;
            // otherwise it is made at once. Both paths use the same request code.
            if(PermissionUtilsKt.shouldShowRationale(this, PermissionUtilsKt.getCalendarPermissions())){
                Snackbar permissionSnackbar = Snackbar.make(mpvHolder, getString(R.string.permissions_calendar_error), Snackbar.LENGTH_LONG)
                        .setAction("ALLOW", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(PickupsDetailsActivity.this, PermissionUtilsKt.getCalendarPermissions(), CALENDAR_PERMISSION_REQUEST_ON_UPDATE);
                            }
                        });
                permissionSnackbar.setActionTextColor(ContextCompat.getColor(this, R.color.btn_light_blue));

                View parent = permissionSnackbar.getView();
                // snackbar_text is the Material Snackbar's message view, looked up to recolor the
                // message white.
                TextView primaryMsgView = (TextView) parent.findViewById(R.id.snackbar_text);
                primaryMsgView.setTextColor(ContextCompat.getColor(this, R.color.white));
                permissionSnackbar.show();
            }else{
                ActivityCompat.requestPermissions(this, PermissionUtilsKt.getCalendarPermissions(), CALENDAR_PERMISSION_REQUEST_ON_UPDATE);
            }
        }
    }

    /**
     * The analytics event fires on the tap, before the user confirms.
     */
    @OnClick(R.id.layout_mpv_btn_cancel)
    void cancelClicked() {
        Analytics.trackPickupCancelledScreen(this);

        //Displays a prompt dialog to make sure the user wants to cancel the pickup
        final PromptDialog dialog = new PromptDialog();
        dialog.setButtonLabels(getString(R.string.no), getString(R.string.yes));
        dialog.setTitleAndDescription(getResources().getString(R.string.pickups_details_delete_title), getResources().getString(R.string.pickups_details_delete_desc));
        dialog.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                //If the user presses yes, delete the pickup
                // The pickup is deleted locally only once the service confirms the cancellation.
                InjectorUtils.INSTANCE.getPickupsService().cancelPickup(mPickupInformation.confNumber).enqueue(new Callback<PickupResponse>() {
                    @Override
                    public void onResponse(Call<PickupResponse> call, Response<PickupResponse> response) {
                        // Local cleanup happens only after the service confirms the cancellation.
                        // On any other outcome only a toast is shown.
                        if (response.isSuccessful()) {
                            // The pickup's piece records and the pickup record itself are deleted
                            // from local storage.
                            PickupsPiece.delete(mPickupInformation);
                            mPickupInformation.delete();
                            Toast.makeText(getApplicationContext(), "Pickup Successfully Cancelled.", Toast.LENGTH_LONG).show();

                            // With calendar permission, deleteCalendarEvents removes the matching
                            // events and then navigates back itself. Without it, the screen is
                            // left directly. Either way back navigation happens once.
                            if(PermissionUtilsKt.hasPermissions(PickupsDetailsActivity.this, PermissionUtilsKt.getCalendarPermissions())) {
                                deleteCalendarEvents();
                            }else{
                                onBackPressed();
                            }

                            //If there was a reminder set, cancel it as well
                            if(!TextUtils.isEmpty(mPickupInformation.confNumber)) {
                                // Runs after the back navigation call. The in-memory record keeps
                                // its confNumber after delete(), so the alarm id can still be
                                // derived from it.
                                Utils.cancelPickupAlarm(PickupsDetailsActivity.this, Integer.parseInt(mPickupInformation.confNumber));
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Unable to cancel pickup. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PickupResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Unable to cancel pickup. Please try again.", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        // PromptDialog is shown through the framework FragmentManager with the tag "deletePickup".
        dialog.show(getFragmentManager(), "deletePickup");
    }

    /**
     * Disables the start time EditText.
     */
    void disableStartTimeEdit() {
        // Focusability and clickability are cleared along with the enabled flag, so tapping the
        // field does not open the start picker. onCreate calls this before any pickup data is
        // read, and again when the same-day lock applies.
        mpvPickupsWindowFromEdit.setEnabled(false);
        mpvPickupsWindowFromEdit.setFocusable(false);
        mpvPickupsWindowFromEdit.setClickable(false);
    }

    /**
     * Creates a bundle using the current address and pickup information.
     *
     * @return The current pickup details bundle.
     */
    public Bundle buildDetailsBundle() {
        // These keys are read back from "pickupBundle" in onCreate, by onSearchStarted and by
        // updateCalendarEvent. The address keys match the ones in currentAddressArgs.
        Bundle now = new Bundle();
        now.putString("company", currentAddressArgs.getString("company"));


        now.putString("streetNum", currentAddressArgs.getString("streetNum"));
        now.putString("suite", currentAddressArgs.getString("suite"));
        now.putString("address", currentAddressArgs.getString("address"));
        now.putString("suffix", currentAddressArgs.getString("suffix"));
        now.putString("streetType", currentAddressArgs.getString("streetType"));
        now.putString("direction", currentAddressArgs.getString("direction"));
        now.putString("country", currentAddressArgs.getString("country"));
        now.putString("city", currentAddressArgs.getString("city"));
        now.putString("province", currentAddressArgs.getString("province"));
        now.putString("postalCode", currentAddressArgs.getString("postalCode"));

        // Read from the label, which showLocation keeps equal to the edit field.
        now.putString("details", mpvPickupsLocationValueTxt.getText().toString());

        Calendar cal = Calendar.getInstance();

        /** Parse the date **/
        try {
            // If the display date fails to parse, "date" is left out, and a restore falls back to
            // the stored pickup date.
            cal.setTime(Utils.dayMonthYearFormat.parse(mpvPickupsDateValueTxt.getText().toString()));
            now.putString("date", Utils.yearMonthDayFormat.format(cal.getTimeInMillis()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Written in the same "start - end" form that onCreate splits on its first "-".
        now.putString("time", mpvPickupsWindowFromEdit.getText().toString() + " - " + mpvPickupsWindowToEdit.getText().toString());

        now.putString("reminder", mpvPickupsReminderValueEdit.getText().toString());

        // Positions 0 to 2 map to the three supply keys, and further positions are ignored. A
        // missing position leaves its key absent, which getBoolean reads back as false.
        for (int x = 0; x < shippingSupplyOptions.size(); x++) {
            switch (x) {
                case 0:
                    now.putBoolean("request_supplies_envelope", shippingSupplyOptions.get(x).selected);
                    break;
                case 1:
                    now.putBoolean("request_supplies_pack", shippingSupplyOptions.get(x).selected);
                    break;
                case 2:
                    now.putBoolean("request_supplies_labelope", shippingSupplyOptions.get(x).selected);
                    break;
                default:
                    break;
            }
        }
        return now;
    }


    /**
     * In the injector's listener this runs after onPickupsLocationSaveClicked, once the section
     * has left edit mode.
     */
    @OnClick(R.id.layout_mpv_pickups_location_save_btn)
    void locationSaveClicked() {
        savePickupDetails();
    }

    /**
     * Replaces the list outright. savePickupDetails reads indexes 0 to 2, so a replacement needs
     * at least three entries in the envelope, pack, labelope order.
     */
    public void setShippingSupplyOptions(List<FilterOption> pickupSupplies) {
        shippingSupplyOptions = pickupSupplies;
    }

    @OnClick(R.id.layout_mpv_pickups_window_to_edit)
    void onEndTimePickerClick(View view) {
        // The dialog is null until setupTimePickers runs. The isShowing check keeps a second copy
        // from stacking on one already open.
        if (endTimeDialog != null) {
            if (!endTimeDialog.isShowing()) {
                endTimeDialog.show();
            }
        }
    }

    @OnClick(R.id.layout_mpv_pickups_location_edit_txt)
    void onPickupsLocationEnableClicked(View view) {
        // setLocationEditMode takes a Boolean and unboxes it.
        final Boolean editMode = true;
        setLocationEditMode(editMode);
    }

    @OnClick(R.id.layout_mpv_pickups_location_save_btn)
    void onPickupsLocationSaveClicked(View view) {
        final Boolean editMode = false;
        setLocationEditMode(editMode);
    }

    @OnClick(R.id.layout_mpv_pickups_window_edit_txt)
    void onPickupsWindowEnableClicked(View view) {
        final Boolean editMode = true;
        setWindowEditMode(editMode);

    }

    @OnClick(R.id.layout_mpv_pickups_window_save_btn)
    void onPickupsWindowSaveClicked(View view) {
        final Boolean editMode = false;
        setWindowEditMode(editMode);
    }

    @OnClick(R.id.layout_mpv_pickups_window_from_edit)
    void onStartTimePickerClick(View view) {
        // Same guard as the end picker. The injector's listener has no effect while
        // disableStartTimeEdit keeps the field disabled.
        if (startTimeDialog != null) {
            if (!startTimeDialog.isShowing()) {
                startTimeDialog.show();
            }
        }
    }

    /**
     * Sets the current location details.
     */
    void showLocation(String location) {
        // The label and the edit field always get the same text. Save and the details bundle read
        // the label.
        mpvPickupsLocationValueTxt.setText(location);
        mpvPickupsLocationValueEdit.setText(location);
    }

    void populateFromHistory(PickupsHistory pickup) {
        // Joins name, phone and contact company, adding each only when it is non-empty. Every part
        // after the name gets a leading newline, so with no name but a phone the text starts with
        // "\n".
        mpvPickupsContactsValueTxt.setText(
                ((pickup.name != null && !pickup.name.isEmpty()) ? pickup.name : "") +
                        ((pickup.phoneNumber != null && !pickup.phoneNumber.isEmpty()) ? "\n" + Utils.formatPhoneNumber(pickup.phoneNumber)  : "") +
                        ((pickup.contactsCompanyName != null && !pickup.contactsCompanyName.isEmpty()) ? "\n" + pickup.contactsCompanyName : ""));

        showLocation(pickup.pickupDetails);
        showPackageDetails(pickup);
    }

    /**
     * Sets the time window text.
     *
     * @param startTime start time in 12 hr format
     * @param endTime   end time in 12 hr format
     */
    void setTimeWindowText(String startTime, String endTime) {
        // The same two strings go into the edit fields that savePickupDetails and
        // buildDetailsBundle read back.
        mpvPickupsWindowFromToTimeTxt.setText(startTime + " - " + endTime);
        mpvPickupsWindowFromEdit.setText(startTime);
        mpvPickupsWindowToEdit.setText(endTime);
    }

    /**
     * Update the time window according to the information provided
     *
     * @param startTime the start time of the pickup in Calendar format
     * @param endTime the returned end time of the pickup in Calendar format
     */
    void updateTimeWindow(Calendar startTime, Calendar endTime) {
        // The hour difference is truncated: 10:00 to 11:59 gives 1. The end is then moved to
        // exactly two hours after the start, 12:00. This changes the Calendar passed in as
        // endTime.
        long timeDiff = endTime.getTimeInMillis() - startTime.getTimeInMillis();
        long diffHrs  = TimeUnit.MILLISECONDS.toHours(timeDiff);
        if(diffHrs < 2){
            endTime.setTimeInMillis(startTime.getTimeInMillis());
            endTime.add(Calendar.HOUR_OF_DAY, 2);
        }

        /** Correct end TimePickerDialog's time range **/
        Calendar minEndTime = (Calendar) endTime.clone();
        // Takes the start dialog's current time on the end Calendar's date, plus two hours: a
        // start of 13:15 gives an end minimum of 15:15. Both dialogs must exist, which
        // setupTimePickers guarantees by creating them before calling this.
        minEndTime.set(Calendar.HOUR_OF_DAY, startTimeDialog.getCurrentTime().get(Calendar.HOUR_OF_DAY));
        minEndTime.set(Calendar.MINUTE, startTimeDialog.getCurrentTime().get(Calendar.MINUTE));
        minEndTime.add(Calendar.HOUR_OF_DAY, 2);
        endTimeDialog.setMinTime(minEndTime);

        // The displayed and edit-field times are written with Utils.hoursFormat, which is also
        // what savePickupDetails parses them with.
        SimpleDateFormat formatter = Utils.hoursFormat;
        setTimeWindowText(formatter.format(startTime.getTime()), formatter.format(endTime.getTime()));
    }

    public void showCalendarView() {
        layoutCalendarView.setVisibility(View.VISIBLE);
        // Returning true consumes every touch on the overlay, so the form underneath cannot be
        // used while the request runs.
        layoutCalendarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        calendarView.startAnimation();
        // Fades the calendar view to full opacity over 200 ms while its own animation runs.
        calendarView.animate().alpha(1f).setDuration(200).start();
    }

    public void hideCalendarView() {
        // Visibility becomes GONE only in the end action, after the 200 ms fade, so the overlay
        // keeps blocking touches until it has fully faded.
        calendarView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                calendarView.stopAnimation();
                layoutCalendarView.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Opens the address entry fragment in the fragment holder and hides the form. replace keeps at
     * most one fragment there, and the transaction is not added to the back stack.
     */
    @Override
    public void clearSearch() {
        /** Open up the address entry fragment **/
        Fragment pickupAddressEntryFragment = AddressEntryFragment.newInstance(getString(R.string.pickups_details), false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setCustomAnimations(R.animator.slide_up_from_bottom, 0);
        transaction.replace(R.id.layout_fragment_holder, pickupAddressEntryFragment).commit();
        // The holder and the form are swapped only after the commit is issued; showing both at
        // once would stack the entry screen on top of the form.
        fragmentHolder.setVisibility(View.VISIBLE);
        mpvHolder.setVisibility(View.GONE);
    }

    void setLocationEditMode(Boolean editMode) {
        // Edit mode hides the label and value, shows the editable container and greys the section
        // background. false restores the read layout.
        if(editMode){
            mpvPickupsLocationEditTxt.setVisibility(View.GONE);
            mpvPickupsLocationValueTxt.setVisibility(View.GONE);
            mpvpickupsLocationEditableConstraint.setVisibility(View.VISIBLE);
            mpvPickupsLocationConstraint.setBackgroundResource(R.drawable.rounded_layout_semi_grey);
        }
        else
        {
            mpvPickupsLocationEditTxt.setVisibility(View.VISIBLE);
            mpvPickupsLocationValueTxt.setVisibility(View.VISIBLE);
            mpvpickupsLocationEditableConstraint.setVisibility(View.GONE);
            mpvPickupsLocationConstraint.setBackgroundResource(R.drawable.rounded_layout_semi);
        }
    }

    void setWindowEditMode(Boolean editMode) {
        // The window section follows the same pattern as setLocationEditMode.
        if(editMode){
            mpvPickupsWindowEditTxt.setVisibility(View.GONE);
            mpvPickupsWindowFromToTimeTxt.setVisibility(View.GONE);
            mpvpickupsWindowEditableConstraint.setVisibility(View.VISIBLE);
            mpvPickupsWindowConstraint.setBackgroundResource(R.drawable.rounded_layout_semi_grey);
        }
        else
        {
            mpvPickupsWindowEditTxt.setVisibility(View.VISIBLE);
            mpvPickupsWindowFromToTimeTxt.setVisibility(View.VISIBLE);
            mpvpickupsWindowEditableConstraint.setVisibility(View.GONE);
            mpvPickupsWindowConstraint.setBackgroundResource(R.drawable.rounded_layout_semi);
        }
    }

    @Override
    public void onSearchStarted(Bundle addressBundle) {
        UserAddress address;
        address = UserAddress.fromBundle(addressBundle);
        // The incoming bundle replaces currentAddressArgs wholesale, so the next save sends
        // exactly these address fields.
        currentAddressArgs = addressBundle;
        address.toMultiLine();

        /** Set the pickup address text **/
        mpvPickupsPickupAddressValueTxt.setText(address.toPickupAddressLine(this));
    }

    /**
     * Reads both dialogs' current times and recomputes the window, including the two-hour minimum
     * and the end picker's lower bound.
     */
    void onTimeSetRefresh() {
        updateTimeWindow(startTimeDialog.getCurrentTime(), endTimeDialog.getCurrentTime());
    }

    /**
     * This screen has nothing to do with search results or hide requests, so both callbacks are
     * left empty.
     */
    @Override
    public void onSearchResults(Bundle addressBundle) {
    }

    @Override
    public void hideSearch() {

    }

    /**
     * Runs second in the injector's window save listener, after the section has left edit mode.
     */
    @OnClick(R.id.layout_mpv_pickups_window_save_btn)
    void windowSaveClicked(){ savePickupDetails(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fields are bound here, before any of them is read below.
        ButterKnife.inject(this);

        /** Determine how many pixels is equal to 20dp **/
        leftRightMarginPixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                SIDE_MARGIN_DP,
                getResources().getDisplayMetrics()
        );

        // Both Calendars start at the current time. Later they are set to the pickup date and the
        // window's hour and minute, from either the restored bundle or the stored record.
        mPickupStartCalendar = Calendar.getInstance();
        mPickupEndCalendar = Calendar.getInstance();

        PickupsHistory pickup = null;
        // The start field is locked before any pickup data is read.
        disableStartTimeEdit();

        /** Get the bundle extras **/
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // populateFromHistory receives the looked-up record directly, before
            // mPickupInformation is assigned.
            pickup = PickupsHistory.getPickupHistoryInformation(extras.getString(PICKUP_NUMBER));
            populateFromHistory(pickup);
            mPickupInformation = pickup;
        }

        // An empty bundle on a fresh start makes every getString below return null, so each block
        // falls through to the stored-pickup branch.
        detailsBundle = new Bundle();
        if (savedInstanceState != null) {
            // Restores from "pickupBundle". The time logic in this branch mirrors the
            // stored-pickup branch further down.
            detailsBundle = savedInstanceState.getBundle("pickupBundle");

            /** Set the saved address **/
            if (detailsBundle.getString("address") != null) {
                // Applied here and again later, once currentAddressArgs has been rebuilt from the
                // stored pickup, so the restored address wins.
                onSearchStarted(detailsBundle);
            }

            /** Set the saved details **/
            if (detailsBundle.getString("details") != null) {
                showLocation(detailsBundle.getString("details"));
            }

            /** Set the saved details **/
            if (detailsBundle.getString("date") != null) {

                //Determine if pickup is scheduled for today
                String currentDateTimeString = detailsBundle.getString("date");
                // Locale.ENGLISH keeps "yyyy-MM-dd" parsing independent of the device locale.
                DateFormat currentDateFormatted = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date d;

                Calendar cal = Calendar.getInstance();
                try {
                    d = currentDateFormatted.parse(currentDateTimeString);
                    Calendar temp = Calendar.getInstance();
                    temp.setTime(d);

                    // Only month and day are compared, so the same date in another year also
                    // counts as today.
                    if(cal.get(Calendar.MONTH) == temp.get(Calendar.MONTH) &&
                       cal.get(Calendar.DAY_OF_MONTH) == temp.get(Calendar.DAY_OF_MONTH)){
                        pickupIsToday = true;
                    }

                    // A date-only parse leaves both Calendars at midnight; the hour and minute are
                    // filled in from the time window below.
                    mPickupStartCalendar.setTime(Utils.yearMonthDayFormat.parse(detailsBundle.getString("date")));
                    mPickupEndCalendar.setTime(Utils.yearMonthDayFormat.parse(detailsBundle.getString("date")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mpvPickupsDateValueTxt.setText(Utils.formatDisplayDate(currentDateTimeString));
            }

            /** Set the saved details **/
            if (detailsBundle.getString("time") != null) {

                TimeZone tz = TimeZone.getDefault();

                // Today at 10:00 and 18:00 local time. Only their hh:mm rendering through
                // timeFormat matters once parseHoursRange receives them.
                Calendar startOfDay = Calendar.getInstance();
                startOfDay.set(Calendar.HOUR_OF_DAY, DEFAULT_START_TIME);
                startOfDay.set(Calendar.MINUTE, 0);

                Calendar endofDay = Calendar.getInstance();
                endofDay.set(Calendar.HOUR_OF_DAY, DEFAULT_END_TIME);
                endofDay.set(Calendar.MINUTE, 0);

                long startTime = startOfDay.getTimeInMillis();
                long endTime  = endofDay.getTimeInMillis();

                Calendar currentTime = Calendar.getInstance();

                boolean disableStartField = false;

                //Disable start time if the pickup starts within the same day update restriction
                if(pickupIsToday) {
                    // If the hour rises past 23, lenient Calendar.set rolls currentTime into the
                    // next day: at 22:40 it becomes 00:40 tomorrow.
                    int twoHoursFromNow = currentTime.get(Calendar.HOUR_OF_DAY) + 2;
                    currentTime.set(Calendar.HOUR_OF_DAY, twoHoursFromNow);
                    try {
                        /** Parse the start time and store for compare **/
                        Calendar pickupStartTime = Calendar.getInstance();
                        // The lock decision uses the stored start time, not the saved "time"
                        // string.
                        pickupStartTime.setTime(Utils.hoursFormat.parse(mPickupInformation.startTime));

                        /** Adjust the calendar date **/
                        Calendar cal1 = Calendar.getInstance();
                        // Today's date with the pickup's hour and minute; seconds come from the
                        // current time.
                        cal1.set(Calendar.HOUR_OF_DAY, pickupStartTime.get(Calendar.HOUR_OF_DAY));
                        cal1.set(Calendar.MINUTE, pickupStartTime.get(Calendar.MINUTE));

                        /** Get the difference between the times and store **/
                        long compareStart = cal1.getTimeInMillis();
                        long compareEnd = currentTime.getTimeInMillis();

                        // Minutes between the pickup start and two hours from now. At 09:10 with a
                        // 12:00 pickup, currentTime is 11:10 and diff is 50, so the start locks. A
                        // 14:00 pickup gives 170 and stays editable.
                        long diff = (compareStart - compareEnd) / (60 * 1000);

                        if (diff < SAME_DAY_UPDATE_RESTRICTION_IN_MINUTES) {
                            disableStartField = true;
                        }else{
                            // The start bound becomes that hour counted from the epoch, 11 giving
                            // 39,600,000 ms, rather than a time on today's date. The adjustments
                            // below build on this value.
                            startTime = TimeUnit.HOURS.toMillis(twoHoursFromNow);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if(!disableStartField) {
                    if(pickupIsToday) {
                        // Rounds the current minute down to a quarter: minute 37 gives 7, so 30
                        // minutes are added.
                        int minutesUntilNearestQuarter = currentTime.get(Calendar.MINUTE) % 15;
                        int currentNearestQuarter = currentTime.get(Calendar.MINUTE) - minutesUntilNearestQuarter;

                        startTime += TimeUnit.MINUTES.toMillis(currentNearestQuarter);
                        // timeFormat renders epoch millis in the device zone. At UTC-5, 39,600,000
                        // ms formats as 06:00 AM, and adding the absolute 5-hour offset turns it
                        // into 11:00 AM.
                        startTime += Math.abs(tz.getOffset(System.currentTimeMillis()));
                    }
                }

                // Boxed so DateFormat.format(Object) takes them as millis.
                Long start = startTime;
                Long end = endTime;
                Pair<Calendar, Calendar> startEnd = Utils.parseHoursRange(timeFormat.format(start), timeFormat.format(end));
                // The first call sets up the pickers with the earliest allowed window. The call
                // further down replaces both dialogs with the saved window.
                setupTimePickers(startEnd.first, startEnd.second);

                // Applied after the pickers exist, so a locked start stays disabled.
                if(disableStartField){
                    disableStartTimeEdit();
                }

                String timeWindow = detailsBundle.getString("time");

                // Splits the saved window with the same index arithmetic as savePickupDetails.
                String startTimeNew = timeWindow.substring(0, timeWindow.indexOf("-") - 1);
                String endTimeNew = timeWindow.substring(timeWindow.indexOf("-") + 1).trim();


                Pair<Calendar, Calendar> startEnd2 = Utils.parseHoursRange(startTimeNew, endTimeNew);
                setupTimePickers(startEnd2.first, startEnd2.second);

                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();

                try {
                    // The hour and minute of each half go into the pickup Calendars that
                    // deleteCalendarEvents compares against. On a parse failure those Calendars
                    // keep their date-only values.
                    cal1.setTime(timeFormat.parse(startTimeNew));
                    cal2.setTime(timeFormat.parse(endTimeNew));
                    mPickupStartCalendar.set(Calendar.HOUR_OF_DAY, cal1.get(Calendar.HOUR_OF_DAY));
                    mPickupStartCalendar.set(Calendar.MINUTE, cal1.get(Calendar.MINUTE));
                    mPickupEndCalendar.set(Calendar.HOUR_OF_DAY, cal2.get(Calendar.HOUR_OF_DAY));
                    mPickupEndCalendar.set(Calendar.MINUTE, cal2.get(Calendar.MINUTE));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (detailsBundle.getString("reminder") != null) {
                // The stored record's reminder is written to this field further down.
                mpvPickupsReminderValueEdit.setText(detailsBundle.getString("reminder"));
            }
            // Non-short-circuit ORs, so all three flags are read. The list built here is replaced
            // later in onCreate by one built from these restored flags.
            if (detailsBundle.getBoolean("request_supplies_envelope") |
                    detailsBundle.getBoolean("request_supplies_pack") |
                    detailsBundle.getBoolean("request_supplies_labelope")) {
                shippingSupplyOptions = new ArrayList<>();
                shippingSupplyOptions.add(new FilterOption(getString(R.string.pickups_request_shipping_envelope), 0, null, false));
                shippingSupplyOptions.add(new FilterOption(getString(R.string.pickups_request_shipping_pack), 0, null, false));
                shippingSupplyOptions.add(new FilterOption(getString(R.string.pickups_request_shipping_labelope), 0, null, false));
            }
        }

        // Needs mPickupInformation to be non-null, whether the activity is restored or not.
        mToolbar.setSubtitle(mPickupInformation.confNumber);

        // Built from the stored pickup first. Any address restored through onSearchStarted above
        // is applied again once the stored address text is set.
        currentAddressArgs = new Bundle();
        // Rebuilt from the stored pickup after any restore. The restored address is applied again
        // further down.
        currentAddressArgs.putString("company", mPickupInformation.companyName);


        currentAddressArgs.putString("streetNum", mPickupInformation.streetNum);
        currentAddressArgs.putString("suite", mPickupInformation.suiteNum);
        currentAddressArgs.putString("address", mPickupInformation.streetAddress);
        currentAddressArgs.putString("suffix", mPickupInformation.addressSuffix);
        currentAddressArgs.putString("streetType", mPickupInformation.streetType);
        currentAddressArgs.putString("direction", mPickupInformation.direction);
        currentAddressArgs.putString("country", mPickupInformation.country);
        currentAddressArgs.putString("city", mPickupInformation.city);
        currentAddressArgs.putString("province",  mPickupInformation.province);
        currentAddressArgs.putString("postalCode", mPickupInformation.postalCode);

        // Only used to render the stored address line; the company and street number are not
        // copied into it.
        UserAddress userAddress = new UserAddress();
        userAddress.suiteNbr = mPickupInformation.suiteNum;
        userAddress.address = mPickupInformation.streetAddress;
        userAddress.addressSuffix = mPickupInformation.addressSuffix;
        userAddress.streetType = mPickupInformation.streetType;
        userAddress.direction = mPickupInformation.direction;
        userAddress.countryCode = mPickupInformation.country;
        userAddress.city = mPickupInformation.city;
        userAddress.provinceStateCode = mPickupInformation.province;
        userAddress.postalCode = mPickupInformation.postalCode;

        /** Set the pickup address text **/
        mpvPickupsPickupAddressValueTxt.setText(userAddress.toPickupAddressLine(this));
        // Reapplies the restored address, so both currentAddressArgs and the address label reflect
        // it.
        if (savedInstanceState != null && detailsBundle.getString("address") != null) {
            onSearchStarted(detailsBundle);
        }



        // With no saved date, the stored pickup date sets the label, pickupIsToday and the pickup
        // Calendars.
        if (detailsBundle.getString("date") == null) {
            mpvPickupsDateValueTxt.setText(Utils.formatDisplayDate(mPickupInformation.pickupDate));

            //Determine if pickup is scheduled for today
            String currentDateTimeString = mPickupInformation.pickupDate;
            DateFormat mCurrentDateFormatted = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date d;
            Calendar cal = Calendar.getInstance();
            try {
                d = mCurrentDateFormatted.parse(currentDateTimeString);
                Calendar temp = Calendar.getInstance();
                temp.setTime(d);

                if(cal.get(Calendar.MONTH) == temp.get(Calendar.MONTH) &&
                        cal.get(Calendar.DAY_OF_MONTH) == temp.get(Calendar.DAY_OF_MONTH)) {
                    pickupIsToday = true;
                }
                mPickupStartCalendar.setTime(Utils.yearMonthDayFormat.parse(mPickupInformation.pickupDate));
                mPickupEndCalendar.setTime(Utils.yearMonthDayFormat.parse(mPickupInformation.pickupDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // With no saved time, the same bound and lock logic as the restored branch runs, using the
        // stored window.
        if (detailsBundle.getString("time") == null) {

            TimeZone tz = TimeZone.getDefault();

            Calendar startOfDay = Calendar.getInstance();
            startOfDay.set(Calendar.HOUR_OF_DAY, DEFAULT_START_TIME);
            startOfDay.set(Calendar.MINUTE, 0);

            Calendar endofDay = Calendar.getInstance();
            endofDay.set(Calendar.HOUR_OF_DAY, DEFAULT_END_TIME);
            endofDay.set(Calendar.MINUTE, 0);

            long startTime = startOfDay.getTimeInMillis();
            long endTime  = endofDay.getTimeInMillis();

            Calendar currentTime = Calendar.getInstance();

            boolean disableStartField = false;

            /** Disable start field If today. **/
           if(pickupIsToday) {
               // Same rollover as the restored branch: an hour above 23 moves currentTime into the
               // next day.
               int twoHoursFromNow = currentTime.get(Calendar.HOUR_OF_DAY) + 2;
               currentTime.set(Calendar.HOUR_OF_DAY, twoHoursFromNow);
               try {
                    /** Parse the start time and store for compare **/
                   Calendar pickupStartTime = Calendar.getInstance();
                   pickupStartTime.setTime(Utils.hoursFormat.parse(mPickupInformation.startTime));

                    /** Adjust the calendar date **/
                   Calendar cal1 = Calendar.getInstance();
                   cal1.set(Calendar.HOUR_OF_DAY, pickupStartTime.get(Calendar.HOUR_OF_DAY));
                   cal1.set(Calendar.MINUTE, pickupStartTime.get(Calendar.MINUTE));

                    /** Get the difference between the times and store **/
                   long compareStart = cal1.getTimeInMillis();
                   long compareEnd = currentTime.getTimeInMillis();

                   long diff = (compareStart - compareEnd) / (60 * 1000);

                   // Same arithmetic as the restored branch: at 09:10 with a 12:00 pickup, diff is
                   // 50, so the start locks.
                   if (diff < SAME_DAY_UPDATE_RESTRICTION_IN_MINUTES) {
                       disableStartField = true;
                   }else{
                        //Otherwise the window starts two hours from now.
                       startTime = TimeUnit.HOURS.toMillis(twoHoursFromNow);
                   }
               } catch (ParseException e) {
                   e.printStackTrace();
               }
           }

           if(!disableStartField) {
               if (pickupIsToday) {
                   // The division is integer, so it happens before Math.ceil. Minute 37 gives 2
                   // and then 30 minutes, the same result as the restored branch.
                   int minutesUntilNearestQuarter = (int) Math.ceil(currentTime.get(Calendar.MINUTE) / 15);
                   int currentNearestQuarter = minutesUntilNearestQuarter * 15;
                   startTime += TimeUnit.MINUTES.toMillis(currentNearestQuarter);

                   // Same zone adjustment as the restored branch. At UTC-5, five hours are added
                   // to the epoch-based start.
                   startTime += Math.abs(tz.getOffset(System.currentTimeMillis()));
               }
           }

            Long start = startTime;
            Long end = endTime;
            Pair<Calendar, Calendar> startEnd = Utils.parseHoursRange(timeFormat.format(start), timeFormat.format(end));

            // Earliest allowed window first. The second call replaces both dialogs with the stored
            // window.
            setupTimePickers(startEnd.first, startEnd.second);

            if(disableStartField){
                disableStartTimeEdit();
            }

            Pair<Calendar, Calendar> startEnd2 = Utils.parseHoursRange(mPickupInformation.startTime, mPickupInformation.endTime);
            // The stored start and end strings seed the pickers, and through updateTimeWindow they
            // also set the displayed window.
            setupTimePickers(startEnd2.first, startEnd2.second);

            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();

            try {
                // Only the hour and minute are copied into the pickup Calendars; their date stays
                // as set above.
                cal1.setTime(timeFormat.parse(mPickupInformation.startTime));
                cal2.setTime(timeFormat.parse(mPickupInformation.endTime));
                mPickupStartCalendar.set(Calendar.HOUR_OF_DAY, cal1.get(Calendar.HOUR_OF_DAY));
                mPickupStartCalendar.set(Calendar.MINUTE, cal1.get(Calendar.MINUTE));
                mPickupEndCalendar.set(Calendar.HOUR_OF_DAY, cal2.get(Calendar.HOUR_OF_DAY));
                mPickupEndCalendar.set(Calendar.MINUTE, cal2.get(Calendar.MINUTE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        UserProfile profile = UserProfile.getUserProfile(getApplicationContext());
        PickupShipments.WeightUnit defaultUnit;

        // A profile value of 0 selects kilograms and any other value pounds.
        if(profile.defaultUnitOfMeasure == 0) {
            defaultUnit = PickupShipments.WeightUnit.KG;
        }else{
            defaultUnit = PickupShipments.WeightUnit.LB;
        }

        defaultUnit.toString().toLowerCase();

        if(mPickupInformation.totalDomesticPackages > 0){
            if(mPickupInformation.unitOfMeasureDomestic.toString().equals(getResources().getStringArray(R.array.uom_weight_api)[0])){
                if(profile.defaultUnitOfMeasure == 0) {
                    Math.round(mPickupInformation.totalDomesticWeight);
                }else{
                    Utils.convertKgToLb(this, mPickupInformation.totalDomesticWeight, "0.#");
                }
            }else{
                if(profile.defaultUnitOfMeasure == 1) {
                    Math.round(mPickupInformation.totalDomesticWeight);
                }else{
                    Utils.convertLbToKg(this, mPickupInformation.totalDomesticWeight, "0.#");
                }
            }
        }

        if(mPickupInformation.totalUSPackages > 0){
            if(mPickupInformation.unitOfMeasureUS.toString().equals(getResources().getStringArray(R.array.uom_weight_api)[0])){
                if(profile.defaultUnitOfMeasure == 0) {
                    Math.round(mPickupInformation.totalUSWeight);
                }else{
                    Utils.convertKgToLb(this, mPickupInformation.totalUSWeight, "0.#");
                }
            }else{
                if(profile.defaultUnitOfMeasure == 1) {
                    Math.round(mPickupInformation.totalUSWeight);
                }else{
                    Utils.convertLbToKg(this, mPickupInformation.totalUSWeight, "0.#");
                }
            }
        }

        if(mPickupInformation.totalIntlPackages > 0){
            if(mPickupInformation.unitOfMeasureIntl.toString().equals(getResources().getStringArray(R.array.uom_weight_api)[0])){
                if(profile.defaultUnitOfMeasure == 0) {
                    Math.round(mPickupInformation.totalIntlWeight);
                }else{
                    Utils.convertKgToLb(this, mPickupInformation.totalIntlWeight, "0.#");
                }
            }else{
                if(profile.defaultUnitOfMeasure == 1) {
                    Math.round(mPickupInformation.totalIntlWeight);
                }else{
                    Utils.convertKgToLb(this, mPickupInformation.totalIntlWeight, "0.#");
                }
            }
        }

        // Overwrites any reminder restored from the saved bundle with the stored one.
        mpvPickupsReminderValueEdit.setText(mPickupInformation.personalReminderTime);

        // The reminder picker acts outside the Save buttons. A choice is saved to the record
        // immediately, then the alarm is scheduled or cancelled.
        mpvPickupsReminderValueEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDialog listDialog = new ListDialog();

                Bundle bundle = new Bundle();

                // The options come from the same array whose last entry means "no reminder".
                ArrayList<String> reminders = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.pickups_personal_reminders)));
                bundle.putStringArrayList("options", reminders);
                listDialog.setArguments(bundle);

                listDialog.setListener(new ListDialog.onOptionClickedListener() {
                    @Override
                    public void onOptionClicked(String option) {
                        mpvPickupsReminderValueEdit.setText(option);
                        // The record is persisted right away, with no service call involved.
                        mPickupInformation.personalReminderTime = option;
                        mPickupInformation.save();

                        final Calendar edittedStartTime = Calendar.getInstance();

                        /** Parse the date **/
                        try {
                            // The date comes from the label. If it fails to parse, the current
                            // date is used for the notification.
                            edittedStartTime.setTime(Utils.dayMonthYearFormat.parse(mpvPickupsDateValueTxt.getText().toString()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String timeWindow = mpvPickupsWindowFromEdit.getText().toString() + " - " + mpvPickupsWindowToEdit.getText().toString();

                        final String[] reminders = getResources().getStringArray(R.array.pickups_personal_reminders);

                        final String pickupDateText = Utils.yearMonthDayFormat.format(edittedStartTime.getTimeInMillis());
                        // Any option but the last schedules the alarm for the current window. The
                        // last option cancels it. Both need a non-empty confNumber that parses as
                        // an int.
                        if (!mpvPickupsReminderValueEdit.getText().toString().equals(reminders[reminders.length - 1])) {
                            /** Schedules the personal reminder notification **/
                            if (!TextUtils.isEmpty(mPickupInformation.confNumber)) {
                                Utils.schedulePickupNotification(getApplicationContext(), mpvPickupsReminderValueEdit.getText().toString(),
                                        mpvPickupsWindowFromEdit.getText().toString() + " - " + mpvPickupsWindowToEdit.getText().toString(), pickupDateText,
                                        getString(R.string.pickups_confirmation_date, pickupDateText, timeWindow.substring(0, timeWindow.indexOf("-") - 1),
                                                timeWindow.substring(timeWindow.indexOf("-") + 1).trim(), mPickupInformation.confNumber),
                                        Integer.parseInt(mPickupInformation.confNumber));
                            }
                        } else if (!TextUtils.isEmpty(mPickupInformation.confNumber)) {
                            // Choosing the last option, "no reminder", cancels any alarm already
                            // set under this pickup's confirmation number.
                            Utils.cancelPickupAlarm(PickupsDetailsActivity.this, Integer.parseInt(mPickupInformation.confNumber));
                        }
                    }
                });

                listDialog.show(getFragmentManager(), "personal_reminder");
            }
        });

        // The details picker only updates the label and the edit field. Nothing is persisted until
        // one of the Save buttons runs.
        mpvPickupsLocationValueEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDialog listDialog = new ListDialog();

                Bundle bundle = new Bundle();

                ArrayList<String> reminders = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.pickups_address_details)));
                bundle.putStringArrayList("options", reminders);
                listDialog.setArguments(bundle);

                listDialog.setListener(new ListDialog.onOptionClickedListener() {
                    @Override
                    public void onOptionClicked(String option) {
                        showLocation(option);
                    }
                });

                listDialog.show(getFragmentManager(), "address_details");
            }
        });

        // Rebuilt from the restored or stored pickup flags, in the same position order that
        // savePickupDetails and buildDetailsBundle rely on.
        shippingSupplyOptions = new ArrayList<>();
        // Each flag comes from the restored bundle when there is one, and from the stored record
        // otherwise. This replaces any list built during the restore above.
        shippingSupplyOptions.add(new FilterOption(getString(R.string.pickups_request_shipping_envelope), 0, null, savedInstanceState != null ? detailsBundle.getBoolean("request_supplies_envelope") : mPickupInformation.supplyRequestsEnvelope));
        shippingSupplyOptions.add(new FilterOption(getString(R.string.pickups_request_shipping_pack), 0, null, savedInstanceState != null ? detailsBundle.getBoolean("request_supplies_pack") : mPickupInformation.supplyRequestsPack));
        shippingSupplyOptions.add(new FilterOption(getString(R.string.pickups_request_shipping_labelope), 0, null, savedInstanceState != null ? detailsBundle.getBoolean("request_supplies_labelope") : mPickupInformation.supplyRequestsLabelope));

        String shippingSupply = "";

        // shippingSupply mirrors the builder's contents, so a newline goes in only before the
        // second and later names.
        StringBuilder sb = new StringBuilder(shippingSupply);

        for (int x = 0; x < shippingSupplyOptions.size(); x++) {
            FilterOption current = shippingSupplyOptions.get(x);
            if (current.selected) {
                // With only pack and labelope selected, the text is their two names on separate
                // lines, with no leading newline.
                sb.append(shippingSupply.isEmpty() ? "" : "\n").append(current.displayName);
                shippingSupply = sb.toString();
            }
        }

        // With nothing selected, the none string is shown.
        String suppliesText = shippingSupply.isEmpty() ? getString(R.string.none) : shippingSupply;

        mpvPickupsShippingSuppliersValueTxt.setText(suppliesText);

    }

    /**
     * A null location is ignored, so the last known location is kept.
     */
    @Subscribe
    public void onLocatorResponse(final ZenvedexToolbarActivity.LocationsEvent event) {
        if(event.location != null) {
            mUserLocation = event.location;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so bus events arrive only while the activity
        // is resumed.
        ZenvedexApplication.getInstance().getBus().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALENDAR_PERMISSION_REQUEST_ON_UPDATE: {
                // The parked update is replayed only when every requested permission was granted.
                // updateCalendarBundle is not cleared afterwards.
                if(PermissionUtilsKt.isAllGranted(grantResults)) {
                    // The bundle is null when no update was parked, for example after a request
                    // made by another path.
                    if(updateCalendarBundle != null){
                        Calendar startTime = Calendar.getInstance();
                        Calendar endTime = Calendar.getInstance();
                        startTime.setTimeInMillis(updateCalendarBundle.getLong(EVENT_START_TIME));
                        endTime.setTimeInMillis(updateCalendarBundle.getLong(EVENT_END_TIME));
                        updateCalendarEvent(updateCalendarBundle.getLong(EVENT_ID), startTime, endTime, updateCalendarBundle.getString(EVENT_MESSAGE));
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /** Track our view in analytics **/
        Analytics.trackPickupsPath(this, mPickupInformation.confNumber);
        // Runs before the bus registration below.
        onLocationChanged();
        // Registers for the location events that onLocatorResponse receives.
        ZenvedexApplication.getInstance().getBus().register(this);
    }

    /**
     * Store the current pickup details.
     *
     * @param outState bundle the pickup details are stored in
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "pickupBundle", the key onCreate reads back.
        outState.putBundle("pickupBundle", buildDetailsBundle());
    }
}
