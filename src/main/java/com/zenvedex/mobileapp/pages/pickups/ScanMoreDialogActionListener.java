/*
 * Callback that receives the current scanned and manually entered pin lists as strings.
 */
package com.zenvedex.mobileapp.pages.pickups;

public interface ScanMoreDialogActionListener {
	void onScanUpdated(String scannedData, String manualData);
}
