/*
 * Dialog fragment that only declares two public string constants.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.app.DialogFragment;

public class PickupsScanDialog extends DialogFragment {

    public static final String SCAN_TEXT = "scanText";
    public static final String MANUAL_TEXT = "manualText";

}
