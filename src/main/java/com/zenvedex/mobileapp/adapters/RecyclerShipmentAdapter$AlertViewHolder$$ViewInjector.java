/*
 * Connects the alert card holder's fields to views in its item view, and can disconnect them
 * again. inject finds each view by id inside source through the ButterKnife Finder.
 * findRequiredView fails and names the quoted field when the layout lacks an id, so every id used
 * here must exist in the alert card layout.
 */
package com.zenvedex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RecyclerShipmentAdapter$AlertViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, RecyclerShipmentAdapter.AlertViewHolder holder, Object source)
    {
        holder.title = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_alert_title, "field 'title'");
        holder.message = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_alert_message, "field 'message'");
        holder.moreInfoLayout = (LinearLayout)finder.findRequiredView(source, R.id.layout_alert_moreinfo, "field 'moreInfoLayout'");
        holder.moreInfoTitle = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_alert_moreinfo, "field 'moreInfoTitle'");
        holder.closeCard = (ImageView)finder.findRequiredView(source, R.id.tv_card_welcome_close, "field 'closeCard'");
    }

    /**
     * Sets every field that inject assigned back to null.
     */
    public static void reset(RecyclerShipmentAdapter.AlertViewHolder holder)
    {
        holder.title = null;
        holder.message = null;
        holder.moreInfoLayout = null;
        holder.moreInfoTitle = null;
        holder.closeCard = null;
    }
}
