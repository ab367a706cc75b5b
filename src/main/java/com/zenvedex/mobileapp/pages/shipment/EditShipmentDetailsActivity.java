/*
 * Loads the package by the pin from the intent and finishes at once when none is found. The
 * nickname and notes fields are filled only on first creation, so text restored after recreation
 * is not overwritten. Saving trims both fields, stores the package through DataManager and returns
 * RESULT_OK with the pin, which the caller uses to show the package again.
 */
package com.zenvedex.mobileapp.pages.shipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.views.RobotoEditText;

/**
 * Edits the nickname and the notes of the package whose pin is in EXTRA_PIN. Saving stores them
 * and returns the pin under "pin".
 */
public class EditShipmentDetailsActivity extends ZenvedexToolbarActivity {

    private ZenvedexPackage zenvedexPackage;
    private RobotoEditText nicknameField;
    private RobotoEditText notesField;

    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig config = new NavigationConfig();
        config.setTitle(getString(R.string.edit_details_title));
        config.setMainLayout(R.layout.activity_edit_shipment_details);
        return config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackEditDetailsScreen(this);

        final String pin = getIntent().getStringExtra(ShipmentDetailFragment.EXTRA_PIN);
        zenvedexPackage = ZenvedexPackage.load(pin);
        // Without a package there is nothing to edit, so the screen closes before any view is
        // wired.
        if (zenvedexPackage == null) {
            finish();
            return;
        }

        nicknameField = (RobotoEditText) findViewById(R.id.et_editdetails_nickname);
        notesField = (RobotoEditText) findViewById(R.id.et_editdetails_notes);
        // After recreation the fields keep the user's unsaved text instead of the stored values.
        if (savedInstanceState == null) {
            nicknameField.setText(zenvedexPackage.nickname);
            notesField.setText(zenvedexPackage.notes);
        }

        findViewById(R.id.btn_editdetails_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed values are stored as they are, so a cleared field saves an empty
                // nickname or notes.
                zenvedexPackage.nickname = nicknameField.getText().toString().trim();
                zenvedexPackage.notes = notesField.getText().toString().trim();
                DataManager.saveByIdValue(zenvedexPackage);
                Analytics.trackEditDetailsSuccess(EditShipmentDetailsActivity.this);

                // Leaving by back sets no result, so the caller sees RESULT_CANCELED and nothing
                // is stored.
                Intent result = new Intent();
                result.putExtra("pin", pin);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
