/*
 * Shows a dialog that narrows a search by destination postal code, account number and a sent-from
 * and sent-to date range. onCreateView reads prefill values and suggestion lists from the
 * arguments, wires both autocomplete fields so a dropdown pick or typed text feeds postalCode and
 * accountNumber, and loads any prefilled dates into the pickers. submitSearch later merges field
 * text into those values, converts picker dates to yyyy-MM-dd, and either reports that no filter
 * was given or hands the filters to the host SearchActivity and closes. Focus flags shared by the
 * listeners decide which field the clear buttons and the touch handler act on.
 */
package com.zenvedex.mobileapp.search;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.adapters.PLAutoCompleteAdapter;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.AutoResizeTextView;
import com.zenvedex.mobileapp.views.BasicDialog;
import com.zenvedex.mobileapp.views.PLAutoCompleteTextView;
import com.zenvedex.mobileapp.views.RobotoDatePicker;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Refine Search Fragment
 */
public class RefineSearchDialog extends DialogFragment {

    /**
     * Bound to the cancel button; closes without running a search.
     */
    @OnClick void closeDialog() {
        dismiss();
    }

    /**
     * Shared by prefill parsing and submission, so argument dates and outgoing filters use the
     * same year-month-day text form.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Bound to the submit button. An empty date string means no date filter. A parse failure ends
     * the try block, so a failure on the from date also leaves the to date empty, while a date
     * already converted is kept. The host activity must be a SearchActivity for the cast on
     * success.
     */
    @OnClick void submitSearch() {
        String sendFrom = "";
        String sendTo = "";
        try {
            // fill missing fields from prefill if applicable
            fillMissingFields();

            // Picker text is in Utils.monthYearFormat form and is parsed back into a Date so it
            // can be reformatted with dateFormat; a null or empty picker skips the conversion.
            if(sendFromDatepicker.getText() != null && !sendFromDatepicker.getText().toString().isEmpty()) {
                Date sendFromDate = Utils.monthYearFormat.parse(sendFromDatepicker.getText().toString());
                sendFrom = dateFormat.format(sendFromDate);
            }

            if(sendToDatepicker.getText() != null && !sendToDatepicker.getText().toString().isEmpty()) {
                Date sendToDate = Utils.monthYearFormat.parse(sendToDatepicker.getText().toString());
                sendTo = dateFormat.format(sendToDate);

            }
        } catch (ParseException e) {

        }

        //Check to ensure at least one of the inputs is filled
        if(areAllEmpty(countryCode, postalCode, accountNumber, sendFrom, sendTo)) {
            // When every value is empty, an error dialog is shown and this dialog stays open, so
            // what the user entered is kept.
            Bundle dialogParams = new Bundle();
            dialogParams.putString("title", getString(R.string.refine_search_err_no_filters_title));
            dialogParams.putString("message", getString(R.string.refine_search_err_no_filters_desc));
            BasicDialog.show(getActivity(), dialogParams);
        } else {
            ((SearchActivity)getActivity()).searchWithFilters(pin, postalCode, accountNumber, sendFrom, sendTo);
            // Closes only on the success path, after the filters have been handed to the activity.
            dismiss();
        }
    }
    // member variable
    RobotoTextView refineDescription;

    PLAutoCompleteTextView destinationPostalCode;
    PLAutoCompleteTextView accountNumberField;

    AutoResizeTextView sendFromText;
    AutoResizeTextView sendToText;

    RobotoDatePicker sendFromDatepicker;
    RobotoDatePicker sendToDatepicker;

    // passed in items
    public static final String POSTAL_CODE = "postal_code";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String ACCOUNT = "account";
    public static final String DATE_FROM = "date_from";
    public static final String DATE_TO = "date_to";

    /**
     * postalCode and accountNumber hold a dropdown pick, an empty string after a clear, or field
     * text copied at submit; once non-empty, later typing does not replace them unless the field
     * is cleared first.
     */
    private String postalCode;
    private String countryCode;
    private String accountNumber;
    private String dateFrom;
    private String dateTo;
    private String pin;
    /**
     * True while the matching field has focus; set by the focus listeners and read by the shared
     * clear listener and the root touch handler.
     */
    private boolean isPostalCodeTypeAheadActive;
    private boolean isAccountsTypeAheadActive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_refinesearch, container, false);

        // requestFeature must be called before the window's content is set, which a DialogFragment
        // does after onCreateView returns, so it is done here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The bound fields used below stay null until this call.
        ButterKnife.inject(this, v);

        // get passed in items from search activity
        Bundle bundle = getArguments();

        ArrayList<String> postalCodeArray = bundle.getStringArrayList(POSTAL_CODE);
        ArrayList<String> accountsArray = bundle.getStringArrayList(ACCOUNT);
        pin = bundle.getString("pin");

        countryCode = bundle.getString(COUNTRY_CODE);

        // Both start as "", which fillMissingFields later replaces with whatever text is in the
        // field.
        postalCode = "";
        accountNumber = "";

        dateFrom = bundle.getString(DATE_FROM);
        dateTo = bundle.getString(DATE_TO);
        isPostalCodeTypeAheadActive = false;
        isAccountsTypeAheadActive = false;

        final PLAutoCompleteAdapter postalCodeAdapter = new PLAutoCompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, postalCodeArray);
        final PLAutoCompleteAdapter accountsAdapter = new PLAutoCompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, accountsArray);

        // Each clear button is looked up inside its own field's parent, so the same id resolves to
        // a different button per field. The parent must be a FrameLayout for the cast, and a null
        // result leaves that field without a clear action.
        final ImageView postalCodeClearButton = ButterKnife.findById((FrameLayout)destinationPostalCode.getParent(), R.id.et_auth_dialog_close);
        final ImageView accountClearButton = ButterKnife.findById((FrameLayout)accountNumberField.getParent(), R.id.et_auth_dialog_close);
        // One listener serves both buttons and clears whichever field has its flag set, which is
        // the focused one. It empties the text, resets the stored value so fillMissingFields will
        // re-read the field, closes the dropdown and hides the button.
        View.OnClickListener onClearListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPostalCodeTypeAheadActive) {
                    destinationPostalCode.setText("");
                    postalCode = "";
                    destinationPostalCode.dismissDropDown();
                    postalCodeClearButton.setVisibility(View.GONE);
                }

                if(isAccountsTypeAheadActive){
                    accountNumberField.setText("");
                    accountNumber = "";
                    accountNumberField.dismissDropDown();
                    accountClearButton.setVisibility(View.GONE);
                }
            }
        };

        if(postalCodeClearButton != null)
            postalCodeClearButton.setOnClickListener(onClearListener);
        // Picking a suggestion stores the item as postalCode and writes it into the field, which
        // also fires the text watcher below.
        destinationPostalCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the items the adapter currently shows, filtered or not.
                postalCode = String.valueOf(parent.getItemAtPosition(position));
                destinationPostalCode.setText(postalCode);
            }
        });

        destinationPostalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reset to false before each text change, whether typed by the user or set by
                // code.
                destinationPostalCode.setShowAllItems(false);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is only shown here; it is hidden on focus loss or after a clear.
                if(postalCodeClearButton != null && !TextUtils.isEmpty(destinationPostalCode.getText()))
                    postalCodeClearButton.setVisibility(View.VISIBLE);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        destinationPostalCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the button and takes this field out of the clear and touch
                // handlers; gaining focus shows the button only when text is present.
                if(!hasFocus) {
                    if(postalCodeClearButton != null) postalCodeClearButton.setVisibility(View.GONE);
                    isPostalCodeTypeAheadActive = false;
                } else {
                    if(!TextUtils.isEmpty(destinationPostalCode.getText()))
                        postalCodeClearButton.setVisibility(View.VISIBLE);
                    isPostalCodeTypeAheadActive = true;
                }
            }
        });

        if(accountClearButton != null)
            accountClearButton.setOnClickListener(onClearListener);
        // The account field repeats the postal code wiring, feeding accountNumber and using
        // accountClearButton.
        accountNumberField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                accountNumber = String.valueOf(parent.getItemAtPosition(position));
                accountNumberField.setText(accountNumber);
            }
        });

        accountNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                accountNumberField.setShowAllItems(false);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(accountClearButton != null && !TextUtils.isEmpty(accountNumberField.getText()))
                    accountClearButton.setVisibility(View.VISIBLE);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        accountNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    if(accountClearButton != null)
                        accountClearButton.setVisibility(View.GONE);
                    isAccountsTypeAheadActive = false;
                } else {
                    if(!TextUtils.isEmpty(accountNumberField.getText()))
                        accountClearButton.setVisibility(View.VISIBLE);
                    isAccountsTypeAheadActive = true;
                }
            }
        });

        destinationPostalCode.setAdapter(postalCodeAdapter);
        accountNumberField.setAdapter(accountsAdapter);

        // Set up the views
        String dateText = "";

        // Convert the dateFrom parameter to the correct format
        if(dateFrom != null) {
            // Argument dates arrive as yyyy-MM-dd and are shown in TimeUtils.longDateFormat form.
            // A parse failure sets the picker to an empty string, and a null argument leaves the
            // picker untouched.
            String dateFromText = "";
            try {
                Date dateFromDate = dateFormat.parse(dateFrom);
                dateFromText = TimeUtils.longDateFormat().format(dateFromDate);
            } catch (ParseException e) {

            }
            sendFromDatepicker.setText(dateFromText);
        }
        if(dateTo != null) {
            try {
                Date dateToDate = dateFormat.parse(dateTo);
                dateText = TimeUtils.longDateFormat().format(dateToDate);
            } catch (ParseException e) {

            }
            sendToDatepicker.setText(dateText);
        }

        // On ACTION_DOWN on the dialog background, hides the keyboard and reopens the dropdown of
        // whichever field still has its flag set. Returning false leaves the event to normal touch
        // handling.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hide soft keyboard.

                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    Utils.hideKeyboard(v, getActivity());
                    if(isPostalCodeTypeAheadActive)
                        destinationPostalCode.showDropDown();
                    if(isAccountsTypeAheadActive)
                        accountNumberField.showDropDown();
                }
                return false;
            }
        });

        // The description string receives pin as its format argument; String.format renders a null
        // pin as the word null for a %s placeholder.
        String desc = String.format(getString(R.string.refine_search_description), pin);
        refineDescription.setText(desc);
        sendFromText.setMaxLines(1);
        sendFromText.setEllipsize(TextUtils.TruncateAt.END);
        // Once laid out, size the "sent to" label from the "send from" label, then stop listening
        sendFromText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float textSize = sendFromText.getTextSize();
                // Runs after layout, so sendFromText already has its final size; the "sent to"
                // label is set one unit larger.
                sendToText.setTextSize(textSize + 1);
                sendFromText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        sendToText.setMaxLines(1);
        sendToText.setEllipsize(TextUtils.TruncateAt.END);

        return v;
    }

    /**
     * Returns true only when every argument is null or empty, and the separate first parameter
     * forces at least one argument. For example, ("", null, "123") returns false at the third
     * value, while ("", null) returns true.
     */
    private boolean areAllEmpty(String strs, String... strArrays) {
        // Check if strs is empty, if not, return false
        if(strs != null && !strs.isEmpty()) return false;
        // Check if each string in array is indeed empty, if not, return false
        for(String str : strArrays) {
            if(str != null && !str.isEmpty()) return false;
        }
        // All strings are empty
        return true;
    }

    /**
     * Fills missing data from prefilled data
     */
    private void fillMissingFields() {
        // Called first in submitSearch. A value already set from a dropdown pick is kept, and only
        // an empty one is taken from the field text; for example, typing 12345 without picking
        // gives postalCode 12345.
        if(TextUtils.isEmpty(postalCode))
            postalCode = destinationPostalCode.getText().toString();
        if(TextUtils.isEmpty(accountNumber))
            accountNumber = accountNumberField.getText().toString();
    }
}
