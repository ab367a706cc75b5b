/*
 * Parcelable wrapper that carries a list of ReferencesData as one value.
 */
package com.zenvedex.mobileapp.pages.settings.references

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferencesDataList(
    val items: List<ReferencesData>
) : Parcelable
