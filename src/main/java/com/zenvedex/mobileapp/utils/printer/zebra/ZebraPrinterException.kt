/*
 * Unchecked exception reported to Crashlytics when Zebra printer discovery fails.
 */
package com.zenvedex.mobileapp.utils.printer.zebra

class ZebraPrinterException(message: String) : RuntimeException(message)
