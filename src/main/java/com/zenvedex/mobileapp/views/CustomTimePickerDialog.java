/*
 * Restricts a time picker to lie between a minimum and a maximum Calendar and snaps the minutes to
 * quarter hours. It mirrors every accepted value into the Calendar passed to the constructor,
 * which it mutates in place.
 */
package com.zenvedex.mobileapp.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;

public class CustomTimePickerDialog extends TimePickerDialog {
    private Calendar currentTime;
    private Calendar maxTime;
    private Calendar minTime;
    /**
     * The setCurrentHour and setCurrentMinute calls below re-enter onTimeChanged, and this flag
     * makes those nested calls do nothing.
     */
    private boolean isChangeByUser = true;

    public CustomTimePickerDialog(Context context, OnTimeSetListener callBack, Calendar calendar, boolean is24HourView, Calendar minTime, Calendar maxTime) {
        super(context, callBack, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24HourView);
        this.minTime = minTime;
        this.maxTime = maxTime;
        currentTime = calendar;
    }

    public Calendar getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Calendar currentTime) {
        this.currentTime = currentTime;
        this.updateTime(currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE)); // update Dialog with current time
    }

    public void setMinTime(Calendar minTime) {
        this.minTime = minTime;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (isChangeByUser) {
            isChangeByUser = false;
            int previousMinute = currentTime.get(Calendar.MINUTE);
            currentTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            currentTime.set(Calendar.MINUTE, minute);

            // The comparisons use the whole Calendar, date included, so the minimum, maximum and
            // current values should share a day.
            if (currentTime.before(minTime)) {
                view.setCurrentHour(minTime.get(Calendar.HOUR_OF_DAY));
                view.setCurrentMinute(minTime.get(Calendar.MINUTE));
            } else if (currentTime.after(maxTime)) {
                view.setCurrentHour(maxTime.get(Calendar.HOUR_OF_DAY));
                view.setCurrentMinute(maxTime.get(Calendar.MINUTE));
            } else {
                // align at 15min
                int alignOffset = minute % 15;
                if (alignOffset != 0) {
                    int alignedMinute = minute - alignOffset;
                    // The step rounds up only when the minute increased. For example, from 30 to
                    // 31 it becomes 45, and from 45 to 44 it becomes 30. It rounds up only if the
                    // result stays below 60 and does not pass the maximum, so 0 to 59 gives 45.
                    if (minute > previousMinute && alignedMinute + 15 < 60) {
                        currentTime.set(Calendar.MINUTE, alignedMinute + 15);
                        if (!currentTime.after(maxTime)) {
                            alignedMinute += 15;
                        }
                    }
                    view.setCurrentMinute(alignedMinute);
                }
            }
            // The Calendar is resynced from whatever the picker now shows, after clamping or
            // snapping.
            currentTime.set(Calendar.HOUR_OF_DAY, view.getCurrentHour());
            currentTime.set(Calendar.MINUTE, view.getCurrentMinute());
            isChangeByUser = true;
        }
    }
}
