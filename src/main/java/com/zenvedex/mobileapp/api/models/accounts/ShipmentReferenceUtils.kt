package com.zenvedex.mobileapp.api.models.accounts

import com.zenvedex.mobileapp.domain.ReferenceType
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails.ShipmentReferenceData
import com.zenvedex.mobileapp.pages.settings.references.ReferencesData

/**
 * ReferenceNumber 1 to 5 is the reference slot ONE to FIVE.
 */
fun ShipmentReference.toReferenceType(): ReferenceType = ReferenceType.values()[referenceNumber - 1]

/**
 * The stored references as (slot, name) pairs, in slot order.
 */
fun Set<ShipmentReference>.toShipmentReferenceData() =
    ShipmentReferenceData(sortedBy { it.referenceNumber }.map { it.toReferenceType() to it.referenceName })

/**
 * One text per reference, in slot order, so two snapshots compare equal only when every slot's
 * name and checked state are the same.
 */
fun Set<ReferencesData>.toReferencesDataListString(): List<String> =
    sortedBy { it.referenceType }.map { it.toString() }
