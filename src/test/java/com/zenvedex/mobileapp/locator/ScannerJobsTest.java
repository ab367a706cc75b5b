/*
 * These Robolectric tests drive the barcode scanner from two callers: the Home search and the
 * pickup's domestic-package entry. label() draws a Code 128 label into a camera-sized bitmap.
 * camera() builds the scanner activity from the intent its caller started. show() feeds that
 * bitmap to the camera provider until a caller-supplied condition holds. answer() hands the
 * scanner's result back to the caller. Each test first resets the process, starts the local server
 * and grants the camera permission, so the scanner opens with camera access already held.
 */
package com.zenvedex.mobileapp.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zenvedex.barcodescanner.ScanResult;
import com.zenvedex.host.Host;
import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.barcode.CaptureActivity;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.pickups.PickupsActivity;
import com.zenvedex.mobileapp.pages.pickups.PrePickupsActivity;
import com.zenvedex.mobileapp.pages.shipment.ShipmentDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The barcode scanner as the tracking search and the pickup's package details open it: the
 * camera sees a picture of a Code 128 label, and the codes read go back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class ScannerJobsTest {

    @Before
    public void start() {
        Host.freshProcess();
        LocalServer.start();
        // The permission is granted before any activity is built, so the scanner sees it from its
        // first lifecycle step onward.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A 480x640 camera picture of a white label with the code across its middle. */
    private static Bitmap label(String code) throws Exception {
        // The writer is asked for a 440x120 bar matrix, which fits inside the 480-wide picture
        // with room left on each side.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 440, 120);
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        // Painting the picture white first keeps the unset matrix cells as quiet white space, so
        // only the bars are dark.
        picture.eraseColor(0xFFFFFFFF);
        // This centres the bars horizontally: a 440-wide matrix gives left = (480 - 440) / 2 = 20,
        // so the bars span columns 20 to 459.
        int left = (480 - bars.getWidth()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // Rows start at 260, so a 120-high matrix covers rows 260 to 379, around the
                    // middle row 320 of the 640-high picture.
                    picture.setPixel(left + x, 260 + y, 0xFF000000);
                }
            }
        }
        return picture;
    }

    /** The scanner the intent names, its camera started. */
    private static CaptureActivity camera(Intent scanner) {
        // setup() takes the scanner through create, start and resume with the caller's intent, so
        // it reads any extras the caller put there.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
        Host.frames(capture);
        return capture;
    }

    /** Holds the label before the camera until the scanner has read it. */
    private static void show(CaptureActivity capture, String code, BooleanSupplier read) throws Exception {
        Bitmap picture = label(code);
        // The same provider instance is fetched once and reused on each poll, so every frame goes
        // to the camera the scanner bound.
        ProcessCameraProvider camera = ProcessCameraProvider.getInstance(capture).get();
        Host.until(capture, "the code read", () -> {
            // A fresh frame is fed before each check, so the scanner keeps seeing the label until
            // the condition reports it has been read.
            camera.feedFrame(picture);
            return read.getAsBoolean();
        });
    }

    /** The scanner's answer reaches the screen that opened it. */
    private static void answer(Activity caller, Intent scanner, Activity capture) {
        // The caller and scanner were built as separate activities, so the result code and data
        // are read from the scanner's shadow and delivered by hand.
        Shadows.shadowOf(caller).receiveResult(scanner, Shadows.shadowOf(capture).getResultCode(),
                Shadows.shadowOf(capture).getResultIntent());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, or null if
     * none does; contentEquals also matches styled text.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition also checks for a ViewGroup, so a leaf view ends the search without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Home's search, its "scan barcode" entry, the scanner's help and its OK, the label; the page Home opens. */
    private static Intent trackByScanning(String code) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((SearchView) home.findViewById(R.id.sv_drawer)).requestFocus();
        Host.frames(home);
        withText(home.getWindow().getDecorView(), home.getString(R.string.scan_barcode)).performClick();
        Host.frames(home);
        // The scanner's help dialog must be confirmed; only then does Home start the scanner
        // intent read on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_scanner_ok).performClick();
        Intent scanner = Host.startedBy(home);
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        CaptureActivity capture = camera(scanner);

        // From Home a single read is expected to end the scanner, so isFinishing() serves as the
        // read condition.
        show(capture, code, capture::isFinishing);
        answer(home, scanner, capture);

        // A one-element array lets the polling lambda store the started intent, which the lambda
        // could not do with a local variable.
        Intent[] page = new Intent[1];
        Host.until(home, "the shipment page", () -> (page[0] = Host.startedBy(home)) != null);
        assertEquals(ShipmentDetailActivity.class.getName(), page[0].getComponent().getClassName());
        return page[0];
    }

    @Test
    public void aScannedLabelIsTrackedFromHomeByTheWaybillNumberItHolds() throws Exception {
        // The label joins four digit runs, and the test expects Home to pass only the third one,
        // "520000000011", on as the pin.
        Intent page = trackByScanning("123456789" + "94" + "520000000011" + "00000000000");

        Host.screenshot(Host.open(page), "locator-scan-1-tracked");
        assertEquals("520000000011", page.getStringExtra("extra_pin"));
    }

    @Test
    public void scannedLabelsAreLookedUpAndTheKnownOnesBecomeThePickupsPieces() throws Exception {
        Activity pre = Robolectric.buildActivity(PrePickupsActivity.class).setup().get();
        ((EditText) pre.findViewById(R.id.layout_mpv_name_edit)).setText("Ann Smith");
        ((EditText) pre.findViewById(R.id.layout_mpv_phone_edit)).setText("4165550100");
        ((EditText) pre.findViewById(R.id.layout_mpv_address_line1_edit)).setText("100 King St W");
        ((EditText) pre.findViewById(R.id.layout_mpv_city_edit)).setText("Toronto");
        ((EditText) pre.findViewById(R.id.layout_mpv_province_edit)).setText("ON");
        ((EditText) pre.findViewById(R.id.layout_mpv_zipcode_edit)).setText("M5X 1A9");
        // Continue on the pre-pickup form leads to the packages screen, which follow() returns.
        pre.findViewById(R.id.layout_mpv_btn_continue).performClick();
        Activity packages = Host.follow(pre);
        packages.findViewById(R.id.layout_pieceentry_dom_add).performClick();
        Host.frames(packages);
        packages.findViewById(R.id.layout_scan_domestic).performClick();
        Intent scanner = Host.startedBy(packages);
        CaptureActivity capture = camera(scanner);
        // The scanner's counter shows how many codes it has taken, which lets each show() wait for
        // exactly one more read.
        TextView count = capture.findViewById(R.id.tv_code_counter);

        show(capture, "520000000034", () -> "1".contentEquals(count.getText()));
        // Waiting for "2" after "1" checks that the second label adds a new code rather than
        // repeating the first.
        show(capture, "520000000999", () -> "2".contentEquals(count.getText()));
        Host.screenshot(capture, "locator-scan-2-packages");
        // Done ends the multi-code scan and sets the result that answer() then delivers.
        capture.findViewById(R.id.btn_done).performClick();
        answer(packages, scanner, capture);
        // The pieces are ready once the loading animation is gone and a prompt has opened for the
        // code the server does not know.
        Host.until(packages, "the pieces looked up, the unknown one asked about",
                () -> packages.findViewById(R.id.layout_calendar_animation).getVisibility() == View.GONE
                        && packages.getFragmentManager().findFragmentByTag("AdditionalInfoDialog") != null);

        ScanResult read = Shadows.shadowOf(capture).getResultIntent().getParcelableExtra(CaptureActivity.SCAN_RESULT);
        // Both codes come back in the order they were scanned, including the unknown one.
        assertEquals(Arrays.asList("520000000034", "520000000999"), read.codes);
        assertNotNull(withText(packages.getWindow().getDecorView(), "520000000034"));
        packages.findViewById(R.id.layout_mpv_btn_continue).performClick();
        Bundle barcode = ((PickupsActivity) Host.follow(packages)).getBarcodeArgs();
        // Only the known code becomes a piece, with one weight and one unit entry.
        assertEquals(Collections.singletonList("520000000034"), barcode.getStringArrayList("shipmentPins"));
        assertEquals(2.0f, barcode.getFloatArray("pieceWeights")[0], 0);
        assertEquals(Collections.singletonList("KG"), barcode.getStringArrayList("pieceWeightUnits"));
    }
}
