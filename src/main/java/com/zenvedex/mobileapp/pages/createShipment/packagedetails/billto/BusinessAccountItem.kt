/*
 * Immutable data for one selectable account row; id keys diffing.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

data class BusinessAccountItem(
    val id: Long,
    val accountNumber: String,
    val accountName: String,
    val selected: Boolean
)
