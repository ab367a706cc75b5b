// Stands in for ML Kit barcode scanning (native decoder): decoding handed on to ZXing.
package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning, whose decoder is
 * native Android code): makes scanning clients, which decode with ZXing.
 */
public final class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
