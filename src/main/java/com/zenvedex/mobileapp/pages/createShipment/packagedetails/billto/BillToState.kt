/*
 * Immutable snapshot that the view model replaces through copy; it holds the account items and the
 * entered account numbers.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

internal data class BillToState(
    val businessAccountItems: List<BusinessAccountItem> = emptyList(),
    private val receiverAccountNumber: String? = null,
    private val thirdPartyAccountNumber: String? = null,
)
