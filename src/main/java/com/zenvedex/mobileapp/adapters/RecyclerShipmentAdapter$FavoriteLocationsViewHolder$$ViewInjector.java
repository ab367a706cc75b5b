/*
 * Finds the favourite-locations card's clickable container and its title by id in the holder's
 * item view, and fails with the quoted field name if either is absent; reset sets both back to
 * null.
 */
package com.zenvedex.mobileapp.adapters;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RecyclerShipmentAdapter$FavoriteLocationsViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, RecyclerShipmentAdapter.FavoriteLocationsViewHolder holder, Object source)
    {
        holder.layoutCard = (RelativeLayout)finder.findRequiredView(source, R.id.layout_card_location_fav, "field 'layoutCard'");
        holder.title = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_location_fav_address, "field 'title'");
    }

    public static void reset(RecyclerShipmentAdapter.FavoriteLocationsViewHolder holder)
    {
        holder.layoutCard = null;
        holder.title = null;
    }
}
