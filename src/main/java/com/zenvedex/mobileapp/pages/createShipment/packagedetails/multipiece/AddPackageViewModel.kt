/*
 * Holds the state behind a screen for building a list of packages. It takes raw text from the
 * measurement fields, keeps the parsed numbers, and turns them into PackageItem entries held in
 * packageItems. initialize must run first: it stores the package type, seeds the list and sends a
 * LoadView event telling the view which fields to show. After that, each setter re-evaluates
 * whether adding is allowed, addPackage puts a new item at the front and asks the view to reset
 * its inputs, and save returns a copy of the list through a Save event. One-off view actions go
 * out on the events flow, while ongoing state goes out through LiveData.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvedex.mobileapp.api.models.CommonTypes.PackageType
import com.zenvedex.mobileapp.api.models.CommonTypes.PackageType.CustomerBox
import com.zenvedex.mobileapp.api.models.CommonTypes.PackageType.CustomerEnvelope
import com.zenvedex.mobileapp.api.models.CommonTypes.PackageType.ExpressBox
import com.zenvedex.mobileapp.api.models.CommonTypes.PackageType.ExpressEnvelope
import com.zenvedex.mobileapp.api.models.CommonTypes.PackageType.ExpressPack
import com.zenvedex.mobileapp.api.models.CommonTypes.UnitOfMeasurement
import com.zenvedex.mobileapp.api.models.CommonTypes.UnitOfMeasurement.Imperial
import com.zenvedex.mobileapp.api.models.CommonTypes.UnitOfMeasurement.Metric
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.MeasurementsData
import com.zenvedex.mobileapp.utils.Utils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class AddPackageViewModel: ViewModel() {
    // View events
    private val _eventFlow = MutableSharedFlow<AddPackageEvent>()
    val events: SharedFlow<AddPackageEvent> = _eventFlow

    /**
     * Read by the length, width, height and weight setters and by addPackage; reading it before
     * initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var packageType: PackageType

    // View LiveData
    private val _packageItems = MutableLiveData<List<PackageItem>>(emptyList())
    val packageItems: LiveData<List<PackageItem>> = _packageItems

    private val _addPackageEnabled = MutableLiveData(false)
    val addPackageEnabled: LiveData<Boolean> = _addPackageEnabled

    private val _saveEnabled = MutableLiveData(false)
    val saveEnabled: LiveData<Boolean> = _saveEnabled


    // Inputs
    private var length: Float = 0.0f
    private var width: Float = 0.0f
    private var height: Float = 0.0f
    private var weight: Float = 0.0f
    private var isHighRisk: Boolean = false


    /**
     * Called only from initialize, in the ExpressEnvelope branch.
     */
    private fun getDefaultWeight(measurement: UnitOfMeasurement) =
        when (measurement) {
            Metric -> 0.45f // kilograms
            Imperial -> 1.0f // pounds
        }

    // Helpers
    private fun sendEvent(event: AddPackageEvent) {
        // Each event is emitted from its own coroutine in viewModelScope, so callers are not
        // suspended while emit waits for collectors to take the event.
        viewModelScope.launch {
            _eventFlow.emit(event)
        }
    }

    /**
     * Only weight decides the result, and the dimensions are never checked; CustomerEnvelope is
     * always disabled. For example, setWeight("0.5") gives 0.5 > 0 and enables adding, while "",
     * "abc" or "-1" give 0 or less and disable it.
     */
    private fun updateAddPackageEnabled(type: PackageType) {
        _addPackageEnabled.value = when (type) {
            CustomerBox -> weight > 0
            ExpressEnvelope -> weight > 0
            ExpressPack -> weight > 0
            ExpressBox -> weight > 0
            CustomerEnvelope -> false
        }
    }

    private fun updateSaveEnabled() {
        // Tests only that the list value is non-null, not how many items it holds.
        _saveEnabled.value = packageItems.value != null
    }

    // Events
    fun addPackage() {
        // The new item takes whatever the fields hold at this moment, including zero for any field
        // that was never set.
        val packageItem = PackageItem(
            id = Utils.makePackageId().toLong(),
            length = length,
            weight = weight,
            height = height,
            width = width,
            isHighRisk = isHighRisk,
        )
        val packageItemList = packageItems.value ?: emptyList()
        // The new item goes to index 0, so the most recent entry comes first in the list.
        _packageItems.value = listOf(packageItem) + packageItemList
        updateSaveEnabled()
        // The stored length, width, height and weight are not cleared here, so addPackageEnabled
        // keeps its value until a setter runs again; the event only tells the view what to put in
        // its inputs, using empty strings or null depending on the type.
        sendEvent(
            when (packageType) {
                CustomerBox -> AddPackageEvent.UpdateMeasurementInputs(
                    length = "",
                    width = "",
                    height = "",
                    weight = ""
                )
                ExpressEnvelope -> AddPackageEvent.UpdateMeasurementInputs(
                    length = null,
                    width = null,
                    height = null,
                    weight = null
                )
                ExpressPack -> AddPackageEvent.UpdateMeasurementInputs(
                    length = null,
                    width = null,
                    height = null,
                    weight = ""
                )
                ExpressBox -> AddPackageEvent.UpdateMeasurementInputs(
                    length = null,
                    width = null,
                    height = null,
                    weight = ""
                )
                CustomerEnvelope -> AddPackageEvent.UpdateMeasurementInputs(
                    length = null,
                    width = null,
                    height = null,
                    weight = ""
                )
            }
        )
    }

    fun cancel() {
        sendEvent(AddPackageEvent.Cancel)
    }

    fun removePackageItem(id: Long) {
        // Every item with a matching id is removed; an unknown id leaves the contents unchanged
        // but still publishes the list again.
        val packageItemList = packageItems.value ?: emptyList()
        _packageItems.value = packageItemList.filter { it.id != id }
        updateSaveEnabled()
    }

    fun setHeight(height: String) {
        // Text that does not parse as a float, such as "" or "1,5", becomes 0.0; setLength,
        // setWeight and setWidth follow the same rule.
        this.height = height.toFloatOrNull() ?: 0.0f
        updateAddPackageEnabled(packageType)
    }

    /**
     * Unlike the other setters, it does not recompute addPackageEnabled and does not read
     * packageType.
     */
    fun setHighRisk(isHighRisk: Boolean) {
        this.isHighRisk = isHighRisk
    }

    fun setLength(length: String) {
        this.length = length.toFloatOrNull() ?: 0.0f
        updateAddPackageEnabled(packageType)
    }

    fun setWeight(weight: String) {
        this.weight = weight.toFloatOrNull() ?: 0.0f
        updateAddPackageEnabled(packageType)
    }

    fun setWidth(width: String) {
        this.width = width.toFloatOrNull() ?: 0.0f
        updateAddPackageEnabled(packageType)
    }

    fun save() {
        // Sends a snapshot copy of the list, or an empty list when the value is null.
        val items = packageItems.value?.toList() ?: emptyList()
        sendEvent(AddPackageEvent.Save(items))
    }

    /**
     * Must be called before any setter or addPackage, because it sets packageType. The enabled
     * flags are computed after the type-specific branch runs.
     */
    fun initialize(packageType: PackageType, unitOfMeasurement: UnitOfMeasurement, items: List<PackageItem>) {
        // Stored first because addPackage and the setters branch on it after this call.
        this.packageType = packageType
        when (packageType) {
            // CustomerBox is the only type that shows the dimension fields; ExpressBox and
            // CustomerEnvelope show only the high-risk field, and ExpressPack and ExpressEnvelope
            // show neither.
            CustomerBox -> {
                _packageItems.value = items.toList()
                sendEvent(
                    AddPackageEvent.LoadView(
                        unitOfMeasurement = unitOfMeasurement,
                        areDimensionVisible = true,
                        isHighRiskVisible = true,
                        measurementsData = null
                    )
                )
            }
            // The unit default is also written to the stored weight input, not just to the items;
            // for Metric that is 0.45, which makes addPackageEnabled true at the end of this
            // method.
            ExpressEnvelope -> {
                // Every package gets the default weight for the unit of measurement
                val defaultWeight = getDefaultWeight(unitOfMeasurement)
                this.weight = defaultWeight
                _packageItems.value = items.toList().map {
                    it.copy(weight = defaultWeight)
                }
                sendEvent(
                    AddPackageEvent.LoadView(
                        unitOfMeasurement = unitOfMeasurement,
                        areDimensionVisible = false,
                        isHighRiskVisible = false,
                        measurementsData = MeasurementsData(
                            weight = Pair(defaultWeight.toString(), false),
                        )
                    )
                )
            }
            ExpressPack -> {
                _packageItems.value = items.toList()
                sendEvent(
                    AddPackageEvent.LoadView(
                        unitOfMeasurement = unitOfMeasurement,
                        areDimensionVisible = false,
                        isHighRiskVisible = false,
                        measurementsData = null
                    )
                )
            }
            ExpressBox -> {
                _packageItems.value = items.toList()
                sendEvent(
                    AddPackageEvent.LoadView(
                        unitOfMeasurement = unitOfMeasurement,
                        areDimensionVisible = false,
                        isHighRiskVisible = true,
                        measurementsData = null
                    )
                )
            }
            CustomerEnvelope -> {
                _packageItems.value = items.toList()
                sendEvent(
                    AddPackageEvent.LoadView(
                        unitOfMeasurement = unitOfMeasurement,
                        areDimensionVisible = false,
                        isHighRiskVisible = true,
                        measurementsData = null
                    )
                )
            }
        }
        // Run after the branch so that ExpressEnvelope's default weight is counted; for the other
        // types, weight is still whatever it held before, which is zero on a fresh instance.
        updateAddPackageEnabled(packageType)
        updateSaveEnabled()
    }
}
