package com.zenvedex.mobileapp.pages.createShipment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenvedex.mobileapp.R;

/**
 * Tells the user the shipment was created; its one button goes on to the label through the
 * listener.
 */
public class ShipmentConfirmDialog extends DialogFragment {

    /**
     * Called once the user acknowledges the created shipment.
     */
    public interface ShipmentConfirmListener {
        void onShipmentConfirmed();
    }

    /**
     * Set by the host after creating the dialog; a dialog the system recreates starts with it
     * null, and the button then only closes it.
     */
    public ShipmentConfirmListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The shipment already exists on the server, so the dialog can only be confirmed.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.shipment_confirm_title)
                .setMessage(R.string.shipment_confirm_message)
                .setPositiveButton(R.string.shipment_confirm_button, (dialog, which) -> {
                    // The positive button closes the dialog either way.
                    if (listener != null) {
                        listener.onShipmentConfirmed();
                    }
                })
                .create();
    }
}
