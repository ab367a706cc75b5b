/*
 * Shows a dialog fragment in which the user confirms or edits a pickup address before it is handed
 * to the host activity. onCreateView binds the views, reads the prefilled address and flags from
 * the fragment arguments, builds a country list led by Canada and the United States, and attaches
 * pickers, autocomplete adapters, focus handlers and input filters. The inCanada flag and the
 * required-field booleans are the shared state: the country text watcher, updateProvinceEntry and
 * updateAddressLabels change them as the country changes, and validateFields reads them.
 * isForEstimate and streetTypeRequired are read in onCreateView, so markForEstimate and the
 * requirement setters only affect that step when called first. Submitting formats the postal code,
 * validates, and passes the fields in a Bundle to a LocationSearchInterface host.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.pages.home.CountryDialog;
import com.zenvedex.mobileapp.pages.locator.LocationSearchInterface;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.ListDialog;
import com.zenvedex.mobileapp.views.ProvinceDialog;
import com.zenvedex.mobileapp.views.RobotoEditText;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements both picker callbacks so CountryDialog and ProvinceDialog can write their choice
 * straight into the country and province fields.
 */
public class AddressConfirmDialog extends DialogFragment
  implements CountryDialog.onCountryClickedListener, ProvinceDialog.OnProvinceClickedListener
{
  /**
   * Matches the six characters formatPostalCode expects once spaces and punctuation are stripped.
   */
  public static final int POSTAL_CODE_LENGTH = 6;

  LinearLayout addressLine1View;

  LinearLayout addressLine2View;

  RobotoEditText mAddress2Entry;

  LinearLayout mAddress2Layout;

  RobotoEditText mAddressEntry;

  RobotoEditText mCityEntry;

  RobotoEditText mCompanyEntry;

  RobotoEditText mDirectionEntry;

  RobotoEditText mPostalCodeEntry;

  RobotoTextView mPostalCodeTitle;

  RobotoEditText mProvinceEntry;

  RobotoTextView mProvinceTitle;

  RobotoEditText mStreetNameEntry;

  LinearLayout mStreetNameLayout;

  RobotoEditText mStreetNumEntry;

  AutoCompleteTextView mStreetTypeEntry;

  RobotoEditText mSuffixEntry;

  RobotoEditText mSuiteEntry;

  AutoCompleteTextView mCountryEntry;

  RobotoTextView titleTextView;
  /**
   * Maps each country display name offered in the autocomplete list to its locale country code;
   * countryStrings holds the same names in display order.
   */
  private HashMap<String, String> countriesAndCodes = new HashMap();
  private List<String> countryStrings = new ArrayList();
  private String title;
  private String name;
  /**
   * True when the country field holds the Canada code. It drives the province picker, postal code
   * formatting and postal validation. It is seeded from the inCanada argument and recomputed by
   * the country text watcher.
   */
  private Boolean inCanada = Boolean.valueOf(false);
  private String streetNum;
  private String streetName;
  private String streetType;
  private String address;
  private String city;
  private String province;
  private String postalCode;
  private String country;
  private String phoneNumber;
  private String email;
  private String addressLine2;
  /**
   * Requirement flags read by validateFields. cityRequired is recomputed from the country field in
   * onCreateView and in updateAddressLabels, so a value set before those calls is replaced.
   */
  private boolean streetNameRequired = false;
  private boolean addressRequired = false;

  private boolean cityRequired = false;
  private boolean regionRequired = true;
  private boolean codeRequired = true;
  private boolean countryRequired = true;
  private boolean streetNumRequired = true;
  private boolean isForEstimate = false;
  private boolean isForCreateShipment = false;
  private boolean streetTypeRequired = false;
  /**
   * False while the street-type field holds text that was neither picked from the list nor
   * confirmed as a known type; validateFields then rejects any non-empty street type.
   */
  private boolean isStreetTypeSet = true;

  /**
   * Strips everything but letters and digits. For a Canadian address whose result is exactly six
   * characters, it inserts a space after the third, e.g. 'A1B-2C3' becomes 'A1B2C3' and then 'A1B
   * 2C3'. In every other case the field is left as typed, punctuation included, because the
   * stripped text is only written back in the Canadian case.
   */
  private void formatPostalCode()
  {
    String strPostal = this.mPostalCodeEntry.getText().toString().replaceAll("[^a-zA-Z0-9]", "");
    if ((this.inCanada.booleanValue()) && (strPostal.length() == 6)) {
      strPostal = strPostal.substring(0, 3) + " " + strPostal.substring(3, 6);
      this.mPostalCodeEntry.setText(strPostal);
    }
  }

  /**
   * Checks each field against its requirement flag and sets an error on every failing field rather
   * than stopping at the first. It returns true only when all checks pass. A required field counts
   * as missing only when its text is an empty string, so a field holding only spaces passes.
   */
  private boolean validateFields()
  {
    boolean valid = true;
    if ((this.streetNumRequired) && (this.mStreetNumEntry.getText().toString().isEmpty())) {
      valid = false;
      this.mStreetNumEntry.setError(getString(R.string.field_required_error));
    }
    else {
      this.mStreetNumEntry.setError(null);
    }

    if ((this.addressRequired) && (this.mAddressEntry.getText().toString().isEmpty())) {
      valid = false;
      this.mAddressEntry.setError(getString(R.string.field_required_error));
    }
    else {
      this.mAddressEntry.setError(null);
    }

    // A street type fails when it is required and either empty or not a known type. It also fails,
    // whether required or not, when text is left in it after the focus handler cleared
    // isStreetTypeSet; an optional one left empty passes.
    if (((this.streetTypeRequired) && (this.mStreetTypeEntry.getText().toString().isEmpty())) || ((this.streetTypeRequired) && (!PickupCodes.isValidStreetType(getActivity(), this.mStreetTypeEntry.getText().toString()))) || ((!this.isStreetTypeSet) && (!this.mStreetTypeEntry.getText().toString().isEmpty())))
    {
      valid = false;
      this.mStreetTypeEntry.setError(getString(R.string.field_required_error));
    }
    else {
      this.mStreetTypeEntry.setError(null);
    }

    if ((this.cityRequired) && (this.mCityEntry.getText().toString().isEmpty())) {
      valid = false;
      this.mCityEntry.setError(getString(R.string.field_required_error));
    }
    else {
      this.mCityEntry.setError(null);
    }

    if ((this.regionRequired) && (this.mProvinceEntry.getText().toString().isEmpty())) {
      valid = false;
      this.mProvinceEntry.setError(getString(R.string.field_required_error));
    }

    // A country that is present must be exactly two characters, e.g. 'CAN' gets the country-format
    // error while 'CA' passes. No lookup against the country list is made.
    if (this.countryRequired) {
      if (this.mCountryEntry.getText().toString().isEmpty()) {
        valid = false;
        this.mCountryEntry.setError(getString(R.string.field_required_error));
      }
      else if (this.mCountryEntry.getText().toString().length() != 2) {
        valid = false;
        this.mCountryEntry.setError(getString(R.string.pickups_validate_country));
      }

    }

    // An empty required code gets the required error. Otherwise a Canadian address must also pass
    // Utils.isValidPostalCode, which okClicked runs after formatPostalCode has already inserted
    // the space.
    if ((this.codeRequired) && (this.mPostalCodeEntry.getText().toString().isEmpty())) {
      valid = false;
      this.mPostalCodeEntry.setError(getString(R.string.field_required_error));
    }
    else if ((this.inCanada.booleanValue()) && (!Utils.isValidPostalCode(this.mPostalCodeEntry.getText().toString()))) {
      valid = false;
      this.mPostalCodeEntry.setError(getString(R.string.pickups_validate_postalcode_format));
    }

    if ((this.streetNameRequired) && (this.mStreetNameEntry.getText().toString().isEmpty())) {
      valid = false;
      this.mStreetNameEntry.setError(getString(R.string.field_required_error));
    }

    return valid;
  }

  /**
   * Callback from CountryDialog. Writing the code into the field fires the country text watcher,
   * which recomputes inCanada and the province entry. updateAddressLabels then adjusts the labels
   * and cityRequired.
   */
  @Override
  public void onCountrySelected(String countryName, String countryCode)
  {
    Analytics.trackCountryDetailsScreen(getActivity(), this.title);

    this.mCountryEntry.setText(countryCode.toUpperCase().trim());

    updateAddressLabels();
  }

  /**
   * Callback from ProvinceDialog. The code is uppercased and flagged as an error unless it is
   * exactly two characters long.
   */
  @Override
  public void onProvinceClicked(String provinceName, String provinceCode)
  {
    Analytics.trackProvinceDetailsScreen(getActivity(), this.title);

    this.mProvinceEntry.setText(provinceCode.toUpperCase());
    if (provinceCode.length() != 2)
      this.mProvinceEntry.setError(getString(R.string.field_required_error));
    else {
      this.mProvinceEntry.setError(null);
    }

  }

  /**
   * In Canada the province field stops taking focus, so the keyboard cannot edit it, and a tap
   * opens ProvinceDialog, whose choice returns through onProvinceClicked. Elsewhere the click
   * listener is removed and the field becomes free text again. It runs from onCreateView and on
   * every country text change.
   */
  public void updateProvinceEntry()
  {
    if (this.inCanada.booleanValue()) {
      this.mProvinceTitle.setText(getString(R.string.filter_province));
      this.mProvinceEntry.setFocusable(false);
      this.mProvinceEntry.setFocusableInTouchMode(false);

      this.mProvinceEntry.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          ProvinceDialog provinceDialog = new ProvinceDialog();
          provinceDialog.setListener(AddressConfirmDialog.this);

          provinceDialog.show(AddressConfirmDialog.this.getActivity().getFragmentManager(), "province");
        }
      });
    }
    else {
      this.mProvinceTitle.setText(getString(R.string.filter_region));
      this.mProvinceEntry.setOnClickListener(null);
      this.mProvinceEntry.setFocusable(true);
      this.mProvinceEntry.setFocusableInTouchMode(true);
    }
  }

  /**
   * Leaves only the postal code and country required. It also marks the street type as set, so
   * validation accepts street-type text until the focus handler clears the flag again.
   */
  public void resetRequirements()
  {
    this.streetNameRequired = false;
    this.addressRequired = false;
    this.cityRequired = false;
    this.regionRequired = false;
    this.codeRequired = true;
    this.countryRequired = true;
    this.streetNumRequired = false;
    this.streetTypeRequired = false;
    this.isStreetTypeSet = true;
  }

  /**
   * Assigns the same values as resetRequirements and clearRequirements; changing one of these
   * methods does not change the others.
   */
  public void resetAllRequirements() {
    this.streetNameRequired = false;
    this.addressRequired = false;
    this.cityRequired = false;
    this.regionRequired = false;
    this.codeRequired = true;
    this.countryRequired = true;
    this.streetNumRequired = false;
    this.streetTypeRequired = false;
    this.isStreetTypeSet = true;
  }

  public void markForCreateShipment() {
    this.isForCreateShipment = true;
  }

  /**
   * Takes effect only if called before the dialog's view is created, because isForEstimate is read
   * only in onCreateView.
   */
  public void markForEstimate() {
    this.isForEstimate = true;
  }

  public void clearRequirements()
  {
    this.streetNameRequired = false;
    this.addressRequired = false;
    this.cityRequired = false;
    this.regionRequired = false;
    this.codeRequired = true;
    this.countryRequired = true;
    this.streetNumRequired = false;
    this.streetTypeRequired = false;
    this.isStreetTypeSet = true;
  }

  /**
   * Expects fragment arguments to be set, since extras is read without a null check. The order of
   * steps matters: ButterKnife binds the fields before any of them are used, the country list is
   * filled before its adapter is created, and the arguments are read before the fields are
   * prefilled.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.dialog_addressconfirm, container, false);
    getDialog().getWindow().requestFeature(1);

    if (Build.VERSION.SDK_INT >= 26) {
      getDialog().getWindow().getDecorView().setImportantForAutofill(8);
    }

    ButterKnife.inject(this, view);
    Bundle extras = getArguments();
    this.inCanada = Boolean.valueOf(extras.getBoolean("inCanada", false));
    Locale[] locales = Locale.getAvailableLocales();

    // Keeps one entry per distinct, non-blank country display name and leaves out Canada and the
    // United States so they can be placed at the top after sorting. When several locales share a
    // name, the first locale's code is kept.
    for (Locale loc : locales) {
      String countryName = loc.getDisplayCountry();

      if ((countryName.trim().length() <= 0) || (this.countryStrings.contains(countryName)) || (countryName.equals(Locale.CANADA.getDisplayCountry())) || (countryName.equals(Locale.CANADA_FRENCH.getDisplayCountry())) || (countryName.equals(Locale.US.getDisplayCountry())))
        continue;
      this.countryStrings.add(countryName);
      this.countriesAndCodes.put(countryName, loc.getCountry());
    }

    // Collections.sort uses String.compareTo, so a name starting with an accented capital such as
    // 'É' sorts after every name starting with 'Z'. Inserting at index 0 twice then puts Canada
    // first and the United States second, ahead of the sorted rest.
    Collections.sort(this.countryStrings);
    this.countryStrings.add(0, Locale.US.getDisplayCountry());
    this.countriesAndCodes.put(Locale.US.getDisplayCountry(), Locale.US.getCountry());

    // The Canadian entry uses the French-Canada display name only when the default locale is
    // exactly fr_CA; both locales map to the code CA.
    if (Locale.getDefault().equals(Locale.CANADA_FRENCH)) {
      this.countryStrings.add(0, Locale.CANADA_FRENCH.getDisplayCountry());
      this.countriesAndCodes.put(Locale.CANADA_FRENCH.getDisplayCountry(), Locale.CANADA_FRENCH.getCountry());
    }
    else {
      this.countryStrings.add(0, Locale.CANADA.getDisplayCountry());
      this.countriesAndCodes.put(Locale.CANADA.getDisplayCountry(), Locale.CANADA.getCountry());
    }

    // For a Canadian address the key listener is removed, so typing cannot change the Canada code
    // written into the country field.
    if (this.inCanada.booleanValue()) {
      this.mCountryEntry.setKeyListener(null);
      this.mCountryEntry.setText(getString(R.string.filter_code_canada));
      updateAddressLabels();
    }
    else {
      this.mCountryEntry.setFocusable(true);
      this.mCountryEntry.setFocusableInTouchMode(true);

      // For other countries the field suggests display names from countryStrings, but the text
      // written back on selection is the country code, not the name.
      ArrayAdapter autoCompleteAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, this.countryStrings);

      this.mCountryEntry.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          Analytics.trackCountryDetailsScreen(AddressConfirmDialog.this.getActivity(), AddressConfirmDialog.this.title);

          // Looks up the tapped row's display name in countriesAndCodes and writes the uppercased
          // code, e.g. tapping 'United States' stores 'US'. That fires the text watcher, and the
          // labels are then updated.
          String itemAtPos = (String)AddressConfirmDialog.this.countriesAndCodes.get(((TextView)view).getText().toString());
          itemAtPos = itemAtPos.toUpperCase().trim();
          AddressConfirmDialog.this.mCountryEntry.setText(itemAtPos);

          AddressConfirmDialog.this.updateAddressLabels();
        }
      });
      this.mCountryEntry.setAdapter(autoCompleteAdapter);
      this.mCountryEntry.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
          // Gaining focus opens the suggestion list straight away, so the user need not type
          // first.
          if (hasFocus)
            AddressConfirmDialog.this.mCountryEntry.showDropDown();
        }
      });
      this.mCountryEntry.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (!AddressConfirmDialog.this.mCountryEntry.isPopupShowing())
            AddressConfirmDialog.this.mCountryEntry.showDropDown();
        }
      });
    }
    updateProvinceEntry();

    // The title is also passed to every analytics call; it stays null when the argument is
    // missing.
    if (extras.containsKey("title")) {
      this.title = extras.getString("title");
      this.titleTextView.setText(this.title);
    }

    this.mCountryEntry.setFocusable(true);
    this.mCountryEntry.setFocusableInTouchMode(true);

    this.mCountryEntry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        CountryDialog countryDialog = new CountryDialog();
        countryDialog.setOnCountryClickedListener(AddressConfirmDialog.this);

        countryDialog.show(AddressConfirmDialog.this.getActivity().getFragmentManager(), "country");
      }
    });
    this.name = extras.getString("name");
    this.streetNum = extras.getString("streetNum");
    this.streetName = extras.getString("streetName");
    this.streetType = extras.getString("streetType");
    this.address = extras.getString("address");
    this.city = extras.getString("city");
    this.province = extras.getString("province");
    this.postalCode = extras.getString("postalCode");
    this.country = extras.getString("country");
    this.phoneNumber = extras.getString("phoneNumber");
    this.email = extras.getString("email");

    // With no streetName argument, one is built from streetNum and address through the
    // create_shipment_address_format0 string. A leading copy of the number is first removed from
    // address, e.g. streetNum '12' and address '12 Main St' pass '12' and 'Main St'. If either
    // value is null, streetName stays null.
    if (extras.getString("streetName") == null) {
      if ((this.streetNum != null) && (this.address != null)) {
        if (this.address.startsWith(this.streetNum.trim() + " ")) {
          String tempAddress = this.address.replaceFirst(this.streetNum.trim() + " ", "");
          this.streetName = getString(R.string.create_shipment_address_format0, new Object[] { this.streetNum, tempAddress });
        }
        else {
          this.streetName = getString(R.string.create_shipment_address_format0, new Object[] { this.streetNum, this.address });
        }
      }
    }
    else this.streetName = extras.getString("streetName");

    this.addressLine2 = extras.getString("addressLine2");

    // Only a required street type is checked here: a prefilled value must be non-empty and a known
    // street type to count as set.
    if (this.streetTypeRequired)
    {
      this.isStreetTypeSet = (!TextUtils.isEmpty(this.streetType)) && (PickupCodes.isValidStreetType(getActivity(), this.streetType));
    }

    // Registered after the Canadian setText above, so only later changes recompute inCanada,
    // including the prefilled country written below. The new text is compared with the
    // filter_code_canada string, ignoring case.
    this.mCountryEntry.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        AddressConfirmDialog.this.inCanada = Boolean.valueOf(s.toString().equalsIgnoreCase(AddressConfirmDialog.this.getString(R.string.filter_code_canada)));

        AddressConfirmDialog.this.updateProvinceEntry();
      }
    });
    // Both branches give the company field and the two address-line views the same visibility;
    // only the non-estimate branch also sets the street-name and second-line layouts.
    if (this.isForEstimate)
    {
      this.mCompanyEntry.setVisibility(8);

      this.addressLine1View.setVisibility(8);
      this.addressLine2View.setVisibility(8);

    }
    else
    {
      this.mCompanyEntry.setVisibility(8);
      this.addressLine1View.setVisibility(8);
      this.addressLine2View.setVisibility(8);
      this.mStreetNameLayout.setVisibility(0);
      this.mAddress2Layout.setVisibility(0);
    }

    // Each prefilled field also gets a focus listener that moves the cursor to the end of its
    // text.
    if (this.city != null) {
      this.mCityEntry.setText(this.city);
      this.mCityEntry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          AddressConfirmDialog.this.mCityEntry.setSelection(AddressConfirmDialog.this.mCityEntry.getText().length());
        }
      });
    }

    if (this.province != null) {
      this.mProvinceEntry.setText(this.province);
    }

    // When the postal field loses focus with text in it, the code is reformatted. The cursor is
    // moved to the end on every focus change.
    this.mPostalCodeEntry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if ((!hasFocus) && (!TextUtils.isEmpty(AddressConfirmDialog.this.mPostalCodeEntry.getText())))
        {
          AddressConfirmDialog.this.formatPostalCode();
        }

        AddressConfirmDialog.this.mPostalCodeEntry.setSelection(AddressConfirmDialog.this.mPostalCodeEntry.getText().length());
      } } );
    // A prefilled code that fails Utils.isValidPostalCode is flagged and focused at once, whatever
    // the country.
    if (this.postalCode != null) {
      this.mPostalCodeEntry.setText(this.postalCode);
      if (!Utils.isValidPostalCode(this.postalCode)) {
        this.mPostalCodeEntry.setError(getString(R.string.pickups_validate_postalcode_format));
        this.mPostalCodeEntry.requestFocus();
      }
    }

    if (this.country != null) {
      this.mCountryEntry.setText(this.country);
      this.mCountryEntry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          AddressConfirmDialog.this.mCountryEntry.setSelection(AddressConfirmDialog.this.mCountryEntry.getText().length());
        }
      });
    }

    if (this.streetName != null) {
      this.mStreetNameEntry.setText(this.streetName);
      this.mStreetNameEntry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          AddressConfirmDialog.this.mStreetNameEntry.setSelection(AddressConfirmDialog.this.mStreetNameEntry.getText().length());
        } } );
    }

    if (this.addressLine2 != null) {
      this.mAddress2Entry.setText(this.addressLine2);
      this.mAddress2Entry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          AddressConfirmDialog.this.mAddress2Entry.setSelection(AddressConfirmDialog.this.mAddress2Entry.getText().length());
        } } );
    }

    // City is required unless the country text is exactly 'CA' or 'US'. For example, 'FR' makes it
    // required, and so does lowercase 'ca'.
    this.cityRequired = ((!this.mCountryEntry.getText().toString().equals("CA")) && (!this.mCountryEntry.getText().toString().equals("US")));

    // The suffix is chosen from a ListDialog of resource options rather than typed, so the field
    // takes no focus and a tap opens the list.
    this.mSuffixEntry.setFocusable(false);
    this.mSuffixEntry.setFocusableInTouchMode(false);

    this.mSuffixEntry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ListDialog dialog = new ListDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("options", new ArrayList(Arrays.asList(AddressConfirmDialog.this.getResources().getStringArray(R.array.addressconfirm_suffixes))));

        dialog.setArguments(args);
        dialog.setListener(new ListDialog.onOptionClickedListener() {
          @Override
          public void onOptionClicked(String option) {
            AddressConfirmDialog.this.mSuffixEntry.setText(option);
          } } );
        dialog.show(AddressConfirmDialog.this.getFragmentManager(), "suffix");
      } } );
    this.mStreetTypeEntry.setSingleLine(true);
    String[] streetTypes = getResources().getStringArray(R.array.addressconfirm_street_types);

    ArrayAdapter stAutoCompleteAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, streetTypes);

    this.mStreetTypeEntry.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The chosen row's label, stripped of line breaks, is converted by
        // PickupCodes.getStreetType before it is stored. isStreetTypeSet is then raised, so both
        // validation and the focus handler accept the value.
        AddressConfirmDialog.this.mStreetTypeEntry.setText(PickupCodes.getStreetType(AddressConfirmDialog.this.getActivity(), Utils.removeLineBreaks(((TextView)view).getText().toString())));
        AddressConfirmDialog.this.mStreetTypeEntry.setSelection(AddressConfirmDialog.this.mStreetTypeEntry.getText().length());
        AddressConfirmDialog.this.isStreetTypeSet = true;
      }
    });
    this.mStreetTypeEntry.setAdapter(stAutoCompleteAdapter);
    // Together with the item-click handler, this keeps the field limited to list choices. Entering
    // an empty field clears isStreetTypeSet, and leaving clears the text unless the flag is set
    // and the text is a valid type. For example, entering while empty and then typing a valid type
    // without tapping a suggestion clears the text on leaving.
    this.mStreetTypeEntry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        String streetTypeText = Utils.removeLineBreaks(AddressConfirmDialog.this.mStreetTypeEntry.getText().toString());
        // Gaining focus with an empty field clears isStreetTypeSet until a type is chosen.
        if (hasFocus) {
          if (TextUtils.isEmpty(streetTypeText)) {
            AddressConfirmDialog.this.isStreetTypeSet = false;
          }
          AddressConfirmDialog.this.mStreetTypeEntry.showDropDown();
          AddressConfirmDialog.this.mStreetTypeEntry.setSelection(AddressConfirmDialog.this.mStreetTypeEntry.getText().length());
        }
        else {
          // Keep the text only when a known street type was chosen
          if (AddressConfirmDialog.this.isStreetTypeSet)
          {
            if (PickupCodes.isValidStreetType(AddressConfirmDialog.this.getActivity(), streetTypeText)) {
              return;
            }
            AddressConfirmDialog.this.isStreetTypeSet = false;
          }

          AddressConfirmDialog.this.mStreetTypeEntry.setText("");
        }
      } } );
    this.mStreetTypeEntry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!AddressConfirmDialog.this.mStreetTypeEntry.isPopupShowing())
          AddressConfirmDialog.this.mStreetTypeEntry.showDropDown();
      }
    });
    // Direction uses the same picker pattern as the suffix, filled from the
    // addressconfirm_directions array.
    this.mDirectionEntry.setFocusable(false);
    this.mDirectionEntry.setFocusableInTouchMode(false);

    this.mDirectionEntry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ListDialog dialog = new ListDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("options", new ArrayList(Arrays.asList(AddressConfirmDialog.this.getResources().getStringArray(R.array.addressconfirm_directions))));

        dialog.setArguments(args);
        dialog.setListener(new ListDialog.onOptionClickedListener() {
          @Override
          public void onOptionClicked(String option) {
            AddressConfirmDialog.this.mDirectionEntry.setText(option);
          } } );
        dialog.show(AddressConfirmDialog.this.getFragmentManager(), "direction");
      }
    });
    this.mAddressEntry.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });

    this.mCityEntry.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });

    this.mCompanyEntry.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });

    // Canadian codes allow seven characters, the six of the code plus the space that
    // formatPostalCode inserts; other countries allow ten. Both filters uppercase the input as it
    // is typed.
    if (this.inCanada.booleanValue())
      this.mPostalCodeEntry.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7), new InputFilter.AllCaps() });
    else {
      this.mPostalCodeEntry.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10), new InputFilter.AllCaps() });
    }

    this.mProvinceEntry.setFilters(new InputFilter[] { new CountryProvinceStateCodeFilter() });
    this.mProvinceEntry.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

    // Sends an empty title rather than null when no title argument was given.
    Analytics.trackAddressDetailsScreen(getActivity(), this.title != null ? this.title : "");

    return view;
  }

  /**
   * Makes the same assignments as resetRequirements, except that a street name becomes required.
   */
  public void requireStreetName() {
    this.streetNameRequired = true;
    this.addressRequired = false;
    this.cityRequired = false;
    this.regionRequired = false;
    this.codeRequired = true;
    this.countryRequired = true;
    this.streetNumRequired = false;
    this.streetTypeRequired = false;
    this.isStreetTypeSet = true;
  }

  /**
   * Does nothing unless the host activity implements LocationSearchInterface. If validation fails,
   * the dialog stays open with errors on the fields. The postal code is formatted before
   * validation, so a Canadian code typed without its space can still pass.
   */
  @OnClick({R.id.btn_addressconfirm_submit})
  void okClicked()
  {
    if ((getActivity() instanceof LocationSearchInterface)) {
      formatPostalCode();
      if (validateFields()) {
        Analytics.trackAddressSaveClick(getActivity(), this.title);

        Bundle data = new Bundle();

        // Every value is sent with its line breaks removed. The seven address keys are always
        // present, though they may be empty.
        data.putString("streetNum", Utils.removeLineBreaks(this.mStreetNumEntry.getText().toString()));
        data.putString("streetName", Utils.removeLineBreaks(this.mStreetNameEntry.getText().toString()));
        data.putString("addressLine2", Utils.removeLineBreaks(this.mAddress2Entry.getText().toString()));
        data.putString("city", Utils.removeLineBreaks(this.mCityEntry.getText().toString()));
        data.putString("province", Utils.removeLineBreaks(this.mProvinceEntry.getText().toString()));
        data.putString("postalCode", Utils.removeLineBreaks(this.mPostalCodeEntry.getText().toString()));
        data.putString("country", Utils.removeLineBreaks(this.mCountryEntry.getText().toString()));

        // Contact values from the arguments are passed on only when non-empty, so the receiver
        // sees a missing key rather than an empty string.
        if ((this.phoneNumber != null) && (!this.phoneNumber.isEmpty())) data.putString("phoneNumber", Utils.removeLineBreaks(this.phoneNumber));
        if ((this.name != null) && (!this.name.isEmpty())) data.putString("name", Utils.removeLineBreaks(this.name));
        if ((this.email != null) && (!this.email.isEmpty())) data.putString("email", Utils.removeLineBreaks(this.email));

        ((LocationSearchInterface)getActivity()).onSearchStarted(data);

        // Hides the keyboard using the company field's window token, which belongs to this
        // dialog's window, before dismissing.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService("input_method");
        imm.hideSoftInputFromWindow(this.mCompanyEntry.getWindowToken(), 0);
        dismiss();
      }
    }
  }

  /**
   * Clears the host's search when the host implements LocationSearchInterface, and dismisses the
   * dialog in every case.
   */
  @OnClick({R.id.btn_addressconfirm_searchagain})
  void searchAgain() {
    if ((getActivity() instanceof LocationSearchInterface)) {
      Analytics.trackAddressSearchAgainClick(getActivity(), this.title);
      ((LocationSearchInterface)getActivity()).clearSearch();
    }
    dismiss();
  }

  /**
   * Relabels the province and postal fields by exact country code. 'CA' gives province and postal
   * code, 'US' gives state and ZIP code with city optional, and anything else gives region and
   * postal code with city required.
   */
  public void updateAddressLabels() {
    if (this.mCountryEntry.getText().toString().equals("CA")) {
      this.cityRequired = true;
      this.mProvinceTitle.setText(R.string.addressconfirm_province);
      this.mPostalCodeTitle.setText(R.string.addressconfirm_postalcode);
    } else if (this.mCountryEntry.getText().toString().equals("US")) {
      this.cityRequired = false;
      this.mProvinceTitle.setText(R.string.addressconfirm_state);
      this.mPostalCodeTitle.setText(R.string.addressconfirm_zipcode);
    } else {
      this.cityRequired = true;
      this.mProvinceTitle.setText(R.string.addressconfirm_region);
      this.mPostalCodeTitle.setText(R.string.addressconfirm_postalcode);
    }
  }

  /**
   * Accepts an edit only if the whole resulting text is at most two letters. The result is rebuilt
   * from the text before the edit, the inserted source and the text after it, e.g. typing 'N'
   * after 'O' gives 'ON' and is allowed, while a third letter gives 'ONT' and is refused.
   * Returning the replaced slice of dest keeps the old text, and returning null accepts the input.
   */
  public class CountryProvinceStateCodeFilter
    implements InputFilter
  {
    Pattern pattern = Pattern.compile("[a-zA-Z]{0,2}");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // Reject the edit if the resulting text would not be at most two letters
      String result = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());

      Matcher matcher = this.pattern.matcher(result);
      if (!matcher.matches()) {
        return dest.subSequence(dstart, dend);
      }

      return null;
    }
  }
}
