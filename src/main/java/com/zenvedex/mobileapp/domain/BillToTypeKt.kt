/*
 * Builds localized BillToType labels, either for all values in declaration order or for the
 * CREDIT_CARD default.
 */
@file:JvmName("BillToTypeKt")

package com.zenvedex.mobileapp.domain

import android.content.res.Resources

fun getAllDisplayNames(resources: Resources) = BillToType.values().map { it.getLocalizedName(resources) }.toTypedArray()

fun getDefaultDisplayName(resources: Resources) = BillToType.CREDIT_CARD.getLocalizedName(resources)
