/*
 * Shows a short prompt describing a search entry and lets the user either cancel or go on to
 * RefineSearchDialog. onCreateView copies the search values from the fragment arguments into
 * fields. showRefineDialog then repacks them into a new bundle for the next dialog, so arguments
 * must be set before this dialog is shown.
 */
package com.zenvedex.mobileapp.search;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.ArrayList;

public class PreRefineDialog extends DialogFragment {

    RobotoTextView prerefineDescription;
    private String entryText;
    private String countryCode;
    private ArrayList<String> postalCodes;
    private ArrayList<String> accountNumbers;
    private String dateFrom;
    private String dateTo;


    @OnClick
    void cancelPrerefine() {
        dismiss();
    }

    @OnClick
    void showRefineDialog() {

        Bundle bundle = new Bundle();
        bundle.putString("pin", entryText);
        bundle.putString("countryCode", countryCode);
        bundle.putStringArrayList("postal_code", postalCodes);
        bundle.putStringArrayList("account", accountNumbers);
        bundle.putString("date_from", dateFrom);
        bundle.putString("date_to", dateTo);
        DialogFragment newFragment = new RefineSearchDialog();
        newFragment.setArguments(bundle);

        // The refine dialog is shown through the same fragment manager before this one dismisses
        // itself.
        newFragment.show(getFragmentManager(), "RefineSearch");
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_prerefine_search, container, false);
        // The no-title feature is requested on the dialog's window here, before the returned view
        // becomes the window's content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.inject(this, view);

        Bundle bundle = this.getArguments();
        // The entry text arrives under the key entryText and is forwarded under the key pin. Any
        // key missing from the arguments leaves its field null.
        this.entryText = bundle.getString("entryText");
        this.countryCode = bundle.getString("countryCode");
        this.postalCodes = bundle.getStringArrayList("postal_code");
        this.accountNumbers = bundle.getStringArrayList("account");
        this.dateFrom = bundle.getString("date_from");
        this.dateTo = bundle.getString("date_to");

        // The entry text fills the format placeholder in refine_search_description.
        prerefineDescription.setText(String.format(getResources().getString(R.string.refine_search_description), entryText));
        return view;
    }
}
