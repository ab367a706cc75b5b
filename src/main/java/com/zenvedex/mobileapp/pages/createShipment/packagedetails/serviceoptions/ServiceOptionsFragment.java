/*
 * Shows a dialog for editing a shipment's service options (signature required, hold for pickup,
 * healthcare and declared value), all held in one ServiceOptionsData. onCreateView reads that data
 * from the arguments, or builds a default whose healthcare flag comes from the user profile, and
 * mirrors it into the views. Each switch handler then writes its change back, and signature and
 * hold for pickup exclude each other. Leaving through the back button or the back key copies the
 * declared value in, posts the data to the parent fragment manager and dismisses.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.utils.TextUtilsKt;
import com.zenvedex.mobileapp.views.PuroSwitch;

public class ServiceOptionsFragment extends DialogFragment {

    public static final String TAG = ServiceOptionsFragment.class.getSimpleName();

    /**
     * The arguments key is reused inside the result bundle, so the receiver reads the options with
     * SERVICE_OPTIONS_ARGS_KEY after matching SERVICE_OPTIONS_RESULT_KEY.
     */
    public static final String SERVICE_OPTIONS_ARGS_KEY = "SERVICE_OPTIONS_ARGS_KEY";
    public static final String SERVICE_OPTIONS_RESULT_KEY = "KEY_SERVICE_OPTIONS_RESULTS";

    PuroSwitch signSwitch;
    PuroSwitch holdSwitch;
    PuroSwitch healthcareSwitch;
    TextInputEditText declaredValue;
    TextView dangerousGoodsNoticeTextView;
    /**
     * Null until onCreateView assigns it; every handler below dereferences it.
     */
    ServiceOptionsData serviceOptions;

    /**
     * A null data argument is stored as it is and makes onCreateView build defaults.
     */
    public static ServiceOptionsFragment newInstance(ServiceOptionsData data)
    {
        Bundle args = new Bundle();
        args.putParcelable(SERVICE_OPTIONS_ARGS_KEY, data);
        ServiceOptionsFragment fragment = new ServiceOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.service_options_back)
    void onBackSelected()
    {
        // The declared value is copied from the field only here, since no text listener keeps it
        // in sync.
        serviceOptions.setDeclaredValue(declaredValue.getText().toString());
        Bundle result = new Bundle();
        result.putParcelable(SERVICE_OPTIONS_ARGS_KEY, serviceOptions);
        getParentFragmentManager().setFragmentResult(SERVICE_OPTIONS_RESULT_KEY, result);
        Analytics.trackShipmentOptionsBackButton(getContext());
        dismiss();
    }


    @OnCheckedChanged(R.id.service_options_healthcare_switch) void onHealthcareSwitchChanged(CompoundButton switchView, boolean on)
    {
        if(on)
        {
            Analytics.trackHealthcareSwitch(getContext());
        }
        serviceOptions.setHealthcare(on);
    }

    /**
     * Example: signature is on and the user turns hold on. signSwitch unchecks, which itself fires
     * onSignatureSwitchChanged(false), so signatureRequired ends false and holdForPickup true.
     */
    @OnCheckedChanged(R.id.service_options_hold_switch) void onHoldSwitchChanged(CompoundButton switchView, boolean on)
    {
        if(on)
        {
            if(signSwitch.isChecked())
            {
                signSwitch.setChecked(false);
                serviceOptions.setSignatureRequired(false);
            }
            Analytics.trackHoldForPickupSwitch(getContext());
        }
        serviceOptions.setHoldForPickup(on);
    }

    /**
     * Mirrors the hold handler: turning signature on clears hold, and its setChecked(false)
     * re-enters onHoldSwitchChanged with false.
     */
    @OnCheckedChanged(R.id.service_options_sign_in_switch) void onSignatureSwitchChanged(CompoundButton switchView, boolean on)
    {
        if(on)
        {
            if(holdSwitch.isChecked())
            {
                holdSwitch.setChecked(false);
                serviceOptions.setHoldForPickup(false);
            }
            Analytics.trackReceiverSignatureSwitch(getContext());
        }
        serviceOptions.setSignatureRequired(on);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogTheme_Normal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_service_options, container, false);
        ButterKnife.inject(this, view);

        Bundle args = requireArguments();
        serviceOptions = args.getParcelable(SERVICE_OPTIONS_ARGS_KEY);
        if(serviceOptions == null)
        {
            serviceOptions = new ServiceOptionsData();
            serviceOptions.setHealthcare(UserProfile.getUserProfile(requireContext()).isDefaultHealthcare);
        }

        // Each setChecked that changes a switch fires its handler, so enabled switches report
        // analytics on opening. Signature is restored before hold, so data with both true ends
        // with hold on and signature off.
        declaredValue.setText(serviceOptions.getDeclaredValue());
        signSwitch.setChecked(serviceOptions.isSignatureRequired());
        healthcareSwitch.setChecked(serviceOptions.isHealthcare());
        holdSwitch.setChecked(serviceOptions.isHoldForPickup());

        /* Analytics - declared value */
        declaredValue.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean isFocused)
            {
                // Tracked on every focus loss, whether or not the text changed.
                if (!isFocused)
                {
                    Analytics.trackDeclaredValueFieldFilled(getContext());
                }
            }
        });

        dangerousGoodsNoticeTextView.setMovementMethod(TextUtilsKt.createLinkMovementMethod());

        Analytics.trackShipmentOptionsScreen(getContext());

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP runs onBackSelected once per press, and returning false
                // leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onBackSelected();
                }

                return false;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view takes focus so the key listener below receives key events. Consuming back
        // there stops the dialog's default back handling after the dialog key listener has already
        // posted the result.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Consume the back key on the view itself
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }

                return false;
            }
        });
    }
}
