/*
 * Declares two callbacks, one for continuing and one for cancelling.
 */
package com.zenvedex.mobileapp.views;

public interface AddAccountWarningDialogListener {

    void onContinue();
    void onCancel();
}
