/*
 * Shows a help dialog before the scanner starts. onCreateView inflates the layout, binds the
 * views, sizes the help image and reads the fragment arguments. ok() relies on all of this being
 * done first: it can save that the user declined further help, then launches the scanner with the
 * pins and multi-scan flag read from the arguments, and closes the dialog.
 */
package com.zenvedex.mobileapp.pages.home;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.ScanUtils;

import java.util.ArrayList;

public class ScannerHelpDialog extends DialogFragment {

    /**
     * Argument key for the multi-scan flag; if the key is missing, getBoolean returns false.
     */
    public static String SCAN_MULTIPLE = "SCAN_MULTIPLE";
    public static String EXTRA_PINS = "EXTRA_PINS";

    CheckBox scannerCheckbox;

    ImageView helpImage;

    /**
     * Stays null when the arguments lack EXTRA_PINS, and that null is passed on to the scanner.
     */
    private ArrayList<String> extraPins;
    private boolean scanMultiple = false;

    @OnClick void ok() {

        // The preference is written only when the box is ticked, so an unticked box never clears
        // an earlier choice.
        if (scannerCheckbox.isChecked()) {
            ZenvedexPreferences prefs = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getActivity());
            prefs.hasDeclinedScanHelp = true;
            PreferencesHelper.savePreferences(getActivity(), prefs);
        }
        ScanUtils.launchScanner(getActivity(), extraPins, scanMultiple);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_scannerhelp, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ButterKnife.inject(this, v);

        helpImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Width is 0 until the first layout pass, so the listener waits until then. With
                // width 1000 the height becomes (int)(1000 × 0.7662835) = 766. The listener
                // removes itself after one resize so that setLayoutParams does not start it again.
                if (helpImage.getWidth() > 0) {
                    int height, width; //Use for the resize
                    float ratio = 0.7662835f;
                    width = helpImage.getWidth();
                    height = (int) (width * ratio); //height is ratio times width

                    LinearLayout.LayoutParams parms;   //Layout parameters of the image

                    // get the current layout params
                    parms = (LinearLayout.LayoutParams) helpImage.getLayoutParams();

                    // now change the width and height

                    parms.width = width;
                    parms.height = height;

                    // now reassign the layout params
                    helpImage.setLayoutParams(parms);

                    // now remove the global layout listener
                    helpImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        Bundle extras = getArguments();
        if (extras != null) {
            scanMultiple = extras.getBoolean(SCAN_MULTIPLE);
            if (extras.containsKey(EXTRA_PINS)) {
                extraPins = extras.getStringArrayList(EXTRA_PINS);
            }
        }

        return v;
    }

}
