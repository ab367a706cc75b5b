/*
 * One package's parsed measurements and high-risk flag, made Parcelable so it can be placed in a
 * Bundle or Intent.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PackageItem(
    val id: Long,
    val length: Float,
    val width: Float,
    val height: Float,
    val weight: Float,
    val isHighRisk: Boolean,
): Parcelable
