package com.zenvedex.mobileapp.utils.printer.zebra

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log

import com.zebra.sdk.comm.ConnectionA
import com.zebra.sdk.comm.TcpConnection
import com.zebra.sdk.printer.ZebraPrinterFactory
import com.zebra.sdk.printer.discovery.DiscoveredPrinter
import com.zebra.sdk.printer.discovery.NetworkDiscoverer

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val LOG_TAG = "ZEBRA_PRINTER"

/**
 * Top-level print processing function, sends print job to [printerConnection] if supplied.
 * If no printerConnection supplied, performs discovery on local network (via [findWifiPrinters])
 * and prints to first available printer.
 * @return `false` if no printer was found
 */
suspend fun doPrint(
	context: Context,
	labelContent: String,
	printerConnection: ConnectionA? = null
): Boolean {

	// A supplied connection skips discovery. Otherwise only the first discovered printer is used.
	// A discovery error or no printers both leave this null.
	val connection = printerConnection ?: findWifiPrinters(context)
		?.firstOrNull()
		?.let { TcpConnection(it.address, 9100) }

	// True only after sending returns; exceptions from sending reach the caller.
	return if (connection != null) {
		sendToPrinter(connection, labelContent)
		true
	} else {
		false
	}
}

/**
 * Opens [connection] to printer and sends [labelData] to it
 */
private suspend fun sendToPrinter(connection: ConnectionA, labelData: String) = withContext(Dispatchers.IO) {
	// Runs on Dispatchers.IO so these blocking calls stay off the caller's thread.
	connection.open()
	ZebraPrinterFactory.getInstance(connection).sendCommand(labelData)
	connection.close()
}

/**
 * Discovers any printers connected to local network or subnet
 * @return a List of discovered printers or `null` on discovery error
 */
private suspend fun findWifiPrinters(context: Context): List<DiscoveredPrinter>? {
	// Suspends until the handler reports a list or null.
	return suspendCoroutine { continuation ->
		Log.d(LOG_TAG, "finding WiFI printers...")

		// Application context keeps the Wi-Fi service from holding an activity.
		val wifi = context.applicationContext
			.getSystemService(Context.WIFI_SERVICE) as WifiManager
		// Lets the Wi-Fi interface receive multicast discovery replies. Being reference-counted,
		// each acquire needs a matching release.
		val lock = wifi.createMulticastLock("wifi_multicast_lock")
		lock.setReferenceCounted(true)
		lock.acquire()

		NetworkDiscoverer.findPrinters(PrinterDiscoveryHandler { continuation.resume(it) })

		lock.release()
	}
}
