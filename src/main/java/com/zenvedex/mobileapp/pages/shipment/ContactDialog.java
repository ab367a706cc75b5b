/*
 * Shows a description with the pin from the arguments and offers three actions. Call opens the
 * dialer with the customer service number, or an error dialog when no dialer is available; email
 * opens a chooser for a message to the first address in contact_emails with the pin in the
 * subject; close only dismisses. Every action dismisses the dialog.
 */
package com.zenvedex.mobileapp.pages.shipment;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.BasicDialog;
import com.zenvedex.mobileapp.views.RobotoTextView;

/**
 * Offers to call customer service or to email it about the shipment whose pin is in the "pin"
 * argument.
 */
public class ContactDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contact, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Analytics.trackContactCompanyScreen(getActivity());

        // Without arguments the pin is null and is still formatted into the description and the
        // email subject.
        final String pin = getArguments() != null ? getArguments().getString("pin") : null;
        ((RobotoTextView) view.findViewById(R.id.tv_contact_dialog_description))
                .setText(getString(R.string.contact_dialog_description, pin));

        view.findViewById(R.id.btn_contact_dialog_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackCallCompanyClick(getActivity());
                if (Utils.isDialerAvailable(getActivity())) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user places
                    // the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.contact_customer_service_number))));
                } else {
                    Bundle b = new Bundle();
                    b.putString(BasicDialog.TITLE, getString(R.string.error));
                    b.putString(BasicDialog.MSG, getString(R.string.contact_call_error_message));
                    BasicDialog.show(getActivity(), b);
                }
                // The dialog closes whether the dialer opened or the error was shown.
                dismiss();
            }
        });
        view.findViewById(R.id.btn_contact_dialog_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEmailCustomerServiceClick(getActivity());
                Intent intent = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes an array; only the first address of the resource array is
                // used.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getStringArray(R.array.contact_emails)[0]});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_dialog_email_subject, pin));
                // The message/rfc822 type limits the chooser to apps that handle email messages.
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, getString(R.string.contact_dialog_title)));
                dismiss();
            }
        });
        view.findViewById(R.id.btn_contact_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
