/*
 * Holds a request key, the starting selections as strings, and the current selections.
 */
package com.zenvedex.mobileapp.pages.settings.references

internal data class ReferenceState(
    val requestKey: String,
    var initialSelections: List<String>,
    var selections: Set<ReferencesData>
)
