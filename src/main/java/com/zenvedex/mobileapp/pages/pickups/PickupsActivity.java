/*
 * The activity holds the pickup window as two Calendars, windowStart and windowEnd, kept on the
 * same day, plus the chosen location and reminder as text. The pickers edit these, and showWindow
 * redraws all five fields from them. getPickupArgs writes the current choices back into the step-1
 * bundle; that bundle is saved across recreation and read by initWindow on start. Schedule runs
 * checkRescheduleAndConfirm, and schedulePickup builds the request from both bundles. A confirmed
 * booking is saved to history, may set a notification and asks for calendar permission; only the
 * permission answer leads on to showBooked.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.app.ActivityCompat;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.api.models.ApiError;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.pickups.PickupShipments;
import com.zenvedex.mobileapp.api.models.pickups.PickupsHistory;
import com.zenvedex.mobileapp.api.models.pickups.ShipmentSummary;
import com.zenvedex.mobileapp.api.salesforce.error.SalesforceError;
import com.zenvedex.mobileapp.api.salesforce.error.SalesforceRuntimeError;
import com.zenvedex.mobileapp.api.salesforce.pickups.DestinationCode;
import com.zenvedex.mobileapp.api.salesforce.pickups.PickupContact;
import com.zenvedex.mobileapp.api.salesforce.pickups.PickupInstructions;
import com.zenvedex.mobileapp.api.salesforce.pickups.PickupResponse;
import com.zenvedex.mobileapp.api.salesforce.pickups.PickupType;
import com.zenvedex.mobileapp.api.salesforce.pickups.SchedulePickupRequest;
import com.zenvedex.mobileapp.api.salesforce.pickups.ShipmentDetail;
import com.zenvedex.mobileapp.api.salesforce.pickups.ShipmentInfo;
import com.zenvedex.mobileapp.api.salesforce.pickups.Type;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.utils.InjectorUtils;
import com.zenvedex.mobileapp.utils.PermissionUtilsKt;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.views.CustomTimePickerDialog;
import com.zenvedex.mobileapp.views.ListDialog;
import com.zenvedex.mobileapp.views.PromptDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step 3 of the pickup flow: the pickup day and time window, where the courier finds the packages
 * and a personal reminder. Schedule books the pickup with the pickups service, keeps it in the
 * pickup history and shows the booking confirmation. Started with the "pickupBundle" and
 * "barcodeBundle" of steps 1 and 2; without them it starts the flow over at step 1.
 */
public class PickupsActivity extends ZenvedexToolbarActivity {

    /**
     * A window lies between these hours of the day and lasts two hours at least; a same-day
     * window starts two hours from now at the earliest.
     */
    private static final int DAY_START = 10;
    /**
     * With DAY_START 10 and a two-hour minimum, the latest start is 16:00; lastStart and the start
     * picker's upper bound both take it as DAY_END minus MIN_WINDOW_HOURS.
     */
    private static final int DAY_END = 18;
    private static final int MIN_WINDOW_HOURS = 2;
    /**
     * Checked in onRequestPermissionsResult, so only the calendar request made in onPickupBooked
     * carries the booking flow on.
     */
    private static final int CALENDAR_PERMISSION_REQUEST_CODE = 1;

    /**
     * The step-1 bundle. getPickupArgs also stores the chosen date, time, details and reminder in
     * it, so it is where those choices persist across recreation.
     */
    private Bundle pickupArgs;
    /**
     * The step-2 bundle, holding the shipment pins and the per-piece types, modes, weights and
     * weight units; an empty one is used when none was passed.
     */
    private Bundle barcodeArgs;
    /**
     * Both calendars start at the current moment. initWindow sets their hours and setDay keeps
     * them on the same date, so comparing them compares only times of day.
     */
    private final Calendar windowStart = Calendar.getInstance();
    private final Calendar windowEnd = Calendar.getInstance();
    /**
     * The chosen pickup location text; schedulePickup also turns it into the request's address
     * code through Utils.getPickupsAddressCode.
     */
    private String details;
    private String reminder;
    /** The pickup just booked, whose calendar event waits for the permission answer. */
    private String bookedConfirmationNumber;

    TextView dateText;
    TextView fromText;
    TextView toText;
    TextView detailsText;
    TextView reminderText;
    Button scheduleButton;
    View loadingView;

    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig config = new NavigationConfig();
        config.setTitle(getString(R.string.schedule_pickup));
        config.setMainLayout(R.layout.activity_pickups);
        return config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved bundle is used instead of the intent's extras, so the choices
        // written by onSaveInstanceState win over those the screen was started with.
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (state != null) {
            pickupArgs = state.getBundle("pickupBundle");
            barcodeArgs = state.getBundle("barcodeBundle");
        }
        // Without step-1 data there is nothing to book, so the flow restarts at PrePickupsActivity
        // and this screen closes; the return skips all view setup.
        if (pickupArgs == null) {
            startActivity(new Intent(this, PrePickupsActivity.class));
            finish();
            return;
        }
        if (barcodeArgs == null) {
            barcodeArgs = new Bundle();
        }

        dateText = findViewById(R.id.tv_pickups_date_value);
        fromText = findViewById(R.id.tv_pickups_window_from);
        toText = findViewById(R.id.tv_pickups_window_to);
        detailsText = findViewById(R.id.tv_pickups_details_value);
        reminderText = findViewById(R.id.tv_pickups_reminder_value);
        scheduleButton = findViewById(R.id.btn_pickups_schedule);
        loadingView = findViewById(R.id.layout_pickups_loading);
        ((TextView) findViewById(R.id.include_pickups_progress_txt_heading)).setText(R.string.pickups_window_title);
        ((TextView) findViewById(R.id.include_pickups_progress_heading_txt_count)).setText("3/3");

        // Must run before showWindow, which formats both calendars and also needs details and
        // reminder set. The defaults below, the profile's default location and the last reminder
        // entry, apply only when the bundle has no saved value.
        initWindow();
        String[] locations = getResources().getStringArray(R.array.pickups_address_details);
        String[] reminders = getResources().getStringArray(R.array.pickups_personal_reminders);
        // defaultPickupAt is used as an index into the location array, so it must lie within that
        // array's range.
        details = pickupArgs.getString("details", locations[UserProfile.getUserProfile(this).defaultPickupAt]);
        reminder = pickupArgs.getString("reminder", reminders[reminders.length - 1]);
        showWindow();

        dateText.setOnClickListener(v -> pickDate());
        // The start may range from 10:00 to 16:00. The end's lower bound is read from the start's
        // hour at the tap, e.g. a 13:30 start allows ends from 15:00, and pickTime caps it at
        // DAY_END.
        fromText.setOnClickListener(v -> pickTime(windowStart, DAY_START, DAY_END - MIN_WINDOW_HOURS));
        toText.setOnClickListener(v -> pickTime(windowEnd, windowStart.get(Calendar.HOUR_OF_DAY) + MIN_WINDOW_HOURS, DAY_END));
        detailsText.setOnClickListener(v -> pickOption(R.array.pickups_address_details, true));
        reminderText.setOnClickListener(v -> pickOption(R.array.pickups_personal_reminders, false));
        // getPickupArgs runs at the tap, so the bundle already holds the current date and window
        // when the checks run.
        scheduleButton.setOnClickListener(v -> checkRescheduleAndConfirm(getPickupArgs(), getBarcodeArgs()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves getPickupArgs rather than the field, so the current date, window, location and
        // reminder are in the saved bundle for initWindow to restore after recreation.
        outState.putBundle("pickupBundle", getPickupArgs());
        outState.putBundle("barcodeBundle", barcodeArgs);
    }

    /**
     * The pickup details of steps 1 and 3; the chosen day ("date", yyyy-MM-dd), window ("time"),
     * location ("details") and reminder are written into it first.
     */
    public Bundle getPickupArgs() {
        pickupArgs.putString("date", Utils.yearMonthDayFormat.format(windowStart.getTime()));
        // Stored as windowText's "start - end" string, the same " - " separator that initWindow
        // splits on when reading it back.
        pickupArgs.putString("time", windowText());
        pickupArgs.putString("details", details);
        pickupArgs.putString("reminder", reminder);
        return pickupArgs;
    }

    public Bundle getBarcodeArgs() {
        return barcodeArgs;
    }

    /**
     * A window that can no longer be kept, on a weekend or a day already too late, moves to the
     * next weekday still open; the user is shown the new day and books it or stays to choose
     * another. A same-day window starting within two hours is moved to start two hours from now.
     */
    public void checkRescheduleAndConfirm(final Bundle pickup, final Bundle barcode) {
        // The soonest moment a window may start: now plus two hours.
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.HOUR_OF_DAY, MIN_WINDOW_HOURS);
        boolean moved = false;
        // Trace on a Friday at 15:30: earliest is 17:30, and today's last start, 16:00, is before
        // it. The start moves to Saturday 10:00, then Sunday, then Monday 10:00, where 16:00 is
        // not before 17:30, so the loop stops with moved set. The comparison is strict, so a last
        // start equal to earliest keeps its day.
        while (isWeekend(windowStart) || lastStart(windowStart).before(earliest)) {
            // Calendar is lenient by default, so a day of month pushed past the month's end rolls
            // into the next month; setDay copies the result to windowEnd too.
            setDay(windowStart.get(Calendar.YEAR), windowStart.get(Calendar.MONTH), windowStart.get(Calendar.DAY_OF_MONTH) + 1);
            windowStart.set(Calendar.HOUR_OF_DAY, DAY_START);
            windowStart.set(Calendar.MINUTE, 0);
            moved = true;
        }
        // Reached only for a day that can still hold a window. E.g. at 11:20 on a Tuesday with a
        // 10:00 start, the start becomes 13:20, then 13:30 after rounding.
        if (windowStart.before(earliest)) {
            windowStart.setTimeInMillis(earliest.getTimeInMillis());
            // up to the next quarter hour, as the time pickers step
            windowStart.add(Calendar.MINUTE, (15 - windowStart.get(Calendar.MINUTE) % 15) % 15);
        }
        // Pushes the end out when the moved start leaves less than two hours, e.g. a 13:30 start
        // with a 15:00 end gets a 15:30 end.
        keepWindowLength();
        showWindow();
        // With no day change, the window is booked at once without asking, even if its start was
        // rounded later above.
        if (!moved) {
            schedulePickup(getPickupArgs(), barcode);
            return;
        }
        // The new day and window are already in the calendars and on screen before the prompt, so
        // cancelling leaves them there for the user to change.
        PromptDialog prompt = new PromptDialog();
        prompt.setTitleAndDescription(getString(R.string.pickups_rescheduled_title),
                getString(R.string.pickups_rescheduled_desc, dateText.getText(), windowText()));
        prompt.setButtonLabels(getString(R.string.cancel), getString(R.string.schedule_pickup));
        prompt.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                // Calls getPickupArgs again, so the bundle carries the moved date and window
                // rather than those from the tap.
                schedulePickup(getPickupArgs(), barcode);
            }

            @Override
            public void onCancel() {
            }
        });
        prompt.show(getFragmentManager(), "reschedule");
    }

    /**
     * Back to the home screen, closing the pickup screens above it.
     */
    public void navigateHome() {
        // With CLEAR_TOP, a HomeActivity already in the task comes forward with the activities
        // above it closed; finish also closes this screen.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void schedulePickup(final Bundle pickup, final Bundle barcode) {
        // Formatted once, before the call, and handed to the callback, so history, the reminder
        // message and the confirmation all use the same strings.
        final String start = Utils.hoursFormat.format(windowStart.getTime());
        final String end = Utils.hoursFormat.format(windowEnd.getTime());
        SchedulePickupRequest request = new SchedulePickupRequest();
        request.setPins(barcode.getStringArrayList("shipmentPins"));
        // The date comes from the bundle as yyyy-MM-dd, and the times go as 24-hour HHmm, e.g. a
        // 13:30 to 15:30 window becomes "1330" and "1530".
        request.setInstructions(new PickupInstructions(pickup.getString("date"),
                android.text.format.DateFormat.format("HHmm", windowStart).toString(),
                android.text.format.DateFormat.format("HHmm", windowEnd).toString(),
                Utils.getPickupsAddressCode(this, details)));
        request.setContacts(Collections.singletonList(buildContact(pickup)));
        request.setShipmentInfo(buildShipmentInfo(barcode));
        request.setPickupType(PickupType.REG);

        // The button stays disabled until a callback arrives, so a second tap cannot send another
        // booking while one is pending.
        setLoading(true);
        InjectorUtils.INSTANCE.getPickupsService().schedulePickup(request).enqueue(new Callback<PickupResponse>() {
            @Override
            public void onResponse(Call<PickupResponse> call, Response<PickupResponse> response) {
                setLoading(false);
                PickupResponse body = response.body();
                // A booking counts only with a 2xx status, a body and a non-empty confirmation
                // number. Anything else, including a 2xx without a number, shows the errors read
                // from the error body.
                if (response.isSuccessful() && body != null && !TextUtils.isEmpty(body.getConfirmationNumber())) {
                    onPickupBooked(body.getConfirmationNumber(), pickup, barcode, start, end);
                } else {
                    PickupsErrorHandler.showError(PickupsActivity.this, readErrors(response));
                }
            }

            @Override
            public void onFailure(Call<PickupResponse> call, Throwable t) {
                setLoading(false);
                // A call that got no response at all, such as one that failed on the network,
                // passes null to the handler.
                PickupsErrorHandler.showError(PickupsActivity.this, null);
            }
        });
    }

    /**
     * Keeps the pickup in the history, sets the reminder, then asks for the calendar (as pickup
     * step 2, PackageDetailsActivity, does): the answer puts the pickup in it and goes on to
     * showBooked.
     */
    private void onPickupBooked(String confirmationNumber, Bundle pickup, Bundle barcode, String start, String end) {
        // History is saved before anything waits on the user, so the booking is recorded even if
        // the permission prompt is never answered.
        savePickupHistory(confirmationNumber, pickup, barcode, start, end);

        String[] reminders = getResources().getStringArray(R.array.pickups_personal_reminders);
        String message = getString(R.string.pickups_confirmation_date, pickup.getString("date"), start, end, confirmationNumber);
        // The last reminder entry, the default set in onCreate, sets no notification. The
        // confirmation number must be all digits because it is parsed as an int for
        // Utils.schedulePickupNotification; it is never empty here, since onResponse has already
        // checked that.
        if (!reminder.equals(reminders[reminders.length - 1]) && TextUtils.isDigitsOnly(confirmationNumber)) {
            Utils.schedulePickupNotification(getApplicationContext(), reminder, windowText(), pickup.getString("date"),
                    message, Integer.parseInt(confirmationNumber));
        }

        // Kept in a field because the flow resumes only in onRequestPermissionsResult. It stays
        // null until a booking succeeds, so a result with this code arriving earlier does nothing.
        bookedConfirmationNumber = confirmationNumber;
        ActivityCompat.requestPermissions(this, PermissionUtilsKt.getCalendarPermissions(), CALENDAR_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the calendar entry depends on the grant; showBooked runs either way.
        if (requestCode == CALENDAR_PERMISSION_REQUEST_CODE && bookedConfirmationNumber != null) {
            if (PermissionUtilsKt.isAllGranted(grantResults)) {
                Utils.addPickupToCalendar(windowText(), getPickupArgs(), bookedConfirmationNumber, this);
            }
            // Start and end are formatted again from the calendars rather than carried over from
            // the booking.
            showBooked(bookedConfirmationNumber, getPickupArgs(),
                    Utils.hoursFormat.format(windowStart.getTime()), Utils.hoursFormat.format(windowEnd.getTime()));
        }
    }

    /**
     * Shows the confirmation unless the user turned it off and has no address slot left to fill,
     * or it is a quick pickup.
     */
    private void showBooked(String confirmationNumber, Bundle pickup, String start, String end) {
        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getApplicationContext());
        // True when any one of the home, work or other addresses is unset.
        boolean slotFree = UserProfile.getHomeAddress(this) == null || UserProfile.getWorkAddress(this) == null
                || UserProfile.getOtherAddress(this) == null;
        // E.g. a user who declined the confirmation and has all three addresses saved goes
        // straight home, while one missing address brings the dialog back.
        if (pickup.getBoolean("isQuickPickup") || (preferences.hasDeclinedPickupConf && !slotFree)) {
            navigateHome();
            return;
        }

        PickupConfirmationDialog dialog = new PickupConfirmationDialog();
        Bundle args = new Bundle();
        args.putString(PickupConfirmationDialog.CONF_NUM, confirmationNumber);
        // Uses the day as already shown in dateText, so the dialog repeats the displayed format
        // rather than yyyy-MM-dd.
        args.putString(PickupConfirmationDialog.PICKUP_DAY, dateText.getText().toString());
        args.putString(PickupConfirmationDialog.START_TIME, start);
        args.putString(PickupConfirmationDialog.END_TIME, end);
        args.putString(PickupConfirmationDialog.ADDR_COMPANY, pickup.getString("company"));
        args.putString(PickupConfirmationDialog.ADDR_SUITE_NUM, pickup.getString("suite"));
        args.putString(PickupConfirmationDialog.ADDR_STREET_NAME, pickup.getString("address"));
        args.putString(PickupConfirmationDialog.ADDR_SUFFIX, pickup.getString("suffix"));
        args.putString(PickupConfirmationDialog.ADDR_STREET_TYPE, pickup.getString("streetType"));
        args.putString(PickupConfirmationDialog.ADDR_DIRECTION, pickup.getString("direction"));
        args.putString(PickupConfirmationDialog.ADDR_CITY, pickup.getString("city"));
        args.putString(PickupConfirmationDialog.ADDR_PROVINCE, pickup.getString("province"));
        args.putString(PickupConfirmationDialog.ADDR_POSTALCODE, pickup.getString("postalCode"));
        args.putString(PickupConfirmationDialog.ADDR_DETAILS, details);
        dialog.setArguments(args);
        // Not cancelable, so the dialog can only be left through its own controls.
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "pickupConfirmation");
    }

    private void savePickupHistory(String confirmationNumber, Bundle pickup, Bundle barcode, String start, String end) {
        PickupsHistory history = new PickupsHistory();
        history.confNumber = confirmationNumber;
        history.pickupDate = pickup.getString("date");
        history.startTime = start;
        history.endTime = end;
        // The only numeric time kept in the record; the other times are formatted strings.
        history.pickupStartTimeLong = windowStart.getTimeInMillis();
        history.personalReminderTime = reminder;
        history.pickupDetails = details;
        history.name = pickup.getString("name");
        history.phoneNumber = pickup.getString("phoneNumber");
        history.contactsCompanyName = pickup.getString("company_name");
        history.companyName = pickup.getString("company");
        history.streetNum = pickup.getString("streetNum");
        history.streetAddress = pickup.getString("address");
        history.suiteNum = pickup.getString("suite");
        history.addressSuffix = pickup.getString("suffix");
        history.streetType = pickup.getString("streetType");
        history.direction = pickup.getString("direction");
        history.city = pickup.getString("city");
        history.province = pickup.getString("province");
        history.postalCode = pickup.getString("postalCode");
        history.country = pickup.getString("country");
        // Nothing on this screen requests supplies, so all three flags are stored as false.
        history.supplyRequestsEnvelope = false;
        history.supplyRequestsPack = false;
        history.supplyRequestsLabelope = false;
        // Rebuilt from the barcode bundle the same way the request built its details, so the saved
        // totals match what was sent.
        for (ShipmentDetail detail : buildShipmentInfo(barcode).getShipmentDetails()) {
            PickupShipments.WeightUnit unit = weightUnit(barcode, detail.getDestinationCode());
            // DOM fills the domestic fields, USA the US fields, and any other code the
            // international ones; a destination with no pieces leaves its fields unset.
            if (detail.getDestinationCode() == DestinationCode.DOM) {
                history.totalDomesticPackages = detail.getTotalPieces();
                history.totalDomesticWeight = detail.getTotalWeight();
                history.unitOfMeasureDomestic = unit;
                history.transportationModeDomestic = detail.get_TransportationMode();
            } else if (detail.getDestinationCode() == DestinationCode.USA) {
                history.totalUSPackages = detail.getTotalPieces();
                history.totalUSWeight = detail.getTotalWeight();
                history.unitOfMeasureUS = unit;
                history.transportationModeUS = detail.get_TransportationMode();
            } else {
                history.totalIntlPackages = detail.getTotalPieces();
                history.totalIntlWeight = detail.getTotalWeight();
                history.unitOfMeasureIntl = unit;
                history.transportationModeIntl = detail.get_TransportationMode();
            }
        }
        DataManager.saveByIdValue(history);
    }

    private PickupContact buildContact(Bundle pickup) {
        UserAddress address = UserAddress.fromBundle(pickup);
        PickupContact contact = new PickupContact();
        contact.setContactType(Type.S);
        // An empty or missing company_name falls back to the company name of the address read from
        // the same bundle.
        contact.setCompanyName(TextUtils.isEmpty(pickup.getString("company_name")) ? address.companyName : pickup.getString("company_name"));
        contact.setFirstName(pickup.getString("name"));
        contact.setPhoneNumber(pickup.getString("phoneNumber"));
        String streetNum = pickup.getString("streetNum");
        // TextUtils.isDigitsOnly returns true for an empty string, so the isEmpty check is what
        // turns "" into null; a value such as "12A" also gives null.
        contact.setStreetNumber(streetNum != null && TextUtils.isDigitsOnly(streetNum) && !streetNum.isEmpty() ? Integer.valueOf(streetNum) : null);
        contact.setStreetNumberSuffix(address.addressSuffix);
        contact.setStreetName(address.streetName);
        contact.setStreetType(address.streetType);
        contact.setStreetDirection(address.direction);
        contact.setUnitSuiteApt(address.suiteNbr);
        contact.setStreetAddress2(address.addressLine2);
        contact.setCity(address.city);
        contact.setProvinceCode(address.provinceStateCode);
        contact.setCountryCode(address.countryCode);
        contact.setPostalCode(address.postalCode);
        return contact;
    }

    /**
     * One detail per destination (the piece types "CA", "US", "INT" of step 2), totalling its
     * pieces and weights; its mode is that of its first piece.
     */
    private ShipmentInfo buildShipmentInfo(Bundle barcode) {
        ShipmentInfo info = new ShipmentInfo();
        List<ShipmentDetail> shipmentDetails = new ArrayList<>();
        ArrayList<String> types = barcode.getStringArrayList("pieceTypes");
        ArrayList<String> modes = barcode.getStringArrayList("transportationModes");
        float[] weights = barcode.getFloatArray("pieceWeights");
        // If any of the three lists is missing, the request goes out with an empty detail list.
        if (types != null && modes != null && weights != null) {
            // Regions are walked in this order, so details come out as CA, US, INT, each only if
            // at least one piece has that type.
            for (String region : Arrays.asList("CA", "US", "INT")) {
                ShipmentDetail detail = null;
                // Bounded by both lists, so pieces beyond the shorter of types and weights are
                // skipped. E.g. types CA, US, CA with weights 2, 3, 4 give a CA detail with two
                // pieces and 6 added, and a US detail with one piece and 3.
                for (int i = 0; i < types.size() && i < weights.length; i++) {
                    if (!region.equals(types.get(i))) {
                        continue;
                    }
                    if (detail == null) {
                        detail = new ShipmentDetail();
                        detail.setDestinationCode(region.equals("CA") ? DestinationCode.DOM : region.equals("US") ? DestinationCode.USA : DestinationCode.INTL);
                        // The mode string must exactly match a ShipmentSummary.Mode constant name,
                        // since valueOf throws otherwise.
                        detail.set_TransportationMode(ShipmentSummary.Mode.valueOf(modes.get(i)));
                        shipmentDetails.add(detail);
                    }
                    detail.setTotalPieces(detail.getTotalPieces() + 1);
                    detail.setTotalWeight(detail.getTotalWeight() + weights[i]);
                }
            }
        }
        info.setShipmentDetails(shipmentDetails);
        ArrayList<String> units = barcode.getStringArrayList("pieceWeightUnits");
        // One unit for the whole shipment, taken from the first piece and upper-cased to match the
        // WeightUnit constant names.
        if (units != null && !units.isEmpty()) {
            info.setWeightUnit(PickupShipments.WeightUnit.valueOf(units.get(0).toUpperCase()));
        }
        return info;
    }

    private PickupShipments.WeightUnit weightUnit(Bundle barcode, DestinationCode destination) {
        ArrayList<String> types = barcode.getStringArrayList("pieceTypes");
        ArrayList<String> units = barcode.getStringArrayList("pieceWeightUnits");
        // Maps the destination code back to the piece type used in the bundle, the reverse of
        // buildShipmentInfo's mapping.
        String region = destination == DestinationCode.DOM ? "CA" : destination == DestinationCode.USA ? "US" : "INT";
        int index = types == null ? -1 : types.indexOf(region);
        // The unit of the first piece of that region; null when the region has no piece or there
        // is no unit list.
        return index < 0 || units == null ? null : PickupShipments.WeightUnit.valueOf(units.get(index).toUpperCase());
    }

    /**
     * The errors of a refused booking, from the service's error body; null (a general message)
     * when the body holds none.
     */
    private ArrayList<ApiError> readErrors(Response<PickupResponse> response) {
        try {
            // Any failure here, such as no error body or one that is not this JSON shape, is
            // caught below and gives null.
            SalesforceRuntimeError error = ZenvedexApplication.getInstance().getGson()
                    .fromJson(response.errorBody().string(), SalesforceRuntimeError.class);
            ArrayList<ApiError> errors = new ArrayList<>();
            for (SalesforceError salesforceError : error.getRunTimeError().getErrors()) {
                ApiError apiError = new ApiError();
                apiError.code = salesforceError.getErrorCode();
                apiError.description = salesforceError.getMessage();
                errors.add(apiError);
            }
            return errors.isEmpty() ? null : errors;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The day and window to start from: those of a quick pickup, else today from DAY_START to
     * DAY_END.
     */
    private void initWindow() {
        // Starts both calendars at today 10:00 to 18:00; the bundle's date or time overwrites them
        // below only when present.
        windowStart.set(Calendar.HOUR_OF_DAY, DAY_START);
        windowStart.set(Calendar.MINUTE, 0);
        windowEnd.set(Calendar.HOUR_OF_DAY, DAY_END);
        windowEnd.set(Calendar.MINUTE, 0);
        try {
            if (pickupArgs.getString("date") != null) {
                Calendar day = Calendar.getInstance();
                day.setTime(Utils.yearMonthDayFormat.parse(pickupArgs.getString("date")));
                setDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String time = pickupArgs.getString("time");
        // A time without " - " keeps the default hours. The two halves around it go to
        // Utils.parseHoursRange, and only their hour and minute are copied.
        if (time != null && time.contains(" - ")) {
            Pair<Calendar, Calendar> range = Utils.parseHoursRange(time.substring(0, time.indexOf(" - ")), time.substring(time.indexOf(" - ") + 3));
            setHours(windowStart, range.first);
            setHours(windowEnd, range.second);
        }
        // Both calendars began as the current moment, so seconds and milliseconds are cleared to
        // put the window on whole minutes.
        windowStart.set(Calendar.SECOND, 0);
        windowEnd.set(Calendar.SECOND, 0);
        windowStart.set(Calendar.MILLISECOND, 0);
        windowEnd.set(Calendar.MILLISECOND, 0);
    }

    private void pickDate() {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // setDay changes only the date, so the chosen hours carry over to the new day.
                setDay(year, month, dayOfMonth);
                showWindow();
            }
        }, windowStart.get(Calendar.YEAR), windowStart.get(Calendar.MONTH), windowStart.get(Calendar.DAY_OF_MONTH));
        // One second before now, so today stays selectable while earlier days are not; weekends
        // are allowed here and are moved only at booking.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /**
     * The picker changes the given calendar as the user turns it; the end follows the start to
     * keep the window two hours long.
     */
    private void pickTime(Calendar time, int minHour, int maxHour) {
        Calendar min = (Calendar) time.clone();
        // The lower bound is capped at DAY_END, e.g. an end picker opened with a 17:00 start asks
        // for 19:00 and gets 18:00.
        min.set(Calendar.HOUR_OF_DAY, Math.min(minHour, DAY_END));
        min.set(Calendar.MINUTE, 0);
        Calendar max = (Calendar) time.clone();
        max.set(Calendar.HOUR_OF_DAY, maxHour);
        max.set(Calendar.MINUTE, 0);
        new CustomTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // E.g. a start turned to 15:00 against a 16:00 end makes the end 17:00.
                keepWindowLength();
                showWindow();
            }
        }, time, false, min, max).show();
    }

    private void pickOption(final int arrayId, final boolean isDetails) {
        ListDialog dialog = new ListDialog();
        Bundle args = new Bundle();
        // The options are the given string-array resource; the chosen text is stored as is in
        // details or reminder, chosen by isDetails, and shown by showWindow.
        args.putStringArrayList(ListDialog.STRINGARRAY_KEY, new ArrayList<>(Arrays.asList(getResources().getStringArray(arrayId))));
        dialog.setArguments(args);
        dialog.setListener(new ListDialog.onOptionClickedListener() {
            @Override
            public void onOptionClicked(String option) {
                if (isDetails) {
                    details = option;
                } else {
                    reminder = option;
                }
                showWindow();
            }
        });
        dialog.show(getFragmentManager(), "options");
    }

    /**
     * Only ever pushes the end later. E.g. a 15:30 start with a 16:00 end gives a 17:30 end, while
     * an end already two hours or more after the start is kept.
     */
    private void keepWindowLength() {
        Calendar minEnd = (Calendar) windowStart.clone();
        minEnd.add(Calendar.HOUR_OF_DAY, MIN_WINDOW_HOURS);
        if (windowEnd.before(minEnd)) {
            windowEnd.setTimeInMillis(minEnd.getTimeInMillis());
        }
    }

    private void showWindow() {
        // The date is formatted as yyyy-MM-dd and handed to Utils.formatDisplayDate for display.
        dateText.setText(Utils.formatDisplayDate(Utils.yearMonthDayFormat.format(windowStart.getTime())));
        fromText.setText(Utils.hoursFormat.format(windowStart.getTime()));
        toText.setText(Utils.hoursFormat.format(windowEnd.getTime()));
        detailsText.setText(details);
        reminderText.setText(reminder);
    }

    private String windowText() {
        // The "start - end" text used for the time extra, the notification, the calendar entry and
        // the reschedule prompt.
        return Utils.hoursFormat.format(windowStart.getTime()) + " - " + Utils.hoursFormat.format(windowEnd.getTime());
    }

    private void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        scheduleButton.setEnabled(!loading);
    }

    private void setDay(int year, int month, int dayOfMonth) {
        // Calendar.set leaves the hours alone, so only the date moves. Reading the fields back
        // copies the normalised date, so windowEnd gets the same day even when dayOfMonth
        // overflowed.
        windowStart.set(year, month, dayOfMonth);
        windowEnd.set(windowStart.get(Calendar.YEAR), windowStart.get(Calendar.MONTH), windowStart.get(Calendar.DAY_OF_MONTH));
    }

    private static void setHours(Calendar target, Calendar source) {
        // Copies hour and minute only; the target's date, seconds and milliseconds stay.
        target.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY));
        target.set(Calendar.MINUTE, source.get(Calendar.MINUTE));
    }

    private static Calendar lastStart(Calendar day) {
        Calendar last = (Calendar) day.clone();
        // The latest start that still fits a two-hour window before DAY_END: 16:00 on the given
        // day.
        last.set(Calendar.HOUR_OF_DAY, DAY_END - MIN_WINDOW_HOURS);
        last.set(Calendar.MINUTE, 0);
        return last;
    }

    private static boolean isWeekend(Calendar day) {
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
    }
}
