/*
 * Finds the previous-estimates card's text view and its clickable card container by id in the
 * holder's item view, and fails with the quoted field name when either is missing; reset sets both
 * back to null.
 */
package com.zenvedex.mobileapp.adapters;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RecyclerShipmentAdapter$PreviousEstimatesCardViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, RecyclerShipmentAdapter.PreviousEstimatesCardViewHolder holder, Object source)
    {
        holder.textView = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_previousEstimates_text, "field 'textView'");
        holder.cardLeyout = (LinearLayout)finder.findRequiredView(source, R.id.layout_card_previous_Estimates, "field 'cardLeyout'");
    }

    public static void reset(RecyclerShipmentAdapter.PreviousEstimatesCardViewHolder holder)
    {
        holder.textView = null;
        holder.cardLeyout = null;
    }
}
