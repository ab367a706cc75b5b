/*
 * Events the bill-to view model sends to its screen: cancel, finish with the chosen BillToData, or
 * an account-number error for receiver or third-party billing.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

import androidx.annotation.StringRes

internal sealed class BillToEvent {
    object Cancel : BillToEvent()
    data class Finish(val billToData: BillToData) : BillToEvent()

    /**
     * Equality, hash code and text all come from errorMessage alone, so two instances with the
     * same message compare equal, like data class values.
     */
    class ReceiverAccountError protected constructor() : BillToEvent() {
        @StringRes
        val errorMessage: Int = 0

        override fun equals(other: Any?): Boolean =
            this === other || (other is ReceiverAccountError && errorMessage == other.errorMessage)

        override fun hashCode(): Int = errorMessage

        override fun toString(): String = "ReceiverAccountError(errorMessage=$errorMessage)"
    }

    class ThirdPartyAccountError protected constructor() : BillToEvent() {
        @StringRes
        val errorMessage: Int = 0

        override fun equals(other: Any?): Boolean =
            this === other || (other is ThirdPartyAccountError && errorMessage == other.errorMessage)

        override fun hashCode(): Int = errorMessage

        override fun toString(): String = "ThirdPartyAccountError(errorMessage=$errorMessage)"
    }
}
