/*
 * Drives the settings screen in Robolectric against the local server and checks what it refuses:
 * account numbers the service rejects or cannot check, a duplicate account, and reference changes
 * that are empty or unchanged. Before each test a fresh host process starts and the server is
 * started. Each test opens settings from Home's drawer, acts on dialogs by clicking their views,
 * and reads back the error text on their TextInputLayouts. Account helpers are shared with
 * SettingsJobsTest, and stored results are read back through BusinessAccount and
 * ShipmentReference.
 */
package com.zenvedex.mobileapp.settings;

import static com.zenvedex.mobileapp.settings.SettingsJobsTest.account;
import static com.zenvedex.mobileapp.settings.SettingsJobsTest.addAccountDialog;
import static com.zenvedex.mobileapp.settings.SettingsJobsTest.home;
import static com.zenvedex.mobileapp.settings.SettingsJobsTest.submitAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvedex.localserver.LocalServer;
import com.zenvedex.host.Host;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.accounts.ShipmentReference;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.pages.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the settings refuse, and how they say it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * Set by openSettings. Every test calls openSettings first, because the helpers below read
     * dialogs and fragments through this activity.
     */
    private SettingsActivity settings;

    @Before
    public void startServer() {
        // Runs before LocalServer.start, so every test starts on a fresh host process with the
        // server up.
        Host.freshProcess();
        LocalServer.start();
    }

    private void openSettings() {
        // The screen the drawer's SETTINGS entry opens from Home, cast to the settings activity.
        settings = (SettingsActivity) Host.fromDrawer(home(), DrawerActivity.SETTINGS);
    }

    @Test
    public void anAccountTheServiceRefusesOrCannotCheckIsNotStoredAndTheDialogSaysWhy() {
        openSettings();
        settings.findViewById(R.id.settings_add_account).performClick();
        Dialog dialog = addAccountDialog(settings).requireDialog();

        // The first refusal comes from the service's answer, so it is shown on the number field,
        // not the key field.
        submitAccount(settings, "1111111", "KEY-1");
        assertEquals(settings.getString(R.string.settings_account_number_invalid), error(dialog, R.id.account_textLayout_accountNumber));

        // With the server down the number cannot be checked. The refusal then lands on the key
        // field, with a different message.
        LocalServer.stop();
        try {
            submitAccount(settings, "9999999", "KEY-1");
        } finally {
            // Restarting the server in finally keeps it running for later steps, even when
            // submitAccount throws.
            LocalServer.start();
        }
        assertEquals(settings.getString(R.string.settings_account_number_or_key_invalid), error(dialog, R.id.account_textLayout_accountKey));
        // A refused account leaves the dialog open and stores nothing, so the user can correct the
        // entry.
        assertTrue(dialog.isShowing());
        assertTrue(BusinessAccount.getBusinessAccounts(settings).isEmpty());
    }

    @Test
    public void theAccountEntryRules() {
        // account is called before settings opens. The duplicate error expected after Add shows
        // that an account with this number already counts as stored.
        account("9999999");
        openSettings();
        settings.findViewById(R.id.settings_add_account).performClick();
        Dialog dialog = addAccountDialog(settings).requireDialog();
        EditText number = dialog.findViewById(R.id.account_textInput_accountNumber);
        EditText key = dialog.findViewById(R.id.account_textInput_info);
        View add = dialog.findViewById(R.id.account_button_add);

        number.setText("9999999");
        // Add stays disabled while the key is empty, even with a number typed.
        assertFalse("Add waits for the key", add.isEnabled());
        key.setText("AB CD\t12");
        // Whitespace typed into the key is dropped as it is entered: "AB CD\t12" (a space and a
        // tab) becomes "ABCD12".
        assertEquals("ABCD12", key.getText().toString());
        assertTrue(add.isEnabled());

        add.performClick();
        assertEquals(settings.getString(R.string.settings_account_duplicate), error(dialog, R.id.account_textLayout_accountNumber));
        // After the refusal the loading indicator is gone again, so the dialog is not left looking
        // busy.
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_loading).getVisibility());
        dialog.dismiss();
        // Lets the dismissal settle before the settings list is tapped.
        Host.frames(settings);

        // An account opened for an update keeps its own number; its new key is stored.
        ((android.view.ViewGroup) settings.findViewById(R.id.settings_accounts)).getChildAt(0).performClick();
        Host.frames(settings);
        submitAccount(settings, "9999999", "NEW-KEY");
        // A count of 1 shows that the update replaced the stored account rather than adding a
        // second one.
        assertEquals(1, BusinessAccount.getBusinessAccounts(settings).size());
        assertEquals("NEW-KEY", BusinessAccount.getBusinessAccounts(settings).get(0).accountKey);
    }

    @Test
    public void referencesAreUpdatedOnlyWhenChangedAndAnEmptySlotIsNotKept() {
        openSettings();
        settings.findViewById(R.id.settings_references).performClick();
        Host.frames(settings);
        Dialog dialog = references().requireDialog();
        View update = dialog.findViewById(R.id.reference_button_update);
        // Update is disabled until some switch or name differs from what is stored.
        assertFalse("nothing changed yet", update.isEnabled());

        // Switch one is turned on and named "Invoice". Switch three is only turned on and gets no
        // name.
        dialog.findViewById(R.id.ref_switch_one).performClick();
        Host.frames(settings);
        ((EditText) dialog.findViewById(R.id.ref_edit_text_one)).setText("Invoice");
        dialog.findViewById(R.id.ref_switch_three).performClick();
        Host.frames(settings);
        assertTrue(update.isEnabled());
        update.performClick();
        Host.frames(settings);

        // Two references are stored after the update: slot one with its name, and slot three with
        // none.
        assertEquals(2, ShipmentReference.getShipmentReferences(settings).size());
        settings.findViewById(R.id.settings_references).performClick();
        Host.frames(settings);
        dialog = references().requireDialog();
        // Reopening the dialog shows the stored state, so slot one comes back checked with its
        // name.
        assertTrue(((CompoundButton) dialog.findViewById(R.id.ref_switch_one)).isChecked());
        assertEquals("Invoice", ((EditText) dialog.findViewById(R.id.ref_edit_text_one)).getText().toString());

        // Switching the third reference off again leaves it with no name: it is not kept.
        dialog.findViewById(R.id.ref_switch_three).performClick();
        Host.frames(settings);
        dialog.findViewById(R.id.reference_button_update).performClick();
        Host.frames(settings);
        // Only slot one remains. Slot three, switched off with no name, was dropped on update.
        assertEquals(1, ShipmentReference.getShipmentReferences(settings).size());
        assertEquals(1, ShipmentReference.getShipmentReferences(settings).iterator().next().referenceNumber);
    }

    private DialogFragment references() {
        // Looked up through the support fragment manager with the androidx DialogFragment. This
        // differs from the tracking tests' dialog helper, which uses the framework fragment
        // manager.
        return (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("references_dialog");
    }

    /**
     * Returns the TextInputLayout's error as a String, or null when the layout shows no error.
     */
    private static String error(Dialog dialog, int layout) {
        CharSequence error = ((TextInputLayout) dialog.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }
}
