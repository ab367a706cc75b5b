/*
 * Parcelable bill-to choice passed between screens: pay by credit card, or by a named business
 * account.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class BillToData : Parcelable {

    @Parcelize
    object CreditCard : BillToData()

    @Parcelize
    data class MyAccount(
        val accountNumber: String,
        val accountName: String,
    ) : BillToData()
}
