/*
 * Shows a package's scan events as a history card grouped by day. onPackageChanged hands the
 * package's events to showScanEvents, which clears earlier rows, sorts the list in place, then
 * appends a date header whenever the day changes followed by one inflated row per event. Each row
 * takes its time from the app's time format and its terminal text from formatTerminalName.
 * Shipment-level changes leave the card unchanged.
 */
package com.zenvedex.mobileapp.views.cards;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.ScanEvent;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.pages.shipment.OnUpdateCard;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ScanHistoryCard extends LinearLayout implements OnUpdateCard {
    LinearLayout rowContainer;
    RobotoTextView noneTextView;


    public ScanHistoryCard(Context context) {
        super(context);
        initViews();
    }

    /**
     * Title-cases a comma-separated terminal name and upper-cases a last part that is two
     * characters after trimming; e.g. "SPRINGFIELD, IL" splits into "springfield" and " il",
     * giving the title-cased city, a comma, then " IL".
     */
    private String formatTerminalName(String terminalName) {
        if (terminalName == null) {
            return "";
        }
        String name = terminalName.toLowerCase();
        String[] parts = name.split(",");
        if (parts.length > 0 && parts[parts.length-1].trim().length() == 2) {
            String state = "";
            String city = "";
            // Every part but the last is joined back with commas, so a name with several commas
            // keeps its inner ones in the city part.
            for (int i=0;i<parts.length-1;i++) {
                if (city.length() > 0) {
                    city += ",";
                }
                city += parts[i];
            }
            // A city part of at most one character, as when there is no comma at all, falls
            // through to title-casing the whole name.
            if (city.length() > 1) {
                city = Utils.toTitleCase(city);
                state = parts[parts.length-1].toUpperCase();
                if (state.length() > 0) {
                    city += ",";
                }
                return city + state;
            }
        }
        return Utils.toTitleCase(name);
    }

    /**
     * Builds a full-width header with 10dp margins above and below and 14dip bold text.
     */
    private RobotoTextView createDateHeader(String date) {
        RobotoTextView rtv = new RobotoTextView( getContext() );
        LinearLayout.LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
        params.topMargin = Utils.dpToPx(getContext(), 10);
        params.bottomMargin = Utils.dpToPx(getContext(), 10);
        rtv.setLayoutParams( params );
        rtv.setText( date );
        rtv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rtv.setFont("bold");
        return rtv;
    }

    private void initViews() {
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
        li.inflate(R.layout.layout_card_scanhistory, this, true);
        ButterKnife.inject(this);
    }

    /**
     * Compares dates as yyyyMMdd strings in the default time zone, so two instants on the same
     * calendar day match; a null on either side gives false, so the first dated event always gets
     * a header.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            return formatter.format(date1).equals(formatter.format(date2));
        }
    }

    /**
     * Scan history depends only on the package, so shipment changes are ignored.
     */
    @Override
    public void onShipmentChanged(Shipment shipment) {

    }

    @Override
    public void onPackageChanged(ZenvedexPackage pkg) {
        // A null field skips getScanEvents; a null or empty list shows the empty state in place of
        // the previous package's rows.
        List<ScanEvent> list = null;
        if (pkg.scanEvents != null) {
            list = pkg.getScanEvents();
        }
        showScanEvents(list);
    }

    public View createScanRow(ScanEvent event) {
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        // Passing rowContainer with attach false gives the row its layout params without adding
        // it; showScanEvents adds it.
        View rowView = ((LayoutInflater) getContext().getSystemService(inflater)).inflate(R.layout.inflate_scanhistory_row, rowContainer, false);
        TextView textView = (RobotoTextView) ButterKnife.findById(rowView, R.id.tv_time);
        SimpleDateFormat format = Utils.getTimeFormat(getContext());
        // An event without a date shows an empty time.
        String date = (event.date != null) ? Utils.formatAmPm(format.format(event.date)) : "";
        textView.setText(date);
        textView = (RobotoTextView) ButterKnife.findById(rowView, R.id.tv_terminal);
        textView.setText(formatTerminalName(event.scanTerminalName));
        textView = (RobotoTextView) ButterKnife.findById(rowView, R.id.tv_description);
        textView.setText(event.description);
        return rowView;
    }

    public void showScanEvents(List<ScanEvent> scanEvents) {
        // Clearing first makes each call replace the rows instead of appending to them.
        rowContainer.removeAllViews();
        if (scanEvents == null || scanEvents.size() == 0) {
            rowContainer.setVisibility(GONE);
            noneTextView.setVisibility(VISIBLE);
        } else {
            rowContainer.setVisibility(VISIBLE);
            noneTextView.setVisibility(GONE);
            // Sorts the caller's list itself, in ScanEvent's natural order, before grouping.
            Collections.sort(scanEvents);
            Date lastDate = null;
            for (ScanEvent item : scanEvents) {
                // A header is added only when a dated event falls on a new day; e.g. events on
                // Mon, Mon, Tue give header, row, row, header, row. Undated events add no header
                // and leave lastDate alone, so they sit under the previous header.
                if (!ScanHistoryCard.isSameDay(lastDate, item.date) && item.date != null) {
                    View dateHeader = createDateHeader(TimeUtils.longDateFormat().format(item.date));
                    lastDate = item.date;
                    rowContainer.addView(dateHeader);
                }
                rowContainer.addView(createScanRow(item));
            }
        }
    }
}
