/*
 * Binds the views of an AddAccountDialog layout to the dialog's package-private fields and
 * attaches click listeners that call its handlers. inject must run before the dialog reads any of
 * these fields, and reset clears the stored view references again.
 */
package com.zenvedex.mobileapp.pages.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvedex.mobileapp.R;

public class AddAccountDialog$$ViewInjector {
    /**
     * findRequiredView fails with the given description in its error when an id is missing from
     * source, so every view bound here must exist in the inflated layout.
     */
    public static void inject(ButterKnife.Finder finder, final AddAccountDialog target, Object source) {
        View view;
        target.accountTitleTextView = (TextView) finder.findRequiredView(source, R.id.account_textView_title, "field 'accountTitleTextView'");
        target.accountNumberTextLayout = (TextInputLayout) finder.findRequiredView(source, R.id.account_textLayout_accountNumber, "field 'accountNumberTextLayout'");
        target.accountNumberInput = (EditText) finder.findRequiredView(source, R.id.account_textInput_accountNumber, "field 'accountNumberInput'");
        target.accountKeyTextLayout = (TextInputLayout) finder.findRequiredView(source, R.id.account_textLayout_accountKey, "field 'accountKeyTextLayout'");
        // The key input is looked up under the id account_textInput_info, not an accountKey id
        // like its layout.
        target.accountKeyInput = (EditText) finder.findRequiredView(source, R.id.account_textInput_info, "field 'accountKeyInput'");
        // The add button is both stored as a field and given a listener, so one lookup serves
        // both.
        view = finder.findRequiredView(source, R.id.account_button_add, "field 'addButton' and method 'addAccount'");
        target.addButton = (Button) view;
        // ButterKnife's debouncing listener drops repeat taps that arrive in quick succession, so
        // one tap sends at most one add request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is cast back to Button to match the handler's parameter.
                target.onAddAccountClicked((Button) clickedView);
            }
        });
        target.loadingCircle = (ProgressBar) finder.findRequiredView(source, R.id.pb_loading, "field 'loadingCircle'");
        // Cancel and both help icons are not stored as fields; only their listeners are attached.
        finder.findRequiredView(source, R.id.account_button_cancel, "method 'closeDialog'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseClicked();
            }
        });
        finder.findRequiredView(source, R.id.account_imageView_helpAccountNumber, "method 'accountNumberHelpClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAccountNumberHelpClicked();
            }
        });
        finder.findRequiredView(source, R.id.account_imageView_helpAccountKey, "method 'accountKeyHelpClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAccountKeyHelpClicked();
            }
        });
    }

    /**
     * Only nulls the field references; listeners set in inject stay attached to the views.
     */
    public static void reset(AddAccountDialog target) {
        target.accountTitleTextView = null;
        target.accountNumberTextLayout = null;
        target.accountNumberInput = null;
        target.accountKeyTextLayout = null;
        target.accountKeyInput = null;
        target.addButton = null;
        target.loadingCircle = null;
    }
}
