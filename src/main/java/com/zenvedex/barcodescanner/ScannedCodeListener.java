/*
 * Callback that receives a scanned code as a non-null string.
 */
package com.zenvedex.barcodescanner;

import androidx.annotation.NonNull;

public interface ScannedCodeListener {
    void onCodeScanned(@NonNull String scannedCode);
}
