/*
 * A help dialog with no checkbox and no arguments. It inflates its own layout without a title bar
 * and binds the image and OK button. It resizes the image with the same ratio used by
 * ScannerHelpDialog. OK only dismisses the dialog and launches nothing.
 */
package com.zenvedex.mobileapp.pages.home;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;

public class ScannerHelpDialogSecondary extends DialogFragment {

    ImageView helpImage;

    @OnClick void ok() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_scannerhelp_secondary, container, false);
        // The no-title feature is requested on the dialog's window before the inflated view is
        // returned to it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ButterKnife.inject(this, v);

        helpImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Width stays 0 until the image has been laid out, so the listener waits. A width
                // of 1000 gives a height of (int)(1000 × 0.7662835) = 766. It unregisters itself
                // after one resize so the new layout params do not trigger it again.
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

        return v;
    }

}
