/*
 * Static helpers the screens call directly: unit and number formatting, date and text formatting,
 * input checks, tracked-package sorting and filtering, locator conversion and opening hours,
 * pickup calendar events and reminder alarms, and the SOAP estimate and label envelopes. The
 * shared SimpleDateFormat fields fix the day form sent in requests and the window times shown for
 * pickups. Pickup windows travel as "hh:mm aa - hh:mm aa" text: buildQuickPickupSlot writes them,
 * and addPickupToCalendar and schedulePickupNotification split them at the dash and read each side
 * through atTime. Estimates are stored through toEstimatesHistory and saveEstimate and rebuilt
 * through toShipmentElement or toCreateShipmentSession.
 */
package com.zenvedex.mobileapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.InputFilter;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.estimates.Dimensions;
import com.zenvedex.mobileapp.api.models.estimates.EstimatesHistory;
import com.zenvedex.mobileapp.api.models.estimates.PiecesHistory;
import com.zenvedex.mobileapp.api.models.pickups.PickupShipments;
import com.zenvedex.mobileapp.api.models.pickups.PickupsHistory;
import com.zenvedex.mobileapp.api.models.pickups.ShipmentSummary;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceZenvedexLocation;
import com.zenvedex.mobileapp.api.soap.common.AddressElement;
import com.zenvedex.mobileapp.api.soap.common.DimensionElement;
import com.zenvedex.mobileapp.api.soap.common.DocumentCriteriaElement;
import com.zenvedex.mobileapp.api.soap.common.OptionIDValuePairElement;
import com.zenvedex.mobileapp.api.soap.common.OptionsElement;
import com.zenvedex.mobileapp.api.soap.common.PINElement;
import com.zenvedex.mobileapp.api.soap.common.PackageInfoElement;
import com.zenvedex.mobileapp.api.soap.common.PaymentInfoElement;
import com.zenvedex.mobileapp.api.soap.common.PieceElement;
import com.zenvedex.mobileapp.api.soap.common.ReceiverInfoElement;
import com.zenvedex.mobileapp.api.soap.common.SenderInfoElement;
import com.zenvedex.mobileapp.api.soap.common.ShipmentElement;
import com.zenvedex.mobileapp.api.soap.common.WeightElement;
import com.zenvedex.mobileapp.api.soap.generic.RequestContextElement;
import com.zenvedex.mobileapp.api.soap.generic.SoapBody;
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelopeV1;
import com.zenvedex.mobileapp.api.soap.generic.SoapHeader;
import com.zenvedex.mobileapp.api.soap.getDocuments.GetDocumentsRequest;
import com.zenvedex.mobileapp.api.soap.getDocuments.RequestContextElementV1;
import com.zenvedex.mobileapp.api.soap.getFullEstimate.GetFullEstimateDataRequest;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentSession;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece.PackageItem;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions.ServiceOptionsData;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderReceiverData;
import com.zenvedex.mobileapp.pages.pickups.enums.PickupsAddressTypeEnum;
import com.zenvedex.mobileapp.utils.printer.generic.PrinterLabelType;
import com.zenvedex.mobileapp.views.AnimatedPackageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Triple;

/**
 * Shared helpers of the screens: formats and unit conversions, checks, locator and pickup helpers,
 * and the SOAP request envelopes.
 */
public class Utils {

    // ---------------------------------------------------------------- formats

    /** Dates as the services send and take them, e.g. "2024-03-05". */
    public static final SimpleDateFormat yearMonthDayFormat = TimeUtils.isoDateFormat();
    /** Pickup window times as shown and stored, e.g. "02:30 PM". */
    public static final SimpleDateFormat hoursFormat = new SimpleDateFormat("hh:mm aa");
    /** The pickup date as shown, e.g. "05 Mar 2024". */
    public static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMM yyyy");
    /** The text of the date pickers, e.g. "March 5, 2024". */
    public static final SimpleDateFormat monthYearFormat = TimeUtils.longDateFormat();

    /**
     * Conversion factors for the four converters below. Each converter multiplies or divides by
     * one of these and then rounds the result through roundTo with the caller's pattern.
     */
    private static final float LB_PER_KG = 2.20462f;
    private static final float CM_PER_INCH = 2.54f;

    /** Locator hours of a day, Monday first, as convertSalesforceLocation names them. */
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    /**
     * A letter from the set allowed in the first position, then digit, letter, an optional single
     * space, digit, letter, digit. Case is ignored, so lower case matches. Callers trim the ends,
     * but more than one inner space fails.
     */
    private static final Pattern CANADIAN_POSTAL_CODE =
            Pattern.compile("^[ABCEGHJ-NPRSTVXY]\\d[ABCEGHJ-NPRSTV-Z] ?\\d[ABCEGHJ-NPRSTV-Z]\\d$", Pattern.CASE_INSENSITIVE);
    private static final Pattern US_ZIP_CODE = Pattern.compile("^\\d{5}(-?\\d{4})?$");
    /**
     * Group 1 is the sign, group 2 the hours, and group 3 the digits after an optional ':' or '.'.
     * Because the separator is optional, "-0500" splits into hours 05 and minutes 00.
     */
    private static final Pattern GMT_OFFSET = Pattern.compile("([+-]?)(\\d{1,2})(?:[:.]?(\\d{1,2}))?");

    /**
     * Seeded from the clock when the class loads. incrementAndGet is atomic, so callers on
     * different threads in one process never receive the same id.
     */
    private static final AtomicLong packageIds = new AtomicLong(System.currentTimeMillis());

    // ---------------------------------------------------------------- units and numbers

    /**
     * Kilograms to pounds, rounded as the pattern writes it (e.g. "0.#": 10 kg gives 22.0 lb).
     */
    public static float convertKgToLb(Context context, float kg, String pattern) {
        return roundTo(context, kg * LB_PER_KG, pattern);
    }

    public static float convertLbToKg(Context context, float lb, String pattern) {
        return roundTo(context, lb / LB_PER_KG, pattern);
    }

    public static Dimensions convertDimensionsToCm(Context context, Dimensions inches, String pattern) {
        // Each side is converted and rounded on its own. The input is left unchanged and a new
        // Dimensions is returned.
        Dimensions cm = new Dimensions();
        cm.length = roundTo(context, inches.length * CM_PER_INCH, pattern);
        cm.width = roundTo(context, inches.width * CM_PER_INCH, pattern);
        cm.height = roundTo(context, inches.height * CM_PER_INCH, pattern);
        return cm;
    }

    public static Dimensions convertDimensionsToInches(Context context, Dimensions cm, String pattern) {
        Dimensions inches = new Dimensions();
        inches.length = roundTo(context, cm.length / CM_PER_INCH, pattern);
        inches.width = roundTo(context, cm.width / CM_PER_INCH, pattern);
        inches.height = roundTo(context, cm.height / CM_PER_INCH, pattern);
        return inches;
    }

    /**
     * Rounds by formatting the value with the pattern and parsing the text back, so the result
     * holds exactly the digits the pattern shows. The symbols follow the resources' locale, so
     * format and parse agree on the decimal sign; a French locale writes "22,0" and parses it back
     * as 22.0. If parsing fails, the unrounded value is returned.
     */
    private static float roundTo(Context context, float value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(LocaleUtils.getLocale(context)));
        try {
            return format.parse(format.format(value)).floatValue();
        } catch (ParseException e) {
            return value;
        }
    }

    /** "12.0" gives "12" and "12.25" gives "12.3", with the locale's decimal separator. */
    public static String formatOneDecimal(String number) {
        // parseNumber turns null or unreadable text into 0, so such input gives "0" instead of an
        // error.
        return new DecimalFormat("0.#").format(parseNumber(number));
    }

    /** "12.5" gives "12.50", with the locale's decimal separator, as the amount fields take it. */
    public static String formatTwoDecimalString(String number) {
        return formatTwoDecimals(parseNumber(number));
    }

    public static String formatTwoDecimals(float number) {
        return new DecimalFormat("0.00").format(number);
    }

    /** A price with grouping, e.g. 1234.5 gives "1,234.50". */
    public static String formatPrice(float price) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(price);
    }

    /**
     * Trims the text and then parses it. Null (trim throws NullPointerException) or unreadable
     * text gives 0. buildServiceOptions relies on this to treat a blank declared value as none.
     */
    private static float parseNumber(String number) {
        try {
            return Float.parseFloat(number.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    /**
     * Accepts at most maxDigits digits before the separator and two after it, e.g. an amount
     * "12345678.90" with 8; an edit that would break that is refused.
     */
    public static InputFilter createDecimalInputFilter(char separator, int maxDigits) {
        // The separator is quoted because '.' is a regex wildcard. The digits before it may be
        // absent, so an empty field and ".5" both pass.
        final Pattern amount = Pattern.compile("^\\d{0," + maxDigits + "}(" + Pattern.quote(String.valueOf(separator)) + "\\d{0,2})?$");
        return (source, start, end, dest, dstart, dend) -> {
            // Builds the text as it would read after the edit (the part before, the inserted
            // slice, the part after) and tests the whole of it. Returning null accepts the edit.
            // Returning the slice of dest being replaced keeps the old text there, so a refused
            // insert or delete leaves the field unchanged. With 8 digits and '.', typing "5" after
            // "12.34" gives "12.345", which is refused.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            return amount.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
        };
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension scales by the screen density, and the result is rounded to the nearest
        // pixel; 1.5 dp at density 2 gives 3 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static String getTransportationModeName(Context context, ShipmentSummary.Mode mode) {
        // A null mode gives an empty name. Every mode other than Air is shown with the ground
        // label.
        if (mode == null) {
            return "";
        }
        return context.getString(mode == ShipmentSummary.Mode.Air
                ? R.string.pickups_transportationcode_air : R.string.pickups_transportationcode_ground);
    }

    /**
     * The user's name of a package type: the one at the index of the legacy service id in
     * api_package_type, else the one of the package type.
     */
    public static String mapPackageTypeToUser(Resources resources, String legacyServiceId, CommonTypes.PackageType packageType) {
        String[] userTypes = resources.getStringArray(R.array.user_package_type_responses);
        String[] apiTypes = resources.getStringArray(R.array.api_package_type);
        // The two arrays are paired by index. The loop stops at the shorter one, so arrays of
        // different lengths cannot be read past their end.
        for (int i = 0; i < apiTypes.length && i < userTypes.length; i++) {
            if (apiTypes[i].equals(legacyServiceId)) {
                return userTypes[i];
            }
        }
        // The fallback uses the enum's ordinal as an index into the user names, so the enum's
        // order has to follow the array's order.
        if (packageType != null && packageType.ordinal() < userTypes.length) {
            return userTypes[packageType.ordinal()];
        }
        // When neither lookup matches, the raw id is shown as it is, or "" when it is null.
        return legacyServiceId == null ? "" : legacyServiceId;
    }

    // ---------------------------------------------------------------- dates

    /** 24-hour or 12-hour time, as the device is set. */
    public static SimpleDateFormat getTimeFormat(Context context) {
        return new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a");
    }

    /** The date a request carries: "yyyy-MM-dd". */
    public static String formatShipmentDate(Date date) {
        return yearMonthDayFormat.format(date);
    }

    /** A service date ("yyyy-MM-dd") as a short day, e.g. "Tue, Mar 5". */
    public static String formatDate(String serviceDate) {
        return reformatDate(serviceDate, new SimpleDateFormat("EEE, MMM d"));
    }

    /** A service date ("yyyy-MM-dd") with the month written out, e.g. "March 5, 2024". */
    public static String formatDateLongMonth(String serviceDate) {
        return reformatDate(serviceDate, TimeUtils.longDateFormat());
    }

    /** A pickup date ("yyyy-MM-dd") as the pickup screens show it, see dayMonthYearFormat. */
    public static String formatDisplayDate(String serviceDate) {
        return reformatDate(serviceDate, dayMonthYearFormat);
    }

    /**
     * Parses with the shared day format and writes the result in the display format. A null or
     * unreadable date comes back as given, with null turned into "", so callers can pass service
     * text straight through.
     */
    private static String reformatDate(String serviceDate, SimpleDateFormat display) {
        try {
            return display.format(yearMonthDayFormat.parse(serviceDate));
        } catch (ParseException | NullPointerException e) {
            return serviceDate == null ? "" : serviceDate;
        }
    }

    /** The house style of the AM/PM marker: "5:22 PM" gives "5:22 p.m". */
    public static String formatAmPm(String time) {
        return time.replace("AM", "a.m").replace("PM", "p.m");
    }

    /** A sentence holding a time, for display: AM/PM in the house style, one space between words. */
    public static String formatDisplayText(String text) {
        return formatAmPm(text).replaceAll("\\s+", " ").trim();
    }

    /** Two window times ("hh:mm aa") set on today's date; a time that cannot be read stays now. */
    public static Pair<Calendar, Calendar> parseHoursRange(String start, String end) {
        // Each end falls back on its own. An unreadable start with a readable end gives the
        // current time for the start and the parsed time for the end.
        return new Pair<>(todayAt(start), todayAt(end));
    }

    private static Calendar todayAt(String time) {
        try {
            // atTime keeps today's date and takes only the hour and minute from the parsed text.
            return atTime(new Date(), time);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return Calendar.getInstance();
        }
    }

    /** Tracked packages, pickups and searches older than this are not shown. */
    public static Date getTrackingHistoryStartDate(Context context) {
        return daysAgo(context.getResources().getInteger(R.integer.utils_tracking_history_days));
    }

    /** Created shipments older than this are not listed in the shipment history. */
    public static Date getShippingHistoryStartDate(Context context) {
        return daysAgo(context.getResources().getInteger(R.integer.utils_shipping_history_days));
    }

    private static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Subtracts whole calendar days from now and keeps the time of day. The cut-off is
        // therefore this moment N days back, not midnight of that day.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTime();
    }

    /** The auto-refresh choice: 0 off, then 5, 15, 30 and 60 minutes; 3 (30 minutes) is the default. */
    public static int getNotificationIntervalMillis(int choice) {
        // The choice is an index into the minute table: 3 gives 30 × 60 × 1000 = 1,800,000 ms. Any
        // choice outside 0..4 gives 0, the same as off.
        final int[] minutes = {0, 5, 15, 30, 60};
        return choice >= 0 && choice < minutes.length ? minutes[choice] * 60 * 1000 : 0;
    }

    // ---------------------------------------------------------------- text and checks

    /** "MAIN ST N" gives "Main St N": the first letter of each word upper case, the others lower. */
    public static String toTitleCase(String text) {
        // TitleCaseRewriter only raises first letters, so the rest are lowered first.
        return text == null ? "" : new TitleCaseRewriter().rewrite(text.toLowerCase(Locale.ROOT));
    }

    /**
     * Each run of CR and LF characters becomes one space. Null stays null here, while the
     * neighbouring helpers turn null into "".
     */
    public static String removeLineBreaks(String text) {
        return text == null ? null : text.replaceAll("[\\r\\n]+", " ").trim();
    }

    public static String stripNonDigits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    /** "6135551234" gives "(613) 555-1234" and "16135551234" "1 (613) 555-1234"; other lengths stay. */
    public static String formatPhoneNumber(String phone) {
        String digits = stripNonDigits(phone);
        if (digits.length() == 10) {
            return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
        }
        // Eleven digits with a leading 1 drop the 1, format the remaining ten digits through this
        // same method, and put "1 " back in front.
        if (digits.length() == 11 && digits.charAt(0) == '1') {
            return "1 " + formatPhoneNumber(digits.substring(1));
        }
        // Any other digit count returns the input exactly as given, punctuation included, not the
        // stripped digits.
        return phone == null ? "" : phone;
    }

    /** Digits only while the field is edited, formatted once it is left. */
    public static String formatPhoneNumberOrDigits(String phone, boolean hasFocus) {
        return hasFocus ? stripNonDigits(phone) : formatPhoneNumber(stripNonDigits(phone));
    }

    /** Cuts the field back to its first maxDigits digits when more are typed. */
    public static void limitEditTextLength(EditText editText, CharSequence text, int maxDigits) {
        // Only digits are counted, so separators in the text do not use up the limit. When the
        // text is cut, the field is replaced by bare digits and the caret moves to the end.
        String digits = stripNonDigits(text.toString());
        if (digits.length() > maxDigits) {
            editText.setText(digits.substring(0, maxDigits));
            editText.setSelection(maxDigits);
        }
    }

    public static boolean isDigitsOrSpaces(String text) {
        // At least one character is required, so an empty string fails.
        return text != null && text.matches("[0-9 ]+");
    }

    /** A Canadian postal code, "K1A 0B1" or "k1a0b1". */
    public static boolean isValidPostalCode(String postalCode) {
        return postalCode != null && CANADIAN_POSTAL_CODE.matcher(postalCode.trim()).matches();
    }

    /** A Canadian postal code or a US ZIP code ("12345", "12345-6789" or "123456789"). */
    public static boolean isValidPostalOrZip(String code) {
        return isValidPostalCode(code) || (code != null && US_ZIP_CODE.matcher(code.trim()).matches());
    }

    /** A province's code from the geocoder's name for it ("Québec" gives "QC"); a code stays. */
    public static String mapProvinceName(Context context, String adminArea) {
        if (adminArea == null) {
            return "";
        }
        // Names and codes are paired by index. The match ignores case and the spaces around the
        // geocoder's text.
        String[] names = context.getResources().getStringArray(R.array.utils_province_names);
        String[] codes = context.getResources().getStringArray(R.array.utils_province_codes);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(adminArea.trim())) {
                return codes[i];
            }
        }
        // When no name matches, a two-letter text is taken as a code and upper-cased ("on" gives
        // "ON"). Any other text is returned untrimmed, as given.
        return adminArea.trim().length() == 2 ? adminArea.trim().toUpperCase(Locale.ROOT) : adminArea;
    }

    public static boolean isPdfFile(String uri) {
        // Only the URI's path is checked, so a query or fragment after the file name does not hide
        // the extension. Case is ignored.
        String path = uri == null ? null : Uri.parse(uri).getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".pdf");
    }

    // ---------------------------------------------------------------- tracked packages

    /**
     * The packages that need attention first, then those on their way, then the delivered ones,
     * then the voided ones; the stored order is kept within a status. Missing packages are left out.
     */
    public static List<ZenvedexPackage> sortPackagesByStatus(List<ZenvedexPackage> packages, Context context) {
        // Copies the non-null packages into a new list, so the caller's list stays unchanged.
        List<ZenvedexPackage> sorted = new ArrayList<>();
        for (ZenvedexPackage zenvedexPackage : packages) {
            if (zenvedexPackage != null) {
                sorted.add(zenvedexPackage);
            }
        }
        // Collections.sort is stable, so packages of equal rank keep their input order. Ranks are
        // 0 to 5, so subtracting them cannot overflow.
        Collections.sort(sorted, (a, b) -> statusRank(a.packageLifeCycleStatus) - statusRank(b.packageLifeCycleStatus));
        return sorted;
    }

    private static int statusRank(String status) {
        // INTRANSIT, INDUCTED and PICKUP share rank 2, and DATA_RECEIVED, PENDING and NONE share
        // rank 3. Within each group the input order decides. Every status not listed gets rank 5.
        switch (PackageLifecycleStatus.fromString(status)) {
            case ATTENTION:
                return 0;
            case OUTFORDELIVERY:
                return 1;
            case INTRANSIT:
            case INDUCTED:
            case PICKUP:
                return 2;
            case DATA_RECEIVED:
            case PENDING:
            case NONE:
                return 3;
            case DELIVERED:
                return 4;
            default:
                return 5;
        }
    }

    /** The tabs of the favourites: 0 all, 1 not delivered yet, 2 delivered. */
    public static boolean matchesStatusFilter(String status, int tab) {
        // Anything other than DELIVERED counts as not delivered. A tab number other than 1 or 2
        // shows everything.
        boolean delivered = PackageLifecycleStatus.fromString(status) == PackageLifecycleStatus.DELIVERED;
        switch (tab) {
            case 1:
                return !delivered;
            case 2:
                return delivered;
            default:
                return true;
        }
    }

    /**
     * The filter screen's choices: text in the pin, reference or nickname; created (service date)
     * and delivered dates within the given days ("MMMM d, yyyy", both ends included); the pin. An
     * empty choice filters nothing.
     */
    public static boolean matchesPackageFilter(ZenvedexPackage zenvedexPackage, String filter, String createdFrom,
                                               String createdTo, String deliveredFrom, String deliveredTo, String pin) {
        // The free text is lower-cased in the root locale and looked for as a substring of each
        // field, also lower-cased. The package passes if any one of pin, packagePin, reference or
        // nickname holds it.
        if (!isEmpty(filter)) {
            String text = filter.trim().toLowerCase(Locale.ROOT);
            if (!contains(zenvedexPackage.pin, text) && !contains(zenvedexPackage.packagePin, text)
                    && !contains(zenvedexPackage.reference, text) && !contains(zenvedexPackage.nickname, text)) {
                return false;
            }
        }
        // The pin choice checks pin and packagePin by substring, so "1234" matches any pin that
        // contains it.
        if (!isEmpty(pin) && !contains(zenvedexPackage.pin, pin.trim().toLowerCase(Locale.ROOT))
                && !contains(zenvedexPackage.packagePin, pin.trim().toLowerCase(Locale.ROOT))) {
            return false;
        }
        // Both date ranges must pass. A package with no delivery date fails only when a delivered
        // range is set.
        return isWithin(zenvedexPackage.serviceDate, createdFrom, createdTo)
                && isWithin(zenvedexPackage.actualDeliveryDateTime, deliveredFrom, deliveredTo);
    }

    private static boolean contains(String value, String lowerCaseText) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(lowerCaseText);
    }

    /**
     * Compares days as yyyy-MM-dd strings, whose text order is the same as date order. Only the
     * first ten characters of the stored value are used, so a timestamp counts as the day it
     * starts with. The bounds are read with monthYearFormat and rewritten in the same yyyy-MM-dd
     * form, so a range whose two ends are the same day includes just that day.
     */
    private static boolean isWithin(String serviceDate, String from, String to) {
        if (isEmpty(from) && isEmpty(to)) {
            return true;
        }
        // When any bound is set, a missing date or one shorter than ten characters fails.
        if (serviceDate == null || serviceDate.length() < 10) {
            return false;
        }
        try {
            String day = yearMonthDayFormat.format(yearMonthDayFormat.parse(serviceDate.substring(0, 10)));
            return (isEmpty(from) || day.compareTo(yearMonthDayFormat.format(monthYearFormat.parse(from))) >= 0)
                    && (isEmpty(to) || day.compareTo(yearMonthDayFormat.format(monthYearFormat.parse(to))) <= 0);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Text that is only whitespace is treated the same as null.
     */
    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    // ---------------------------------------------------------------- locator

    public static ZenvedexLocation convertSalesforceLocation(SalesforceZenvedexLocation source) {
        // Copies the fields one by one into the model the locator screens use. source.getAddress()
        // is read for each address field, so it must not be null.
        ZenvedexLocation location = new ZenvedexLocation();
        location.locationId = source.getLocationId();
        location.locationType = source.getLocationType();
        location.locationName = source.getLocationName();
        location.contactName = source.getContactName();
        location.phoneNumber = source.getPhoneNumber();
        location.specialInstructionsEn = source.getSpecialInstructionsEn();
        location.specialInstructionsFr = source.getSpecialInstructionsFr();
        location.depot = source.getDepot();
        location.unicode = source.getUnicode();
        location.holdForPickup = source.getHoldForPickup();
        location.dangerousGoods = source.getDangerousGoods();
        location.hasKiosk = source.getKiosk();
        location.wheelChairAccess = source.getWheelChairAccess();
        location.streetAccess = source.getStreetAccess();
        location.latitude = source.getLatitude();
        location.longitude = source.getLongitude();
        location.radialDistanceInKM = source.getRadialDistanceInKM();
        location.gmtOffset = source.getGmtOffset();
        location.activatedDate = source.getActivationDate();

        ZenvedexLocation.Address address = new ZenvedexLocation.Address();
        address.streetType = source.getAddress().getStreetType();
        address.suiteNumber = source.getAddress().getUnitSuiteApt();
        address.streetNumber = source.getAddress().getStreetNumber();
        address.streetName = source.getAddress().getStreetName();
        address.streetNumberSuffix = source.getAddress().getSuffix();
        address.floorNumber = source.getAddress().getFloorNumber();
        address.directionCode = source.getAddress().getDirection();
        address.provinceCode = source.getAddress().getProvinceCode();
        address.postalCode = source.getAddress().getPostalCode();
        address.countryCode = source.getAddress().getCountryCode();
        address.municipalityName = source.getAddress().getCity();
        location.address = address;

        // Rows follow DAYS, Monday first. Each row holds open, close, exception open and exception
        // close, the order the loop below reads by index.
        String[][] hours = {
                {source.getOpenMon(), source.getCloseMon(), source.getOpenExceptionMon(), source.getCloseExceptionMon()},
                {source.getOpenTue(), source.getCloseTue(), source.getOpenExceptionTue(), source.getCloseExceptionTue()},
                {source.getOpenWed(), source.getCloseWed(), source.getOpenExceptionWed(), source.getCloseExceptionWed()},
                {source.getOpenThu(), source.getCloseThu(), source.getOpenExceptionThu(), source.getCloseExceptionThu()},
                {source.getOpenFri(), source.getCloseFri(), source.getOpenExceptionFri(), source.getCloseExceptionFri()},
                {source.getOpenSat(), source.getCloseSat(), source.getOpenExceptionSat(), source.getCloseExceptionSat()},
                {source.getOpenSun(), source.getCloseSun(), source.getOpenExceptionSun(), source.getCloseExceptionSun()}};
        location.hoursOfOperation = new ZenvedexLocation.HoursOfOperation[DAYS.length];
        for (int i = 0; i < DAYS.length; i++) {
            ZenvedexLocation.HoursOfOperation day = new ZenvedexLocation.HoursOfOperation();
            day.day = DAYS[i];
            day.open = hours[i][0];
            day.close = hours[i][1];
            day.openException = hours[i][2];
            day.closeException = hours[i][3];
            location.hoursOfOperation[i] = day;
        }

        // Each row holds a day type, a product label and a time. The labels are fixed English
        // text, not string resources.
        String[][] dropOffs = {
                {"Weekday", "Air, Canada", source.getDropOffWeekDayAirDom()},
                {"Weekday", "Air, U.S.", source.getDropOffWeekDayAirUS()},
                {"Weekday", "Air, International", source.getDropOffWeekDayAirIntl()},
                {"Weekday", "Ground, Canada", source.getDropOffWeekDayGndDom()},
                {"Weekday", "Ground, U.S.", source.getDropOffWeekDayGndUS()},
                {"Weekday", "Ground, International", source.getDropOffWeekDayGndIntl()},
                {"Saturday", "Air, Canada", source.getDropOffSatAirDom()},
                {"Saturday", "Air, U.S.", source.getDropOffSatAirUS()},
                {"Saturday", "Air, International", source.getDropOffSatAirIntl()},
                {"Saturday", "Ground, Canada", source.getDropOffSatGndDom()},
                {"Saturday", "Ground, U.S.", source.getDropOffSatGndUS()},
                {"Saturday", "Ground, International", source.getDropOffSatGndIntl()}};
        List<ZenvedexLocation.DropOffs> times = new ArrayList<>();
        for (String[] dropOff : dropOffs) {
            // Only products that have a time are kept, so the array can hold fewer than twelve
            // entries or none.
            if (!isEmpty(dropOff[2])) {
                ZenvedexLocation.DropOffs time = new ZenvedexLocation.DropOffs();
                time.dayType = dropOff[0];
                time.shippingProduct = dropOff[1];
                time.time = dropOff[2];
                times.add(time);
            }
        }
        location.dropOffs = times.toArray(new ZenvedexLocation.DropOffs[0]);
        return location;
    }

    /**
     * Whether the location is open now, in its own time: the current time at gmtOffset ("-5",
     * "-05:00", "+5.5"; none means the device's zone) against that day's hours. An exception time
     * replaces the day's regular one; a closing time before the opening one runs past midnight.
     */
    public static boolean isOpenNow(ZenvedexLocation.HoursOfOperation[] hours, String gmtOffset) {
        // The calendar is built in the location's zone, so the hour and weekday read from it are
        // the location's local time, not the device's.
        Calendar now = Calendar.getInstance(parseGmtOffset(gmtOffset));
        ZenvedexLocation.HoursOfOperation day = hoursOf(hours, now);
        if (day == null) {
            return false;
        }
        // An exception time replaces the regular time for its own end only. The other end can
        // still come from the regular hours.
        int open = minutesOfDay(isEmpty(day.openException) ? day.open : day.openException);
        int close = minutesOfDay(isEmpty(day.closeException) ? day.close : day.closeException);
        // A missing or unreadable time at either end counts as closed.
        if (open < 0 || close < 0) {
            return false;
        }
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // With open 09:00 (540) and close 17:00 (1020), 16:59 (1019) is open and 17:00 is not.
        // With open 22:00 (1320) and close 02:00 (120), both 23:00 and 01:00 are open. When open
        // equals close, the second branch is true for every minute, so the place counts as open
        // all day.
        return close > open ? minute >= open && minute < close : minute >= open || minute < close;
    }

    /**
     * Removes "GMT" and "UTC", so "GMT-5" reads the same as "-5". Blank text or text that does not
     * match falls back to the device's default zone.
     */
    private static TimeZone parseGmtOffset(String gmtOffset) {
        String offset = gmtOffset == null ? "" : gmtOffset.replace("GMT", "").replace("UTC", "").trim();
        Matcher matcher = GMT_OFFSET.matcher(offset);
        if (offset.isEmpty() || !matcher.matches()) {
            return TimeZone.getDefault();
        }
        int minutes = Integer.parseInt(matcher.group(2)) * 60;
        // With a '.', the digits are a fraction of an hour: "5.25" gives 300 + round(0.25 × 60) =
        // 315 minutes. With ':' or no separator they are whole minutes.
        if (matcher.group(3) != null) {
            // "5.5" is five and a half hours, "05:30" five hours thirty
            minutes += offset.contains(".") ? Math.round(Float.parseFloat("0." + matcher.group(3)) * 60)
                    : Integer.parseInt(matcher.group(3));
        }
        // The sign applies to the whole offset, which is then turned into milliseconds: "-05:30"
        // gives -330 × 60,000 = -19,800,000 ms. The caller's raw text becomes the zone's id.
        return new SimpleTimeZone(("-".equals(matcher.group(1)) ? -minutes : minutes) * 60 * 1000, gmtOffset);
    }

    /**
     * The weekday maps onto DAYS as (DAY_OF_WEEK + 5) % 7. Sunday (1) gives 6, the last entry, and
     * Monday (2) gives 0.
     */
    private static ZenvedexLocation.HoursOfOperation hoursOf(ZenvedexLocation.HoursOfOperation[] hours, Calendar when) {
        if (hours == null) {
            return null;
        }
        // Calendar counts from Sunday = 1; DAYS from Monday
        int index = (when.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Rows are matched by day name first, ignoring case, so an array in another order still
        // finds the right day.
        for (ZenvedexLocation.HoursOfOperation day : hours) {
            if (day != null && DAYS[index].equalsIgnoreCase(day.day)) {
                return day;
            }
        }
        // Without a name match, the row at the weekday's position is used, or null when the array
        // is shorter than that.
        return index < hours.length ? hours[index] : null;
    }

    /** "09:00", "9:00" or "09:00:00" as minutes of the day; -1 when there is no time. */
    private static int minutesOfDay(String time) {
        if (isEmpty(time)) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        try {
            // Minutes are read from the first two characters after the colon, so "9:00" gives 540
            // and "17:30:00" gives 1050. A one-digit minute part such as "9:5" throws
            // IndexOutOfBoundsException and gives -1. Text with no colon is read as whole hours.
            return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].substring(0, 2)) : 0);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return -1;
        }
    }

    /** "Open now, closes at 6:00 PM" while open (today's closing time), "Closed" otherwise. */
    public static String getOpenStatusText(Context context, ZenvedexLocation.HoursOfOperation[] hours, boolean isOpen) {
        if (!isOpen) {
            return context.getString(R.string.utils_location_closed);
        }
        String open = context.getString(R.string.location_filter_open);
        // Looks up the row for the device's current day. Whether the place is open comes from the
        // caller's isOpen.
        ZenvedexLocation.HoursOfOperation day = hoursOf(hours, Calendar.getInstance());
        // The closing time uses the exception time when there is one, as isOpenNow does. Without a
        // readable closing time, only the open label is returned.
        int close = day == null ? -1 : minutesOfDay(isEmpty(day.closeException) ? day.close : day.closeException);
        if (close < 0) {
            return open;
        }
        // The closing minutes are set on today's date only so they can be formatted with the
        // device's 12- or 24-hour choice. The seconds left from now do not show in that format.
        Calendar closing = Calendar.getInstance();
        closing.set(Calendar.HOUR_OF_DAY, close / 60);
        closing.set(Calendar.MINUTE, close % 60);
        return context.getString(R.string.utils_open_until, open, getTimeFormat(context).format(closing.getTime()));
    }

    /** "12 King St W, Suite 4" */
    public static String formatStreetLine(ZenvedexLocation.Address address) {
        if (address == null) {
            return "";
        }
        // The number and its suffix are joined with no space between them. join skips blank parts
        // and trims the rest before the whole line is title-cased.
        String line = join(" ", (address.streetNumber == null ? "" : address.streetNumber)
                        + (address.streetNumberSuffix == null ? "" : address.streetNumberSuffix),
                address.streetName, address.streetType, address.directionCode);
        line = toTitleCase(line);
        // The suite is added after a comma exactly as stored, not title-cased.
        return isEmpty(address.suiteNumber) ? line : line + ", " + address.suiteNumber;
    }

    /** "Ottawa, ON K1A 0B1" */
    public static String formatCityProvincePostal(ZenvedexLocation.Address address) {
        if (address == null) {
            return "";
        }
        String city = toTitleCase(address.municipalityName);
        // toTitleCase turns a null city into "", so city is never null. When it is empty, join
        // drops it and only the province and postal code remain.
        return join(city.isEmpty() ? "" : ", ", city, join(" ", address.provinceCode, address.postalCode));
    }

    public static String formatAddress(ZenvedexLocation.Address address) {
        // Either line may be empty, and join then drops it together with its separator.
        return join(", ", formatStreetLine(address), formatCityProvincePostal(address));
    }

    /**
     * Blank parts (null, empty or only spaces) are skipped and kept parts are trimmed, so no
     * separator is doubled or left at an end. When every part is blank the result is "".
     */
    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part.trim());
            }
        }
        return builder.toString();
    }

    /** "1.2 km" */
    public static String formatDistance(double km) {
        // Uses the default locale's decimal sign, so a French default writes a comma.
        return new DecimalFormat("0.0").format(km) + " km";
    }

    /** The distance from the current position to the point; empty while the position is unknown. */
    public static String getDistanceText(double longitude, double latitude, Location current) {
        if (current == null) {
            return "";
        }
        float[] meters = new float[1];
        // The parameters here take longitude first, but distanceBetween takes latitude first, and
        // the call orders them for it. The result is in metres and is divided by 1000 to give
        // kilometres.
        Location.distanceBetween(current.getLatitude(), current.getLongitude(), latitude, longitude, meters);
        return formatDistance(meters[0] / 1000d);
    }

    /** Directions from the current position to the location, for a maps app or a browser. */
    public static String buildDirectionsUrl(Location from, ZenvedexLocation to) {
        // Doubles are joined with string concatenation, which always writes '.', so the URL does
        // not depend on the locale.
        return "https://www.google.com/maps/dir/?api=1&origin=" + from.getLatitude() + "," + from.getLongitude()
                + "&destination=" + to.latitude + "," + to.longitude;
    }

    /** What the share of a location says besides its name and address: phone and opening. */
    public static String formatLocationDetails(Context context, ZenvedexLocation location) {
        // isOpenNow decides the status in the location's zone, and getOpenStatusText adds the
        // closing time. formatPhoneNumber turns a missing phone into "", which join drops.
        String status = getOpenStatusText(context, location.hoursOfOperation, isOpenNow(location.hoursOfOperation, location.gmtOffset));
        return join("\n", formatPhoneNumber(location.phoneNumber), status);
    }

    public static String buildShareText(ZenvedexLocation location) {
        // Lines with no value are left out, so a location without a name starts with its street.
        return join("\n", location.locationName, formatStreetLine(location.address), formatCityProvincePostal(location.address));
    }

    /** A static map of the location with its pin, width pixels wide and half as high. */
    public static String buildLocationMapUrl(Context context, ZenvedexLocation location, int width) {
        String point = location.latitude + "," + location.longitude;
        // The same point centres the map and places the single marker.
        return staticMapUrl(width) + "&zoom=15&center=" + point + "&markers=" + point;
    }

    /** A static map of Canada, for when no location is near. */
    public static String buildStaticMapUrl(Context context, int width) {
        // The place name is URL-encoded for the query. Zoom 3 is wide enough to show the whole
        // country.
        return staticMapUrl(width) + "&zoom=3&center=" + Uri.encode("Canada");
    }

    private static String staticMapUrl(int width) {
        ZenvedexApplication app = ZenvedexApplication.getInstance();
        // The height is half the width but at least 1 pixel, so a width of 1 still gives a valid
        // size.
        return app.getGoogleApiBaseUrl() + "maps/api/staticmap?key=" + app.getGoogleApiKey()
                + "&size=" + width + "x" + Math.max(1, width / 2) + "&scale=1";
    }

    /** The map pin of a location type, as the map draws it. */
    public static int getLocationPinDrawable(String locationType) {
        // Null is turned into "" because switching on a null String throws. Unknown and missing
        // types both get the default pin.
        switch (locationType == null ? "" : locationType) {
            case "QuickStopAgent":
                return R.drawable.ic_quick_stop_agent_pin;
            case "QuickStopPopup":
                return R.drawable.ic_quick_stop_popup_pin;
            case "RetailPopup":
                return R.drawable.ic_kiosk_pin;
            case "QuickSetupKiosk":
                return R.drawable.ic_quick_setup_kiosk_pin;
            case "MobileQuickStop":
                return R.drawable.ic_quick_mobile_pin;
            case "ShippingAgent":
                return R.drawable.ic_shipping_agent_pin;
            case "DropBox":
                return R.drawable.ic_drop_ship_pin;
            case "QuickDropKiosk":
                return R.drawable.ic_quick_drop_kiosk_pin;
            case "QSPickupLocker":
                return R.drawable.ic_qs_pickup_locker_pin;
            case "Smarthub":
                return R.drawable.ic_smarthub_pin;
            case "PenguinPickUp":
                return R.drawable.ic_penguin_pin;
            case "PUDO":
                return R.drawable.ic_pudo_pin;
            case "Michaels":
                return R.drawable.ic_michaels_pin;
            case "Staples":
                return R.drawable.ic_staples_pin;
            case "BestBuy":
                return R.drawable.ic_bestbuy_pin;
            default:
                return R.drawable.ic_puro_centre_pin;
        }
    }

    /** The list icon of a location type, by its kind: centre, agent, kiosk, drop box or partner store. */
    public static int getLocationIconRes(String locationType) {
        // Null is guarded the same way as in getLocationPinDrawable. Any type not listed gets the
        // generic location icon.
        switch (locationType == null ? "" : locationType) {
            case "ShippingCentre":
                return R.drawable.ic_location_type_centre;
            case "QuickStopAgent":
            case "QuickStopPopup":
            case "MobileQuickStop":
            case "ShippingAgent":
                return R.drawable.ic_location_type_agent;
            case "RetailPopup":
            case "QuickSetupKiosk":
            case "QuickDropKiosk":
            case "QSPickupLocker":
            case "Smarthub":
            case "PenguinPickUp":
                return R.drawable.ic_location_type_kiosk;
            case "DropBox":
                return R.drawable.ic_location_type_dropbox;
            case "PUDO":
            case "Michaels":
            case "Staples":
            case "BestBuy":
                return R.drawable.ic_location_type_partner;
            default:
                return R.drawable.ic_location;
        }
    }

    public static void setLocationTypeIcon(Context context, ImageView imageView, String locationType) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, getLocationIconRes(locationType)));
    }

    public static boolean isDialerAvailable(Context context) {
        // resolveActivity returns null when no installed app handles a dial intent.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")).resolveActivity(context.getPackageManager()) != null;
    }

    // ---------------------------------------------------------------- device and views

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** At least 600 dp on the shorter side. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** 600 to 719 dp on the shorter side: a tablet that shows one pane when upright. */
    public static boolean isSmallTablet(Context context) {
        // Uses isTablet's 600 dp bound and isLargeTablet's 720 dp bound, so the three checks
        // always agree.
        return isTablet(context) && !isLargeTablet(context);
    }

    /** At least 720 dp on the shorter side. */
    public static boolean isLargeTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 720;
    }

    public static boolean isPortrait(Context context) {
        // Every orientation except landscape counts as portrait, including an undefined one.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any view attached to the window works. Flags 0
        // hide the keyboard whether it was shown on request or implicitly.
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleSoftInput2(Context context, int showFlags) {
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard when it is hidden and hides it when it is shown. showFlags apply only
        // when it is shown.
        keyboard.toggleSoftInput(showFlags, 0);
    }

    /** Shows the package animation over the screen while a request runs. */
    public static void showAnimatedPackage(AnimatedPackageView packageView) {
        packageView.setVisibility(View.VISIBLE);
        packageView.startAnimation();
    }

    public static void hideAnimatedPackage(AnimatedPackageView packageView) {
        packageView.stopAnimation();
        packageView.setVisibility(View.GONE);
    }

    // ---------------------------------------------------------------- pickups

    /** A pickup address from the keys UserAddress.toBundle writes, its pickups address type too. */
    public static UserAddress createUserAddressFromBundle(Bundle bundle) {
        // fromBundle reads the address fields. The pickups type is stored as the enum's name, and
        // valueOf throws for a name the enum does not have.
        UserAddress address = UserAddress.fromBundle(bundle);
        String type = bundle.getString(UserAddress.PICKUPS_ADDRESS_TYPE_ENUM);
        if (type != null) {
            address.pickupsAddressTypeEnum = PickupsAddressTypeEnum.valueOf(type);
        }
        return address;
    }

    /** The user's saved home, work and other addresses, those that exist. */
    public static List<UserAddress> getSavedAddresses(Context context) {
        List<UserAddress> addresses = new ArrayList<>();
        // The order is home, then work, then other. Addresses that are missing are skipped, not
        // added as null.
        for (UserAddress address : new UserAddress[]{UserProfile.getHomeAddress(context),
                UserProfile.getWorkAddress(context), UserProfile.getOtherAddress(context)}) {
            if (address != null) {
                addresses.add(address);
            }
        }
        return addresses;
    }

    /**
     * The code of where at the address the courier picks up: the place's position in
     * pickups_address_details, from "1", the same in every language; the text when it is not one.
     */
    public static String getPickupsAddressCode(Context context, String pickupAt) {
        // The match is exact and case-sensitive, so only the array's own wording finds a code. The
        // first entry gives "1".
        String[] places = context.getResources().getStringArray(R.array.pickups_address_details);
        for (int i = 0; i < places.length; i++) {
            if (places[i].equals(pickupAt)) {
                return String.valueOf(i + 1);
            }
        }
        return pickupAt;
    }

    /**
     * The next pickup window of windowHours hours within the pickup day (10:00 to 18:00), from the
     * next quarter hour on, on a weekday: the day, the window ("hh:mm aa - hh:mm aa") and the
     * text that shows it ("Today, %s").
     */
    public static Triple<Calendar, String, String> buildQuickPickupSlot(int windowHours, Context context) {
        final int firstHour = 10;
        final int lastHour = 18;
        Calendar start = Calendar.getInstance();
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Seconds are cleared first, then the time rounds up to the next quarter hour. 14:07 adds
        // 8 to reach 14:15, and 14:15 adds (15 − 0) % 15 = 0 and stays.
        start.add(Calendar.MINUTE, (15 - start.get(Calendar.MINUTE) % 15) % 15);
        // Before 10:00 the window starts at the opening time, 10:00.
        if (start.get(Calendar.HOUR_OF_DAY) < firstHour) {
            start.set(Calendar.HOUR_OF_DAY, firstHour);
            start.set(Calendar.MINUTE, 0);
        }
        int endMinute = start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE) + windowHours * 60;
        int weekDay = start.get(Calendar.DAY_OF_WEEK);
        // Today is skipped when the whole window would end after 18:00 or today is a weekend day.
        // A 3-hour window at 15:15 ends at 915 + 180 = 1095 minutes, past 1080, so the slot moves
        // to the next weekday.
        if (endMinute > lastHour * 60 || weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY) {
            do {
                // Moves at least one day, then past Saturday and Sunday, so a Friday evening gives
                // Monday at 10:00.
                start.add(Calendar.DAY_OF_YEAR, 1);
            } while (start.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || start.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            start.set(Calendar.HOUR_OF_DAY, firstHour);
            start.set(Calendar.MINUTE, 0);
        }
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, windowHours);
        // On a moved slot that starts at 10:00, a window longer than 8 hours would end after
        // 18:00, so its end is set to 18:00.
        if (end.get(Calendar.HOUR_OF_DAY) * 60 + end.get(Calendar.MINUTE) > lastHour * 60) {
            end.set(Calendar.HOUR_OF_DAY, lastHour);
            end.set(Calendar.MINUTE, 0);
        }
        // Both ends use the shared hoursFormat, the same form atTime reads back when the slot is
        // booked. In English this looks like "10:00 AM - 12:00 PM".
        String range = hoursFormat.format(start.getTime()) + " - " + hoursFormat.format(end.getTime());

        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        String shown;
        // The third value is a format string with a %s for the window. For a later day it is the
        // weekday and date followed by ", %s".
        if (isSameDay(start, today)) {
            shown = context.getString(R.string.utils_quick_pickup_today);
        } else if (isSameDay(start, tomorrow)) {
            shown = context.getString(R.string.utils_quick_pickup_tomorrow);
        } else {
            shown = new SimpleDateFormat("EEEE, MMMM d").format(start.getTime()) + ", %s";
        }
        return new Triple<>(start, range, shown);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Compares the year and the day of the year, so it works across month ends. Every calendar
        // here comes from Calendar.getInstance, so they all share the device's zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Puts a booked pickup in the user's calendar (the profile's calendar, else the first one
     * shown), keeps the event id on the stored pickup and adds the chosen reminder. False when
     * there is no calendar or the event cannot be written.
     */
    public static boolean addPickupToCalendar(String window, Bundle pickupDetails, String confirmationNumber, Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        // Null when the calendar write permission is missing or there is no visible calendar.
        Long calendarId = findCalendar(activity, resolver);
        if (calendarId == null) {
            return false;
        }
        Calendar start;
        Calendar end;
        try {
            // The "date" extra is a yyyy-MM-dd day. The window is split at its first '-' and each
            // side is read with hoursFormat, so "10:00 AM - 12:00 PM" gives 10:00 and 12:00 on
            // that day. A missing extra, a window without '-' or an unreadable time returns false
            // before anything is written.
            Date day = yearMonthDayFormat.parse(pickupDetails.getString("date"));
            start = atTime(day, window.substring(0, window.indexOf("-")).trim());
            end = atTime(day, window.substring(window.indexOf("-") + 1).trim());
        } catch (ParseException | NullPointerException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, end.getTimeInMillis());
        // The start and end are epoch milliseconds taken from the device's calendar, so the
        // device's zone is named as the event's zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.TITLE, activity.getString(R.string.utils_pickup_event_title));
        values.put(CalendarContract.Events.DESCRIPTION, activity.getString(R.string.utils_pickup_event_description, confirmationNumber));
        // The location is optional; without the extra the event has no location.
        if (pickupDetails.getString("fullAddress") != null) {
            values.put(CalendarContract.Events.EVENT_LOCATION, pickupDetails.getString("fullAddress"));
        }
        // insert returns null when the provider does not create the row, and that is reported as
        // false.
        Uri event = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        if (event == null) {
            return false;
        }
        long eventId = Long.parseLong(event.getLastPathSegment());

        // When no pickup is stored under this confirmation number, the event stays in the calendar
        // but its id is not kept anywhere.
        PickupsHistory pickup = PickupsHistory.getPickupHistoryInformation(confirmationNumber);
        if (pickup != null) {
            pickup.eventID = eventId;
            pickup.save();
        }
        // The reminder is written after the event because reminder rows refer to the event's id.
        addCalendarReminder(eventId, pickupDetails, activity.getResources().getStringArray(R.array.pickups_personal_reminders), resolver);
        return true;
    }

    private static Long findCalendar(Context context, ContentResolver resolver) {
        if (!hasPermission(context, Manifest.permission.WRITE_CALENDAR)) {
            return null;
        }
        // The profile's calendar is matched by display name, exactly and with case.
        String wanted = UserProfile.getUserProfile(context).defaultCalendar;
        Long first = null;
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                CalendarContract.Calendars.VISIBLE + " = 1", null, null)) {
            // Only visible calendars are read. The first row is remembered as the fallback, and
            // the first row whose name matches is returned at once.
            while (cursor != null && cursor.moveToNext()) {
                if (first == null) {
                    first = cursor.getLong(0);
                }
                if (!isEmpty(wanted) && wanted.equals(cursor.getString(1))) {
                    return cursor.getLong(0);
                }
            }
        }
        // With no name match, the first visible calendar is used; with none at all, the result is
        // null.
        return first;
    }

    /**
     * Copies the year, month and day from the date and takes only the hour and minute from the
     * time text, which must fit hoursFormat ("02:30 PM"). Seconds and milliseconds are cleared, so
     * the same window always gives the same instants.
     */
    private static Calendar atTime(Date day, String time) throws ParseException {
        Calendar at = Calendar.getInstance();
        at.setTime(day);
        Calendar parsed = Calendar.getInstance();
        parsed.setTime(hoursFormat.parse(time));
        at.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        at.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /** Adds the reminder chosen in the details ("reminder", one of reminders) to the event. */
    public static void addCalendarReminder(long eventId, Bundle details, String[] reminders, ContentResolver resolver) {
        String reminder = details.getString("reminder");
        // The last entry of reminders is treated as no reminder, and so is a null choice. In both
        // cases the method returns before touching the event's reminders.
        if (reminder == null || reminder.equals(reminders[reminders.length - 1])) {
            return;
        }
        // Reminders already on the event are deleted first, so calling this again replaces the
        // reminder instead of adding another.
        resolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?",
                new String[]{String.valueOf(eventId)});
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        values.put(CalendarContract.Reminders.MINUTES, reminderMinutes(reminder));
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    /** "15 minutes before" gives 15, "1 hour" ("1 heure") 60, "1 day" ("1 jour") 1440. */
    private static int reminderMinutes(String reminder) {
        // Takes the first number in the text, or 0 when there is none, and then checks for a unit
        // word. Day is checked before hour, so "2 hours" gives 120, and text with no number gives
        // 0 whatever its unit.
        Matcher number = Pattern.compile("\\d+").matcher(reminder);
        int count = number.find() ? Integer.parseInt(number.group()) : 0;
        String text = reminder.toLowerCase(Locale.ROOT);
        if (text.contains("day") || text.contains("jour")) {
            return count * 24 * 60;
        }
        if (text.contains("hour") || text.contains("heure")) {
            return count * 60;
        }
        return count;
    }

    /**
     * Sets an alarm that shows the message the chosen reminder time before the pickup window
     * ("hh:mm aa - hh:mm aa") of the day ("yyyy-MM-dd") starts; the id is the confirmation number.
     */
    public static void schedulePickupNotification(Context context, String reminder, String window, String date,
                                                  String message, int id) {
        Calendar at;
        try {
            // Only the start of the window counts. The date and time go through atTime as in
            // addPickupToCalendar, and unreadable input schedules nothing.
            at = atTime(yearMonthDayFormat.parse(date), window.substring(0, window.indexOf("-")).trim());
        } catch (ParseException | NullPointerException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        // Moves the alarm back by the reminder, so a 10:00 AM window with "1 hour" rings at 9:00.
        // AlarmManager delivers an alarm set for a time already past right away.
        at.add(Calendar.MINUTE, -reminderMinutes(reminder));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pickupAlarm(context, id, message));
    }

    public static void cancelPickupAlarm(Context context, int id) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling matches the PendingIntent by its receiver and request code; extras are not
        // compared. The null message therefore still matches the alarm that was scheduled.
        alarms.cancel(pickupAlarm(context, id, null));
    }

    private static PendingIntent pickupAlarm(Context context, int id, String message) {
        Intent intent = new Intent(context, PickupReminderReceiver.class);
        intent.putExtra(PickupReminderReceiver.EXTRA_ID, id);
        intent.putExtra(PickupReminderReceiver.EXTRA_MESSAGE, message);
        // The id is also the request code, so each pickup gets its own alarm. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing PendingIntent with the same id, and FLAG_IMMUTABLE
        // keeps other apps from changing it.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // ---------------------------------------------------------------- estimates and shipments

    /** A new id for a package of the shipment being made, unique in this run and across runs. */
    public static long makePackageId() {
        return packageIds.incrementAndGet();
    }

    /** The service options as the estimate and shipment requests carry them. */
    public static List<OptionIDValuePairElement> buildServiceOptions(ServiceOptionsData data) {
        List<OptionIDValuePairElement> options = new ArrayList<>();
        if (data.isHoldForPickup()) {
            options.add(option("HoldForPickup", "true"));
        }
        if (data.isSignatureRequired()) {
            options.add(option("SignatureRequired", "true"));
        }
        if (data.isHealthcare()) {
            options.add(option("HealthCare", "true"));
        }
        // The declared value is sent only when it reads as a number above 0, so blank, zero, null
        // or unreadable text adds nothing. When it is sent, it goes as typed, only trimmed.
        if (parseNumber(data.getDeclaredValue()) > 0) {
            options.add(option("DeclaredValue", data.getDeclaredValue().trim()));
        }
        return options;
    }

    private static OptionIDValuePairElement option(String id, String value) {
        OptionIDValuePairElement option = new OptionIDValuePairElement();
        option.setId(id);
        option.setValue(value);
        return option;
    }

    /** A GetFullEstimate request for the shipment, sent with the account's key when it has one. */
    public static SoapEnvelope buildEstimateEnvelope(ShipmentElement shipment, String userToken) {
        RequestContextElement context = new RequestContextElement();
        // The language comes from the JVM's default locale here, while buildFullEstimateRequest
        // uses the resources' locale. English is left unset instead of being written as "en".
        if ("fr".equals(Locale.getDefault().getLanguage())) {
            context.setLanguage("fr");
        }
        // The token is set only for an account estimate. Without one, the request goes out with no
        // user token.
        if (userToken != null) {
            context.setUserToken(userToken);
        }
        return estimateEnvelope(shipment, context);
    }

    /**
     * The header carries the request context and the body carries the estimate request. Both
     * estimate builders use this, so the envelope has the same shape either way.
     */
    private static SoapEnvelope estimateEnvelope(ShipmentElement shipment, RequestContextElement context) {
        GetFullEstimateDataRequest request = new GetFullEstimateDataRequest();
        request.setShipmentElement(shipment);
        SoapBody body = new SoapBody();
        body.setGetFullEstimateDataRequest(request);
        SoapHeader header = new SoapHeader();
        header.setRequestContext(context);
        SoapEnvelope envelope = new SoapEnvelope();
        envelope.setHeader(header);
        envelope.setBody(body);
        return envelope;
    }

    /**
     * An estimate for a one-kilogram parcel from the user's home address, billed to the account:
     * the service answers it only for a known account number with its key.
     */
    public static SoapEnvelope buildFullEstimateRequest(String accountNumber, String accountKey, Context context) {
        // Sender and receiver share one address object filled from the home address. Without a
        // home address, both are sent with no address fields.
        UserAddress home = UserProfile.getHomeAddress(context);
        AddressElement address = new AddressElement();
        if (home != null) {
            address.setCity(home.city);
            address.setProvince(home.provinceStateCode);
            address.setCountry(home.countryCode);
            address.setPostalCode(home.postalCode);
        }
        ShipmentElement shipment = new ShipmentElement();
        SenderInfoElement sender = new SenderInfoElement();
        sender.setAddressElement(address);
        shipment.setSenderInformation(sender);
        ReceiverInfoElement receiver = new ReceiverInfoElement();
        receiver.setAddressElement(address);
        shipment.setReceiverInformation(receiver);
        shipment.setShipmentDate(formatShipmentDate(new Date()));

        // The unit sent is whatever the app's kg string resource holds.
        String kg = context.getString(R.string.unit_kg);
        PieceElement piece = new PieceElement();
        piece.setWeight(new WeightElement(1f, kg));
        PackageInfoElement packageInfo = new PackageInfoElement();
        // The first configured service id is used for the single one-kilogram piece.
        packageInfo.setServiceID(context.getResources().getStringArray(R.array.package_service_ids)[0]);
        packageInfo.setTotalWeight(new WeightElement(1f, kg));
        packageInfo.setTotalPieces(1);
        packageInfo.setPieces(Collections.singletonList(piece));
        shipment.setPackageInformation(packageInfo);

        PaymentInfoElement payment = new PaymentInfoElement();
        // The account pays as both the registered and the billing account.
        payment.setPaymentType("Account");
        payment.setRegisteredAccountNumber(accountNumber);
        payment.setBillingAccountNumber(accountNumber);
        shipment.setPaymentInformation(payment);

        RequestContextElement requestContext = new RequestContextElement();
        requestContext.setLanguage(LocaleUtils.getLanguage(context));
        requestContext.setUserToken(accountKey);
        return estimateEnvelope(shipment, requestContext);
    }

    /**
     * The label of a created shipment: ZPL data for a thermal printer, else a PDF (letter or 4x6)
     * to fetch; the account's key goes with an account shipment.
     */
    public static SoapEnvelopeV1 buildDocumentsRequest(Context context, BusinessAccount account, String shipmentPin,
                                                       BillToType billToType, PrinterLabelType labelType, boolean isZpl) {
        DocumentCriteriaElement criteria = new DocumentCriteriaElement();
        criteria.setPin(new PINElement(shipmentPin));
        criteria.setDocumentTypes(Collections.singletonList("DomesticBillOfLading"));
        GetDocumentsRequest request = new GetDocumentsRequest();
        request.setSynchronous(true);
        // ZPL takes precedence over labelType. Otherwise only the thermal 4x6 type picks "4x6",
        // and every other type gets letter size "8.5x11".
        request.setOutputType(isZpl ? "ZPL" : labelType == PrinterLabelType.PDF_THERMAL_4x6 ? "4x6" : "8.5x11");
        request.setCriterium(Collections.singletonList(criteria));

        RequestContextElementV1 requestContext = new RequestContextElementV1();
        // A credit-card shipment, or one without an account, sends no token.
        if (billToType != BillToType.CREDIT_CARD && account != null) {
            requestContext.setUserToken(account.accountKey);
        }
        SoapHeader header = new SoapHeader();
        header.setRequestContextV1(requestContext);
        SoapBody body = new SoapBody();
        body.setGetDocumentsRequest(request);
        SoapEnvelopeV1 envelope = new SoapEnvelopeV1();
        envelope.setHeader(header);
        envelope.setBody(body);
        return envelope;
    }

    /** The estimate the user made, to keep among the previous estimates (pieces: saveEstimate). */
    public static EstimatesHistory toEstimatesHistory(CreateShipmentSession session) {
        EstimatesHistory history = new EstimatesHistory();
        history.requestDate = new Date();
        // Both dates start as now. The shipping date is replaced by the session's shipment date
        // when that parses, and stays as now when it does not.
        history.shippingDate = new Date();
        if (session.getShipmentElement() != null && session.getShipmentElement().getShipmentDate() != null) {
            try {
                history.shippingDate = yearMonthDayFormat.parse(session.getShipmentElement().getShipmentDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        history.account = session.getSelectedAccount();
        SenderReceiverData from = session.getSenderData();
        if (from != null) {
            history.fromAddressCity = from.getCity();
            history.fromAddressPostalCode = from.getPostalCode();
            // Street number and name are kept in one field, joined with a space, with blank parts
            // skipped.
            history.fromAddressStreetName = join(" ", from.getStreetNum(), from.getStreetName());
            history.fromAddressProvince = from.getStateProvince();
            history.fromAddressCountry = from.getCountry();
        }
        SenderReceiverData to = session.getReceiverData();
        if (to != null) {
            history.toAddressCity = to.getCity();
            history.toAddressPostalCode = to.getPostalCode();
            history.toAddressStreetName = join(" ", to.getStreetNum(), to.getStreetName());
            history.toAddressProvince = to.getStateProvince();
            history.toAddressCountry = to.getCountry();
        }
        history.packageType = session.getPackageType();
        history.packageTypeId = session.getPackageTypeId();
        // The bill-to type is stored by its enum name, which toCreateShipmentSession reads back
        // with valueOf.
        history.billToType = session.getBillToType() == null ? null : session.getBillToType().name();
        history.setShipmentServices(session.getServiceOptionsData());
        return history;
    }

    /** Stores the estimate with its summary and the session's pieces, replacing pieces kept before. */
    public static void saveEstimate(EstimatesHistory history, CreateShipmentSession session, Activity activity) {
        // The summary is built before saving, so it is stored with the row.
        history.summaryString = buildEstimateSummary(activity, session);
        // The estimate is saved before its pieces so they can point to it. This estimate's earlier
        // pieces are then deleted, so saving again leaves only the session's current pieces.
        history.save();
        PiecesHistory.deleteForEstimateHistory(history);
        if (session.getPackageItems() != null) {
            for (PackageItem item : session.getPackageItems()) {
                PiecesHistory piece = new PiecesHistory();
                piece.weight = item.getWeight();
                piece.length = item.getLength();
                piece.width = item.getWidth();
                piece.height = item.getHeight();
                // The item's single high-risk flag sets both handling fields.
                piece.specialHandling = item.isHighRisk();
                piece.additionalHandling = item.isHighRisk();
                // The unit comes from the session's metric switch and is the same for every piece.
                piece.unitOfMeassure = session.isMetric() ? PickupShipments.WeightUnit.KG : PickupShipments.WeightUnit.LB;
                piece.estimate = history;
                piece.save();
            }
        }
    }

    /** "Ottawa K1A 0B1 to Toronto M5V 2T6, 2 pieces, 5.5 kg" */
    public static String buildEstimateSummary(Context context, CreateShipmentSession session) {
        // Counts the items and adds up their weights as entered, in the session's unit. With no
        // items the summary shows 0 pieces and a weight of "0".
        int pieces = 0;
        float weight = 0f;
        if (session.getPackageItems() != null) {
            for (PackageItem item : session.getPackageItems()) {
                pieces++;
                weight += item.getWeight();
            }
        }
        return context.getString(R.string.utils_estimate_summary, place(session.getSenderData()), place(session.getReceiverData()),
                pieces, new DecimalFormat("0.#").format(weight),
                context.getString(session.isMetric() ? R.string.unit_kg : R.string.unit_lb));
    }

    private static String place(SenderReceiverData data) {
        // The city is title-cased and placed before the postal code; null data gives "".
        return data == null ? "" : join(" ", toTitleCase(data.getCity()), data.getPostalCode());
    }

    /** The request of a previous estimate, to estimate it again (for today when its day is past). */
    public static ShipmentElement toShipmentElement(EstimatesHistory history, Context context) {
        ShipmentElement shipment = new ShipmentElement();
        SenderInfoElement sender = new SenderInfoElement();
        sender.setAddressElement(addressOf(history.fromAddressStreetName, history.fromAddressCity,
                history.fromAddressProvince, history.fromAddressCountry, history.fromAddressPostalCode));
        shipment.setSenderInformation(sender);
        ReceiverInfoElement receiver = new ReceiverInfoElement();
        receiver.setAddressElement(addressOf(history.toAddressStreetName, history.toAddressCity,
                history.toAddressProvince, history.toAddressCountry, history.toAddressPostalCode));
        shipment.setReceiverInformation(receiver);
        Date today = new Date();
        // A missing or past shipping day becomes today, so a stored estimate is never requested
        // for a day already gone. A future day is kept.
        shipment.setShipmentDate(formatShipmentDate(history.shippingDate == null || history.shippingDate.before(today)
                ? today : history.shippingDate));

        Resources resources = context.getResources();
        PackageInfoElement packageInfo = new PackageInfoElement();
        if (history.packageType != null) {
            // The legacy id is taken from api_package_type at the enum's ordinal, the same index
            // pairing mapPackageTypeToUser uses.
            packageInfo.setLegacyServiceID(resources.getStringArray(R.array.api_package_type)[history.packageType.ordinal()]);
        }
        String[] serviceIds = resources.getStringArray(R.array.package_service_ids);
        // The stored id is clamped into the array, so a negative id picks the first service and
        // one past the end picks the last.
        packageInfo.setServiceID(serviceIds[Math.max(0, Math.min(history.packageTypeId, serviceIds.length - 1))]);
        List<PieceElement> pieces = new ArrayList<>();
        float total = 0f;
        // Starts as lb so an estimate with no pieces still sends a unit. Each piece sets it again,
        // so the total weight carries the last piece's unit.
        String weightUnit = context.getString(R.string.unit_lb);
        for (PiecesHistory saved : history.getPieces()) {
            boolean metric = saved.unitOfMeassure == PickupShipments.WeightUnit.KG;
            weightUnit = context.getString(metric ? R.string.unit_kg : R.string.unit_lb);
            String dimensionUnit = context.getString(metric ? R.string.unit_cm : R.string.unit_in);
            PieceElement piece = new PieceElement();
            piece.setWeight(new WeightElement(saved.weight, weightUnit));
            piece.setLength(new DimensionElement(saved.length, dimensionUnit));
            piece.setWidth(new DimensionElement(saved.width, dimensionUnit));
            piece.setHeight(new DimensionElement(saved.height, dimensionUnit));
            // Special handling is sent on the piece as two options, the flag and its type.
            if (saved.specialHandling) {
                List<OptionIDValuePairElement> options = new ArrayList<>();
                options.add(option("SpecialHandling", "true"));
                options.add(option("SpecialHandlingType", "AdditionalHandling"));
                piece.setOptions(options);
            }
            pieces.add(piece);
            total += saved.weight;
        }
        packageInfo.setPieces(pieces);
        packageInfo.setTotalPieces(pieces.size());
        packageInfo.setTotalWeight(new WeightElement(total, weightUnit));
        OptionsElement options = new OptionsElement();
        // The options go through buildServiceOptions, so a declared value of 0 is dropped here as
        // it was on the first request.
        options.setOptions(buildServiceOptions(serviceOptionsOf(history)));
        packageInfo.setOptionsInfo(options);
        shipment.setPackageInformation(packageInfo);
        return shipment;
    }

    /**
     * Null parts are left unset, except the province, which is always set, even to null.
     */
    private static AddressElement addressOf(String street, String city, String province, String country, String postalCode) {
        AddressElement address = new AddressElement();
        if (street != null) {
            address.setStreetName(street);
        }
        if (city != null) {
            address.setCity(city);
        }
        address.setProvince(province);
        if (country != null) {
            address.setCountry(country);
        }
        if (postalCode != null) {
            address.setPostalCode(postalCode);
        }
        return address;
    }

    private static ServiceOptionsData serviceOptionsOf(EstimatesHistory history) {
        // declaredValue is turned back into text only when it is above 0. Otherwise it becomes "",
        // which buildServiceOptions leaves out.
        return new ServiceOptionsData(history.holdForPickup, history.signatureRequired, history.healthCare,
                history.declaredValue > 0 ? String.valueOf(history.declaredValue) : "");
    }

    /** A session holding a previous estimate's addresses, package, pieces, account and options. */
    public static CreateShipmentSession toCreateShipmentSession(EstimatesHistory history) {
        CreateShipmentSession session = new CreateShipmentSession();
        session.setSenderData(senderReceiverOf(history.fromAddressStreetName, history.fromAddressCity,
                history.fromAddressProvince, history.fromAddressCountry, history.fromAddressPostalCode));
        session.setReceiverData(senderReceiverOf(history.toAddressStreetName, history.toAddressCity,
                history.toAddressProvince, history.toAddressCountry, history.toAddressPostalCode));
        session.setPackageType(history.packageType);
        session.setPackageTypeId(history.packageTypeId);
        session.setSelectedAccount(history.account);
        if (history.billToType != null) {
            // valueOf needs the stored name to still be a BillToType constant.
            session.setBillToType(BillToType.valueOf(history.billToType));
        }
        List<PackageItem> items = new ArrayList<>();
        boolean metric = false;
        // Each piece gets a new id from makePackageId. The session's unit follows the last piece
        // and is imperial when there are no pieces. The stored special-handling flag becomes the
        // item's high-risk flag, the reverse of saveEstimate.
        for (PiecesHistory saved : history.getPieces()) {
            metric = saved.unitOfMeassure == PickupShipments.WeightUnit.KG;
            items.add(new PackageItem(makePackageId(), saved.length, saved.width, saved.height, saved.weight, saved.specialHandling));
        }
        session.setPackageItems(items);
        session.setMetric(metric);
        session.setServiceOptionsData(serviceOptionsOf(history));
        return session;
    }

    private static SenderReceiverData senderReceiverOf(String street, String city, String province, String country, String postalCode) {
        SenderReceiverData data = new SenderReceiverData();
        data.setStreetName(street);
        data.setCity(city);
        data.setStateProvince(province);
        data.setCountry(country);
        data.setPostalCode(postalCode);
        return data;
    }

    /**
     * The arguments of the authentication dialog: the user's account numbers ("account") and the
     * postal codes of the saved addresses ("postal_code"), the keys the refine search uses too.
     */
    public static Bundle buildAccountBundle(Context context) {
        // The lists hold the account numbers and the non-blank postal codes, in saved-address
        // order. Either list can be empty.
        ArrayList<String> accounts = new ArrayList<>();
        for (BusinessAccount account : BusinessAccount.getBusinessAccounts(context)) {
            accounts.add(account.accountNumber);
        }
        ArrayList<String> postalCodes = new ArrayList<>();
        for (UserAddress address : getSavedAddresses(context)) {
            if (!isEmpty(address.postalCode)) {
                postalCodes.add(address.postalCode);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("account", accounts);
        bundle.putStringArrayList("postal_code", postalCodes);
        return bundle;
    }
}
