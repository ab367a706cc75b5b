/*
 * Robolectric tests of the rules the create-shipment flow enforces, each driven through the
 * CreateFlow and Host helpers on the screen size set in @Config. Tests that reach the server call
 * LocalServer.start first, and the account chosen with CreateFlow.selectAccount decides what the
 * drawer opens and what the server answers. Refusals appear as a framework DialogFragment tagged
 * "BasicDialog", which dialog and message read back through its "message" argument. The printing
 * tests prepare the environment before the label step is reached: onWifi makes Wi-Fi the active
 * network, then either a local socket on port 9100, named by a system property, or a bonded
 * Bluetooth device receives the job.
 */
package com.zenvedex.mobileapp.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvedex.host.Host;
import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentAddress;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentRecord;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.PackageDetailsFragment;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderDetailsFragment;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.views.AddAccountWarningDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The rules the create-shipment screens hold to: who may enter, what each step refuses, printing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class CreateShipmentRulesTest {

    /**
     * Runs before every test, so each test begins from Host.freshProcess rather than from whatever
     * an earlier test left behind.
     */
    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void creationNeedsAnAccountWithAKeyAndItsWelcomeCanBeHiddenForGood() {
        // With no account selected yet, drawer entry 4 leaves the user on HomeActivity, and the
        // latest dialog is the add-account warning instead of the create screen.
        assertTrue(CreateFlow.fromDrawer(4) instanceof HomeActivity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddAccountWarningDialog);

        // Once an account is selected, the same entry opens CreateShipmentActivity on its welcome
        // pager, where the get-started button is not shown yet.
        CreateFlow.selectAccount("1234567890");
        CreateShipmentActivity a = (CreateShipmentActivity) CreateFlow.fromDrawer(4);
        View go = a.findViewById(R.id.create_ship_welcome_get_started_btn);
        assertFalse(go.isShown());
        ((ViewPager2) a.findViewById(R.id.onboarding_view_pager)).setCurrentItem(5);
        // Host.frames lets the pager settle on the page set just above before its checkbox and
        // button are clicked.
        Host.frames(a);
        // Ticking the welcome checkbox before get started is what lets a later visit skip the
        // welcome, as the last assertion shows.
        CreateFlow.click(a, R.id.create_ship_welcome_checkbox);
        CreateFlow.click(a, R.id.create_ship_welcome_get_started_btn);
        assertTrue(CreateFlow.step(a) instanceof SenderDetailsFragment);

        // Opening the flow a second time from the drawer lands directly on the sender step, so the
        // welcome stays hidden for good.
        assertTrue(CreateFlow.step((CreateShipmentActivity) CreateFlow.fromDrawer(4)) instanceof SenderDetailsFragment);
    }

    @Test
    public void theSenderGoesOnOnlyWithATenOrElevenDigitPhoneAndAnEmailWhenUpdatesAreAsked() {
        CreateFlow.selectAccount("1234567890");
        CreateFlow.savePreferences("PDF_LASER_LETTER");
        CreateShipmentActivity a = (CreateShipmentActivity) CreateFlow.fromDrawer(4);
        CreateFlow.passWelcome(a);
        View next = a.findViewById(R.id.continueButton);
        assertTrue("filled from the preferences", next.isEnabled());

        // "416555123" has nine digits and disables Continue; "14165551234" has eleven and enables
        // it again.
        CreateFlow.text(a, R.id.sender_info_phone_field, "416555123");
        assertFalse(next.isEnabled());
        CreateFlow.text(a, R.id.sender_info_phone_field, "14165551234");
        assertTrue(next.isEnabled());
        // Turning on updates shows the email field and makes it required, so Continue is disabled
        // until an acceptable address is entered.
        CreateFlow.click(a, R.id.sender_info_updates_switch);
        assertTrue(a.findViewById(R.id.sender_info_email_field).isShown());
        assertFalse(next.isEnabled());
        CreateFlow.text(a, R.id.sender_info_email_field, "ada@example");
        assertFalse(next.isEnabled());
        CreateFlow.text(a, R.id.sender_info_email_field, "ada@example.com");
        assertTrue(next.isEnabled());
    }

    @Test
    public void anOverweightBoxIsRefusedBeforeAnyEstimateAndTheServersRefusalOfTheAccountIsShown() throws Exception {
        // Account "7777777" is one the local server rejects, as the second dialog's message shows.
        LocalServer.start();
        CreateFlow.selectAccount("7777777");
        CreateFlow.savePreferences("PDF_LASER_LETTER");
        CreateShipmentActivity a = CreateFlow.toPackageDetails();

        // 151 lb is one over the 150.0 lb limit, so the refusal is shown locally and the flow
        // stays on package details.
        CreateFlow.packageDetails(a, "151");
        assertEquals("This package can weigh at most 150.0 lb", message(a));
        assertTrue(CreateFlow.step(a) instanceof PackageDetailsFragment);

        // The first dialog is dismissed so that the wait below can only be met by the server's
        // answer, not by this refusal still being present.
        dialog(a).dismiss();
        // 5 lb passes the local check, so Continue now sends the request; the answer arrives
        // asynchronously, which is why Host.until is used instead of an immediate assertion.
        CreateFlow.text(a, R.id.package_details_weight_text, "5");
        CreateFlow.click(a, R.id.continueButton);
        Host.until(a, "the server's answer", () -> dialog(a) != null);
        // The server's refusal uses the same BasicDialog, and the flow again stays on package
        // details.
        assertEquals("Invalid account number: 7777777", message(a));
        assertTrue(CreateFlow.step(a) instanceof PackageDetailsFragment);
    }

    @Test
    public void aThermalLabelGoesOverWifiToTheNetworkPrinterFound() throws Exception {
        LocalServer.start();
        onWifi();
        // the printer: this machine's raw print port, as the stand-in's discovery reports it
        System.setProperty("zenvedex.printer.host", "localhost");
        // Binds port 9100 on localhost with a backlog of one; try-with-resources closes the
        // socket, and the finally clears the host property even if an assertion fails.
        try (ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getByName("localhost"))) {
            // Accepts a single connection on a background thread and reads until the app closes
            // its side, so the future completes only with the whole job. The IOException is
            // rewrapped because a Supplier cannot throw checked exceptions.
            CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> {
                try (Socket job = printer.accept()) {
                    return new String(job.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            // CreateFlow.shipped brings a shipment created with the ZPL_THERMAL preference to its
            // label step.
            CreateShipmentActivity a = CreateFlow.shipped("ZPL_THERMAL");
            String pin = CreateFlow.record(a).shipmentPIN;

            CreateFlow.click(a, R.id.shipment_label_print);
            // Printing finishes asynchronously, and the stored record's identifier turning to
            // "PRINTER" marks it done.
            Host.until(a, "the label printed", () -> "PRINTER".equals(ShipmentRecord.findByPin(pin).identifier));
            Host.frames(a);
            // Host.frames lets the toast post before the printer_connecting text is compared.
            assertEquals(a.getString(R.string.printer_connecting), ShadowToast.getTextOfLatestToast());
            // Waits at most 10 seconds for the job; if none arrives, get throws TimeoutException
            // and the test fails.
            String zpl = received.get(10, TimeUnit.SECONDS);
            // The job must start with "^XA" and carry the PIN line; passing zpl as the message
            // prints the received text on failure.
            assertTrue(zpl, zpl.startsWith("^XA") && zpl.contains("Shipment PIN: " + pin));
        } finally {
            System.clearProperty("zenvedex.printer.host");
        }
    }

    @Test
    public void aThermalLabelGoesToAPairedBluetoothPrinterWhenNoNetworkPrinterAnswers() throws Exception {
        LocalServer.start();
        // Unlike the Wi-Fi test, no printer host property or listening socket is set up here; the
        // Bluetooth permissions are granted before the flow runs.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        onWifi();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        // The device class is built by writing the IMAGING major class into a Parcel and reading
        // it back through BluetoothClass.CREATOR. setDataPosition(0) rewinds the parcel; without
        // it the read would start after the written int.
        Parcel imaging = Parcel.obtain();
        imaging.writeInt(BluetoothClass.Device.Major.IMAGING);
        imaging.setDataPosition(0);
        Shadows.shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(imaging));
        Shadows.shadowOf(printer).setName("ZQ520");
        // The printer is the only bonded device, so the selection list should hold exactly one
        // row.
        Shadows.shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        CreateShipmentActivity a = CreateFlow.shipped("ZPL_THERMAL");
        String pin = CreateFlow.record(a).shipmentPIN;

        CreateFlow.click(a, R.id.shipment_label_print);
        Fragment label = CreateFlow.step(a);
        // The selection sheet is a child of the label fragment and is found by its tag once it has
        // been added.
        Host.until(a, "the printer choice", () -> label.getChildFragmentManager().findFragmentByTag("BluetoothSelection_bottomSheet") != null);
        Host.frames(a);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) label.getChildFragmentManager()
                .findFragmentByTag("BluetoothSelection_bottomSheet");
        // The sheet is an androidx DialogFragment, written out in full because the imported
        // DialogFragment is the framework class that dialog uses; its rows are in deviceList.
        RecyclerView devices = sheet.getDialog().findViewById(R.id.deviceList);
        // Waits for the adapter to bind the single paired device before clicking its row.
        Host.until(a, "the paired printer listed", () -> devices.getChildCount() == 1);
        devices.getChildAt(0).performClick();
        Host.until(a, "the label printed", () -> "PRINTER".equals(ShipmentRecord.findByPin(pin).identifier));

        // With Bluetooth switched off, a second print ends in the basic dialog carrying
        // printer_none.
        Shadows.shadowOf(bluetooth).setEnabled(false);
        CreateFlow.click(a, R.id.shipment_label_print);
        Host.until(a, "the answer", () -> dialog(a) != null);
        assertEquals(a.getString(R.string.printer_none), message(a));
    }

    @Test
    public void onlyTodaysShipmentsCanBeCancelledAndADeliveredOneIsNotReprinted() {
        LocalServer.start();
        CreateFlow.selectAccount("1234567890");
        // Two shipments are stored: 520000000011 dated today and 520009999999 dated one day back.
        stored("520000000011", 0);
        stored("520009999999", 1);

        // Drawer entry 5 opens the list read below, and the local server's tracking sets the first
        // shipment's status to "DEL".
        Activity history = CreateFlow.fromDrawer(5);
        Host.until(history, "the status from tracking", () -> "DEL".equals(ShipmentRecord.findByPin("520000000011").status));
        Host.frames(history);
        RecyclerView list = history.findViewById(R.id.shipment_history_rv);
        // Today's shipment is read at adapter position 1 and yesterday's at position 2.
        View delivered = list.findViewHolderForAdapterPosition(1).itemView;
        View yesterday = list.findViewHolderForAdapterPosition(2).itemView;
        // The delivered shipment shows neither print nor cancel. Yesterday's shipment can still be
        // printed but not cancelled, even though its status is still Pending.
        assertEquals(View.GONE, delivered.findViewById(R.id.shipment_label_print).getVisibility());
        assertEquals(View.GONE, delivered.findViewById(R.id.shipment_cancel).getVisibility());
        assertEquals(View.VISIBLE, yesterday.findViewById(R.id.shipment_label_print).getVisibility());
        assertEquals(View.GONE, yesterday.findViewById(R.id.shipment_cancel).getVisibility());
    }

    /** The device on a Wi-Fi network. */
    private static void onWifi() {
        // The shadow ConnectivityManager reports a connected TYPE_WIFI network as active (subtype
        // 0, available), so any code asking for the active network sees Wi-Fi.
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A shipment as the label screen stores it, created {@code daysAgo} days ago. */
    private static void stored(String pin, int daysAgo) {
        // The address is saved before the record that points to it, and it serves as both origin
        // and destination.
        ShipmentAddress address = new ShipmentAddress();
        address.name = "Ada Sender";
        address.streetNumber = "65";
        address.streetName = "Front St W";
        address.city = "Toronto";
        address.postalCode = "M5J 1E6";
        address.stateProvince = "ON";
        address.country = "CA";
        address.save();
        ShipmentRecord record = new ShipmentRecord();
        record.shipmentPIN = pin;
        record.billToType = "MY_ACCOUNT";
        record.status = "Pending";
        // One day is 86,400,000 ms, and the long literal keeps the product in long arithmetic. So
        // daysAgo 1 gives a date exactly 24 hours before now, and 0 gives now.
        record.createdDate = new Date(System.currentTimeMillis() - daysAgo * 86_400_000L);
        record.originAddress = address;
        record.destinationAddress = address;
        record.save();
    }

    private static DialogFragment dialog(Activity a) {
        // Looks the tag "BasicDialog" up in the framework FragmentManager, not the androidx one;
        // it returns null while no such dialog is added, which the Host.until checks rely on.
        return (DialogFragment) a.getFragmentManager().findFragmentByTag("BasicDialog");
    }

    private static String message(Activity a) {
        // Reads the shown text from the fragment's arguments under "message", so a dialog must be
        // present when this is called.
        return dialog(a).getArguments().getString("message");
    }
}
