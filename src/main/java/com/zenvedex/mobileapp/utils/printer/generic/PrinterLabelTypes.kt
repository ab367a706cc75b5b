@file:JvmName("PrinterLabelTypeKt")

package com.zenvedex.mobileapp.utils.printer.generic

import android.content.res.Resources

/** Retrieve the localized string names of the print label types for displaying in UI */
fun getLabelNames(resources: Resources): Array<String> =
	PrinterLabelType.values().map { it.resolveDisplayName(resources) }.toTypedArray()
