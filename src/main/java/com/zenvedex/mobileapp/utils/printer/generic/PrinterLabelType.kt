package com.zenvedex.mobileapp.utils.printer.generic

import android.content.res.Resources

import androidx.annotation.StringRes

import com.zenvedex.mobileapp.R

/**
 * Shipment label content types
 */
enum class PrinterLabelType(@StringRes private val displayName: Int) {
	//order of items in enum determines order of the label names
	PDF_LASER_LETTER(R.string.labelType_laser_pdfLetter),
	PDF_THERMAL_4x6(R.string.labelType_thermal_pdf4x6),
	ZPL_THERMAL(R.string.labelType_thermal_zpl);

	/**
	 * Resolved per call, so names follow the current locale of the given resources.
	 */
	fun resolveDisplayName(resources: Resources): String = resources.getString(displayName)
}
