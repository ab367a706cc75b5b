/*
 * Shows a titled message dialog with two buttons: one closes it, and the other opens the settings
 * screen and then closes it. Callers use the static show method and pass the title and message in
 * the arguments bundle under TITLE and MSG; onCreateView reads them back after binding the views.
 */
package com.zenvedex.mobileapp.views;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.settings.SettingsActivity;

public class PreferencesOptionDialog extends DialogFragment {

    public static final String TITLE = "title";
    public static final String MSG = "message";
    RobotoTextView titleText;
    RobotoTextView messageText;

    /**
     * Uses the activity's framework fragment manager, which matches the android.app DialogFragment
     * this class extends. bundle must be non-null, because onCreateView reads the arguments
     * without a check.
     */
    public static void show(Activity activity, Bundle bundle) {
        FragmentManager fm = activity.getFragmentManager();
        DialogFragment fragment = new PreferencesOptionDialog();
        fragment.setArguments(bundle);
        fragment.show(fm, "PreferencesOptionDialog");
    }

    @OnClick(R.id.btn_okPreferences)
    void okClicked() {
        dismiss();
    }

    @OnClick(R.id.btn_preferences)
    void preferencesClicked() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_go_to_preferences, container, false);
        getDialog().getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);
        ButterKnife.inject(this, view);

        Bundle b = getArguments();
        messageText.setText(b.getString(MSG));
        titleText.setText(b.getString(TITLE));

        return view;
    }

}
