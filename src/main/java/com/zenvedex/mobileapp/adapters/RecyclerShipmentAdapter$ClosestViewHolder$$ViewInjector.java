/*
 * Connects the closest-location holder's ten view fields to views found by id in its item view,
 * and reset sets all ten back to null. Each lookup goes through findRequiredView, which fails and
 * names the quoted field when an id is absent. The closest card layout must therefore contain all
 * ten ids, including both title rows used by the normal and estimate variants.
 */
package com.zenvedex.mobileapp.adapters;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RecyclerShipmentAdapter$ClosestViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, RecyclerShipmentAdapter.ClosestViewHolder holder, Object source)
    {
        holder.getDirectionsLayout = (LinearLayout)finder.findRequiredView(source, R.id.layout_getdirections_holder, "field 'getDirectionsLayout'");
        holder.noLocationServiceLayout = (RelativeLayout)finder.findRequiredView(source, R.id.layout_no_location_services, "field 'noLocationServiceLayout'");
        holder.noLocationServiceText = (RobotoTextView)finder.findRequiredView(source, R.id.tv_no_location_services, "field 'noLocationServiceText'");
        holder.closestLocationLayout = (LinearLayout)finder.findRequiredView(source, R.id.layout_closest_location, "field 'closestLocationLayout'");
        holder.closestLocationMap = (ImageView)finder.findRequiredView(source, R.id.iv_closest_location_map, "field 'closestLocationMap'");
        // The shipment card lookups also use tv_card_title and tv_card_subtitle. The search covers
        // only this holder's item view, so each holder gets the copy in its own layout.
        holder.title = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_title, "field 'title'");
        holder.distanceSubtitle = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_subtitle, "field 'distanceSubtitle'");
        // loadingLayout is passed to the static-map task together with the map image while the map
        // loads.
        holder.loadingLayout = (RelativeLayout)finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
        holder.titleHolder = (LinearLayout)finder.findRequiredView(source, R.id.layout_title_holder, "field 'titleHolder'");
        holder.titleHolderEstimates = (FrameLayout)finder.findRequiredView(source, R.id.layout_title_holder_estimates, "field 'titleHolderEstimates'");
    }

    public static void reset(RecyclerShipmentAdapter.ClosestViewHolder holder)
    {
        holder.getDirectionsLayout = null;
        holder.noLocationServiceLayout = null;
        holder.noLocationServiceText = null;
        holder.closestLocationLayout = null;
        holder.closestLocationMap = null;
        holder.title = null;
        holder.distanceSubtitle = null;
        holder.loadingLayout = null;
        holder.titleHolder = null;
        holder.titleHolderEstimates = null;
    }
}
