/*
 * Immutable selection set for the reference screen; withSelections returns a replacement instead
 * of mutating.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails

import com.zenvedex.mobileapp.domain.ReferenceType

internal data class ReferencesState(
    val selections: Set<ReferenceType> = emptySet()
) {
    fun withSelections(selections: Set<ReferenceType>) =
        ReferencesState(selections)
}
