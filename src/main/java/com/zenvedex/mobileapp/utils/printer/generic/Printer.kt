package com.zenvedex.mobileapp.utils.printer.generic

import android.app.Activity
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager

import com.zenvedex.mobileapp.R

/**
 * Sends the supplied label content to the system print API as a shipment print job
 */
fun printShipmentLabel(activity: Activity, labelData: String) {
	// No attributes are preset, so the print dialog's own defaults apply.
	val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
	// Job name is the app name plus a suffix, e.g. "<app name> Shipment Printer".
	val jobName = "${activity.getString(R.string.app_name)} Shipment Printer"
	val printAttributes = PrintAttributes.Builder()
		.build()
	val printDocAdapter = ZenvedexPrintDocumentAdapter(labelData)
	printManager.print(
		jobName,
		printDocAdapter,
		printAttributes
	)
}
