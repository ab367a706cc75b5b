/*
 * Partial-update payloads; Selection carries only the new flag.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

sealed class BusinessAccountItemChanges {
    data class Selection(val selected: Boolean) : BusinessAccountItemChanges()
}
