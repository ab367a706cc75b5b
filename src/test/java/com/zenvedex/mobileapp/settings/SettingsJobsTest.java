/*
 * These Robolectric tests run the settings jobs a user reaches from Home, each after a process
 * reset and a fresh start of the local server. Most of them build a new Home, get to the settings
 * screen or a drawer row through Host, and act on dialogs found by fragment tag or as the latest
 * dialog. They then check what was stored through the model classes' static getters. The helpers
 * at the end build Home and look up the add-account dialog. They also submit an account and seed
 * stored accounts with saveEncrypted. Finally, they draw a dialog's own window to a PNG and gather
 * every text shown under a view.
 */
package com.zenvedex.mobileapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.Cache;
import com.zenvedex.host.Host;
import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.accounts.ShipmentReference;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.domain.PickupWindowType;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

/** The settings jobs from Home, as a user does them, with the local server answering. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    @Before
    public void startServer() {
        Host.freshProcess();
        LocalServer.start();
    }

    @Test
    public void anAccountTheServiceHoldsIsAddedStoredEncryptedAndSelected() throws IOException {
        SettingsActivity settings = (SettingsActivity) Host.fromDrawer(home(), DrawerActivity.SETTINGS);
        Host.screenshot(settings, "settings-1-screen");
        settings.findViewById(R.id.settings_add_account).performClick();
        Dialog dialog = addAccountDialog(settings).requireDialog();
        shot(dialog, "settings-2-add-account");

        // submitAccount waits for the account check to finish, so the assertions below see its
        // outcome.
        submitAccount(settings, "1234567890", "KEY-1");

        // A successful check is expected to close the dialog.
        assertFalse(dialog.isShowing());
        BusinessAccount stored = BusinessAccount.getSelectedBusinessAccount(settings);
        assertEquals("1234567890", stored.accountNumber);
        assertEquals("KEY-1", stored.accountKey);
        // The raw table is read without the model so the stored values are seen as saved, while
        // the model read above returned them in plain form.
        try (Cursor raw = Cache.openDatabase().rawQuery("SELECT AccountNumber, AccountKey FROM BusinessAccounts", null)) {
            assertTrue(raw.moveToFirst());
            // Neither column may contain the plain number or key, which is how encryption at rest
            // is checked here.
            assertFalse(raw.getString(0).contains("1234567890"));
            assertFalse(raw.getString(1).contains("KEY-1"));
        }
        ViewGroupText accounts = new ViewGroupText(settings.findViewById(R.id.settings_accounts));
        assertTrue(accounts.text, accounts.text.contains("1234567890"));
        Host.screenshot(settings, "settings-3-account-added");
    }

    @Test
    public void theDrawersAddAccountRowOpensSettingsWithTheDialog() throws IOException {
        HomeActivity home = home();
        Host.openDrawer(home);
        // The accounts section must be expanded before its rows exist in the drawer list.
        home.findViewById(R.id.btn_menu_expandaccounts).performClick();
        Host.frames(home);
        Host.screenshot(home, "settings-4-drawer-accounts");

        ListView drawer = home.findViewById(R.id.left_drawer);
        // With no account stored, the test expects row 1 of the expanded list to open settings
        // with the add-account dialog.
        drawer.performItemClick(null, 1, 1);
        Host.frames(home);

        SettingsActivity settings = (SettingsActivity) Host.follow(home);
        assertTrue(addAccountDialog(settings).requireDialog().isShowing());
    }

    @Test
    public void anAccountChosenInTheDrawersListBecomesTheSelectedOne() {
        // Two accounts are stored before Home is built, so the drawer lists both when the section
        // expands.
        BusinessAccount first = account("9999999");
        BusinessAccount second = account("5550001111");
        HomeActivity home = home();
        Host.openDrawer(home);
        home.findViewById(R.id.btn_menu_expandaccounts).performClick();
        Host.frames(home);

        ListView drawer = home.findViewById(R.id.left_drawer);
        // With two accounts stored, row 2 is expected to hold the second one, which the text check
        // below confirms.
        drawer.performItemClick(null, 2, 2);
        Host.frames(home);

        assertEquals(second.getId(), BusinessAccount.getSelectedBusinessAccount(home).getId());
        TextView secondRow = drawer.getChildAt(2).findViewById(R.id.tv_menu_accountprimary);
        assertEquals("5550001111", secondRow.getText().toString());
        // The selected row is shown in the light-blue text colour.
        assertEquals(ContextCompat.getColor(home, R.color.text_lightblue), secondRow.getCurrentTextColor());
        assertFalse(first.getId().equals(BusinessAccount.getSelectedBusinessAccount(home).getId()));
    }

    @Test
    public void createShipmentWithoutAnAccountLeadsToAddingOne() throws IOException {
        HomeActivity home = home();
        Host.openDrawer(home);
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, DrawerActivity.CREATE_SHIPMENT, DrawerActivity.CREATE_SHIPMENT);
        Host.frames(home);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        shot(warning, "settings-5-no-account-warning");

        warning.findViewById(R.id.account_warning_button_add).performClick();
        Host.frames(home);

        SettingsActivity settings = (SettingsActivity) Host.follow(home);
        assertTrue(addAccountDialog(settings).requireDialog().isShowing());
    }

    @Test
    public void referencesChosenInTheDialogAreStored() throws IOException {
        SettingsActivity settings = (SettingsActivity) Host.fromDrawer(home(), DrawerActivity.SETTINGS);
        settings.findViewById(R.id.settings_references).performClick();
        Host.frames(settings);
        // The references dialog is a support DialogFragment found under its tag.
        Dialog dialog = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("references_dialog")).requireDialog();

        // Turning on the second switch makes reference 2 the one that is stored, under the name
        // typed next.
        dialog.findViewById(R.id.ref_switch_two).performClick();
        Host.frames(settings);
        ((EditText) dialog.findViewById(R.id.ref_edit_text_two)).setText("PO number");
        shot(dialog, "settings-6-references");
        dialog.findViewById(R.id.reference_button_update).performClick();
        Host.frames(settings);

        Set<ShipmentReference> stored = ShipmentReference.getShipmentReferences(settings);
        // Only the enabled reference is kept, so exactly one is expected.
        assertEquals(1, stored.size());
        ShipmentReference reference = stored.iterator().next();
        assertEquals(2, reference.referenceNumber);
        assertEquals("PO number", reference.referenceName);
        assertTrue(reference.isDefault);
    }

    @Test
    public void preferenceChoicesAndDetailsAreKeptInTheProfile() throws IOException {
        SettingsActivity settings = (SettingsActivity) Host.fromDrawer(home(), DrawerActivity.SETTINGS);
        settings.findViewById(R.id.settings_pickup_window).performClick();
        Host.frames(settings);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        shot(choices, "settings-7-pickup-window");
        // List position 2 is expected to be the eight-hour window, and it is stored at once,
        // before Save is pressed.
        choices.getListView().performItemClick(null, 2, 2);
        assertEquals(PickupWindowType.EIGHT_HOURS.getId(), (int) UserProfile.getUserProfile(settings).windowStartBuffer);
        ((EditText) settings.findViewById(R.id.settings_name)).setText("Ann Lee");
        ((EditText) settings.findViewById(R.id.settings_email)).setText("ann@example.com");
        settings.findViewById(R.id.settings_save).performClick();
        Host.frames(settings);

        UserProfile profile = UserProfile.getUserProfile(settings);
        assertEquals("Ann Lee", profile.name);
        assertEquals("ann@example.com", profile.emailAddress);
        // The row shows its label and the chosen value on two lines.
        assertEquals("Pickup window\n8 hours", ((TextView) settings.findViewById(R.id.settings_pickup_window)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w731dp-h411dp-land") // Home shows the quick-pickup card in landscape
    public void aHomeAddressFoundBySearchIsStoredAndOffersTheQuickPickup() throws Exception {
        SettingsActivity settings = (SettingsActivity) Host.fromDrawer(home(), DrawerActivity.SETTINGS);
        settings.findViewById(R.id.settings_home_address).performClick();
        Host.frames(settings);
        EditText search = settings.findViewById(R.id.et_search);
        ArrayList<View> found = new ArrayList<>();
        // The place answers reach the list on the typing that follows them: the user types on.
        String[] typing = {"CN", "CN T"};
        // A counter in an array lets the lambda change it; typing[n % 2] alternates the two texts,
        // so polls 0, 1, 2 type "CN", "CN T", "CN".
        int[] typed = {0};
        Host.until(settings, "the places listed", () -> {
            search.setText(typing[typed[0]++ % 2]);
            // Matches are added to the same list on each poll, so the loop stops at the first poll
            // that finds any.
            settings.findViewById(R.id.settings_search_container).findViewsWithText(found, "CN Tower", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        Host.screenshot(settings, "settings-8-address-search");
        found.get(0).performClick();
        Host.until(settings, "place details", () -> settings.getFragmentManager().findFragmentByTag("confirmAddress") != null);
        // The confirm dialog lives in the platform fragment manager, not the support one used for
        // the other dialogs.
        Dialog confirm = ((android.app.DialogFragment) settings.getFragmentManager().findFragmentByTag("confirmAddress")).getDialog();
        shot(confirm, "settings-9-address-confirm");

        confirm.findViewById(R.id.btn_addressconfirm_submit).performClick();
        Host.frames(settings);

        // The chosen place is stored as the Home-type address with the street and postal code the
        // server's details gave.
        UserAddress home = UserAddress.getByType(settings, UserAddress.Type.Home);
        assertEquals("290 Bremner Blvd", home.streetName);
        assertEquals("M5V 3L9", home.postalCode);
        String row = ((TextView) settings.findViewById(R.id.settings_home_address)).getText().toString();
        assertTrue(row, row.contains("290 Bremner Blvd") && row.contains("Toronto"));
        Host.screenshot(settings, "settings-10-address-stored");

        // A new Home is built so it reads the stored address when it is created.
        HomeActivity quickPickup = home();
        RecyclerView cards = quickPickup.findViewById(R.id.rv_shipments);
        // Cards are scrolled one position at a time until the quick-pickup tab has been laid out,
        // so findViewById can return it.
        for (int card = 0; quickPickup.findViewById(R.id.layout_card_quickpickup_tab) == null; card++) {
            cards.scrollToPosition(card);
            Host.frames(quickPickup);
        }
        quickPickup.findViewById(R.id.layout_card_quickpickup_tab).performClick();
        Host.frames(quickPickup);
        Host.screenshot(quickPickup, "settings-11-quick-pickup");
        // The quick-pickup card shows the stored address as street, city, province, postal code
        // and country, joined by commas.
        assertEquals("290 Bremner Blvd, Toronto, ON, M5V 3L9, CA",
                ((TextView) quickPickup.findViewById(R.id.tv_quickpickup_address)).getText().toString());
    }

    // ---- steps a user takes

    static HomeActivity home() {
        // Each call builds a new, resumed Home, which reads whatever is stored at that moment.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }


    static DialogFragment addAccountDialog(SettingsActivity settings) {
        // Frames are run before the lookup so the settings screen can add the dialog fragment
        // first.
        Host.frames(settings);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("add_account_dialog");
        // A missing dialog fails here with a message instead of a null pointer later.
        assertNotNull("the add-account dialog shows", dialog);
        return dialog;
    }

    /** Types the number and key into the open add-account dialog, presses Add and waits for the answer. */
    static void submitAccount(SettingsActivity settings, String number, String key) {
        // The dialog is looked up again, so this needs the add-account dialog to be open already.
        Dialog dialog = addAccountDialog(settings).requireDialog();
        ((EditText) dialog.findViewById(R.id.account_textInput_accountNumber)).setText(number);
        ((EditText) dialog.findViewById(R.id.account_textInput_info)).setText(key);
        dialog.findViewById(R.id.account_button_add).performClick();
        // The check is done once the loading indicator stops being visible, whatever its result.
        Host.until(settings, "the account check", () -> dialog.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE);
        Host.frames(settings);
    }

    static BusinessAccount account(String number) {
        BusinessAccount account = new BusinessAccount();
        account.accountNumber = number;
        // Key and name follow from the number; for example, "9999999" gives key "KEY-9999999" and
        // name "9999999".
        account.accountKey = "KEY-" + number;
        account.accountName = number;
        account.saveEncrypted(RuntimeEnvironment.getApplication());
        // The account is read back by number, so the caller gets the stored row with its id, which
        // the drawer test compares.
        return BusinessAccount.getCurrentBusinessAccount(RuntimeEnvironment.getApplication(), number);
    }

    /** A dialog has its own window: drawn into target/screenshots/NAME.png. */
    static void shot(Dialog dialog, String name) throws IOException {
        View root = dialog.getWindow().getDecorView();
        // The decor view's current size is used, so the dialog must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target/screenshots folder must already exist, since FileOutputStream does not create
        // folders; the quality 100 has no effect for PNG.
        try (FileOutputStream out = new FileOutputStream(new File("target/screenshots", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts shown under a view, one a line. */
    static final class ViewGroupText {
        /**
         * Every text found, in depth-first order, each followed by a newline, so a trailing
         * newline is present whenever any text was found.
         */
        final String text;

        ViewGroupText(View view) {
            StringBuilder all = new StringBuilder();
            collect(view, all);
            text = all.toString();
        }

        private static void collect(View view, StringBuilder all) {
            // A TextView, EditText or Button included, adds its text and ends the branch; only
            // non-text groups are searched further.
            if (view instanceof TextView) {
                all.append(((TextView) view).getText()).append('\n');
            } else if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    collect(((android.view.ViewGroup) view).getChildAt(i), all);
                }
            }
        }
    }
}
