package com.zenvedex.mobileapp.utils

import android.content.Context
import android.net.ConnectivityManager
import android.text.method.MovementMethod
import android.util.Base64
import com.zenvedex.mobileapp.api.models.pickups.PickupsPiece
import com.zenvedex.mobileapp.api.models.pickups.ShipmentSummary
import java.util.Calendar

/**
 * The calendar moved to 00:00:00.000 of the day its fields hold, in its own time zone; the
 * calendar itself is changed and returned. Only setters are called, so a calendar whose time zone
 * was just changed keeps the day it held before the change.
 */
fun Calendar.atStartOfDay(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/** Same as atStartOfDay. */
fun Calendar.startOfDay(): Calendar = atStartOfDay()

/** Same as atStartOfDay. */
fun Calendar.atMidnight(): Calendar = atStartOfDay()

/** The text that this base64 text encodes, read as UTF-8 (a label's ZPL). */
fun String.decodeBase64(): String = String(Base64.decode(this, Base64.DEFAULT), Charsets.UTF_8)

/**
 * Whether the device is on a local network, Wi-Fi or Ethernet, where a network printer can be
 * reached.
 */
@Suppress("DEPRECATION")
fun isNetworkConnected(context: Context): Boolean {
    val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network counts as not connected.
    val network = connectivity.activeNetworkInfo ?: return false
    // Only Wi-Fi and Ethernet count; a mobile data connection gives false.
    return network.isConnected &&
            (network.type == ConnectivityManager.TYPE_WIFI || network.type == ConnectivityManager.TYPE_ETHERNET)
}

/** Links in the text open on a tap; a toast says so when no app can open one. */
fun createMovementMethod(): MovementMethod = TextUtilsKt.createLinkMovementMethod()

/** One line about a scanned piece: "123456789012 - 5.5 lb - Air". */
fun PickupsPiece.describe(context: Context): String {
    // The service type is matched to a mode by name, ignoring case; a type that names no mode is
    // shown as it came.
    val service = ShipmentSummary.Mode.values().firstOrNull { it.name.equals(serviceType, ignoreCase = true) }
        ?.let { Utils.getTransportationModeName(context, it) } ?: serviceType
    // At most one decimal, e.g. 5.50 gives "5.5"; the unit is lower-cased and left out when there
    // is none.
    val weightText = Utils.formatOneDecimal(weight.toString()) + (weightUnit?.let { " " + it.lowercase() } ?: "")
    // Null and blank parts are dropped, so no dangling " - " appears.
    return listOfNotNull(pin, weightText, service).filter { it.isNotBlank() }.joinToString(" - ")
}
