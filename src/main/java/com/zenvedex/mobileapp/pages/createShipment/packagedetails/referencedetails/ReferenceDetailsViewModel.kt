/*
 * Tracks which shipment reference types are selected and the text entered for each. initialize
 * must run first; after it, toggles and text edits update that state and recompute the save flag,
 * which the UI observes along with the selections, while cancel and finish emit one-shot events.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenvedex.mobileapp.domain.ReferenceType

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ReferenceDetailsViewModel : ViewModel() {
    /**
     * Text per type, kept after a type is deselected; only initialize assigns it, so any call
     * before initialize throws.
     */
    private lateinit var referenceInfoMap: MutableMap<ReferenceType, String>

    private var state = ReferencesState()

    private val _selections = MutableLiveData(setOf<ReferenceType>())
    val selections: LiveData<Set<ReferenceType>> = _selections

    private val _isSaveEnabled = MutableLiveData(false)
    val isSaveEnabled: LiveData<Boolean> = _isSaveEnabled

    private val _eventFlow = MutableSharedFlow<ReferenceDetailsEvent>()
    val events: SharedFlow<ReferenceDetailsEvent> = _eventFlow

    /**
     * Keeps selected entries only: selections {A} with texts {A:"x", B:"y"} yield [(A, "x")].
     */
    private fun buildReferenceData(): ShipmentReferenceData =
        referenceInfoMap
            .filter { info -> info.key in state.selections }
            .map { info -> info.key to info.value }
            .let { filteredMap ->
                ShipmentReferenceData(
                    items = filteredMap
                )
            }

    private fun sendEvent(event: ReferenceDetailsEvent) {
        // Emitting has to happen inside a coroutine; with no collector at emit time, the event is
        // dropped.
        viewModelScope.launch {
            _eventFlow.emit(event)
        }
    }

    private fun updateSaveEnabled() {
        // True only if every selected type has non-blank text, so an empty selection enables
        // saving.
        _isSaveEnabled.value = state.selections.all { referenceInfoMap[it]?.isNotBlank() == true }
    }

    private fun updateSelections(selections: Set<ReferenceType>) {
        state = state.withSelections(selections)
        _selections.value = selections
        updateSaveEnabled()
    }

    fun cancel() =
        sendEvent(ReferenceDetailsEvent.Cancel)

    fun setReferenceSelected(referenceType: ReferenceType, isSelected: Boolean) {
        updateSelections(
            selections = when {
                isSelected -> state.selections + referenceType
                else -> state.selections - referenceType
            }
        )
    }

    fun setReferenceText(referenceType: ReferenceType, text: String) {
        referenceInfoMap[referenceType] = text
        updateSaveEnabled()
    }

    fun finish() =
        sendEvent(ReferenceDetailsEvent.Finish(buildReferenceData()))

    /**
     * Prior items set both the selections and the texts; without them, mandatoryReferences are
     * selected with empty texts.
     */
    fun initialize(priorData: ShipmentReferenceData?, mandatoryReferences: Set<ReferenceType>) {
        val priorSelections =
            priorData?.items?.map { it.first } ?: mandatoryReferences
        referenceInfoMap = priorData?.items?.toMap()?.toMutableMap() ?: mutableMapOf()
        updateSelections(priorSelections.toSet())
        updateSaveEnabled()
    }
}
