/*
 * Tracks edits to a set of reference selections. Initialize stores a request key, the selections
 * and a string snapshot of them, and later edits change the matching items in place. User actions
 * reach the UI as ReferencesEvent values on a shared flow.
 */
package com.zenvedex.mobileapp.pages.settings.references

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvedex.mobileapp.api.models.accounts.toReferencesDataListString
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ReferencesViewModel : ViewModel() {

    private val _isUpdateEnabled = MutableLiveData(false)
    val isUpdateEnabled: LiveData<Boolean> = _isUpdateEnabled

    /**
     * Assigned only by initialize, which must run before any method that reads the state; cancel
     * and showHelpText do not read it.
     */
    private lateinit var state: ReferenceState
    private val _eventFlow = MutableSharedFlow<ReferencesEvent>()
    val events: SharedFlow<ReferencesEvent> = _eventFlow

    private fun hasChanged(initial: List<String>, current: List<String>): Boolean {
        return initial != current
    }

    private fun sendEvent(event: ReferencesEvent) {
        viewModelScope.launch {
            _eventFlow.emit(event)
        }
    }

    /**
     * Every item whose referenceType matches takes the new name and checked flag. The update flag
     * is then recomputed against the snapshot, so undoing an edit can clear the flag again.
     */
    private fun updateReference(data: ReferencesData) {
        state.selections.forEach {
            if (it.referenceType == data.referenceType) {
                it.isChecked = data.isChecked
                it.referenceName = data.referenceName
            }
        }
        _isUpdateEnabled.value =
            hasChanged(state.initialSelections, state.selections.toReferencesDataListString())
    }

    fun cancel() = sendEvent(
        ReferencesEvent.Cancel
    )

    fun showHelpText() = sendEvent(ReferencesEvent.ShowHelpText)

    fun selectReference(referencesData: ReferencesData) {
        updateReference(referencesData)

        sendEvent(ReferencesEvent.RefreshView(state.selections))
    }

    fun applyReference(referencesData: ReferencesData) = updateReference(referencesData)

    fun finish() = sendEvent(ReferencesEvent.Finish(state.requestKey, state.selections))

    /**
     * The selections field keeps the caller's set, so edits change those same objects, while the
     * string snapshot stays fixed.
     */
    fun initialize(requestKey: String, initialSelections: Set<ReferencesData>) {
        state = ReferenceState(
            requestKey = requestKey,
            initialSelections = initialSelections.toReferencesDataListString(),
            selections = initialSelections
        )
    }

    fun refreshView() = sendEvent(ReferencesEvent.RefreshView(state.selections))
}
