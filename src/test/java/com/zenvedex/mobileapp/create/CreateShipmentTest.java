/*
 * Robolectric tests that walk the create-shipment flow end to end through CreateFlow and Host,
 * each against a local server it starts. They check the stored ShipmentRecord after payment, the
 * print and share actions on the label step, a second piece added through the add-packages dialog,
 * and the same shipment handled later from the history screen. Native graphics mode renders real
 * pixels for the Host.screenshot calls. Asynchronous results are awaited with Host.until on the
 * stored record or on started intents rather than asserted at once.
 */
package com.zenvedex.mobileapp.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.host.Host;
import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentRecord;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Creating a shipment from the drawer (one piece, or two), and finding it in the shipment history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class CreateShipmentTest {

    /**
     * Runs before every test, starting each one from Host.freshProcess.
     */
    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void backLeavesTheSenderFormOnceItsAddressWasSearched() throws Exception {
        LocalServer.start();
        CreateFlow.selectAccount("1234567890");
        CreateShipmentActivity a = (CreateShipmentActivity) CreateFlow.fromDrawer(4);
        CreateFlow.passWelcome(a);
        // The sender street is filled by searching "Union" through the address search rather than
        // by typing it.
        CreateFlow.searchAddress(a, R.id.sender_info_street_first_view, "Union");

        // After that search, back must either finish the activity or leave the sender step; either
        // outcome passes.
        a.onBackPressed();
        Host.frames(a);
        assertTrue(a.isFinishing() || !(CreateFlow.step(a) instanceof SenderDetailsFragment));
    }

    @Test
    public void aShipmentCreatedFromTheDrawerIsPaidByTheAccountAndItsLabelPrintedAndShared() throws Exception {
        LocalServer.start();
        CreateFlow.selectAccount("1234567890");
        CreateShipmentActivity a = (CreateShipmentActivity) CreateFlow.fromDrawer(4);
        Host.screenshot(a, "create-0-welcome");
        CreateFlow.passWelcome(a);
        CreateFlow.text(a, R.id.sender_info_name_field, "Ada Sender");
        CreateFlow.text(a, R.id.sender_info_phone_field, "4165551234");
        // "Union" resolves to a Toronto address, and "Old Port" below resolves to one in Montréal,
        // as the record assertions check.
        CreateFlow.searchAddress(a, R.id.sender_info_street_first_view, "Union");
        Host.screenshot(a, "create-1-sender");
        CreateFlow.click(a, R.id.continueButton);
        CreateFlow.text(a, R.id.receiver_info_name_field, "Bob Receiver");
        CreateFlow.text(a, R.id.receiver_info_phone_field, "5145550000");
        CreateFlow.searchAddress(a, R.id.receiver_info_street_first_view, "Old Port");
        Host.screenshot(a, "create-2-receiver");
        CreateFlow.click(a, R.id.continueButton);
        // packageDetails enters a 5 lb package; pay then completes payment, and the label step
        // follows.
        CreateFlow.packageDetails(a, "5");
        CreateFlow.pay(a, 2);

        // record reads the saved shipment behind the label screen, whose label shows its PIN as
        // the tracking number.
        ShipmentRecord record = CreateFlow.record(a);
        Host.screenshot(a, "create-7-label");
        assertEquals("Tracking number: " + record.shipmentPIN, text(a, R.id.shipment_label_layout_label));
        assertEquals("MY_ACCOUNT", record.billToType);
        assertEquals("Bob Receiver", record.destinationAddress.name);
        assertEquals("Montréal", record.destinationAddress.city);
        assertEquals("Toronto", record.originAddress.city);

        // Print goes through Android printing here, and the stored identifier becoming "PRINTER"
        // marks the label as sent.
        CreateFlow.click(a, R.id.shipment_label_print);
        Host.until(a, "the label sent to Android print",
                () -> "PRINTER".equals(ShipmentRecord.findByPin(record.shipmentPIN).identifier));
        CreateFlow.click(a, R.id.shipment_label_share);
        // getNextStartedActivity hands out started intents one at a time in order, so the loop
        // skips earlier ones, such as any started by printing, until it reaches the chooser.
        Intent chooser;
        do {
            chooser = Shadows.shadowOf(a).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        // The intent wrapped in the chooser must carry the PDF type.
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void aSecondPieceFromTheAddPackagesDialogIsShippedWithALabelPageOfItsOwn() throws Exception {
        LocalServer.start();
        CreateFlow.selectAccount("1234567890");
        CreateFlow.savePreferences("PDF_LASER_LETTER");
        CreateShipmentActivity a = CreateFlow.toPackageDetails();
        // piece enters the first piece, weighing 5 lb.
        CreateFlow.piece(a, "5");
        CreateFlow.click(a, R.id.package_details_add_packages_option);
        // The add-packages dialog is a child of the current step's fragment, tagged "add_package";
        // its fields are reached through the dialog window's decor view.
        DialogFragment dialog = (DialogFragment) CreateFlow.step(a).getChildFragmentManager().findFragmentByTag("add_package");
        View added = dialog.getDialog().getWindow().getDecorView();
        ((EditText) added.findViewById(R.id.add_package_details_length_text)).setText("20");
        ((EditText) added.findViewById(R.id.add_package_details_width_text)).setText("15");
        ((EditText) added.findViewById(R.id.add_package_details_height_text)).setText("10");
        // Host.frames lets the dialog react to the typed dimensions before the Add button's state
        // is checked.
        Host.frames(a);
        assertFalse("Add with no weight", added.findViewById(R.id.add_package_add_button).isEnabled());
        ((EditText) added.findViewById(R.id.add_package_details_weight_text)).setText("7");
        Host.frames(a);
        // Add records the 7 lb piece, and save closes the dialog with both pieces on the shipment.
        added.findViewById(R.id.add_package_add_button).performClick();
        Host.frames(a);
        added.findViewById(R.id.add_package_save).performClick();
        Host.frames(a);
        CreateFlow.click(a, R.id.continueButton);
        // pay completes the two-piece shipment, and the label step follows.
        CreateFlow.pay(a, 0);

        ShipmentRecord record = CreateFlow.record(a);
        assertEquals(2, record.getPieces().size());
        CreateFlow.click(a, R.id.shipment_label_share);
        // Each poll takes and discards one started intent, and the wait ends only when a chooser
        // arrives.
        Host.until(a, "the label shared", () -> {
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        // The label PDF is stored in the app's external files directory, named after the PIN with
        // a .pdf extension.
        File label = new File(a.getExternalFilesDir(null), record.shipmentPIN + ".pdf");
        // ISO-8859-1 maps each byte to one char, so the PDF's plain text can be searched without
        // any decoding error.
        String pdf = new String(Files.readAllBytes(label.toPath()), StandardCharsets.ISO_8859_1);
        // the piece added last is listed first
        assertTrue(pdf.contains("Piece 1 of 2   Weight: 7.0 lb") && pdf.contains("Piece 2 of 2   Weight: 5.0 lb"));
    }

    @Test
    public void theHistoryShowsTheShipmentWithItsTrackingStatusReprintsItAndVoidsIt() throws Exception {
        LocalServer.start();
        // shipped creates a complete shipment with the laser letter preference.
        CreateShipmentActivity created = CreateFlow.shipped("PDF_LASER_LETTER");
        String pin = CreateFlow.record(created).shipmentPIN;

        // Drawer entry 5, opened from the created screen, is the history; the local server's
        // tracking then changes the stored status to "SDR".
        FragmentActivity history = (FragmentActivity) Host.fromDrawer(created, 5);
        Host.until(history, "the status from tracking",
                () -> "SDR".equals(ShipmentRecord.findByPin(pin).status));
        Host.frames(history);
        Host.screenshot(history, "history-1-list");
        // The shipment's row sits at adapter position 1 of the history list.
        View row = row(history);
        assertEquals("Shipment " + pin, text(row, R.id.shipment_label_layout_label));
        // The arrow expands the row's actions, which are then used one by one: print, QR code and
        // cancel.
        row.findViewById(R.id.shipment_item_arrow).performClick();
        Host.frames(history);
        Host.screenshot(history, "history-2-actions");

        row.findViewById(R.id.shipment_label_print).performClick();
        Host.until(history, "the label printed again",
                () -> "PRINTER".equals(ShipmentRecord.findByPin(pin).identifier));
        // The QR dialog is a child of the fragment in ship_history_container; it must be showing,
        // and it is dismissed before the cancel.
        row.findViewById(R.id.shipment_label_qrcode).performClick();
        Host.frames(history);
        Fragment screen = history.getSupportFragmentManager().findFragmentById(R.id.ship_history_container);
        DialogFragment qr = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("QRCodeDialog");
        assertTrue(qr.getDialog().isShowing());
        qr.dismiss();

        // Cancel first asks for confirmation; yes sends the void, and the record turns "Voided"
        // once the answer is stored.
        row.findViewById(R.id.shipment_cancel).performClick();
        Host.frames(history);
        ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("CancelShipmentDialog"))
                .getDialog().findViewById(R.id.dialog_cancel_yes).performClick();
        Host.until(history, "the void", () -> "Voided".equals(ShipmentRecord.findByPin(pin).status));
        Host.frames(history);
        Host.screenshot(history, "history-3-voided");
        // A voided shipment's row shows no actions; row is looked up again rather than reusing the
        // earlier view.
        assertEquals(View.GONE, row(history).findViewById(R.id.shipment_action_layout).getVisibility());
    }

    private static View row(Activity history) {
        // Takes the item view bound at adapter position 1, which must be laid out, or
        // findViewHolderForAdapterPosition returns null.
        return ((RecyclerView) history.findViewById(R.id.shipment_history_rv)).findViewHolderForAdapterPosition(1).itemView;
    }

    private static String text(Activity a, int id) {
        // Searches the whole window's decor view, so views inside any fragment of the activity are
        // found.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        // The id must name a TextView under the given view.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
