package com.zenvedex.mobileapp.utils.printer.zebra

import android.util.Log

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.zebra.sdk.printer.discovery.DiscoveredPrinter
import com.zebra.sdk.printer.discovery.DiscoveryHandler

/**
 * Discovers any printers on the network.
 * [result] callback runs once the discovery is complete and results are accumulated.
 * (or on failure, in which case it sends a `null` result)
 */
class PrinterDiscoveryHandler(private val result: (List<DiscoveredPrinter>?) -> Unit) :
	DiscoveryHandler {

	/**
	 * Never cleared, so each handler instance serves a single discovery run.
	 */
	private val discoveredPrinters = mutableListOf<DiscoveredPrinter>()

	override fun foundPrinter(printer: DiscoveredPrinter) {
		Log.v("ZEBRA_PRINTER", "found printer ${printer.address}")
		discoveredPrinters.add(printer)
	}

	override fun discoveryFinished() {
		Log.d("ZEBRA_PRINTER", "discovery complete")
		// Passes the same mutable list, not a copy.
		result(discoveredPrinters)
	}

	override fun discoveryError(message: String) {
		Log.w("ZEBRA_PRINTER", "Discovery Error: $message")
		Firebase.crashlytics.recordException(ZebraPrinterException("Discovery Error: $message"))
		// Null marks a failed discovery, distinct from an empty list meaning no printers were
		// found.
		result(null)
	}

}
