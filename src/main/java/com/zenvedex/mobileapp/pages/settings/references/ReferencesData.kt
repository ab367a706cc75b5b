/*
 * Parcelable entry that pairs a reference type with an editable name and a checked flag.
 */
package com.zenvedex.mobileapp.pages.settings.references

import android.os.Parcelable
import com.zenvedex.mobileapp.domain.ReferenceType
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferencesData(
    val referenceType: ReferenceType,
    var referenceName: String,
    var isChecked: Boolean
) : Parcelable
