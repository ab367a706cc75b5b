/*
 * Date picker validator that accepts only days within an inclusive millisecond range that do not
 * fall on excluded weekdays, and that travels through Parcels so the picker can restore it.
 */
package com.zenvedex.mobileapp.pages.createShipment

import android.os.Parcel
import android.os.Parcelable

import com.google.android.material.datepicker.CalendarConstraints

import java.util.Calendar
import java.util.TimeZone

class RangeDateValidator : CalendarConstraints.DateValidator {
    private val minDate: Long
    private val maxDate: Long
    private val excludedDaysOfTheWeek: IntArray

    /**
     * Excluded days are compared with Calendar.DAY_OF_WEEK values, from Calendar.SUNDAY (1) to
     * Calendar.SATURDAY (7); an empty list leaves only the range check.
     */
    constructor(minDate: Long, maxDate: Long, vararg excludedDaysOfTheWeek: Int) {
        this.minDate = minDate
        this.maxDate = maxDate
        this.excludedDaysOfTheWeek = excludedDaysOfTheWeek
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun isValid(date: Long): Boolean {
        // The weekday is taken in UTC, so it follows the UTC day of the millis, not the device
        // time zone.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Both bounds are inclusive: a date equal to minDate or maxDate passes this check.
        if (date > maxDate || minDate > date) {
            return false
        }
        for (excludedDay in excludedDaysOfTheWeek) {
            calendar.timeInMillis = date
            if (calendar[Calendar.DAY_OF_WEEK] == excludedDay) {
                return false
            }
        }
        return true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(minDate)
        parcel.writeLong(maxDate)
        // The write order must match the read order in createFromParcel.
        parcel.writeIntArray(excludedDaysOfTheWeek)
    }

    companion object CREATOR : Parcelable.Creator<RangeDateValidator> {
        override fun createFromParcel(parcel: Parcel): RangeDateValidator {
            return RangeDateValidator(parcel.readLong(), parcel.readLong(), *parcel.createIntArray()!!)
        }

        override fun newArray(size: Int): Array<RangeDateValidator?> {
            return arrayOfNulls(size)
        }
    }
}
