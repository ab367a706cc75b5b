/*
 * Finds the text-only card's single text view by id in the holder's item view and fails with the
 * field name if it is absent; reset sets it back to null.
 */
package com.zenvedex.mobileapp.adapters;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RecyclerShipmentAdapter$PlainTextViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, RecyclerShipmentAdapter.PlainTextViewHolder holder, Object source)
    {
        holder.textView = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_textonly_text, "field 'textView'");
    }

    public static void reset(RecyclerShipmentAdapter.PlainTextViewHolder holder)
    {
        holder.textView = null;
    }
}
