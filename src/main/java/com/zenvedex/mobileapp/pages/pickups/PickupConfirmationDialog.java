package com.zenvedex.mobileapp.pages.pickups;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.security.SecureModel;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog shown after a pickup is booked; reads its data from the argument bundle keyed by the
 * constants below, and offers to save the pickup address as home, work or other.
 */
public class PickupConfirmationDialog extends DialogFragment {

    /**
     * Bundle keys; callers must put every value under these names, since getString returns null
     * for any missing key.
     */
    public static final String CONF_NUM = "confirmationNumber";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String ADDR_COMPANY = "addressCompany";
    public static final String ADDR_SUITE_NUM = "addressSuiteNum";
    public static final String ADDR_STREET_NAME = "addressStreetName";
    public static final String ADDR_DETAILS = "addressDetails";
    public static final String ADDR_SUFFIX = "addressSuffix";
    public static final String ADDR_STREET_TYPE = "addressStreetType";
    public static final String ADDR_DIRECTION = "addressDirection";
    public static final String ADDR_CITY = "addressCity";
    public static final String ADDR_PROVINCE = "addressProvince";
    public static final String ADDR_POSTALCODE = "addressPostalCode";
    public static final String ADDR_STREET_NUM = "addressStreetNum";
    public static final String PICKUP_DAY = "day";


    // Data //
    String confirmationNumber;
    String startTime;
    String endTime;
    String pickupDay;
    String addressDetails;

    /**
     * Filled from the bundle in onCreateView and saved as-is from saveClicked, so the saved
     * address is the one shown.
     */
    UserAddress userAddress = new UserAddress();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate layout //
        View view = inflater.inflate(R.layout.dialog_pickupconfirmation, container, false);

        // Dialog //
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Butterknife //
        ButterKnife.inject(this, view);

        // Get the data from the bundle //
        Bundle bundle = getArguments();
        confirmationNumber = bundle.getString(CONF_NUM);
        pickupDay = bundle.getString(PICKUP_DAY);
        startTime = bundle.getString(START_TIME);
        endTime = bundle.getString(END_TIME);
        // Reads the same key as confirmationNumber, so both hold the same value.
        String prettyPrintConfirmationNumber = bundle.getString(PickupConfirmationDialog.CONF_NUM);

        // Get each address part
        userAddress.companyName = bundle.getString(ADDR_COMPANY);
        userAddress.suiteNbr = bundle.getString(ADDR_SUITE_NUM);
        userAddress.address = bundle.getString(ADDR_STREET_NAME);
        userAddress.addressSuffix = bundle.getString(ADDR_SUFFIX);
        userAddress.streetType = bundle.getString(ADDR_STREET_TYPE);
        userAddress.direction = bundle.getString(ADDR_DIRECTION);
        userAddress.city = bundle.getString(ADDR_CITY);
        userAddress.provinceStateCode = bundle.getString(ADDR_PROVINCE);
        // Country is fixed here and is not read from the bundle.
        userAddress.countryCode = "CA";
        userAddress.postalCode = bundle.getString(ADDR_POSTALCODE);
        addressDetails = bundle.getString(ADDR_DETAILS);

        // Formatting the views //

        // Set confirmation number
        String descriptionNumber = getString(R.string.pickups_confirmation_num);
        // The format string is parsed as HTML, so markup in the resource or number is rendered
        // rather than shown literally.
        mDescriptionNumber.setText(Html.fromHtml( String.format(descriptionNumber, confirmationNumber)));
        // Set confirmation date
        mDescriptionTime.setText(String.format(getString(R.string.pickups_confirmation_date),
                pickupDay, startTime, endTime, prettyPrintConfirmationNumber));
        // toMultiLine is called twice, once per line; index 0 is the first address line and index
        // 1 the second.
        mAddress.setText(userAddress.toMultiLine()[0]);
        mAddressLine2.setText(userAddress.toMultiLine()[1]);
        mAddressDetails.setText(addressDetails);

        // Populate the spinner //
        String[] prefsSave = getActivity().getResources().getStringArray(R.array.pickups_prefs_save);
        // Spinner order is "do not save" first, then one entry per address slot that is still
        // empty.
        List<String> saveAddressNames = new ArrayList<>();

        // Get the saved addresses if they exist to check which spinner option to hide
        UserAddress home = UserProfile.getHomeAddress(getActivity());
        UserAddress work = UserProfile.getWorkAddress(getActivity());
        UserAddress other = UserProfile.getOtherAddress(getActivity());

        // Always add the first option (do not save)
        saveAddressNames.add(prefsSave[0]);

        if (home == null) {
            // ... User doesn't have home address, so add that option to spinner
            saveAddressNames.add(prefsSave[1]);
        }

        if (work == null) {
            // ... User doesn't have work address, so add that option to spinner
            saveAddressNames.add(prefsSave[2]);
        }

        if (other == null) {
            // ... User doesn't have other address saved, so add that option to spinner
            saveAddressNames.add(prefsSave[3]);
        }

        // Set the adapter for the spinner
        if (saveAddressNames.size() > 0) {
            ArrayAdapter<String> spinnerOptions = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, saveAddressNames);
            spinnerOptions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSaveAddressSpinner.setAdapter(spinnerOptions);
        }

        // Return the generated view
        return view;
    }

    //---------------------------------- View objects --------------------------------------------//

    // Text descriptions
    RobotoTextView mDescriptionNumber;
    RobotoTextView mDescriptionTime;

    // Address
    RobotoTextView mAddress;
    RobotoTextView mAddressLine2;
    RobotoTextView mAddressDetails;

    // Spinner: select address to save
    Spinner mSaveAddressSpinner;

    // Checkbox
    CheckBox mDontShowAgainCheckbox;

    //---------------------------------- Button clicks -------------------------------------------//

    @OnClick(R.id.btn_pickupconfirmation_save)
    void saveClicked() {

        // Based on the check box (hasDeclinedPickupConf) we set the preference globally
        ZenvedexPreferences preferences;
        // Only a checked box writes the preference; leaving it unchecked never clears an earlier
        // true value.
        if (mDontShowAgainCheckbox.isChecked()) {
            preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getActivity());
            preferences.hasDeclinedPickupConf = true;
            PreferencesHelper.savePreferences(getActivity(), preferences);
        }

        // Save the selected address for future default pickup settings //
        String currentSelectedAddress = mSaveAddressSpinner.getSelectedItem().toString();
        SecureModel address;

        if (currentSelectedAddress.equals(getResources().getStringArray(R.array.pickups_prefs_save)[1])) {
            // Save as home address //
            Analytics.trackSavePreferencesClick(getActivity());
            // Delete old home address
            address = UserProfile.getHomeAddress(getActivity());
            // The previous address of this type is removed before the new one is saved, keeping
            // one address per type.
            if (address != null) { address.deleteEncrypted(getActivity()); }
            // Set new home address
            userAddress.type = UserAddress.Type.Home;
            userAddress.saveEncrypted(getActivity());
        }
        else if (currentSelectedAddress.equals(getResources().getStringArray(R.array.pickups_prefs_save)[2])) {
            // Save as work address //
            Analytics.trackSavePreferencesClick(getActivity());
            // Delete old work address
            address = UserProfile.getWorkAddress(getActivity());
            if (address != null) { address.deleteEncrypted(getActivity()); }
            // Set new work address
            userAddress.type = UserAddress.Type.Work;
            userAddress.saveEncrypted(getActivity());
        }
        else if (currentSelectedAddress.equals(getResources().getStringArray(R.array.pickups_prefs_save)[3])) {
            // Save as other address //
            Analytics.trackSavePreferencesClick(getActivity());
            // Delete old other address
            address = UserProfile.getOtherAddress(getActivity());
            if (address != null) { address.deleteEncrypted(getActivity()); }
            // Set new other address
            userAddress.type = UserAddress.Type.Other;
            userAddress.saveEncrypted(getActivity());
        }
        else {
            // Don't save the address //
            Analytics.trackDoNotSavePreferencesClick(getActivity());
        }

        // End the dialog
        dismiss();

        // Navigate home //
        if (getActivity() instanceof PackageDetailsActivity) {
            ((PackageDetailsActivity) getActivity()).navigateHome();
        }
        else if (getActivity() instanceof PickupsActivity) {
            ((PickupsActivity) getActivity()).navigateHome();
        }
    }

}
