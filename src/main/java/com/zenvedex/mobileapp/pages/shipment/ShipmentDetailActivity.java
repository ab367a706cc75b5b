package com.zenvedex.mobileapp.pages.shipment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.navigation.NavigationConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the details of the package whose pin is in EXTRA_PIN, in a ShipmentDetailFragment that
 * fills the screen. It takes the results of the screens the fragment and its cards start: the
 * edited details (ShipmentDetailFragment.REQUEST_CODE), a photo taken (77) or one picked from the
 * gallery (11).
 */
public class ShipmentDetailActivity extends ZenvedexToolbarActivity {

    private static final int REQUEST_CAMERA = 77;
    private static final int REQUEST_GALLERY = 11;
    private static final String DETAIL_TAG = "detail";

    private String pin;

    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig config = new NavigationConfig();
        config.setTitle("");
        config.setMainLayout(R.layout.activity_shipment_detail);
        return config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pin is read on every creation, so onActivityResult can reload the package after a
        // recreation.
        pin = getIntent().getStringExtra(ShipmentDetailFragment.EXTRA_PIN);

        // After a recreation, the fragment manager restores the fragment under DETAIL_TAG, so it
        // is added only once.
        if (savedInstanceState == null) {
            ShipmentDetailFragment fragment = new ShipmentDetailFragment();
            Bundle args = new Bundle();
            args.putString(ShipmentDetailFragment.EXTRA_PIN, pin);
            // SearchActivity marks a search that came from a barcode scan.
            args.putBoolean(ShipmentDetailFragment.EXTRA_FROMSCAN, getIntent().getBooleanExtra("SCAN_RESULT", false));
            args.putBoolean(ShipmentDetailFragment.EXTRA_NOTLANDSCAPE, true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_shipmentdetail_holder, fragment, DETAIL_TAG)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The picked image is copied before the reload below, so the fragment shows the new
        // picture.
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            savePickedImage(data.getData());
        }
        // A camera result is not copied here, and the fragment only reloads the package by its
        // pin.
        if (requestCode == ShipmentDetailFragment.REQUEST_CODE || requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) {
            ShipmentDetailFragment fragment = (ShipmentDetailFragment) getSupportFragmentManager().findFragmentByTag(DETAIL_TAG);
            if (fragment != null) {
                fragment.showPackageByPin(pin);
            }
        }
    }

    /**
     * Copies the picked image into the app's pictures folder as <pin>.jpg and stores the copy's
     * file URI on the package, replacing any earlier picture.
     */
    private void savePickedImage(Uri source) {
        ZenvedexPackage zenvedexPackage = ZenvedexPackage.load(pin);
        if (zenvedexPackage == null) {
            return;
        }
        // The external folder is null when shared storage is unavailable, and the internal files
        // folder is used instead.
        File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = getFilesDir();
        }
        // There is one file per pin, so a new pick overwrites the earlier picture.
        File target = new File(folder, pin + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, and only the bytes read are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the copy fails, the package keeps its earlier image URL.
            return;
        }
        // The URL is stored after both streams are closed, so the file is complete when it is
        // saved.
        zenvedexPackage.setImageUrl(Uri.fromFile(target).toString());
        DataManager.saveByIdValue(zenvedexPackage);
    }
}
