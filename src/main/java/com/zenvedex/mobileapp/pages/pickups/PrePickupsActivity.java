/*
 * Gathers pickup contact and address details, then hands them to the package details screen.
 * onCreate restores or receives a pickup bundle and a barcode bundle, prefills name and phone from
 * the profile, and chooses a starting address: the profile's default type, the bundle's own
 * fields, or the first of home, work and other, falling back to manual entry. That choice fills
 * the form. currentPickupArgs is the shared state: every text watcher writes into it and re-runs
 * isFormValid, which turns the continue button on or off. The address can later be replaced by
 * picking a type in the list, by a search callback, or by reverse geocoding the last location
 * received on the event bus. Continue formats the postal code, validates, starts
 * PackageDetailsActivity and finishes this screen.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.locator.LocationSearchInterface;
import com.zenvedex.mobileapp.pages.pickups.enums.PickupsAddressTypeEnum;
import com.zenvedex.mobileapp.pages.pickups.models.PickupsAddressType;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.ProvinceDialog;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.List;

public class PrePickupsActivity extends DrawerActivity implements LocationSearchInterface, PickupsAddressActionListener, ProvinceDialog.OnProvinceClickedListener {
   /* ButterKnife Bindings */
    Toolbar mToolbar;
    /**
     * These views, like mToolbar, are assigned by ButterKnife.inject in onCreate and are null
     * until then.
     */
    FrameLayout fragmentHolder;
    ScrollView mpvHolder;
    EditText mpvName;
    EditText mpvPhone;
    EditText mpvCompanyName;
    EditText mpvAddressLine1;
    EditText mpvAddressLine2;
    EditText mpvCity;
    EditText mpvProvince;
    EditText mpvZipCode;
    Button mpvContinueBtn;
    RecyclerView mpvAddressRv;

    /**
     * Converted to pixels in onCreate using the screen density; for example, 20dp at density 2.0
     * gives 40px.
     */
    final private int SIDE_MARGIN_DP = 20;

    private boolean isScanMoreOpen;

    /* Ints */
    private int leftRightMarginPixels;

    /**
     * The working pickup data, keyed by names such as name, phoneNumber, streetName, city,
     * province, postalCode, pickupsAddressTypeEnum and isDefaultAddressSet. onCreate guarantees it
     * is non-null, and it is passed on as-is to the next screen.
     */
    private Bundle currentPickupArgs;

    /* Other */
    private Menu menu;
    private Context mContext;
    /**
     * Never read or changed here; it is only carried through to the next screen and through saved
     * state.
     */
    private Bundle barcodeInfoArgs;
    /**
     * The latest non-null location from the bus. hideSearch reverse geocodes it.
     */
    private Location mUserLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration lets onLocatorResponse receive location events; onDestroy removes it.
        ZenvedexApplication.getInstance().getBus().register(this);
        ButterKnife.inject(this);

        leftRightMarginPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                SIDE_MARGIN_DP, getResources().getDisplayMetrics());

        UserProfile userProfile = UserProfile.getUserProfile(this);

        UserAddress address = null;

        // Setting the text of the fields below fires their watchers. Each watcher re-runs
        // isFormValid, so the button enables only once every required value is present.
        mpvContinueBtn.setEnabled(false);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Saved state takes priority over intent extras. After recreation, the saved pickup bundle
        // already has isDefaultAddressSet, so the default address is not chosen again.
        if (savedInstanceState != null) {
            barcodeInfoArgs = savedInstanceState.getBundle("barcodeBundle");
            currentPickupArgs = savedInstanceState.getBundle("pickupBundle");
        } else if (extras != null) {
            barcodeInfoArgs = extras.getBundle("barcodeBundle");
            currentPickupArgs = extras.getBundle("pickupBundle");
        }

        if (currentPickupArgs == null) {
            currentPickupArgs = new Bundle();
        }

        prefillFromProfile(currentPickupArgs);

        // A quick or modify pickup without a chosen address uses the profile's default type: 0 is
        // home, 1 is work, 2 is other. For example, type 1 with no saved work address leaves
        // address null, and it becomes an empty Manual address.
        if ((currentPickupArgs.getBoolean("isQuickPickup") || currentPickupArgs.getBoolean("isModifyPickup"))
            && !currentPickupArgs.getBoolean("isDefaultAddressSet", false))
        {
            // use the profile's default address type, otherwise manual entry
            if (userProfile.defaultAddressType.equals(0)) {
                address = UserProfile.getHomeAddress(this);
                if (address != null) {
                    address.pickupsAddressTypeEnum = PickupsAddressTypeEnum.Home;
                }
            }
            else if (userProfile.defaultAddressType.equals(1)) {
                address = UserProfile.getWorkAddress(this);
                if (address != null) {
                    address.pickupsAddressTypeEnum = PickupsAddressTypeEnum.Work;
                }
            }
            else if (userProfile.defaultAddressType.equals(2)) {
                address = UserProfile.getOtherAddress(this);
                if (address != null) {
                    address.pickupsAddressTypeEnum = PickupsAddressTypeEnum.Other;
                }
            }
            if (address == null) {
                address = new UserAddress();
                address.pickupsAddressTypeEnum = PickupsAddressTypeEnum.Manual;
            }
            // putAll overwrites any key the address bundle shares with the pickup bundle.
            currentPickupArgs.putAll(address.toBundle());
        }
        else {
            // Once an address has been chosen, either through the flag or a stored type, it is
            // rebuilt from the bundle instead of the profile.
            if (currentPickupArgs.getBoolean("isQuickPickup") || currentPickupArgs.getBoolean("isModifyPickup") || currentPickupArgs.getString("pickupsAddressTypeEnum") != null) {
                address = Utils.createUserAddressFromBundle(currentPickupArgs);
            }
            else {
                //take home by default
                address = UserProfile.getHomeAddress(this);
                if (address != null) {
                    address.pickupsAddressTypeEnum = PickupsAddressTypeEnum.Home;
                } else {
                    address = UserProfile.getWorkAddress(this);
                    if (address != null) {
                        address.pickupsAddressTypeEnum = PickupsAddressTypeEnum.Work;
                    } else {
                        address = UserProfile.getOtherAddress(this);
                        if (address != null) {
                            address.pickupsAddressTypeEnum = PickupsAddressTypeEnum.Other;
                        } else {
                            address = new UserAddress();
                            address.pickupsAddressTypeEnum = PickupsAddressTypeEnum.Manual;
                        }
                    }
                }
                currentPickupArgs.putAll(address.toBundle());
            }
        }

        // setupAddressList marks the chosen type in the list. fillAddressFields then writes the
        // address into the views and into currentPickupArgs.
        if (address != null) {
            setupAddressList(address.pickupsAddressTypeEnum);
            fillAddressFields(address);
        }

        fillContactFields();

        // The filters are set after the fields are filled, so the prefilled postal code is neither
        // cut nor uppercased. Later edits, including formatZipCode's setText, pass through both
        // filters: at most 7 characters, all uppercase.
        mpvZipCode.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(7),
                new InputFilter.AllCaps()
        });
    }

    /**
     * A non-empty profile name always replaces the bundle's name, but the profile phone is used
     * only when the bundle has none. The parameter is only checked for null; every write goes to
     * the field, which onCreate passes in as that same argument.
     */
    private void prefillFromProfile(Bundle currentPickupArgs) {
        if (currentPickupArgs != null) {
            UserProfile userProfile = UserProfile.getUserProfile(this);
            if (!userProfile.name.isEmpty()) {
                this.currentPickupArgs.putString("name", userProfile.name);
            }
            if ((this.currentPickupArgs.getString("phoneNumber") == null || this.currentPickupArgs.getString("phoneNumber").isEmpty())
                    && !userProfile.phoneNumber.isEmpty()) {
                this.currentPickupArgs.putString("phoneNumber", userProfile.phoneNumber);
            }
        }
    }

    private void setContinueEnabled(boolean isEnabled) {
        if (isEnabled) {
            mpvContinueBtn.setEnabled(true);
        } else {
            mpvContinueBtn.setEnabled(false);
        }
    }

    /**
     * Removes every non-alphanumeric character, then reformats only a result of exactly 6
     * characters. For example, "k1a-0b1" becomes "k1a0b1", then "k1a 0b1", and the AllCaps filter
     * turns it into "K1A 0B1". Other lengths are left as typed. setText fires onZipCodeChanged,
     * which updates postalCode in the args.
     */
    private void formatZipCode() {
        String zipCode = mpvZipCode.getText().toString().replaceAll("[^a-zA-Z0-9]", "");

        // Format xxx xxx
        if (zipCode.length() == 6) {
            zipCode = zipCode.substring(0, 3) + " " + zipCode.substring(3, 6);

            mpvZipCode.setText(zipCode);
        }
    }

    /**
     * Passes both bundles under the same keys onCreate reads. finish removes this screen, so going
     * back skips it.
     */
    private void openPackageDetails() {
        isScanMoreOpen = false;
        Intent packageScreen = new Intent(this, PackageDetailsActivity.class);

        Bundle passInformation = new Bundle();
        passInformation.putBundle("pickupBundle", currentPickupArgs);
        passInformation.putBundle("barcodeBundle", barcodeInfoArgs);

        packageScreen.putExtras(passInformation);

        startActivity(packageScreen);
        finish();
    }

    private void setupAddressList(PickupsAddressTypeEnum defaultAddressTypeEnum) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mpvAddressRv.setLayoutManager(linearLayoutManager);
        // The adapter is built with the chosen type as the default, and this activity serves as
        // the listener for address selection.
        PickupsAddressAdapter adapter = new PickupsAddressAdapter(PickupsAddressType.buildAddressTypes(this, defaultAddressTypeEnum), this, this);

        mpvAddressRv.setAdapter(adapter);

        // no divider below the last item
        mpvAddressRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View itemPosition, RecyclerView parent, RecyclerView.State state) {
                // The last item gets no offsets, so no divider is drawn under it; with 4 items,
                // that is position 3.
                if(parent.getChildAdapterPosition(itemPosition) == state.getItemCount() - 1) {
                    outRect.setEmpty();
                } else {
                    super.getItemOffsets(outRect, itemPosition, parent, state);
                }
            }
        });
    }

    private void fillAddressFields(UserAddress address) {
        if (address == null) {
            return;
        }
        if (address.streetName == null || address.streetName.isEmpty()) {
            if ((address.streetNum != null) || (address.address != null)) {
                address.streetName = getString(R.string.create_shipment_address_format0, address.streetNum != null ? address.streetNum : "", address.address != null ? address.address : "").trim();
            }
        }
        mpvAddressLine1.setText(address.streetName);
        mpvAddressLine2.setText(address.addressLine2);
        mpvCity.setText(address.city);
        mpvProvince.setText(address.provinceStateCode);
        mpvZipCode.setText(address.postalCode);

        applyAddressToArgs(address);
    }

    /**
     * Runs after the address fields. The phone is formatted for display, and its watcher then
     * stores the digits-only form back into the args.
     */
    private void fillContactFields() {
        mpvName.setText(currentPickupArgs.getString("name"));
        mpvPhone.setText(Utils.formatPhoneNumber(currentPickupArgs.getString("phoneNumber")));
        mpvCompanyName.setText(currentPickupArgs.getString("company_name"));
    }

    /**
     * Checks run in order, and each failure disables continue. First, every required view must
     * have non-blank text. Then the args must hold non-empty street, city, province and postal
     * code, and the postal code must pass Utils. Finally, the phone must have 10 or 11 digits:
     * "(613) 555-0100" gives 10 and passes, while "555-0100" gives 7 and fails. Watchers call this
     * only to toggle the button.
     */
    private boolean isFormValid() {
        if (mpvName.getText().toString().trim().isEmpty() || mpvPhone.getText().toString().trim().isEmpty() || mpvAddressLine1.getText().toString().trim().isEmpty() || mpvCity.getText().toString().trim().isEmpty()
                || mpvProvince.getText().toString().trim().isEmpty() || mpvZipCode.getText().toString().trim().isEmpty()) {
            setContinueEnabled(false);
            return false;
        }

        if (currentPickupArgs.getString("streetName") == null
                || currentPickupArgs.getString("city") == null
                || currentPickupArgs.getString("province") == null
                || currentPickupArgs.getString("postalCode") == null
                || currentPickupArgs.getString("streetName").isEmpty()
                || currentPickupArgs.getString("city").isEmpty()
                || currentPickupArgs.getString("province").isEmpty()
                || currentPickupArgs.getString("postalCode").isEmpty())
        {
            setContinueEnabled(false);
            return false;
        }

        if(!Utils.isValidPostalCode(mpvZipCode.getText().toString())) {
            setContinueEnabled(false);
            return false;
        }

        if (mpvName.getText().toString().isEmpty() && mpvName.getHint().toString().equals(getString(R.string.pickups_first_name))) {
            setContinueEnabled(false);
            return false;
        }

        if (mpvPhone.getText().toString().isEmpty() && mpvPhone.getHint().toString().equals(getString(R.string.pickups_phone_number))) {
            setContinueEnabled(false);
            return false;
        }

        String phoneStripped = Utils.stripNonDigits(mpvPhone.getText().toString());
        if (phoneStripped.length() < 10 || phoneStripped.length() > 11) {
            setContinueEnabled(false);
            return false;
        }

        setContinueEnabled(true);
        return true;
    }

    /**
     * Formatting comes first so validation sees the spaced postal code, and so postalCode in the
     * args matches it.
     */
    public void validateAndContinue() {
        formatZipCode();
        if (isFormValid()) {
            openPackageDetails();
        }
    }

    /**
     * Reached from the continue button's debounced click listener.
     */
    @OnClick
    void continuePickups() {
        Analytics.trackPickupsContinueClick(this);
        validateAndContinue();
    }

    /**
     * Address values come from the args, and contact values come from the views, with the phone
     * reduced to digits. The type and flag keys are not included, which is why onSaveInstanceState
     * merges this bundle over a full copy.
     */
    public Bundle buildPickupBundle() {
        Bundle pickupScreen = new Bundle();
        pickupScreen.putString("company", currentPickupArgs.getString("company"));
        pickupScreen.putString("streetNum", currentPickupArgs.getString("streetNum"));
        pickupScreen.putString("streetName", currentPickupArgs.getString("streetName"));
        pickupScreen.putString("suite", currentPickupArgs.getString("suite"));
        pickupScreen.putString("address", currentPickupArgs.getString("address"));
        pickupScreen.putString("suffix", currentPickupArgs.getString("suffix"));
        pickupScreen.putString("streetType", currentPickupArgs.getString("streetType"));
        pickupScreen.putString("direction", currentPickupArgs.getString("direction"));
        pickupScreen.putString("city", currentPickupArgs.getString("city"));
        pickupScreen.putString("province", currentPickupArgs.getString("province"));
        pickupScreen.putString("postalCode", currentPickupArgs.getString("postalCode"));
        pickupScreen.putString("country", currentPickupArgs.getString("country"));
        pickupScreen.putString("name", mpvName.getText().toString());
        pickupScreen.putString("company_name", mpvCompanyName.getText().toString());
        pickupScreen.putString("phoneNumber", Utils.stripNonDigits(mpvPhone.getText().toString()));

        return pickupScreen;
    }

    /**
     * Replaces the form with the address entry fragment and retitles the toolbar. hideAddressEntry
     * reverses this.
     */
    @Override
    public void clearSearch() {
        Analytics.trackPickupAddressSearchScreen(this);

        AddressEntryFragment addressEntryFragment = AddressEntryFragment.newInstance(getString(R.string.pickups_address_title), false);

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up_from_bottom, 0).replace(R.id.layout_fragment_holder, addressEntryFragment).commit();

        fragmentHolder.setVisibility(View.VISIBLE);
        mpvHolder.setVisibility(View.GONE);

        applyToolbarTitle(getString(R.string.pickups_address_title));
    }

    public void hideAddressEntry() {
        mpvHolder.setVisibility(View.VISIBLE);
        fragmentHolder.removeAllViews();
        fragmentHolder.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mpvAddressLine1.getWindowToken(), 0);

        applyToolbarTitle(getString(R.string.nav_pickups));
    }

    @OnTextChanged
    void onAddressLine1Changed(CharSequence text, int start, int count, int after) {
        currentPickupArgs.putString("streetName", text.toString() != null ? text.toString() : "");
        currentPickupArgs.putString("address", text.toString() != null ? text.toString() : "");

        isFormValid();
    }

    @OnTextChanged
    void onCityChanged(CharSequence text, int start, int count, int after) {
        currentPickupArgs.putString("city", text.toString());

        isFormValid();
    }

    /**
     * Company is optional, so validation is not re-run here.
     */
    @OnTextChanged
    void onCompanyNameChanged(CharSequence text, int start, int count, int after) {
        currentPickupArgs.putString("company_name", text.toString());
    }

    @OnTextChanged
    void onNameChanged(CharSequence text, int start, int count, int after) {
        currentPickupArgs.putString("name", text.toString());

        isFormValid();
    }

    /**
     * Called by ProvinceDialog. setText fires onProvinceChanged. Any value that is not 2
     * characters long gets the required-field error.
     */
    @Override
    public void onProvinceClicked(String mappedProvince, String province) {
        mpvProvince.setText(province.toUpperCase());
        mpvProvince.setError(province.length() == 2 ? null : getString(R.string.field_required_error));
    }

    /**
     * Stores digits only, so "(613) 555-0100" is saved as "6135550100". Utils then applies the
     * limit of 11, and validation re-runs.
     */
    @OnTextChanged
    void onPhoneChanged(CharSequence text, int start, int count, int after) {
        currentPickupArgs.putString("phoneNumber", Utils.stripNonDigits(text.toString()));

        Utils.limitEditTextLength(mpvPhone, text, 11);
        isFormValid();
    }

    /**
     * Choosing the already active type does nothing. For Current, requestCurrentLocation runs
     * first, and the empty address is filled afterwards, so the fields are blanked and marked
     * Current; a geocoded result reaches only the confirm dialog shown by onSearchResults. Types
     * with no case, such as Manual, also keep the empty address.
     */
    @Override
    public void onAddressSelected(PickupsAddressType addressType) {
        if (PickupsAddressTypeEnum.valueOf(currentPickupArgs.getString("pickupsAddressTypeEnum")) == addressType.getType()) {
            return;
        }

        UserAddress selected = new UserAddress();
        switch (addressType.getType()) {
            case Current:
                requestCurrentLocation();
                break;
            case Home:
            case Work:
            case Other:
                selected = addressType.getUserAddress();
                break;
        }

        selected.pickupsAddressTypeEnum = addressType.getType();
        fillAddressFields(selected);
    }

    /**
     * Passes the field's current focus state, so Utils returns either formatted text or digits
     * only. The resulting setText fires onPhoneChanged, which stores the digits again.
     */
    @OnFocusChange
    void onPhoneFocusChanged(View view, boolean hasFocus) {
        mpvPhone.setText(Utils.formatPhoneNumberOrDigits(mpvPhone.getText().toString(), mpvPhone.hasFocus()));
    }

    @OnTextChanged
    void onProvinceChanged(CharSequence text, int start, int count, int after) {
        currentPickupArgs.putString("province", text.toString());

        isFormValid();
    }

    /**
     * The dialog reports the chosen province through onProvinceClicked(String, String).
     */
    @OnClick
    void onProvinceClicked(View view) {
        ProvinceDialog provinceDialog = new ProvinceDialog();
        provinceDialog.setListener(this);
        provinceDialog.show(getFragmentManager(), "province");
    }

    /**
     * Stores the raw text, including any space; isFormValid checks the view's text, not this
     * value.
     */
    @OnTextChanged
    void onZipCodeChanged(CharSequence text, int start, int count, int after) {
        currentPickupArgs.putString("postalCode", text.toString());

        isFormValid();
    }

    /**
     * Builds the confirm dialog's arguments from the suggestion. If address is missing, streetName
     * from the parsed UserAddress is used in its place. The type is marked Current and inCanada is
     * set to true. currentPickupArgs is not changed here, so the revalidation reflects the
     * existing form.
     */
    @Override
    public void onSearchResults(Bundle suggestion) {
        AddressConfirmDialog dialog = new AddressConfirmDialog();
        dialog.clearRequirements();

        UserAddress userAddress = UserAddress.fromBundle(suggestion);

        Bundle userAddressBundle = new Bundle();
        userAddressBundle.putString("company", suggestion.getString("company"));
        userAddressBundle.putString("streetNum", suggestion.getString("streetNum"));
        userAddressBundle.putString("streetName", suggestion.getString("streetName"));
        userAddressBundle.putString("address", suggestion.getString("address"));
        if (suggestion.getString("address") == null || suggestion.getString("address").isEmpty()) {
            userAddressBundle.putString("address", userAddress.streetName);
        }
        userAddressBundle.putString("city", suggestion.getString("city"));
        userAddressBundle.putString("province", suggestion.getString("province"));
        userAddressBundle.putString("postalCode", suggestion.getString("postalCode"));
        userAddressBundle.putString("country", suggestion.getString("country"));
        userAddressBundle.putString("pickupsAddressTypeEnum", PickupsAddressTypeEnum.Current.name());
        userAddressBundle.putString("title", getString(R.string.pickups_address_title));
        userAddressBundle.putBoolean("inCanada", true);

        dialog.setArguments(userAddressBundle);

        dialog.show(getFragmentManager(), "confirmAddress");

        hideAddressEntry();
        isFormValid();
    }

    /**
     * Copies the search result into the args. When streetName's first space-separated token is all
     * digits it becomes streetNum: "120 Main St" gives "120". The type written from searchTerm is
     * then replaced with Current when fillAddressFields runs applyAddressToArgs.
     */
    @Override
    public void onSearchStarted(Bundle searchTerm) {
        hideAddressEntry();

        UserAddress userAddress = UserAddress.fromBundle(searchTerm);

        currentPickupArgs.putString("pickupsAddressTypeEnum", PickupsAddressTypeEnum.Current.name());
        currentPickupArgs.putString("company", searchTerm.getString("company"));
        currentPickupArgs.putString("streetNum", searchTerm.getString("streetNum"));
        currentPickupArgs.putString("streetName", searchTerm.getString("streetName"));
        if (userAddress.streetName != null) {
            String[] addressValues = userAddress.streetName.split(" ");
            if (addressValues.length > 0) {
                if (TextUtils.isDigitsOnly(addressValues[0])) {
                    currentPickupArgs.putString("streetNum", addressValues[0]);
                }
            }
        }
        currentPickupArgs.putString("streetName", userAddress.streetName);
        currentPickupArgs.putString("address", searchTerm.getString("address"));
        if (searchTerm.getString("address") == null || searchTerm.getString("address").isEmpty()) {
            currentPickupArgs.putString("address", userAddress.streetName);
        }
        currentPickupArgs.putString("city", searchTerm.getString("city"));
        currentPickupArgs.putString("province", searchTerm.getString("province"));
        currentPickupArgs.putString("postalCode", searchTerm.getString("postalCode"));
        currentPickupArgs.putString("country", searchTerm.getString("country"));
        currentPickupArgs.putString("pickupsAddressTypeEnum", searchTerm.getString("pickupsAddressTypeEnum"));

        userAddress.pickupsAddressTypeEnum = PickupsAddressTypeEnum.Current;

        fillAddressFields(userAddress);

        isFormValid();
    }

    @Subscribe
    public void onLocatorResponse(ZenvedexToolbarActivity.LocationsEvent event) {
        Location foundLocations = event.location;

        // Null locations are ignored, so the last known location is kept.
        if (foundLocations != null) {
            mUserLocation = foundLocations;
        }
    }

    /**
     * Reverse geocodes the stored location into one result and passes it to onSearchResults.
     * Without a location, a toast is shown. An IOException or an empty result list only logs or
     * does nothing, so the form stays unchanged.
     */
    @Override
    public void hideSearch() {
        Geocoder geocoder = new Geocoder(this);
        List<Address> addressList = null;

        try {
            if (mUserLocation == null) {
                Toast.makeText(this, getString(R.string.err_no_current_location), Toast.LENGTH_SHORT).show();
            } else {
                addressList = geocoder.getFromLocation(mUserLocation.getLatitude(), mUserLocation.getLongitude(), 1);

                if ((addressList != null) && (addressList.size() > 0)) {
                    Address address = addressList.get(0);
                    Bundle suggestion = new Bundle();
                    suggestion.putString("streetNum", address.getSubThoroughfare());
                    // A missing house number leaves only the street name.
                    suggestion.putString("streetName", address.getSubThoroughfare() != null ? address.getSubThoroughfare() + " " + address.getThoroughfare() : address.getThoroughfare());
                    suggestion.putString("country", address.getCountryCode());
                    suggestion.putString("city", address.getLocality());
                    suggestion.putString("province", Utils.mapProvinceName(this, address.getAdminArea()));
                    suggestion.putString("postalCode", address.getPostalCode());

                    onSearchResults(suggestion);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnFocusChange
    void onZipCodeFocusChanged(View view, boolean hasFocus) {
        // The postal code is formatted only when focus leaves and the field has text. In both
        // directions, the cursor is moved to the end afterwards.
        if (!hasFocus && !TextUtils.isEmpty(mpvZipCode.getText())) {
            formatZipCode();
        }

        mpvZipCode.setSelection(mpvZipCode.getText().length());
    }

    /**
     * Setting isDefaultAddressSet stops onCreate from choosing the profile default again after
     * restore. address.pickupsAddressTypeEnum must be non-null because name() is called on it. A
     * leading all-digit token in address.address replaces streetNum: "55 King St" gives "55".
     */
    public void applyAddressToArgs(UserAddress address) {
        currentPickupArgs.putBoolean("isDefaultAddressSet", true);
        currentPickupArgs.putString("pickupsAddressTypeEnum", address.pickupsAddressTypeEnum.name());
        currentPickupArgs.putString("company", address.companyName);
        currentPickupArgs.putString("streetNum", address.streetNum);

        String[] addressValues = address.address != null ? address.address.split(" ") : new String[0];
        if (addressValues.length > 0) {
            if (TextUtils.isDigitsOnly(addressValues[0])) {
                currentPickupArgs.putString("streetNum", addressValues[0]);
            }
        }
        currentPickupArgs.putString("streetName", address.streetName);
        currentPickupArgs.putString("suite", address.suiteNbr);
        currentPickupArgs.putString("address", address.address);
        currentPickupArgs.putString("suffix", address.addressSuffix);
        currentPickupArgs.putString("streetType", address.streetType);
        currentPickupArgs.putString("direction", address.direction);
        currentPickupArgs.putString("address", address.address);
        currentPickupArgs.putString("country", address.countryCode);
        currentPickupArgs.putString("city", address.city);
        currentPickupArgs.putString("province", address.provinceStateCode);
        currentPickupArgs.putString("postalCode", address.postalCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZenvedexApplication.getInstance().getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackPickupsScreen(this);
        onLocationChanged();

        selectIndex(6);
    }

    /**
     * The values from buildPickupBundle overwrite the copy's keys, so name, company_name and the
     * digits-only phone come from the views, not from the args.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the rebuilt bundle together with the flags and address type, so restoring keeps
        // the chosen address.
        Bundle pickupBundle = new Bundle(currentPickupArgs);
        pickupBundle.putAll(buildPickupBundle());
        outState.putBundle("pickupBundle", pickupBundle);
        outState.putBundle("barcodeBundle", barcodeInfoArgs);
    }

    /**
     * With permission granted, geocoding runs immediately. If a rationale should be shown, the
     * keyboard is hidden so the snackbar is visible, and its ALLOW action asks for permission.
     * Otherwise permission is requested directly. Both requests use request code 1.
     */
    void requestCurrentLocation() {
        if (Utils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            hideSearch();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mpvAddressRv.getWindowToken(), 0);
            Snackbar snackbar = Snackbar.make(mpvAddressRv,
                    getString(R.string.permissions_currentlocation_error), Snackbar.LENGTH_LONG).setAction("ALLOW", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(PrePickupsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            });
            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.btn_light_blue));

            View snackView = snackbar.getView();
            TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));

            snackbar.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * Supplies DrawerActivity with the title and main layout. That layout must contain every id
     * the injector requires.
     */
    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig config = new NavigationConfig();
        config.setTitle(getString(R.string.schedule_pickup));
        config.setMainLayout(R.layout.activity_pre_pickups);
        return config;
    }
}
