/*
 * Maps each pickup address choice to a string resource, so option labels for current location,
 * saved home, work or other addresses, or a different address come from localized resources.
 */
package com.zenvedex.mobileapp.pages.pickups.enums

import android.content.res.Resources
import com.zenvedex.mobileapp.R

/**
 * Enum representing types of address for a pickup
 */
enum class PickupsAddressTypeEnum(private val displayName: Int) {
    Current(R.string.pickups_use_current_location),
    Home(R.string.pickups_use_my_saved_home_address),
    Work(R.string.pickups_use_my_saved_work_address),
    Other(R.string.pickups_use_my_saved_other_address),
    Manual(R.string.pickups_use_different_address);

    /**
     * The label is looked up on every call, so it follows the Resources passed in.
     */
    fun getDisplayText(resources : Resources) : String = resources.getString(displayName)
}
