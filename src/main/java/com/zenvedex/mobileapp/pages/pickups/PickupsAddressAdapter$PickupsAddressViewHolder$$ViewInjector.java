/*
 * Binds the address row's radio button, header text and content text into a
 * PickupsAddressViewHolder by looking up each required id in source and casting it. reset clears
 * the three fields. The holder's constructor calls this through ButterKnife.inject, so every row
 * layout must contain all three ids.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class PickupsAddressAdapter$PickupsAddressViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.pickups.PickupsAddressAdapter.PickupsAddressViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.items_pickups_address_rb, "field 'itemsPickupsAddressRb'");
    target.itemsPickupsAddressRb = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.items_pickups_address_txt_header, "field 'itemsPickupsAddressTxtHeader'");
    target.itemsPickupsAddressTxtHeader = (TextView) view;
    view = finder.findRequiredView(source, R.id.items_pickups_address_txt_content, "field 'itemsPickupsAddressTxtContent'");
    target.itemsPickupsAddressTxtContent = (TextView) view;
  }

  /**
   * Only the holder's references are dropped; the views themselves keep their state.
   */
  public static void reset(com.zenvedex.mobileapp.pages.pickups.PickupsAddressAdapter.PickupsAddressViewHolder target) {
    target.itemsPickupsAddressRb = null;
    target.itemsPickupsAddressTxtHeader = null;
    target.itemsPickupsAddressTxtContent = null;
  }
}
