/*
 * Finds the button card's only button by id in the holder's item view and fails with the field
 * name if it is missing; reset sets the field back to null.
 */
package com.zenvedex.mobileapp.adapters;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoButton;

public class RecyclerShipmentAdapter$ButtonViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, RecyclerShipmentAdapter.ButtonViewHolder holder, Object source)
    {
        holder.button = (RobotoButton)finder.findRequiredView(source, R.id.btn_generic_blue, "field 'button'");
    }

    public static void reset(RecyclerShipmentAdapter.ButtonViewHolder holder)
    {
        holder.button = null;
    }
}
