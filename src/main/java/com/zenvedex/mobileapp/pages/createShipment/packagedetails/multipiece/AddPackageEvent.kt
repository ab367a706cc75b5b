/*
 * Actions for adding packages. LoadView supplies the unit, which optional sections show and any
 * existing measurements. UpdateMeasurementInputs carries raw text that may be null. Save submits
 * the package list, and Cancel carries no data.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece

import com.zenvedex.mobileapp.api.models.CommonTypes
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.MeasurementsData

sealed class AddPackageEvent {
    data class LoadView(
        val unitOfMeasurement: CommonTypes.UnitOfMeasurement,
        val areDimensionVisible: Boolean,
        val isHighRiskVisible: Boolean,
        val measurementsData: MeasurementsData?,
    ) : AddPackageEvent()

    data class UpdateMeasurementInputs(
        val length: String?,
        val width: String?,
        val height: String?,
        val weight: String?
    ) : AddPackageEvent()

    data class Save(
        val packages: List<PackageItem>
    ) : AddPackageEvent()

    object Cancel : AddPackageEvent()
}
