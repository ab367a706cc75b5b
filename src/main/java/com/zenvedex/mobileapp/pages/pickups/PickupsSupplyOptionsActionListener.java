/*
 * Callback that receives the whole supply option list whenever one option's selection flips.
 */
package com.zenvedex.mobileapp.pages.pickups;

import com.zenvedex.mobileapp.pages.locator.FilterOption;

import java.util.List;

public interface PickupsSupplyOptionsActionListener {
	void onOptionsChanged(List<FilterOption> mOptions);
}
