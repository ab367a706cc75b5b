/*
 * Connects the pickup card holder's seven views, each looked up by id in its item view, and reset
 * sets all seven back to null. A missing id makes findRequiredView fail with the quoted field
 * name.
 */
package com.zenvedex.mobileapp.adapters;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RecyclerShipmentAdapter$PickupsViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, RecyclerShipmentAdapter.PickupsViewHolder holder, Object source)
    {
        // layoutCard is the whole card. onBindViewHolder attaches its click listener, because the
        // holder's constructor registers none.
        holder.layoutCard = (LinearLayout)finder.findRequiredView(source, R.id.layout_card_pickup, "field 'layoutCard'");
        holder.pickupTitle = (RobotoTextView)finder.findRequiredView(source, R.id.tv_pickups_card_title, "field 'pickupTitle'");
        // pickupStatus receives the countdown text and its background color during binding.
        holder.pickupStatus = (RobotoTextView)finder.findRequiredView(source, R.id.tv_pickups_card_status, "field 'pickupStatus'");
        holder.pickupTime = (RobotoTextView)finder.findRequiredView(source, R.id.tv_pickups_card_time, "field 'pickupTime'");
        holder.pickupDate = (RobotoTextView)finder.findRequiredView(source, R.id.tv_pickups_card_date, "field 'pickupDate'");
        holder.confirmationNumber = (RobotoTextView)finder.findRequiredView(source, R.id.tv_pickups_card_confirmationNumber, "field 'confirmationNumber'");
        holder.pickupAddress = (RobotoTextView)finder.findRequiredView(source, R.id.tv_pickups_card_address, "field 'pickupAddress'");
    }

    public static void reset(RecyclerShipmentAdapter.PickupsViewHolder holder)
    {
        holder.layoutCard = null;
        holder.pickupTitle = null;
        holder.pickupStatus = null;
        holder.pickupTime = null;
        holder.pickupDate = null;
        holder.confirmationNumber = null;
        holder.pickupAddress = null;
    }
}
