/*
 * Looks up a supply option row's checkbox and label by id in source and stores them in the row
 * holder's fields; reset clears both. A missing id makes findRequiredView throw instead of leaving
 * a field null.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class PickupsSupplyOptionsAdapter$PickupsSupplyOptionsViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.pickups.PickupsSupplyOptionsAdapter.PickupsSupplyOptionsViewHolder target, Object source) {
		target.itemsSupplyOptionsChk = (CheckBox) finder.findRequiredView(source, R.id.item_supply_options_chk, "field 'itemsSupplyOptionsChk'");
		target.itemsSupplyOptionsTxt = (TextView) finder.findRequiredView(source, R.id.item_supply_options_txt, "field 'itemsSupplyOptionsTxt'");
	}

	public static void reset(PickupsSupplyOptionsAdapter.PickupsSupplyOptionsViewHolder target) {
		target.itemsSupplyOptionsChk = null;
		target.itemsSupplyOptionsTxt = null;
	}
}
