package com.zenvedex.mobileapp.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.zenvedex.mobileapp.databinding.DialogAddWarningBinding;

/**
 * Warns that creating a shipment needs a business account. Add reports onCancel, so the caller can
 * open the settings to add one; dismiss reports onContinue.
 */
public class AddAccountWarningDialog extends Dialog {

    public AddAccountWarningDialog(Context context, final AddAccountWarningDialogListener listener) {
        super(context);
        // Window features must be requested before setContentView; requesting one after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogAddWarningBinding binding = DialogAddWarningBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());

        binding.accountWarningButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so a listener that opens another screen or dialog
                // does not find this one still showing.
                dismiss();
                listener.onCancel();
            }
        });
        binding.accountWarningButtonDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onContinue();
            }
        });
    }
}
