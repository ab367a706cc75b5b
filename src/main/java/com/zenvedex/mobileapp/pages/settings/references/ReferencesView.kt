/*
 * Pairs a Material switch with a text input field as one value.
 */
package com.zenvedex.mobileapp.pages.settings.references

import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText

data class ReferencesView(
    val switch: SwitchMaterial,
    val inputField: TextInputEditText
)
