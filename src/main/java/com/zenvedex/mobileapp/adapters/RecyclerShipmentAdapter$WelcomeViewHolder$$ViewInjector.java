/*
 * Connects the welcome card holder's title, description, two action rows and close icon to views
 * found by id in its item view, and reset sets all five back to null. findRequiredView fails with
 * the quoted field name if an id is missing.
 */
package com.zenvedex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RecyclerShipmentAdapter$WelcomeViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, RecyclerShipmentAdapter.WelcomeViewHolder holder, Object source)
    {
        holder.title = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_welcome_title, "field 'title'");
        holder.description = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_welcome_description, "field 'description'");
        holder.learnMore = (RelativeLayout)finder.findRequiredView(source, R.id.layout_welcome_learnmore, "field 'learnMore'");
        holder.setPreferences = (RelativeLayout)finder.findRequiredView(source, R.id.layout_welcome_setpreferences, "field 'setPreferences'");
        // The alert card's lookup uses this same id, tv_card_welcome_close, for its own close
        // icon.
        holder.closeCard = (ImageView)finder.findRequiredView(source, R.id.tv_card_welcome_close, "field 'closeCard'");
    }

    public static void reset(RecyclerShipmentAdapter.WelcomeViewHolder holder)
    {
        holder.title = null;
        holder.description = null;
        holder.learnMore = null;
        holder.setPreferences = null;
        holder.closeCard = null;
    }
}
