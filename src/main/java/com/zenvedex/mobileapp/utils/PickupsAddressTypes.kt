package com.zenvedex.mobileapp.utils

import android.content.Context
import com.zenvedex.mobileapp.api.models.accounts.UserAddress
import com.zenvedex.mobileapp.pages.pickups.enums.PickupsAddressTypeEnum
import com.zenvedex.mobileapp.pages.pickups.models.PickupsAddressType

/**
 * A saved home, work or other address as a pickup address choice, checked when it is the chosen
 * type; none for an empty address or one of another kind.
 */
fun UserAddress.toPickupsAddressType(context: Context, chosen: PickupsAddressTypeEnum): PickupsAddressType? {
    // Any other kind of address gives no choice, even a filled one.
    val own = when (type) {
        UserAddress.Type.Home -> PickupsAddressTypeEnum.Home
        UserAddress.Type.Work -> PickupsAddressTypeEnum.Work
        UserAddress.Type.Other -> PickupsAddressTypeEnum.Other
        else -> return null
    }
    if (isEmpty()) {
        return null
    }
    // The address itself is changed and carries its pickup type inside the choice.
    pickupsAddressTypeEnum = own
    // Checked only when the address's own type is the chosen one.
    return PickupsAddressType(own == chosen, own.getDisplayText(context.resources), toSingleLine(), this, own)
}
