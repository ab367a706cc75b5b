/*
 * Lets the user manage business accounts, shipment references, contact details, default choices
 * and the home, work and other addresses, storing each change as soon as it is made. onCreate
 * loads the UserProfile, wires the rows and restores the edited account and the searched address
 * type; refreshViews then rebinds every row from stored data. Each save path (saveAccount,
 * confirmDeleteAccount, saveReferences, saveProfile, onSearchStarted) ends in
 * postPreferencesSaved, which posts two events on the application bus. The address search is a
 * fragment in the search container, opened by clearSearch and closed by hideSearch;
 * searchedAddressType must be set before clearSearch runs and tells onSearchStarted which address
 * the result replaces.
 */
package com.zenvedex.mobileapp.pages.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.accounts.AccountResponse;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.accounts.ShipmentReference;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.domain.BillToTypeKt;
import com.zenvedex.mobileapp.domain.PickupWindowType;
import com.zenvedex.mobileapp.domain.ReferenceType;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.pages.estimates.EstimatesActivity;
import com.zenvedex.mobileapp.pages.locator.LocationSearchInterface;
import com.zenvedex.mobileapp.pages.pickups.AddressConfirmDialog;
import com.zenvedex.mobileapp.pages.pickups.AddressEntryFragment;
import com.zenvedex.mobileapp.pages.settings.references.ReferencesData;
import com.zenvedex.mobileapp.pages.settings.references.ReferencesDataList;
import com.zenvedex.mobileapp.pages.settings.references.ReferencesDialog;
import com.zenvedex.mobileapp.utils.printer.generic.PrinterLabelType;
import com.zenvedex.mobileapp.utils.printer.generic.PrinterLabelTypeKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Settings: the business accounts, the shipment references, the user's details and defaults, and
 * the home, work and other addresses. Every change is saved at once and announced on the bus.
 */
public class SettingsActivity extends DrawerActivity implements LocationSearchInterface {

    /**
     * When this extra is true and there is no saved state, onCreate opens the add-account dialog
     * right away.
     */
    public static final String EXTRA_LAUNCH_WITH_DIALOG = "extra_launch_with_dialog";
    /**
     * Shared with ReferencesDialog, so its result reaches the listener registered in onCreate.
     */
    private static final String REFERENCES_REQUEST_KEY = "settings_references";
    /**
     * Used both to show the account dialog and to find it again after the activity is recreated.
     */
    private static final String ADD_ACCOUNT_TAG = "add_account_dialog";
    /**
     * Only the edited account's number is saved under this key; onCreate looks the account up
     * again by that number.
     */
    private static final String STATE_EDITED_ACCOUNT = "state_edited_account";
    private static final String STATE_SEARCHED_TYPE = "state_searched_address_type";

    /**
     * Replaced by a fresh read after every save; the row listeners read this field when they run,
     * so they always write into the current instance.
     */
    private UserProfile userProfile;
    private LinearLayout accountsList;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText emailInput;
    /** The account being edited by the open AddAccountDialog; null when adding one. */
    private BusinessAccount editedAccount;
    /** The address that the open search fills. */
    private UserAddress.Type searchedAddressType;
    /** The open address search; null when none is showing. */
    private AddressEntryFragment addressEntryFragment;

    /**
     * Receives the index picked in a choice dialog; bindChoice saves the profile right after
     * calling it.
     */
    private interface ChoiceListener {
        void onChosen(int which);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userProfile = UserProfile.getUserProfile(this);
        accountsList = findViewById(R.id.settings_accounts);
        nameInput = findViewById(R.id.settings_name);
        phoneInput = findViewById(R.id.settings_phone);
        emailInput = findViewById(R.id.settings_email);
        // Unlike the choice rows, these three fields are only stored when the save button is
        // tapped.
        nameInput.setText(userProfile.name);
        phoneInput.setText(userProfile.phoneNumber);
        emailInput.setText(userProfile.emailAddress);

        findViewById(R.id.settings_add_account).setOnClickListener(v -> showAccountDialog(null));
        findViewById(R.id.settings_references).setOnClickListener(v -> showReferencesDialog());
        findViewById(R.id.settings_save).setOnClickListener(v -> saveDetails());
        findViewById(R.id.settings_home_address).setOnClickListener(v -> searchAddress(UserAddress.Type.Home));
        findViewById(R.id.settings_work_address).setOnClickListener(v -> searchAddress(UserAddress.Type.Work));
        findViewById(R.id.settings_other_address).setOnClickListener(v -> searchAddress(UserAddress.Type.Other));
        CompoundButton healthcare = findViewById(R.id.settings_healthcare);
        // A null isDefaultHealthcare shows as unchecked.
        healthcare.setChecked(Boolean.TRUE.equals(userProfile.isDefaultHealthcare));
        // The listener is attached after setChecked so that setting the initial state does not
        // trigger a save.
        healthcare.setOnCheckedChangeListener((button, checked) -> {
            userProfile.isDefaultHealthcare = checked;
            saveProfile();
        });

        // The listener is tied to this activity's lifecycle; a null parcelable reaches
        // saveReferences, which ignores it.
        getSupportFragmentManager().setFragmentResultListener(REFERENCES_REQUEST_KEY, this,
                (requestKey, result) -> saveReferences(result.getParcelable(ReferencesDialog.SELECTION_RESULTS)));
        // A dialog restored with the activity lost its listener; it is given a new one.
        AddAccountDialog restoredDialog = (AddAccountDialog) getSupportFragmentManager().findFragmentByTag(ADD_ACCOUNT_TAG);
        // A restored dialog gets the current account list and the save callback again, as neither
        // survives recreation.
        if (restoredDialog != null) {
            restoredDialog.setAccounts(BusinessAccount.getBusinessAccounts(this));
            restoredDialog.setOnAccountAddedListener(this::saveAccount);
        }
        if (savedInstanceState != null) {
            // Absent when no account was being edited at save time, which leaves editedAccount
            // null and makes the next save add an account.
            String editedNumber = savedInstanceState.getString(STATE_EDITED_ACCOUNT);
            if (editedNumber != null) {
                editedAccount = BusinessAccount.getCurrentBusinessAccount(this, editedNumber);
            }
            // Null when no address search was in progress.
            searchedAddressType = (UserAddress.Type) savedInstanceState.getSerializable(STATE_SEARCHED_TYPE);
            // The fragment manager restores the search fragment itself; the field is pointed at it
            // again so back and hideSearch can remove it, and its container is made visible again.
            addressEntryFragment = (AddressEntryFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.settings_search_container);
            if (addressEntryFragment != null) {
                findViewById(R.id.settings_search_container).setVisibility(View.VISIBLE);
            }
        }

        refreshViews();
        Analytics.trackPreferencesScreen(this);
        // Checking for saved state keeps the dialog from opening a second time after rotation,
        // since the restored one is handled above.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_LAUNCH_WITH_DIALOG, false)) {
            showAccountDialog(null);
        }
    }

    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig config = new NavigationConfig();
        config.setTitle(getString(R.string.nav_settings));
        config.setMainLayout(R.layout.activity_settings);
        return config;
    }

    /**
     * Rebinds every row from userProfile; because each save calls this, every choice dialog opens
     * with the value just stored.
     */
    private void refreshViews() {
        refreshAccounts();
        // The stored string must name a BillToType constant; its ordinal selects the display name,
        // so the names array must follow the enum's order, and a pick maps back through
        // values()[which].name().
        bindChoice(R.id.settings_bill_type, R.string.settings_bill_type,
                BillToTypeKt.getAllDisplayNames(getResources()),
                BillToType.valueOf(userProfile.defaultBillType).ordinal(),
                which -> userProfile.defaultBillType = BillToType.values()[which].name());
        bindChoice(R.id.settings_label_type, R.string.settings_label_type,
                PrinterLabelTypeKt.getLabelNames(getResources()),
                PrinterLabelType.valueOf(userProfile.defaultLabelType).ordinal(),
                which -> userProfile.defaultLabelType = PrinterLabelType.values()[which].name());
        // Package, service and unit defaults store the picked index itself, matching the order of
        // their string arrays.
        bindChoice(R.id.settings_package_type, R.string.settings_package_type,
                getResources().getStringArray(R.array.settings_package_types), userProfile.defaultPackageType,
                which -> {
                    userProfile.defaultPackageType = which;
                    Analytics.trackPreferencesPackageType(this, which);
                });
        bindChoice(R.id.settings_service_type, R.string.settings_service_type,
                getResources().getStringArray(R.array.settings_service_types), userProfile.defaultServiceType,
                which -> {
                    userProfile.defaultServiceType = which;
                    Analytics.trackServiceTypeChoice(this, which);
                });
        bindChoice(R.id.settings_unit, R.string.settings_unit,
                getResources().getStringArray(R.array.settings_units), userProfile.defaultUnitOfMeasure,
                which -> {
                    userProfile.defaultUnitOfMeasure = which;
                    Analytics.trackUnitOfMeasurePreference(this, which);
                });
        // windowStartBuffer holds an id, not an index: findById maps it to a PickupWindowType
        // whose ordinal selects the row, and a pick stores the chosen constant's id back.
        PickupWindowType window = PickupWindowType.Companion.findById(userProfile.windowStartBuffer);
        bindChoice(R.id.settings_pickup_window, R.string.settings_pickup_window,
                getResources().getStringArray(R.array.settings_pickup_windows), window.ordinal(),
                which -> {
                    PickupWindowType chosen = PickupWindowType.values()[which];
                    userProfile.windowStartBuffer = chosen.getId();
                    Analytics.trackNextPickupWindowChoice(this, chosen);
                });
        bindAddress(R.id.settings_home_address, R.string.settings_home_address, UserAddress.Type.Home);
        bindAddress(R.id.settings_work_address, R.string.settings_work_address, UserAddress.Type.Work);
        bindAddress(R.id.settings_other_address, R.string.settings_other_address, UserAddress.Type.Other);
    }

    /**
     * Shows the current choice under its label; a tap offers the choices, and the one picked is
     * saved at once.
     */
    private void bindChoice(int viewId, int labelRes, String[] names, Integer selected, ChoiceListener listener) {
        // An index that is null or outside the names array falls back to the first name; for
        // example 5 with three names shows names[0].
        int index = (selected == null || selected < 0 || selected >= names.length) ? 0 : selected;
        TextView view = findViewById(viewId);
        view.setText(getString(R.string.settings_row_format, getString(labelRes), names[index]));
        // The dialog preselects the shown index; a pick runs the listener, then saveProfile, which
        // rebinds this row with the new value.
        view.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(labelRes)
                .setSingleChoiceItems(names, index, (dialog, which) -> {
                    listener.onChosen(which);
                    saveProfile();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, null)
                .show());
    }

    private void bindAddress(int viewId, int labelRes, UserAddress.Type type) {
        // A missing or empty address is shown with the "none" text instead of an address line.
        UserAddress address = UserAddress.getByType(this, type);
        // toSingleLine leaves out the street name that the address search fills.
        String text = address == null || address.isEmpty()
                ? getString(R.string.settings_address_none) : address.toPickupAddressLine(this);
        ((TextView) findViewById(viewId)).setText(getString(R.string.settings_row_format, getString(labelRes), text));
    }

    private void refreshAccounts() {
        // Rows are cleared first so that each refresh does not add a second copy of every account.
        accountsList.removeAllViews();
        for (BusinessAccount account : BusinessAccount.getBusinessAccounts(this)) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_settings_account, accountsList, false);
            row.setText(getString(R.string.settings_row_format, account.accountName, account.accountNumber));
            // A tap edits the account; a long press asks to delete it, and returning true consumes
            // the press so no tap follows.
            row.setOnClickListener(v -> showAccountDialog(account));
            row.setOnLongClickListener(v -> {
                confirmDeleteAccount(account);
                return true;
            });
            accountsList.addView(row);
        }
    }

    private void showAccountDialog(BusinessAccount account) {
        // Set before the dialog shows; saveAccount reads it to tell an update from a new account,
        // and null means adding.
        editedAccount = account;
        AddAccountDialog dialog = account == null ? AddAccountDialog.newInstanceForAdd()
                : AddAccountDialog.newInstanceForUpdate(account.accountNumber, account.accountKey);
        dialog.setAccounts(BusinessAccount.getBusinessAccounts(this));
        dialog.setOnAccountAddedListener(this::saveAccount);
        dialog.show(getSupportFragmentManager(), ADD_ACCOUNT_TAG);
        // Analytics has no event for editing an account.
        if (account == null) {
            Analytics.trackAddBusinessAccountScreen(this);
        }
    }

    /**
     * Stores the account the dialog checked with the service; the first account becomes the
     * selected one.
     */
    private void saveAccount(AccountResponse response, String accountNumber, String accountKey) {
        // An edited account is changed in place, keeping its identity; otherwise a new account is
        // built.
        BusinessAccount account = editedAccount != null ? editedAccount : new BusinessAccount();
        boolean isNew = editedAccount == null;
        account.accountNumber = accountNumber;
        account.accountKey = accountKey;
        // The service gives no name, so a new account is named by its number.
        if (account.accountName == null || account.accountName.isEmpty()) {
            account.accountName = accountNumber;
        }
        account.saveEncrypted(this);
        // Selection happens only when the new account is the only one stored after saving, so an
        // empty list plus one new account makes it the selected one.
        if (isNew && BusinessAccount.getBusinessAccounts(this).size() == 1) {
            selectBusinessAccount(account);
        }
        Analytics.trackAddBusinessAccountSuccess(this);
        // Cleared so that a later add is not taken for an edit of this account.
        editedAccount = null;
        refreshAccounts();
        postPreferencesSaved();
    }

    private void confirmDeleteAccount(BusinessAccount account) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_delete_account_title)
                .setMessage(getString(R.string.settings_delete_account_message, account.accountNumber))
                .setPositiveButton(R.string.settings_delete, (dialog, which) -> {
                    // The selection is read before deleting so its id can still be compared with
                    // the deleted account's id.
                    BusinessAccount selected = BusinessAccount.getSelectedBusinessAccount(this);
                    account.deleteEncrypted(this);
                    // Deleting the selected account leaves no account selected; no other account
                    // is picked in its place.
                    if (selected != null && selected.getId().equals(account.getId())) {
                        BusinessAccount.setSelectedBusinessAccount(this, null);
                    }
                    refreshAccounts();
                    postPreferencesSaved();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Opens the references dialog with the five slots; stored references fill their slots.
     */
    private void showReferencesDialog() {
        // Slot n matches the stored reference whose referenceNumber is n's ordinal plus one, for
        // example referenceNumber 1 fills the first ReferenceType; a slot with no match stays
        // unnamed and unchecked.
        Set<ShipmentReference> stored = ShipmentReference.getShipmentReferences(this);
        List<ReferencesData> items = new ArrayList<>();
        for (ReferenceType type : ReferenceType.values()) {
            ReferencesData data = new ReferencesData(type, "", false);
            for (ShipmentReference reference : stored) {
                // If two stored references share a number, the one met later in the set's
                // iteration wins.
                if (reference.referenceNumber == type.ordinal() + 1) {
                    data.setReferenceName(reference.referenceName);
                    data.setChecked(Boolean.TRUE.equals(reference.isDefault));
                }
            }
            items.add(data);
        }
        // Passing the request key makes the dialog's result arrive at the listener registered in
        // onCreate.
        ReferencesDialog.newInstance(REFERENCES_REQUEST_KEY, new ReferencesDataList(items))
                .show(getSupportFragmentManager(), "references_dialog");
    }

    /**
     * Replaces the stored references with the dialog's: a slot is kept when it is checked or has a
     * name, and a checked slot is a default reference.
     */
    private void saveReferences(ReferencesDataList selections) {
        // A null selection leaves the stored references untouched.
        if (selections == null) {
            return;
        }
        // Every stored reference is deleted before the new ones are saved, so a slot emptied in
        // the dialog disappears.
        for (ShipmentReference reference : ShipmentReference.getShipmentReferences(this)) {
            reference.delete();
        }
        for (ReferencesData data : selections.getItems()) {
            // A checked slot is kept even with a blank name, and is then saved with an empty name;
            // names are trimmed, so "  PO " becomes "PO".
            if (data.isChecked() || !data.getReferenceName().trim().isEmpty()) {
                ShipmentReference reference = new ShipmentReference();
                reference.referenceName = data.getReferenceName().trim();
                // The ordinal-plus-one numbering matches the lookup in showReferencesDialog.
                reference.referenceNumber = data.getReferenceType().ordinal() + 1;
                reference.isDefault = data.isChecked();
                reference.save();
            }
        }
        postPreferencesSaved();
    }

    private void saveDetails() {
        // Values are trimmed before saving, so a field holding only spaces is stored empty.
        userProfile.name = nameInput.getText().toString().trim();
        userProfile.phoneNumber = phoneInput.getText().toString().trim();
        userProfile.emailAddress = emailInput.getText().toString().trim();
        saveProfile();
    }

    private void saveProfile() {
        userProfile.saveEncrypted(this);
        // The saved row is read back so the fields are plain text again.
        userProfile = UserProfile.getUserProfile(this);
        // Rebinding after the reread makes every row and its pick listener reflect the stored
        // values.
        refreshViews();
        postPreferencesSaved();
    }

    /**
     * One event is posted for each of the create-shipment and estimate screens, so both can pick
     * up the new defaults.
     */
    private void postPreferencesSaved() {
        ZenvedexApplication.getInstance().getBus().post(new CreateShipmentActivity.PreferencesSavedEvent());
        ZenvedexApplication.getInstance().getBus().post(new EstimatesActivity.EstimatePreferencesSavedEvent());
    }

    /**
     * The type is recorded before clearSearch, which returns early when it is null.
     */
    private void searchAddress(UserAddress.Type type) {
        searchedAddressType = type;
        if (type == UserAddress.Type.Home) {
            Analytics.trackHomeAddressSearchScreen(this);
        } else if (type == UserAddress.Type.Work) {
            Analytics.trackWorkAddressSearchScreen(this);
        } else {
            Analytics.trackOtherAddressSearchScreen(this);
        }
        clearSearch();
    }

    /**
     * Any type other than Home or Work, null included, gets the other-address title.
     */
    private String searchTitle() {
        return getString(searchedAddressType == UserAddress.Type.Home ? R.string.settings_home_address
                : searchedAddressType == UserAddress.Type.Work ? R.string.settings_work_address
                : R.string.settings_other_address);
    }

    /**
     * Opens a new address search over the settings.
     */
    @Override
    public void clearSearch() {
        // Without a type to fill there is nothing to search for.
        if (searchedAddressType == null) {
            return;
        }
        // replace swaps out any search already in the container; the field keeps the fragment so
        // hideSearch and back can remove it.
        addressEntryFragment = AddressEntryFragment.newInstance(searchTitle(), false);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_up_from_bottom, 0)
                .replace(R.id.settings_search_container, addressEntryFragment)
                .commit();
        findViewById(R.id.settings_search_container).setVisibility(View.VISIBLE);
        // The toolbar shows the searched address's title until hideSearch restores the settings
        // title.
        applyToolbarTitle(searchTitle());
    }

    /**
     * The search is closed without a result.
     */
    @Override
    public void hideSearch() {
        // A no-op when no search is open.
        if (addressEntryFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_down_from_top, 0)
                    .remove(addressEntryFragment)
                    .commit();
            findViewById(R.id.settings_search_container).setVisibility(View.GONE);
            // Cleared so that back goes to the default behaviour again.
            addressEntryFragment = null;
            applyToolbarTitle(getString(R.string.nav_settings));
        }
    }

    /**
     * A found address is confirmed by the user before it is kept.
     */
    @Override
    public void onSearchResults(Bundle extras) {
        // The confirm dialog receives the search extras plus IN_CANADA set to true and the
        // searched address's title, and is shown through getFragmentManager rather than the
        // support manager.
        AddressConfirmDialog confirmDialog = new AddressConfirmDialog();
        confirmDialog.resetRequirements();
        extras.putBoolean(UserAddress.IN_CANADA, true);
        extras.putString(UserAddress.TITLE, searchTitle());
        confirmDialog.setArguments(extras);
        confirmDialog.show(getFragmentManager(), "confirmAddress");
        // hideSearch leaves searchedAddressType set, which onSearchStarted needs when the address
        // is confirmed.
        hideSearch();
    }

    /**
     * Stores the confirmed address as the searched type, replacing the one stored before.
     */
    @Override
    public void onSearchStarted(Bundle extras) {
        hideSearch();
        // Returns when no search set a type.
        if (searchedAddressType == null) {
            return;
        }
        // Deleting the previous address keeps at most one stored address per type.
        UserAddress previous = UserAddress.getByType(this, searchedAddressType);
        if (previous != null) {
            previous.deleteEncrypted(this);
        }
        UserAddress address = UserAddress.fromBundle(extras);
        // The street as PickupConfirmationDialog stores it, where toSingleLine reads it.
        address.address = address.streetName;
        address.type = searchedAddressType;
        address.isEncrypted = false;
        address.saveEncrypted(this);
        // Cleared so that a confirmation arriving without a new search returns early.
        searchedAddressType = null;
        refreshViews();
        postPreferencesSaved();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the number is saved; the account itself is looked up again in onCreate.
        if (editedAccount != null) {
            outState.putString(STATE_EDITED_ACCOUNT, editedAccount.accountNumber);
        }
        // Stored even when null, which onCreate reads back as no search in progress.
        outState.putSerializable(STATE_SEARCHED_TYPE, searchedAddressType);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open address search before leaving the screen.
        if (addressEntryFragment != null) {
            hideSearch();
        } else {
            super.onBackPressed();
        }
    }
}
