package com.zenvedex.mobileapp.pages.pickups;

import com.zenvedex.mobileapp.pages.pickups.models.PickupsAddressType;

/**
 * Implemented by the screen hosting PickupsAddressAdapter to learn which address was picked.
 */
public interface PickupsAddressActionListener {

    /**
     * Called when a pickup address is selected in PickupsAddressAdapter.java
     * @param address the selected pickup address
     */
    void onAddressSelected(PickupsAddressType address);

}
