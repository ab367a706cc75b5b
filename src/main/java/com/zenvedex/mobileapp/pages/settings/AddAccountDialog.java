/*
 * Shows a dialog that adds a business account or updates an existing one. The two factories store
 * a mode, plus number and key for update, in the arguments; onCreateView inflates and binds the
 * views and subscribes to the view model's account result, and onViewCreated fills the fields by
 * mode. Tapping add checks the number against the accounts list, shows the spinner and asks the
 * view model; the observed result hides the spinner and either notifies the listener and closes,
 * or shows an error under the fields. The key help dialog can share a copy of bundled instructions
 * written to the cache, which is deleted when the view is destroyed.
 */
package com.zenvedex.mobileapp.pages.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.accounts.AccountInfo;
import com.zenvedex.mobileapp.api.models.accounts.AccountResponse;
import com.zenvedex.mobileapp.api.models.accounts.AccountResponseKt;
import com.zenvedex.mobileapp.api.models.accounts.AccountStatus;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.utils.ShareUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.HelpDialogFragment;
import com.zenvedex.mobileapp.views.ViewExtentionsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AddAccountDialog extends DialogFragment {
    TextView accountTitleTextView;

    TextInputLayout accountNumberTextLayout;

    EditText accountNumberInput;

    TextInputLayout accountKeyTextLayout;

    EditText accountKeyInput;

    Button addButton;

    ProgressBar loadingCircle;

    private AccountDialogViewModel viewModel;
    private OnAccountAddedListener listener;
    private List<BusinessAccount> accounts;
    /**
     * Empty in add mode; in update mode it holds the number being edited, so the uniqueness check
     * lets that account keep its own number.
     */
    private String currentAccountNumber = "";
    private final static String ACCOUNT_KEY_HELP_REQUEST = "ACCOUNT_KEY_HELP_REQUEST";
    private final static String LOG_TAG = "AddAccountDialog";

    // Dialog configuration values
    private final static String ARG_ACCOUNT_NUMBER_KEY = "ARG_ACCOUNT_NUMBER_KEY";
    private final static String ARG_ACCOUNT_KEY_KEY = "ARG_ACCOUNT_KEY_KEY";
    private final static String ARG_VIEW_MODE_KEY = "ARG_VIEW_MODE_KEY";
    /**
     * Mode values stored under ARG_VIEW_MODE_KEY; onViewCreated reads -1 when no mode was stored
     * and rejects it.
     */
    private final static int    ARG_MODE_ADD_ACCOUNT = 10;
    private final static int    ARG_MODE_UPDATE_ACCOUNT = 11;
    /**
     * Set only when instructions are shared, and deleted in onDestroyView.
     */
    private File accountActivationFile = null;

    public static AddAccountDialog newInstanceForAdd() {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_VIEW_MODE_KEY, ARG_MODE_ADD_ACCOUNT);

        AddAccountDialog dialog = new AddAccountDialog();
        dialog.setArguments(arguments);

        return dialog;
    }

    public static AddAccountDialog newInstanceForUpdate(String accountNumber, String accountKey) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_VIEW_MODE_KEY, ARG_MODE_UPDATE_ACCOUNT);

        arguments.putString(ARG_ACCOUNT_NUMBER_KEY, accountNumber);
        arguments.putString(ARG_ACCOUNT_KEY_KEY, accountKey);

        AddAccountDialog dialog = new AddAccountDialog();
        dialog.setArguments(arguments);

        return dialog;
    }

    /**
     * Must be called before the add button is tapped, because isAccountNumberUnique loops over
     * this list directly.
     */
    public void setAccounts(List<BusinessAccount> accounts) {
        this.accounts = accounts;
    }

    /**
     * The listener is called only for a valid response; without one, a valid response neither
     * notifies anyone nor closes the dialog.
     */
    public void setOnAccountAddedListener(OnAccountAddedListener listener) {
        this.listener = listener;
    }

    /**
     * loadingCircle is bound in onCreateView, so these work only once the view has been created.
     */
    public void showLoading() {
        loadingCircle.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingCircle.setVisibility(View.GONE);
    }

    @OnClick
    void onCloseClicked() {
        dismiss();
    }

    @OnClick
    void onAccountNumberHelpClicked() {
        HelpDialogFragment dialog = HelpDialogFragment.newInstance(
                new HelpDialogFragment.ArgsBuilder()
                        .withTitle(R.string.settings_accountNumber_helpTitle)
                        .withMessage(R.string.settings_accountNumber_helpMessage)
                        .withButtons(R.string.okay, null, null)
                        .withWidthPercent(R.dimen.dialog_width_percent_85)
                        .build());
        dialog.show(getChildFragmentManager(), "accountNumber_help_dialog");
    }

    @OnClick
    void onAccountKeyHelpClicked() {
        // The share button carries ACCOUNT_KEY_HELP_REQUEST as its result key, which the listener
        // registered in onViewCreated matches to call onHelpResult.
        HelpDialogFragment dialog = HelpDialogFragment.newInstance(
                new HelpDialogFragment.ArgsBuilder()
                        .withTitle(R.string.settings_accountKey_helpTitle)
                        .withMessage(R.string.settings_accountKey_helpMessage)
                        .withButtons(R.string.okay, R.string.settings_account_key_help_share, ACCOUNT_KEY_HELP_REQUEST)
                        .withWidthPercent(R.dimen.dialog_width_percent_90)
                        .build());

        dialog.show(getChildFragmentManager(), "accountKey_help_dialog");
    }

    @OnClick
    void onAddAccountClicked(Button v) {
        // Text is read untrimmed; it is trimmed only when handed to the listener on success.
        String accountNumber = accountNumberInput.getEditableText().toString();
        String accountKey = accountKeyInput.getEditableText().toString();

        // perform ad-hoc validation
        if (!isAccountNumberUnique(accountNumber)) {
            // Example: accounts A1 and A2 while updating A1 — entering A1 passes because it is the
            // current number, while entering A2 shows the duplicate error and sends no request.
            showAccountError(AccountStatus.AccountAlreadyExist);
        } else {
            showLoading();

            // The result comes back later through the LiveData observed in onCreateView, which
            // runs handleAddAccountResponse.
            viewModel.addAccount(accountNumber, Utils.buildFullEstimateRequest(accountNumber, accountKey, requireContext()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_account, container, false);

        // Window features must be requested before the dialog's content is set, so this is done
        // while the view is inflated rather than later.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Binds the fields; everything that follows, and onViewCreated, relies on them being set.
        ButterKnife.inject(this, view);

        viewModel = new ViewModelProvider(this).get(AccountDialogViewModel.class);
        // Observes with the fragment as lifecycle owner, so results are delivered only while it is
        // active.
        viewModel.getAccountInfo().observe(this, this::handleAddAccountResponse);

        return view;
    }

    @Override
    public void onDestroyView() {
        // cleanup help files once window is destroyed
        if (accountActivationFile != null) {
            accountActivationFile.delete();
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TypedValue typedValue = new TypedValue();
        // Reads the dimension as a raw float fraction rather than a pixel size, which
        // setWidthPercent then applies.
        getResources().getValue(R.dimen.dialog_width_percent_90, typedValue, true);

        ViewExtentionsKt.setWidthPercent(this, typedValue.getFloat());

        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException("arguments not set");
        }

        int mode = arguments.getInt(ARG_VIEW_MODE_KEY, -1);
        if (mode == -1) {
            throw new IllegalStateException("ARG_MODE_KEY not set");
        }

        // Add mode clears both inputs; update mode fills them from the arguments, and an empty
        // string stands in for a missing number or key.
        if (mode == ARG_MODE_ADD_ACCOUNT) {
            // set the title
            accountTitleTextView.setText(R.string.acct_dialog_title_Add);

            // clear the account number
            accountNumberInput.setText("");

            // clear the account key
            accountKeyInput.setText("");

            // change the button
            this.addButton.setText(R.string.acct_dialog_button_add);

        } else if (mode == ARG_MODE_UPDATE_ACCOUNT) {
            // set the title
            this.currentAccountNumber = arguments.getString(ARG_ACCOUNT_NUMBER_KEY, "");
            this.accountTitleTextView.setText(R.string.acct_dialog_title_Update);

            // set the account number
            this.accountNumberInput.setText(this.currentAccountNumber);

            // set the account key
            String accountKey = arguments.getString(ARG_ACCOUNT_KEY_KEY, "");
            this.accountKeyInput.setText(accountKey);

            // change the button
            addButton.setText(R.string.acct_dialog_button_update);

        } else {
            throw(new IllegalStateException("Unknown view mode: " + mode));
        }

        // Text set above happened before the watchers existed, so the button state is computed
        // once explicitly afterwards.
        addTextWatchers();
        installKeyInputFilter();
        updateAddButtonState();

        // Tied to the view lifecycle, so help results are dropped once this view is destroyed.
        getChildFragmentManager().setFragmentResultListener(ACCOUNT_KEY_HELP_REQUEST, getViewLifecycleOwner(), this::onHelpResult);
    }

    private void onHelpResult(String s, Bundle bundle) {
        // The help dialog reports its pressed button as an enum name under ACTION_RESULT; only
        // NEUTRAL starts sharing and every other action is ignored.
        HelpDialogFragment.HelpDialogAction action =
                HelpDialogFragment.HelpDialogAction.valueOf(bundle.getString("ACTION_RESULT"));
        switch (action) {
            case NEUTRAL:
                shareActivationKeyInstructions();
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Maps a status to an error under the field it concerns; statuses not listed here show no
     * message at all.
     */
    private void showAccountError(AccountStatus accountStatus) {
        TextInputLayout errorLayout = null;
        int messageResource = 0;

        if (accountStatus == AccountStatus.InvalidAccountNumber) {
            errorLayout = accountNumberTextLayout;
            messageResource = R.string.settings_account_number_invalid;

        } else if (accountStatus == AccountStatus.InvalidAccountNumberOrKey) {
            // A single space puts the number field into its error state while the shared message
            // appears only under the key field.
            accountNumberTextLayout.setError(" ");

            errorLayout = accountKeyTextLayout;
            messageResource = R.string.settings_account_number_or_key_invalid;

        } else if (accountStatus == AccountStatus.AccountAlreadyExist) {
            errorLayout = accountNumberTextLayout;
            messageResource = R.string.settings_account_duplicate;
        }

        if (errorLayout != null) {
            String message = getString(messageResource);
            errorLayout.setError(message);
        }

    }

    private void handleAddAccountResponse(AccountResponse response) {
        hideLoading();
        if (response != null) {
            AccountInfo accountInfo = response.getAccountInfo();
            if (accountInfo != null) {
                // Reads the fields as they are when the result arrives, not as they were when add
                // was tapped.
                String accountNumber = accountNumberInput.getEditableText().toString();
                String accountKey = accountKeyInput.getEditableText().toString();
                if (AccountResponseKt.isValid(accountInfo)) {
                    // account added successful
                    if (listener != null) {
                        listener.onAccountAdded(response, accountNumber.trim(), accountKey.trim());
                        dismiss();
                    }
                } else {
                    showAccountError(accountInfo.getStatus());
                }

                // Returning here keeps the generic error below for a missing response or missing
                // account info.
                return;
            }
        }

        // response was null or invalid
        showAccountError(AccountStatus.InvalidAccountNumberOrKey);
    }

    /**
     * Ignores the offsets and returns the whole inserted text with spaces, tabs and newlines
     * removed, e.g. pasting "ab c\n" inserts "abc"; other whitespace such as carriage returns is
     * kept.
     */
    private static CharSequence stripWhitespace(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        return source.toString().replaceAll("[\\n\\t ]","");
    }

    private void shareActivationKeyInstructions()
    {
        Context context = getContext();
                    
        if (context != null) {
            // Kept in a field so onDestroyView can delete the copy once sharing is over.
            accountActivationFile = getActivationKeyFile(context);
            if (accountActivationFile != null) {
                String chooserTitle = getString(R.string.settings_accountKey_helpTitle);

                Intent intent = ShareUtils.createShareIntent(getContext(), accountActivationFile, chooserTitle);
                // resolveActivity returns null when no installed app can handle the share, so the
                // user gets a toast instead of a crash.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Log.w(LOG_TAG, "Failed to resolve Intent");
                    Toast.makeText(getContext(), R.string.error_noAppAvailable, Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            Log.w(LOG_TAG, new IllegalStateException("Context is not available"));
        }
    }

    // -------- helper methods -----------------------------------------------

    private void addTextWatchers() {
        // One watcher serves both inputs; after any edit it re-evaluates the button and clears
        // errors on both layouts, so a stale server error vanishes as soon as the user types.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateAddButtonState();

                accountNumberTextLayout.setError(null);
                accountKeyTextLayout.setError(null);
            }
        };

        accountNumberInput.addTextChangedListener(textWatcher);
        accountKeyInput.addTextChangedListener(textWatcher);
    }

    /**
     * A disabled button is also drawn at half opacity.
     */
    private void updateAddButtonState() {
        if (hasRequiredInput()) {
            addButton.setAlpha(1f);
            addButton.setEnabled(true);

        } else {
            addButton.setAlpha(.5f);
            addButton.setEnabled(false);
        }
    }

    /**
     * Only checks for non-empty text, so a number made of spaces passes; the key field cannot hold
     * spaces because of its input filter.
     */
    private boolean hasRequiredInput() {
        return !accountNumberInput.getEditableText().toString().isEmpty()
                && !accountKeyInput.getEditableText().toString().isEmpty();
    }

    private void installKeyInputFilter() {
        InputFilter filter = (source, sourceStart, sourceEnd, dest, destStart, destEnd) ->
                stripWhitespace(source, sourceStart, sourceEnd, dest, destStart, destEnd);

        // setFilters replaces any filters already on the field, so this whitespace filter becomes
        // the only one.
        accountKeyInput.setFilters(new InputFilter[] { filter });
    }

    /**
     * Returns false only when another account, not the one being updated, already uses the same
     * number.
     */
    private boolean isAccountNumberUnique(String accountNumber) {
        for (BusinessAccount account : accounts) {
            if (!account.accountNumber.equals(currentAccountNumber) &&
                    account.accountNumber.equals(accountNumber)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the bundled instructions into a documents folder in the app cache, creating it if
     * missing, and overwrites any earlier copy of the same name; returns null when the folder
     * cannot be created or copying fails.
     */
    private static File getActivationKeyFile(@NonNull Context context) {
        File documentsDir = new File(context.getCacheDir(), "documents");
        
        if (!documentsDir.exists() && !documentsDir.mkdirs()) {
            Log.w(LOG_TAG, "Failed to open " + documentsDir.getAbsolutePath());
            return null;
        }

        try (InputStream in = context.getResources().openRawResource(R.raw.activation_key_instructions)) {
            File file = new File(documentsDir, context.getString(R.string.settings_account_help_emailInstructions_fileName));
            return copyStreamToFile(in, file);

        } catch (IOException exception) {
            Log.w(LOG_TAG, "Failed to resolve Intent");
            return null;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; FileOutputStream truncates an existing
     * file first, and the input stream is closed by the caller.
     */
    private static File copyStreamToFile(InputStream in, File destination) throws IOException {
        try(FileOutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[1024];
            int bytes = 0;

            while ((bytes = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytes);
            }
        }

        return destination;
    }

    /**
     * Implemented by the screen that opens the dialog, which receives the response with the number
     * and key trimmed.
     */
    public interface OnAccountAddedListener {
        void onAccountAdded(AccountResponse response, String accountNumber, String accountKey);
    }
}
