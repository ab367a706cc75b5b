/*
 * Inflates a compact summary of filter values and shows one row for the free-text filter, one for
 * the created range, one for the delivered range and one for the pin. Rows are switched on or off
 * depending on which values are non-empty.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

/**
 * Sub-view for displaying filter values in a compact format.
 */
public class FilterPiecesView extends LinearLayout {

    LinearLayout stringLayout;
    LinearLayout createdLayout;
    LinearLayout deliveredLayout;
    LinearLayout pinLayout;

    RobotoTextView filterText;
    RobotoTextView createdFromText;
    RobotoTextView createdToText;
    RobotoTextView deliveredFromText;
    RobotoTextView deliveredToText;
    RobotoTextView pinText;

    private Context mContext;

    /**
     * Only a context constructor exists, so this view is built in code rather than from XML
     * attributes.
     */
    public FilterPiecesView(Context ctx) {
        super(ctx);
        mContext = ctx;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to the root places the inflated children inside this LinearLayout.
        inflater.inflate(R.layout.inflate_view_filterpieces, this, true);
        ButterKnife.inject(this);
    }

    public void setFilterValues(String filterString, String createdFrom, String createdTo, String deliveredFrom, String deliveredTo, String pin) {

        // The filter row is the only one this method hides. It is never made visible again here,
        // so once an empty value has hidden it, later calls with text update the text but the row
        // stays gone.
        if((filterString != null) && (!filterString.isEmpty())) {
            filterText.setText(filterString);
        } else {
            stringLayout.setVisibility(View.GONE);
        }
        // The from and to bounds share one row. Either bound alone shows the row, plus only the
        // text view for that bound. These rows are never hidden here, so a value shown by an
        // earlier call stays visible.
        if((createdFrom != null) && (!createdFrom.isEmpty())) {
            createdLayout.setVisibility(View.VISIBLE);
            createdFromText.setVisibility(View.VISIBLE);
            createdFromText.setText(mContext.getResources().getString(R.string.filter_createdfrom) + " " + createdFrom);
        }
        if((createdTo != null) && (!createdTo.isEmpty())) {
            createdLayout.setVisibility(View.VISIBLE);
            createdToText.setVisibility(View.VISIBLE);
            createdToText.setText(mContext.getResources().getString(R.string.filter_createdto) + " " + createdTo);
        }
        if((deliveredFrom != null) && (!deliveredFrom.isEmpty())) {
            deliveredLayout.setVisibility(View.VISIBLE);
            deliveredFromText.setVisibility(View.VISIBLE);
            deliveredFromText.setText(mContext.getResources().getString(R.string.filter_deliveredfrom) + " " + deliveredFrom);
        }
        if((deliveredTo != null) && (!deliveredTo.isEmpty())) {
            deliveredLayout.setVisibility(View.VISIBLE);
            deliveredToText.setVisibility(View.VISIBLE);
            deliveredToText.setText(mContext.getResources().getString(R.string.filter_deliveredto) + " " + deliveredTo);
        }
        if((pin != null) && (!pin.isEmpty())) {
            pinLayout.setVisibility(View.VISIBLE);
            pinText.setVisibility(View.VISIBLE);
            // The pin uses a colon separator, unlike the range labels, so a pin of 1234 reads as
            // the filter_pin string followed by ": 1234".
            pinText.setText(mContext.getResources().getString(R.string.filter_pin) + ": " + pin);
        }
    }
}
