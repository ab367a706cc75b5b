/*
 * Receives ML Kit barcode results with two counts, and a separate signal once scanning finishes.
 */
package com.zenvedex.barcodescanner;

import androidx.annotation.NonNull;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

public interface BarcodeScannerListener {

    void onScanFinished();

    void onBarcodesScanned(@NonNull List<? extends Barcode> barcodes, int scannedSize, int scanAttemptSize);
}
