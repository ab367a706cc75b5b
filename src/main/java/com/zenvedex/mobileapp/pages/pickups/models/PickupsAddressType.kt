/*
 * Builds the list of address options shown when requesting a pickup, each holding a label,
 * optional content and user address, and its enum type. Current location always comes first and a
 * manual address always comes last. The saved home, work and other addresses sit between them,
 * each only when it exists and converts. An entry starts checked when its type equals the type
 * passed in. The checked flag stays mutable through setChecked, so callers can move the selection
 * afterwards.
 */
package com.zenvedex.mobileapp.pages.pickups.models

import android.content.Context
import com.zenvedex.mobileapp.api.models.accounts.UserAddress
import com.zenvedex.mobileapp.api.models.accounts.UserProfile
import com.zenvedex.mobileapp.pages.pickups.enums.PickupsAddressTypeEnum
import com.zenvedex.mobileapp.utils.toPickupsAddressType

/**
 * Model to contain information about a type of address used for requesting pickups
 */
class PickupsAddressType(
    private var isChecked: Boolean = false,
    val header: String = "",
    val content: String = "",
    val userAddress: UserAddress? = null,
    val type : PickupsAddressTypeEnum
) {

    companion object {
        @JvmStatic
        fun buildAddressTypes(context: Context, type: PickupsAddressTypeEnum): List<PickupsAddressType> {
            val address = emptyList<PickupsAddressType>().toMutableList()

            address.add(PickupsAddressType(
                type == PickupsAddressTypeEnum.Current,
                PickupsAddressTypeEnum.Current.getDisplayText(context.resources),
                type = PickupsAddressTypeEnum.Current
            ))

            // These calls pass the selected type into toPickupsAddressType, which sets each saved
            // entry's checked state. A null address or a null conversion skips the entry, so the
            // list holds two to five options.
            UserProfile.getHomeAddress(context)?.toPickupsAddressType(context, type)?.let{address.add(it)}
            UserProfile.getWorkAddress(context)?.toPickupsAddressType(context, type)?.let{address.add(it)}
            UserProfile.getOtherAddress(context)?.toPickupsAddressType(context, type)?.let{address.add(it)}

            address.add(PickupsAddressType(
                type == PickupsAddressTypeEnum.Manual,
                PickupsAddressTypeEnum.Manual.getDisplayText(context.resources),
                type = PickupsAddressTypeEnum.Manual
            ))

            return address.toList()
        }
    }

    /**
     * An accessor pair keeps the private flag readable and writable after construction.
     */
    fun isChecked(): Boolean {
        return isChecked
    }

    fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
    }

}
