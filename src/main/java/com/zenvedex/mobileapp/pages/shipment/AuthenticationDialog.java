/*
 * Collects a destination postal code, an account number or both, suggesting the saved values
 * passed in the arguments under RefineSearchDialog's keys, and hands them to the listener set by
 * setAuthenticationListener. The listener is not in the arguments, so it has to be set on each
 * instance; without one, submit only closes the dialog. Submitting with both fields empty shows an
 * error and keeps the dialog open.
 */
package com.zenvedex.mobileapp.pages.shipment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.adapters.PLAutoCompleteAdapter;
import com.zenvedex.mobileapp.search.RefineSearchDialog;
import com.zenvedex.mobileapp.views.PLAutoCompleteTextView;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Asks for the destination postal code or the account number that unlocks a shipment's detailed
 * tracking, suggesting the saved ones from the arguments, and hands them to the listener.
 */
public class AuthenticationDialog extends DialogFragment {

    public interface OnAuthenticationProvidedListener {
        void onAuthenticationProvided(String postalCode, String accountNumber);
    }

    /**
     * Null means submit only dismisses the dialog.
     */
    private OnAuthenticationProvidedListener listener;

    public void setAuthenticationListener(OnAuthenticationProvidedListener listener) {
        this.listener = listener;
    }

    /**
     * Missing arguments or a missing key give an empty list, so each adapter always has a list to
     * show.
     */
    private static ArrayList<String> listOrEmpty(Bundle arguments, String key) {
        ArrayList<String> list = arguments != null ? arguments.getStringArrayList(key) : null;
        return list != null ? list : new ArrayList<String>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_authentication, container, false);
        // The title is removed here, before the dialog's content is set, as requestFeature
        // requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final PLAutoCompleteTextView postalCodeField = (PLAutoCompleteTextView) view.findViewById(R.id.et_auth_postalcode);
        final PLAutoCompleteTextView accountField = (PLAutoCompleteTextView) view.findViewById(R.id.et_auth_account);
        final RobotoTextView errorText = (RobotoTextView) view.findViewById(R.id.tv_auth_error);

        postalCodeField.setAdapter(new PLAutoCompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, listOrEmpty(getArguments(), RefineSearchDialog.POSTAL_CODE)));
        accountField.setAdapter(new PLAutoCompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, listOrEmpty(getArguments(), RefineSearchDialog.ACCOUNT)));

        view.findViewById(R.id.btn_auth_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only spaces are removed before upper-casing with the Canadian locale, so "k1a
                // 0b1" becomes "K1A0B1"; the account number is just trimmed.
                String postalCode = postalCodeField.getText().toString().replace(" ", "").toUpperCase(Locale.CANADA);
                String accountNumber = accountField.getText().toString().trim();
                // One of the two is enough to authenticate.
                if (postalCode.isEmpty() && accountNumber.isEmpty()) {
                    // The dialog stays open so the user can fill in a field.
                    errorText.setVisibility(View.VISIBLE);
                    return;
                }
                // Either value may be an empty string, but neither is null.
                if (listener != null) {
                    listener.onAuthenticationProvided(postalCode, accountNumber);
                }
                dismiss();
            }
        });
        return view;
    }
}
