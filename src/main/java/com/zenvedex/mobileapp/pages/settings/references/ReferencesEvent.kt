/*
 * Events that the references view model sends to its UI; Finish and RefreshView carry the current
 * selections.
 */
package com.zenvedex.mobileapp.pages.settings.references

sealed class ReferencesEvent {
    data class Finish(val requestKey: String, val selections: Set<ReferencesData>) :
        ReferencesEvent()

    object Cancel : ReferencesEvent()
    object ShowHelpText : ReferencesEvent()
    data class RefreshView(val selections: Set<ReferencesData>) : ReferencesEvent()
}
