/*
 * Collects the sender's name, address, phone, extension and email for one step of shipment
 * creation, then stores them in the session and moves on to the receiver step. ButterKnife binds
 * the views in onCreateView, onViewCreated prefills them from the user profile, and onResume then
 * restores any sender data already in the session; the profile prefill and the session restore
 * both go through applyAddress. Every text or switch change calls validateInputs, which passes the
 * current values to SenderOrReceiverPresenter. The presenter answers through the
 * SenderOrReceiverView methods setContinueEnabled and setEmailVisible. Tapping an address line
 * passes the stored address bundle to the activity's location search.
 */
package com.zenvedex.mobileapp.pages.createShipment.senderreceiver;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentBaseFragment;
import com.zenvedex.mobileapp.pages.createShipment.NativeMeasurementErrorHandler;
import com.zenvedex.mobileapp.pages.locator.LocationSearchInterface;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.PromptDialog;
import com.zenvedex.mobileapp.views.PuroSwitch;
import com.zenvedex.mobileapp.views.RobotoEditText;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class SenderDetailsFragment extends CreateShipmentBaseFragment implements SenderOrReceiverView {

    public static final String TAG = SenderDetailsFragment.class
            .getSimpleName();
    /**
     * Request code that requestContactsPermission passes to requestPermissions and that
     * onRequestPermissionsResult matches.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 7654;

    /**
     * applyAddress sets this from the street number and name, and onContinueSelected reads it.
     * Because it is static, every instance of this fragment shares the one value.
     */
    private static boolean isAddressValid = false;
    RobotoEditText name;
    ConstraintLayout streetLayout;
    RobotoEditText streetFirst;
    RobotoEditText streetSecond;
    ImageView streetRemove;
    RobotoEditText address2;
    RobotoEditText phone;
    RobotoEditText extNo;
    RobotoEditText email;
    RobotoTextView emailTitle;
    Button previousButton;
    Button continueButton;
    PuroSwitch emailSwitch;

    /**
     * Created in onCreateView. validateInputs dereferences it, so it must exist before any bound
     * field changes.
     */
    SenderOrReceiverPresenter presenter;

    UserProfile userProfile;

    /**
     * Working copy of the sender address. applyAddress replaces it from a bundle, and onResume
     * fills it from session data. saveSenderData reads the street, city, postal code, province and
     * country from it.
     */
    UserAddress userAddress;
    /**
     * Phone number from the last bundle given to applyAddress, formatted when it is non-empty. The
     * remove dialog clears name and phone only when this is non-null.
     */
    String savedPhone;

    /**
     * Address bundle that continueWithAddress hands to the activity's search. onResume creates an
     * empty one if none exists yet.
     */
    private Bundle senderAddrArgs;

    /**
     * Puts the receiver step in place of this fragment in R.id.container and adds the transaction
     * to the back stack, so Back returns here.
     */
    private void openReceiverDetails() {
        ReceiverDetailsFragment fragment =
                ((CreateShipmentActivity) getActivity()).getReceiverDetailsFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(ReceiverDetailsFragment.TAG)
                .commit();
    }

    /**
     * The two address lines and the remove icon are bound here by hand because the injector does
     * not wire their clicks.
     */
    private void bindStreetListeners() {
        streetFirst.setOnClickListener(view -> onStreetFirstClick(view));
        streetSecond.setOnClickListener(view -> onStreetSecondClick(view));
        streetRemove.setOnClickListener(view -> onStreetRemoveClick(view));
    }

    private void onStreetFirstClick(View view) {
        continueWithAddress();
    }

    private void onStreetSecondClick(View view) {
        continueWithAddress();
    }

    private void onStreetRemoveClick(View view) {
        PromptDialog confirmDialog = new PromptDialog();
        confirmDialog.setTitleAndDescription(getString(R.string.address_delete_title),getString(R.string.address_delete_message));
        confirmDialog.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                streetLayout.setVisibility(View.GONE);
                streetFirst.setText("");
                streetSecond.setText("");
                address2.setText("");
                if (savedPhone != null) {
                    phone.setText("");
                    name.setText("");
                }
            }
        });
        // Uses the activity's platform FragmentManager, not the support one that
        // openReceiverDetails uses for step navigation.
        confirmDialog.show(getActivity().getFragmentManager(), "confirm_dialog");
    }

    /**
     * Creates the fragment with no arguments; all of its state comes from the profile and the
     * session.
     */
    public static SenderDetailsFragment newInstance() {

        Thread.dumpStack();

        SenderDetailsFragment senderFragment = new SenderDetailsFragment();
        return senderFragment;
    }

    private void continueWithAddress() {
        requestContactsPermission();
        ((CreateShipmentActivity) getActivity()).setSenderPage(true);

        if (streetSecond.getText().toString().isEmpty()) {
            ((CreateShipmentActivity) getActivity()).clearSearch();
        } else {
            senderAddrArgs.putString("addressLine2", address2.getText().toString());
            ((LocationSearchInterface) getActivity()).onSearchResults(senderAddrArgs);
        }
    }

    /**
     * Runs from onViewCreated, before onResume, so sender data in the session can later overwrite
     * what is filled here. Name, phone and email are set only when the profile value is non-empty.
     */
    private void fillFromProfile() {
        if (!userProfile.name.isEmpty()) {
            name.setText(userProfile.name);
        }

        // 0 = home, 1 = work, 2 = other
        UserAddress address = null;
        // defaultAddressType is compared with equals, so it is a boxed value. Any value other than
        // 0, 1 or 2 leaves address null, and then no address is applied.
        if (userProfile.defaultAddressType.equals(0)) {
            address = UserProfile.getHomeAddress(getActivity());
        } else if (userProfile.defaultAddressType.equals(1)) {
            address = UserProfile.getWorkAddress(getActivity());
        } else if (userProfile.defaultAddressType.equals(2)) {
            address = UserProfile.getOtherAddress(getActivity());
        }

        if (address != null) {
            // Applying through applyAddress also shows the address block, sets isAddressValid and
            // revalidates.
            applyAddress(address.toBundle());
        }

        if (!userProfile.phoneNumber.isEmpty()) {
            phone.setText(Utils.formatPhoneNumber(userProfile.phoneNumber));
        }
        if (!userProfile.emailAddress.isEmpty()) {
            email.setText(userProfile.emailAddress);
        }

    }

    /**
     * Builds the session copy of the sender from the text fields and userAddress. The street
     * values taken from userAddress are replaced when the street name starts with an all-digit
     * word.
     */
    private void saveSenderData() {
        SenderReceiverData senderData = new SenderReceiverData();
        senderData.setName(name.getText().toString());
        senderData.setStreetNum(userAddress.streetNum);
        senderData.setStreetName(userAddress.streetName);
        String sampleString = userAddress.streetName;

        // Example: streetName "12 Main St" splits into parts[0] "12", which is all digits. The
        // number then becomes "12" and the name becomes " Main St", each passed through
        // Utils.removeLineBreaks.
        String[] parts = sampleString.split(" ");

        if (parts.length > 0) {

            if (TextUtils.isDigitsOnly(parts[0])) {
                senderData.setStreetNum(Utils.removeLineBreaks(parts[0]));

                senderData.setStreetName(Utils.removeLineBreaks(sampleString.replace(parts[0], "")));
            }
        }

        senderData.setAddressLine2(address2.getText().toString());
        senderData.setCity(userAddress.city);
        senderData.setPostalCode(userAddress.postalCode);
        senderData.setStateProvince(userAddress.provinceStateCode);
        senderData.setCountry(userAddress.countryCode);

        // Only a 10- or 11-digit result is split; any other length leaves the phone parts unset.
        // 4165551234 gives country 1, area 416 and number 5551234. An 11-digit value such as
        // 14165551234 takes the country from its first digit and gives the same area and number.
        String phoneNumString = Utils.stripNonDigits(phone.getText().toString());
        if(phoneNumString.length() == 10){
            // no country code given, use 1
            senderData.setPhoneCountryCode("1");
            senderData.setPhoneAreaCode(phoneNumString.substring(0, 3));
            senderData.setPhoneNumber(phoneNumString.substring(3, 10));
        }

        if(phoneNumString.length() == 11){
            senderData.setPhoneCountryCode(phoneNumString.substring(0, 1));
            senderData.setPhoneAreaCode(phoneNumString.substring(1, 4));
            senderData.setPhoneNumber(phoneNumString.substring(4, 11));
        }

        senderData.setEmail(email.getText().toString());
        senderData.setExt(extNo.getText().toString());
        senderData.setEmailUpdates(emailSwitch.isChecked());

        // Stored in the session, which onResume reads back when this step resumes.
        getSession().setSenderData(senderData);
    }

    @OnTextChanged
    void onNameChanged(CharSequence text, int start, int count, int after) {
        // The watcher arguments are unused; any edit to the name just reruns validation.
        validateInputs();
    }

    /**
     * Passes the text of streetFirst, not userAddress, so the presenter checks the visible first
     * address line. The result arrives through setContinueEnabled.
     */
    private void validateInputs() {
        presenter.validateInputs(name.getText().toString()
                , streetFirst.getText().toString()
                , phone.getText().toString()
                , email.getText().toString()
                , emailSwitch.isChecked());
    }

    @OnTextChanged
    void onAddress2Changed(CharSequence text, int start, int before, int count) {
        validateInputs();
    }

    @OnTextChanged
    void onPhoneChanged(CharSequence text, int start, int before, int count) {
        validateInputs();
    }

    @OnTextChanged
    void onEmailChanged(CharSequence text, int start, int before, int count) {
        // While the updates switch is off, the email has no effect on the presenter's result, so
        // revalidating is skipped.
        if (emailSwitch.isChecked()) {
            validateInputs();
        }
    }

    /**
     * Shows or hides the email fields through the presenter, then revalidates, because turning
     * updates on makes a valid email required.
     */
    @OnCheckedChanged
    void onEmailSwitchToggle(boolean checked) {
        if (checked) {
            Analytics.trackSenderReceiveUpdatesSwitch(getContext());
        }
        presenter.setEmailVisible(checked);
        validateInputs();
    }

    /**
     * When the welcome page is hidden by preference, Back closes the whole activity; otherwise it
     * pops the back stack to the previous step. Both branches do nothing when getFragmentManager
     * returns null.
     */
    @OnClick
    void onPreviousSelected() {
        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(
                getContext());

        Analytics.trackSenderPreviousButton(getContext());
        if (preferences.hideShipmentWelcomePage) {
            if (getFragmentManager() != null) {
                getActivity().finish();
            }
        } else {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * The Continue button is enabled only when the presenter accepts the inputs, but the address
     * check is separate. Without a valid street number or name, an error dialog is shown and
     * nothing is saved.
     */
    @OnClick
    void onContinueSelected() {
        if (getActivity() == null) {
            return;
        }

        Analytics.trackSenderContinueButton(getContext());

        if (!isAddressValid){
            NativeMeasurementErrorHandler.showMessageDialog(getActivity(), getActivity().getResources().getString(R.string.native_address_error));
        } else {
            saveSenderData();
            openReceiverDetails();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sender_details, container, false);
        // This must run first, because every view field used below stays null until it does.
        ButterKnife.inject(this, view);

        bindStreetListeners();

        // The presenter is created only after inject, so the injected watchers must not fire
        // before this line.
        presenter = new SenderOrReceiverPresenter(this);
        userProfile = UserProfile.getUserProfile(getActivity());
        Analytics.trackSendersInfoScreen(getContext());

        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Analytics.trackSenderCompanyNameFilled(getContext());
                }
            }
        });

        address2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Analytics.trackSenderAddress2Field(getContext(), false);
                }
            }
        });

        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Analytics.trackSenderPhoneFieldFilled(getContext());
                }
                // Rewrites the phone text on every focus change, passing hasFocus so Utils can
                // pick the form. The setText also triggers onPhoneChanged, which revalidates.
                phone.setText(Utils.formatPhoneNumberOrDigits(phone.getText().toString(), hasFocus));
            }
        });

        // This is a second watcher on phone, next to the injected one. It caps the field through
        // Utils at 11, the same number the presenter allows as its maximum digit count.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Utils.limitEditTextLength(SenderDetailsFragment.this.phone, s, 11);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        extNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Analytics.trackSenderExtFieldFilled(getContext());
                }
            }
        });

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                // The result is not acted upon.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                return;
            }
        }
    }

    /**
     * Runs after onViewCreated and on every later resume. It restores fields from the session so
     * they show the last saved sender data.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (senderAddrArgs == null) {
            senderAddrArgs = new Bundle();
        }

        // Shows the address block only when the first address line has text. applyAddress below
        // shows it again when session data exists.
        if (streetFirst.getText().toString().isEmpty()) {
            streetLayout.setVisibility(View.GONE);
        } else {
            streetLayout.setVisibility(View.VISIBLE);
        }

        if (userAddress == null) {
            userAddress = new UserAddress();
        }

        // When the session has no sender data, the fields keep the profile prefill.
        SenderReceiverData senderData = getSession().getSenderData();

        if (senderData != null) {
            streetFirst.setText(senderData.getStreetName());
            streetSecond.setText(getString(R.string.create_shipment_address_format2,
                    senderData.getCity(), senderData.getStateProvince(), senderData.getPostalCode(),
                    senderData.getCountry()));

            if (senderData.getName() != null) {
                name.setText(senderData.getName());
            }
            if (senderData.getStreetName() != null) {
                userAddress.streetName = senderData.getStreetName();
            }
            if (senderData.getStreetNum() != null) {
                userAddress.streetNum = senderData.getStreetNum();
            }
            if (senderData.getAddressLine2() != null) {
                userAddress.addressLine2 = (senderData.getAddressLine2());
            }
            if (senderData.getAddressLine2() != null) {
                address2.setText(senderData.getAddressLine2());
            }
            if (senderData.getCity() != null) {
                userAddress.city = (senderData.getCity());
            }
            if (senderData.getPostalCode() != null) {
                userAddress.postalCode = (senderData.getPostalCode());
            }
            if (senderData.getStateProvince() != null) {
                userAddress.provinceStateCode = (senderData.getStateProvince());
            }
            // The country is copied even when it is null, unlike the other address fields.
            userAddress.countryCode = (senderData.getCountry());

            // Rebuilds the digits from the saved parts. Country 1, area 416 and number 5551234
            // give 14165551234, which is then formatted for display.
            String phoneNumberConcatenated = "";
            if(senderData.getPhoneCountryCode() != null){
                phoneNumberConcatenated += senderData.getPhoneCountryCode();
            }
            if(senderData.getPhoneAreaCode() != null){
                phoneNumberConcatenated += senderData.getPhoneAreaCode();
            }
            if(senderData.getPhoneNumber() != null){
                phoneNumberConcatenated += senderData.getPhoneNumber();
            }

            if(phoneNumberConcatenated != null) {
                phone.setText(Utils.formatPhoneNumber(phoneNumberConcatenated));
            }

            if(senderData.getExt() != null){
                extNo.setText(senderData.getExt());
            }

            emailSwitch.setChecked(senderData.isEmailUpdates());

            if(senderData.getEmail() != null) {
                email.setText(senderData.getEmail());
            }

            // Rebuilding the bundle from userAddress and applying it refreshes the address lines
            // and isAddressValid. applyAddress already revalidates, and validateInputs then runs
            // once more.
            senderAddrArgs = userAddress.toBundle();
            applyAddress(senderAddrArgs);

            validateInputs();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fillFromProfile();
    }

    /**
     * Requests READ_CONTACTS only when it is not granted and the system does not ask for a
     * rationale. onRequestPermissionsResult receives the answer.
     */
    public void requestContactsPermission() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_CONTACTS)) {

                // No rationale is shown and the permission is not requested.

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_CONTACTS},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);

                // The callback method gets the result of the request.
            }
        }
    }

    public void applyAddress(Bundle senderArgs) {
        senderAddrArgs = senderArgs;
        userAddress = UserAddress.fromBundle(senderArgs);
        SenderReceiverData senderData = SenderReceiverData.fromBundle(senderArgs);

        streetLayout.setVisibility(View.VISIBLE);

        // With no street name, the first line is built from streetNum and address through format0.
        // That built value is what the validity check below sees.
        if (userAddress.streetName == null || userAddress.streetName.isEmpty()) {
            userAddress.streetName = getString(R.string.create_shipment_address_format0,
                    userAddress.streetNum, userAddress.address);
        } else {
            Analytics.trackSenderStreetFieldFilled(getContext(), false);
        }
        streetFirst.setText(userAddress.streetName);
        streetSecond.setText(getString(R.string.create_shipment_address_format2, userAddress.city,
                userAddress.provinceStateCode, userAddress.postalCode,
                userAddress.countryCode));

        if (userAddress.addressLine2 == null || userAddress.addressLine2.isEmpty()) {
            address2.setText("");
        } else {
            Analytics.trackSenderAddress2Field(getContext(), false);
            address2.setText(userAddress.addressLine2);
        }

        if(senderData.getName() != null && !senderData.getName().isEmpty()){
            name.setText(senderData.getName());
        }

        savedPhone = senderData.getPhoneNumber();
        if(savedPhone != null && !savedPhone.isEmpty()){
            savedPhone  = Utils.formatPhoneNumber(savedPhone);
            phone.setText(savedPhone);
        }

        // The address is valid when the street number has non-blank text, or when the number is
        // blank and the street name is not. Example: streetNum " " with streetName "Main St" is
        // valid; both blank is not.
        if (userAddress.streetNum == null || userAddress.streetNum.trim().isEmpty()){
            if (userAddress.streetName != null && !userAddress.streetName.trim().isEmpty()){
                isAddressValid = true;
            } else {
                isAddressValid = false;
            }
        } else {
            isAddressValid = true;
        }

        if(senderData.getEmail() != null && !senderData.getEmail().isEmpty()){
            email.setText(senderData.getEmail());
        }

        validateInputs();
    }


    /**
     * The email field and its title are hidden or shown together.
     */
    @Override
    public void setEmailVisible(boolean visible) {
        int visibility = View.GONE;
        if (visible) {
            visibility = View.VISIBLE;
        }
        email.setVisibility(visibility);
        emailTitle.setVisibility(visibility);
    }

    @Override
    public void setContinueEnabled(boolean enabled) {
        continueButton.setEnabled(enabled);
    }

}
