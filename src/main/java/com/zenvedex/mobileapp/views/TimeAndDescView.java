package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;

/**
 * One row of a list card: a time on the left and its description on the right.
 */
public class TimeAndDescView extends LinearLayout {

    private RobotoTextView timeText;
    private RobotoTextView descText;

    public TimeAndDescView(Context context) {
        super(context);
        // Attached to this layout, so findViewById finds the inflated views among its children.
        LayoutInflater.from(context).inflate(R.layout.view_time_and_desc, this, true);
        timeText = (RobotoTextView) findViewById(R.id.tv_timeanddesc_time);
        descText = (RobotoTextView) findViewById(R.id.tv_timeanddesc_desc);
    }

    public void setTimeAndDesc(String time, String desc) {
        timeText.setText(time);
        descText.setText(desc);
    }

    /**
     * Shows the day with its opening hours, taken from the entry at index, or "closed" when the
     * location has no hours for that day.
     */
    public void setDayHours(String day, int index, ZenvedexLocation.HoursOfOperation[] hours) {
        // Closed is shown unless every check below passes.
        String text = getContext().getString(R.string.location_details_closed);
        // A null array, an index past its end, a null entry or a missing open or close time all
        // leave the closed text.
        if (hours != null && index < hours.length && hours[index] != null
                && hours[index].open != null && hours[index].close != null) {
            text = getContext().getString(R.string.location_details_hours_range, hours[index].open, hours[index].close);
        }
        setTimeAndDesc(day, text);
    }
}
