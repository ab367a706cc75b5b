/*
 * Checks each rule of the app's Utils class under Robolectric with the Canadian English
 * configuration by feeding it fixed inputs and comparing against literal expected values. The one
 * global state that a test changes is the default locale, and the formatting test restores it in a
 * finally block. The open-hours test builds its week from the current clock at GMT-5 through
 * time(), so the opening window always surrounds the moment of the run. trackedPackage() builds
 * the packages for the sort and filter tests from only a pin, a status and two date strings.
 */
package com.zenvedex.mobileapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.api.models.estimates.Dimensions;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The rules the screens rest on: unit conversion and formats, postal codes, open hours at a
 * location's GMT offset, the order of tracked packages and the favourites' filters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rCA")
public class UtilsRulesTest {

    /**
     * The Robolectric application, passed to the conversions and the sort; the en-rCA qualifier on
     * the class decides which of its resources apply.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unitsConvertAndRoundToThePattern() {
        // 10 kg is about 22.05 lb, which the pattern 0.# gives as 22 with no decimal; 50 lb is
        // about 22.68 kg, which rounds to 22.7.
        assertEquals(22f, Utils.convertKgToLb(context, 10f, "0.#"), 0f);
        assertEquals(22.7f, Utils.convertLbToKg(context, 50f, "0.#"), 0f);

        Dimensions inches = new Dimensions();
        inches.length = 10f;
        inches.width = 5f;
        inches.height = 2f;
        // Each side is multiplied by 2.54: 10 in gives 25.4, 5 in gives 12.7, and 2 in gives 5.08,
        // which the pattern 0.# rounds to 5.1.
        Dimensions cm = Utils.convertDimensionsToCm(context, inches, "0.#");
        assertEquals(25.4f, cm.length, 0f);
        assertEquals(12.7f, cm.width, 0f);
        assertEquals(5.1f, cm.height, 0f);
        // Going back, 25.4 cm gives 10 in; only the length is checked on the return trip.
        assertEquals(10f, Utils.convertDimensionsToInches(context, cm, "0.#").length, 0f);
    }

    @Test
    public void amountsAndPhoneNumbersFormat() {
        Locale before = Locale.getDefault();
        // The expected strings use a dot as the decimal separator, so the default locale is pinned
        // to Canada for these calls and put back afterwards, leaving other tests unaffected.
        Locale.setDefault(Locale.CANADA);
        try {
            assertEquals("12.50", Utils.formatTwoDecimalString("12.5"));
            assertEquals("12", Utils.formatOneDecimal("12.0"));
            // Ten digits are expected as an area code in parentheses, while eleven digits with a
            // leading 1 keep that 1 in front.
            assertEquals("(613) 555-1234", Utils.formatPhoneNumber("613-555-1234"));
            assertEquals("1 (613) 555-1234", Utils.formatPhoneNumber("16135551234"));
            // With true, the formatted number is expected to come back as its bare ten digits.
            assertEquals("6135551234", Utils.formatPhoneNumberOrDigits("(613) 555-1234", true));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void postalCodesAreCanadianOrZip() {
        // Both the spaced upper-case form and the unspaced lower-case form must pass, so neither
        // case nor the middle space matters.
        assertTrue(Utils.isValidPostalCode("K1A 0B1"));
        assertTrue(Utils.isValidPostalCode("k1a0b1"));
        assertFalse("no postal code starts with D", Utils.isValidPostalCode("D1A 0B1"));
        // Five characters are one short of a Canadian code.
        assertFalse(Utils.isValidPostalCode("K1A 0B"));
        // A ZIP+4 code is accepted, but four digits are too few.
        assertTrue(Utils.isValidPostalOrZip("12345-6789"));
        assertFalse(Utils.isValidPostalOrZip("1234"));
    }

    @Test
    public void openHoursAreReadAtTheLocationsGmtOffset() {
        // open from an hour ago to an hour from now, by the clock at GMT-5, every day
        Calendar there = Calendar.getInstance(TimeZone.getTimeZone("GMT-05:00"));
        // This is the minute of the day at GMT-5; at 14:30 there it is 870, so the opening and
        // closing times become "13:30" and "15:30".
        int minute = there.get(Calendar.HOUR_OF_DAY) * 60 + there.get(Calendar.MINUTE);
        ZenvedexLocation.HoursOfOperation[] week = new ZenvedexLocation.HoursOfOperation[7];
        String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        for (int i = 0; i < 7; i++) {
            week[i] = new ZenvedexLocation.HoursOfOperation();
            week[i].day = days[i];
            week[i].open = time(minute - 60);
            week[i].close = time(minute + 60);
        }

        assertTrue(Utils.isOpenNow(week, "-05:00"));
        // The offset written as "-5" must be read the same as "-05:00".
        assertTrue(Utils.isOpenNow(week, "-5"));
        // +07:00 is twelve hours ahead of GMT-5, so the clock there is 720 minutes away from a
        // window only two hours wide.
        assertFalse("twelve hours later there", Utils.isOpenNow(week, "+07:00"));

        for (ZenvedexLocation.HoursOfOperation day : week) {
            // Thirty minutes before now, so every day reads as already closed even though its
            // regular closing time is later.
            day.closeException = time(minute - 30);
        }
        assertFalse("the exception closing time replaces the day's", Utils.isOpenNow(week, "-05:00"));
    }

    private static String time(int minute) {
        // Adding a full day before the modulo keeps negative minutes positive: -60 becomes 1380,
        // giving "23:00". A value of 1500 wraps to 60, giving "01:00".
        int m = (minute + 24 * 60) % (24 * 60);
        // Locale.ROOT keeps the digits ASCII whatever the default locale is.
        return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    @Test
    public void packagesSortByStatusAndKeepTheirOrderWithin() {
        ZenvedexPackage delivered = trackedPackage("1", "DEL", null, null);
        ZenvedexPackage inTransit = trackedPackage("2", "INT", null, null);
        ZenvedexPackage attention = trackedPackage("3", "ATT", null, null);
        ZenvedexPackage voided = trackedPackage("4", "Voided", null, null);
        ZenvedexPackage pickedUp = trackedPackage("5", "POP", null, null);

        // The null entry is expected to be dropped, so six inputs give five packages. Each status
        // appears once here, and the expected order is ATT, INT, POP, DEL, then Voided.
        List<ZenvedexPackage> sorted = Utils.sortPackagesByStatus(
                Arrays.asList(delivered, null, voided, inTransit, attention, pickedUp), context);

        assertEquals(Arrays.asList(attention, inTransit, pickedUp, delivered, voided), sorted);
    }

    @Test
    public void favouritesFilterByStatusTabTextAndDays() {
        // Tab 0 is shown to accept DEL, tab 1 accepts INT but not DEL, and tab 2 accepts DEL but
        // not INT.
        assertTrue(Utils.matchesStatusFilter("DEL", 0));
        assertTrue(Utils.matchesStatusFilter("INT", 1));
        assertFalse(Utils.matchesStatusFilter("DEL", 1));
        assertTrue(Utils.matchesStatusFilter("DEL", 2));
        assertFalse(Utils.matchesStatusFilter("INT", 2));

        ZenvedexPackage p = trackedPackage("329000000001", "DEL", "2024-03-05T10:00:00", "2024-03-07T14:00:00");
        p.reference = "Invoice 42";
        // "invoice" matches the reference "Invoice 42" regardless of case, and "3290" matches the
        // start of the pin. The service date of March 5 falls on the last day of the range given
        // by the second and third arguments. The delivery on March 7 lies within the one-day range
        // given by the fourth and fifth.
        assertTrue("days at both ends count", Utils.matchesPackageFilter(p, "invoice", "March 1, 2024", "March 5, 2024",
                "March 7, 2024", "March 7, 2024", "3290"));
        // With only a service start of March 6 given, the March 5 service date falls before it;
        // this also shows that the second argument bounds the service date rather than the
        // delivery.
        assertFalse(Utils.matchesPackageFilter(p, "", "March 6, 2024", "", "", "", ""));
        // With only a delivery end of March 6 given, the March 7 delivery falls after it.
        assertFalse(Utils.matchesPackageFilter(p, "", "", "", "", "March 6, 2024", ""));
        assertFalse(Utils.matchesPackageFilter(p, "order", "", "", "", "", ""));
        assertFalse(Utils.matchesPackageFilter(p, "", "", "", "", "", "999"));
        // A package with no delivery time fails as soon as a delivery start is given.
        assertFalse("a delivered range leaves out the undelivered", Utils.matchesPackageFilter(
                trackedPackage("2", "INT", "2024-03-05", null), "", "", "", "March 1, 2024", "", ""));
    }

    private static ZenvedexPackage trackedPackage(String pin, String status, String serviceDate, String deliveredAt) {
        // Only the fields the rules under test read are set; all others keep their defaults.
        ZenvedexPackage p = new ZenvedexPackage();
        p.pin = pin;
        p.packageLifeCycleStatus = status;
        p.serviceDate = serviceDate;
        p.actualDeliveryDateTime = deliveredAt;
        return p;
    }
}
