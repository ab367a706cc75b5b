/*
 * Builds the dialog from an argument bundle keyed by the constants below, and on OK either
 * dismisses it or restarts the home screen.
 */
package com.zenvedex.mobileapp.views;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.home.HomeActivity;

/**
 * A generic DialogFragment that displays a message and has an OK button.
 *
 * If the RETURN_HOME is true, clicking OK will launch the home Activity.
 */
public class BasicDialog extends DialogFragment {

    public static final String TITLE = "title";
    public static final String MSG = "message";
    public static final String RETURN_HOME = "returnHome";

    /**
     * The bundle must be non-null, because onCreateView reads it directly. Committing with state
     * loss allows a call after the activity has saved its state, at the cost of the dialog not
     * being restored.
     */
    public static void show(Activity activity, Bundle bundle) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        DialogFragment newFragment = new BasicDialog();
        newFragment.setArguments(bundle);
        ft.add(newFragment, "BasicDialog");
        ft.commitAllowingStateLoss();
    }

    RobotoTextView titleText;

    RobotoTextView messageText;

    private boolean returnHome;

    @OnClick
    void okClicked() {
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity in the
        // task. This branch does not dismiss the dialog itself.
        if (returnHome) {
            Intent i = new Intent(getActivity(), HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_basic, container, false);
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it is done here during view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.inject(this, view);

        Bundle arguments = getArguments();
        messageText.setText(arguments.getString(MSG));
        titleText.setText(arguments.getString(TITLE));
        // A missing key reads as false, so the default is a plain dismiss.
        returnHome = arguments.getBoolean(RETURN_HOME);

        return view;
    }
}
