package com.zenvedex.mobileapp.pages.locator;

/**
 * this class handles firing click events for each list item in locator results list
 */

public interface OnListItemClickListener {
	/**
	 * handles view click
	 * @param index position of the clicked item
	 * @param v value associated with the clicked item
	 */
	void onItemClick(int index, String v);

}
