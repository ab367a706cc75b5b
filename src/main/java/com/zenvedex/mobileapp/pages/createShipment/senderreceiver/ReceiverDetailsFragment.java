/*
 * Collects a shipment receiver's name, address, phone, extension and email-update choice within
 * the create-shipment flow. An address arrives as a Bundle through loadAddressArgs, which parses
 * it into a UserAddress, fills the street rows and sets a static validity flag. Every edit, and
 * every load, sends the current inputs to SenderOrReceiverPresenter, which receives this fragment
 * as its view and adjusts the Continue button and email fields through the view methods. Continue
 * saves the fields to the session as SenderReceiverData and shows the package-details page.
 * onResume reads that session data back and reruns the address load, so values survive returning
 * to this page.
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
import android.widget.LinearLayout;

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
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentBaseFragment;
import com.zenvedex.mobileapp.pages.createShipment.NativeMeasurementErrorHandler;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.PackageDetailsFragment;
import com.zenvedex.mobileapp.pages.locator.LocationSearchInterface;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.PromptDialog;
import com.zenvedex.mobileapp.views.PuroSwitch;
import com.zenvedex.mobileapp.views.RobotoEditText;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class ReceiverDetailsFragment extends CreateShipmentBaseFragment implements SenderOrReceiverView {

    public static final String TAG = ReceiverDetailsFragment.class.getSimpleName();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 4567;
    /**
     * Static, so one value is shared by every instance and outlives a recreated fragment; only
     * loadAddressArgs sets it, and onContinueSelected reads it to decide between saving and
     * showing an error.
     */
    private static boolean isAddressValid = false;

    RobotoEditText name;

    ConstraintLayout streetLayout;
    RobotoEditText streetFirst;
    RobotoEditText streetSecond;
    ImageView streetRemove;
    RobotoEditText address2;

    RobotoEditText phone;
    /**
     * Formatted phone from the last loaded bundle; when it is non-null, confirming the address
     * removal also clears the phone and name.
     */
    private String phoneNumber;

    RobotoEditText extNo;

    RobotoEditText email;

    RobotoTextView emailTitle;

    LinearLayout buttonsLayout;

    Button previousButton;

    Button continueButton;

    PuroSwitch emailSwitch;

    private SenderOrReceiverPresenter receiverDetailsPresenter;


    /**
     * Must be non-null before saveReceiverData, which reads its fields directly; loadAddressArgs
     * or onResume sets it.
     */
    private UserAddress address;
    /**
     * Reused by openAddressSearch to go back to the location search; onResume creates an empty one
     * if none was loaded.
     */
    private Bundle receiverAddrArgs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_receiver_details, container, false);
        // Injection has to come first, since setUpClickListeners and every listener below
        // dereference the injected view fields.
        ButterKnife.inject(this, rootView);
        setUpClickListeners();
        receiverDetailsPresenter = new SenderOrReceiverPresenter(this);
        Analytics.trackReceiversInfoScreen(getContext());

        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    Analytics.trackReceiverCompanyNameFilled(getContext());
                }
            }
        });
        address2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    Analytics.trackReceiverAddress2Field(getContext(), false);
                }
            }
        });

        // Separate from the injected text watcher, this listener handles focus only.
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    Analytics.trackReceiverPhoneFieldFilled(getContext());
                }

                // Passes the focus flag so the helper can choose a form for the number. Because
                // setText fires the phone watchers, each focus change also revalidates and
                // reapplies the length limit.
                phone.setText(Utils.formatPhoneNumberOrDigits(phone.getText().toString(), b));
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Eleven is the longest digit count saveReceiverData splits into country, area and
                // local parts.
                Utils.limitEditTextLength(phone, s, 11);
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        extNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    Analytics.trackReceiverExtFieldFilled(getContext());
                }
            }
        });
        return rootView;
    }

    private void setUpClickListeners() {
        // Both street rows open the same search, so tapping either line edits the whole address.
        streetFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressSearch();
            }
        });

        streetSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressSearch();
            }
        });

        streetRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal needs confirmation; cancelling leaves every field untouched.
                final PromptDialog promptDialog = new PromptDialog();
                promptDialog.setTitleAndDescription(getString(R.string.address_delete_title), getString(R.string.address_delete_message));
                promptDialog.setListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onConfirm() {
                        // Clearing these fields fires their text watchers, so the presenter
                        // revalidates with the emptied values.
                        streetLayout.setVisibility(View.GONE);
                        streetFirst.setText("");
                        streetSecond.setText("");
                        address2.setText("");
                        // phoneNumber is only assigned in loadAddressArgs, so phone and name are
                        // cleared only after an address bundle has been loaded.
                        if (phoneNumber != null) {
                            phone.setText("");
                            name.setText("");
                        }
                    }

                    @Override
                    public void onCancel() {
                        // no-op
                    }
                });
                // Shown through the activity's platform fragment manager, not the support manager
                // that page navigation uses.
                promptDialog.show(getActivity().getFragmentManager(), "confirm_dialog");
            }
        });
    }

    private void openAddressSearch() {
        ReceiverDetailsFragment.this.requestContactsPermission();
        ((CreateShipmentActivity) getActivity()).setSenderPage(false);
        if(streetSecond.getText().toString().isEmpty()) {
            ((CreateShipmentActivity) getActivity()).clearSearch();
        }
        else {
            // Go back to location search with addr. 2
            receiverAddrArgs.putString("addressLine2", address2.getText().toString());
            ((LocationSearchInterface) getActivity()).onSearchResults(receiverAddrArgs);
        }
    }

    /**
     * Builds the session copy from the typed fields plus the parsed address, then replaces the
     * street number when the street name begins with digits.
     */
    private void saveReceiverData() {
        SenderReceiverData data = new SenderReceiverData();
        data.setName(name.getText().toString());
        data.setStreetNum(address.streetNum);
        data.setStreetName(address.streetName);
        data.setAddressLine2(address2.getText().toString());
        data.setCity(address.city);
        data.setPostalCode(address.postalCode);
        data.setStateProvince(address.provinceStateCode);
        data.setCountry(address.countryCode);

        // Assumes streetName is non-null; loadAddressArgs replaces an empty name with a formatted
        // one.
        String streetAddr = address.streetName;

        // Split a leading street number off the street name
        String[] streetNumAndName = streetAddr.split(" ");
        // split(" ") always yields at least one element, and isDigitsOnly("") is true, so an empty
        // first token is skipped to keep the existing street number.
        if (streetNumAndName.length > 0 && !streetNumAndName[0].isEmpty() && TextUtils.isDigitsOnly(streetNumAndName[0])) {
            // Example: "123 Main St" splits to "123", which is all digits, so the number becomes
            // "123" and the name becomes the rest of the string, which starts at the space.
            data.setStreetNum(Utils.removeLineBreaks(streetNumAndName[0]));
            data.setStreetName(Utils.removeLineBreaks(streetAddr.substring(streetNumAndName[0].length())));
        }

        // Add phone numbers if they exist
        String number = Utils.stripNonDigits(phone.getText().toString());

        // Example: digits 5551234567 give country code "1", area "555" and number "1234567". Any
        // length other than 10 or 11 leaves the phone parts unset.
        if(number.length() == 10) {
            // no country code given, default to 1
            data.setPhoneCountryCode("1");
            data.setPhoneAreaCode(number.substring(0, 3));
            data.setPhoneNumber(number.substring(3, 10));
        }

        // Example: 15551234567 gives country "1", area "555" and number "1234567".
        if(number.length() == 11) {
            // first digit is the country code
            data.setPhoneCountryCode(number.substring(0, 1));
            data.setPhoneAreaCode(number.substring(1, 4));
            data.setPhoneNumber(number.substring(4, 11));
        }

        // Add email
        data.setEmail(email.getText().toString());
        data.setExt(extNo.getText().toString());

        // Email updates
        data.setEmailUpdates(emailSwitch.isChecked());

        // onResume reads this object back, so saving before navigating is what restores the page
        // later.
        getSession().setReceiverData(data);
    }

    private void goToPackageDetails() {
        // The activity supplies the package-details fragment, so the same instance is shown each
        // time.
        PackageDetailsFragment packageDetailsFragment = ((CreateShipmentActivity) getActivity()).getPackageDetailsFragment();
        // The replace is added to the back stack so that Previous on the next page, or the system
        // back, returns here.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, packageDetailsFragment)
                .addToBackStack(PackageDetailsFragment.TAG)
                .commit();
    }

    private void validateReceiverDetails() {
        receiverDetailsPresenter.validateInputs(name.getText().toString(), streetFirst.getText().toString(),
                phone.getText().toString(), email.getText().toString(), emailSwitch.isChecked());
    }

    @Override
    public void setContinueEnabled(boolean isEnabled) {
        continueButton.setEnabled(isEnabled);
    }

    @OnTextChanged(R.id.receiver_info_address_line_2_filed)
    void onAddress2Changed(CharSequence text, int start, int count, int after) {
        validateReceiverDetails();
    }

    /**
     * Returns when the fragment is no longer attached, because both branches below need the
     * activity.
     */
    @OnClick(R.id.continueButton)
    void onContinueSelected() {
        if(getActivity() == null) {
            return;
        }
        Analytics.trackReceiverContinueButton(getContext());

        // An invalid address shows a dialog and stays on this page without saving.
        if (!isAddressValid) {
            NativeMeasurementErrorHandler.showMessageDialog(getActivity(), getActivity().getResources().getString(R.string.native_address_error));
        } else {
            saveReceiverData();
            goToPackageDetails();
        }
    }

    /**
     * While updates are off, email edits skip validation; turning the switch on validates through
     * onEmailSwitchToggle.
     */
    @OnTextChanged(R.id.receiver_info_email_field)
    void onEmailChanged(CharSequence text, int start, int count, int after) {
        if(emailSwitch.isChecked()) {
            validateReceiverDetails();
        }

    }

    @OnCheckedChanged(R.id.receiver_info_updates_switch)
    void onEmailSwitchToggle(boolean checked) {
        // The presenter is told first, so visibility is updated before validation runs with the
        // new switch state.
        receiverDetailsPresenter.setEmailVisible(checked);
        if (checked) {
            Analytics.trackReceiverReceiveUpdatesSwitch(getContext());
        }
        validateReceiverDetails();
    }

    @OnTextChanged(R.id.receiver_info_name_field)
    void onNameChanged(CharSequence text, int start, int count, int after) {
        validateReceiverDetails();
    }

    @OnTextChanged(R.id.receiver_info_phone_field)
    void onPhoneChanged(CharSequence text, int start, int count, int after) {
        validateReceiverDetails();
    }

    @OnClick(R.id.previousButton)
    void onPreviousSelected() {
        Analytics.trackReceiverPreviousButton(getContext());
        // Pops this page off the back stack; nothing typed here is saved.
        getFragmentManager().popBackStack();
    }

    // Check if contacts permission access has been granted yet
    public void requestContactsPermission() {
        // check if permission is granted
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_CONTACTS)) {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_CONTACTS},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }
    }

    @Override
    public void setEmailVisible(boolean isChecked) {
        // The email field and its title always change visibility together.
        email.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        emailTitle.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // A grant or denial for the contacts request is not acted on; the search opens
            // whatever the result.
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // the result is not acted on
                }
                return;
            }
        }
    }

    /**
     * Keeps the bundle for openAddressSearch, parses it both as an address and as saved receiver
     * data, fills the views, then recomputes validity and revalidates.
     */
    public void loadAddressArgs(Bundle addressBundle) {
        receiverAddrArgs = addressBundle;
        address = UserAddress.fromBundle(addressBundle);
        final SenderReceiverData savedAddress = SenderReceiverData.fromBundle(addressBundle);

        streetLayout.setVisibility(View.VISIBLE);
        // When the street name is null or empty, it is rebuilt from the number, the address text
        // and the street type, with a missing type treated as empty. Analytics are tracked only
        // when a name was already present.
        if (address.streetName == null || address.streetName.isEmpty()) {
            // In some cases the street name could be null, we will use street number, name and also type here
            address.streetName = getString(R.string.create_shipment_address_format1,
                                                            address.streetNum,
                                                            address.address,
                                                            (address.streetType == null) ? "" : address.streetType);
        }
        else {
            Analytics.trackReceiverStreetFieldFilled(getContext(), false);
        }
        streetFirst.setText(address.streetName);
        streetSecond.setText(getString(R.string.create_shipment_address_format2,
                                                            address.city,
                                                            address.provinceStateCode,
                                                            address.postalCode,
                                                            address.countryCode));
        // An empty or null second line clears the field, so an older value does not persist.
        if (address.addressLine2 == null || address.addressLine2.isEmpty()) {
            address2.setText("");
        }
        else {
            Analytics.trackReceiverAddress2Field(getContext(), false);
            address2.setText(address.addressLine2);
        }

        if (savedAddress.getName() != null && !savedAddress.getName().isEmpty()) {
            name.setText(savedAddress.getName());
        }

        // Assigned even when the bundle has no phone, which switches off phone and name clearing
        // on address removal.
        phoneNumber = savedAddress.getPhoneNumber();

        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            phoneNumber = Utils.formatPhoneNumber(phoneNumber);
            phone.setText(phoneNumber);
        }

        // The address counts as invalid only when both the number and the street name are blank
        // after the rebuild above.
        if ((address.streetNum == null || address.streetNum.trim().isEmpty()) &&
                (address.streetName == null || address.streetName.trim().isEmpty())) {
            // Party has a missing address component, mark the address invalid.
            isAddressValid = false;
        } else {
            isAddressValid = true;
        }

        if (savedAddress.getEmail() != null && !savedAddress.getEmail().isEmpty()) {
            email.setText(savedAddress.getEmail());
        }
        // Runs last, so the Continue state reflects every value just loaded.
        validateReceiverDetails();
    }

    /*
    Reload the saved receiver data into the views every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();


        // Check if the street line should be shown
        if (streetFirst.getText().toString().isEmpty()) {
            // This visibility check repeats below with the same result.
            streetLayout.setVisibility(View.GONE);
        }
        else {
            streetLayout.setVisibility(View.VISIBLE);
        }

        // Make sure there is a bundle to hold the address
        if (receiverAddrArgs == null) {
            receiverAddrArgs = new Bundle();
        }

        if (streetFirst.getText().toString().isEmpty()) {
            streetLayout.setVisibility(View.GONE);
        }
        else {
            streetLayout.setVisibility(View.VISIBLE);
        }

        // If the address is null we will create a new empty one
        if (address == null) {
            address = new UserAddress();
        }

        // Null until saveReceiverData has run once, so a first visit skips restoring.
        SenderReceiverData data = getSession().getReceiverData();
        if (data != null) {
            streetFirst.setText(data.getStreetName());
            streetSecond.setText(getString(R.string.create_shipment_address_format2,
                                                            data.getCity(),
                                                            data.getStateProvince(),
                                                            data.getPostalCode(),
                                                            data.getCountry()));

            if (data.getName() != null) name.setText(data.getName());
            if (data.getStreetName() != null) address.streetName = data.getStreetName();
            if (data.getStreetNum() != null) address.streetNum = data.getStreetNum();
            if (data.getAddressLine2() != null) address.addressLine2 = data.getAddressLine2();
            // Typed text is overwritten only when saved data holds a value, except the country
            // code, which is copied even when null.
            if (data.getAddressLine2() != null) address2.setText(data.getAddressLine2());
            if (data.getCity() != null) address.city = data.getCity();
            if (data.getPostalCode() != null) address.postalCode = data.getPostalCode();
            if (data.getStateProvince() != null) address.provinceStateCode = data.getStateProvince();
            address.countryCode =  data.getCountry();

            // This local shadows the phoneNumber field, so the field keeps its value from the last
            // load. Example: "1" + "555" + "1234567" rebuilds "15551234567", the reverse of the
            // split in saveReceiverData.
            String phoneNumber = "";

            if(data.getPhoneCountryCode() != null) {
                phoneNumber += data.getPhoneCountryCode();
            }
            if(data.getPhoneAreaCode() != null) {
                phoneNumber += data.getPhoneAreaCode();
            }

            if(data.getPhoneNumber() != null) {
                phoneNumber += data.getPhoneNumber();
            }

            if(phoneNumber != null) {
                phone.setText(Utils.formatPhoneNumber(phoneNumber));
            }

            if (data.getExt() != null) extNo.setText(data.getExt());
            if (data.getEmail() != null) email.setText(data.getEmail());

            // setChecked fires onEmailSwitchToggle when the state changes, which also updates the
            // email visibility.
            emailSwitch.setChecked(data.isEmailUpdates());

            // The merged address is turned back into a bundle and loaded again, which refills the
            // street rows and recomputes isAddressValid from the restored data.
            receiverAddrArgs = address.toBundle();
            loadAddressArgs(receiverAddrArgs);

            validateReceiverDetails();
        }

    }

    /**
     * Only delegates to the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
