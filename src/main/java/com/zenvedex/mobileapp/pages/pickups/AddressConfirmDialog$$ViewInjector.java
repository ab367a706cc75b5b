/*
 * Copies views from an inflated address-confirmation layout into the dialog's fields and wires its
 * two buttons. It is the binding step that ButterKnife.inject runs from the dialog's onCreateView.
 * inject looks up each id with findRequiredView on the given source and casts the result to the
 * field's declared widget type, so the layout must contain every id with a compatible view class.
 * reset clears the same twenty field references afterwards but leaves the click listeners on the
 * views.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoEditText;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class AddressConfirmDialog$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, AddressConfirmDialog target, Object source)
  {
    // Each lookup passes a description naming the field, which findRequiredView uses in its
    // failure message when the id is absent from source; the cast then fails if the view found is
    // not of the declared type.
    target.titleTextView = ((RobotoTextView)finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'"));

    target.mCompanyEntry = ((RobotoEditText)finder.findRequiredView(source, R.id.et_addressconfirm_company, "field 'mCompanyEntry'"));

    target.mAddressEntry = ((RobotoEditText)finder.findRequiredView(source, R.id.et_addressconfirm_address, "field 'mAddressEntry'"));

    target.mCityEntry = ((RobotoEditText)finder.findRequiredView(source, R.id.et_addressconfirm_city, "field 'mCityEntry'"));

    target.mProvinceEntry = ((RobotoEditText)finder.findRequiredView(source, R.id.et_addressconfirm_province, "field 'mProvinceEntry'"));

    target.mPostalCodeEntry = ((RobotoEditText)finder.findRequiredView(source, R.id.et_addressconfirm_postalcode, "field 'mPostalCodeEntry'"));

    // The country and street-type fields are bound as AutoCompleteTextView rather than
    // RobotoEditText, because the dialog attaches suggestion adapters and dropdowns to both.
    target.mCountryEntry = ((AutoCompleteTextView)finder.findRequiredView(source, R.id.et_addressconfirm_country, "field 'mCountryEntry'"));

    target.mProvinceTitle = ((RobotoTextView)finder.findRequiredView(source, R.id.tv_addressconfirm_province_title, "field 'mProvinceTitle'"));

    target.mPostalCodeTitle = ((RobotoTextView)finder.findRequiredView(source, R.id.tv_addressconfirm_postalcode_title, "field 'mPostalCodeTitle'"));

    target.mStreetNumEntry = ((RobotoEditText)finder.findRequiredView(source, R.id.et_addressconfirm_streetnum, "field 'mStreetNumEntry'"));

    target.mSuffixEntry = ((RobotoEditText)finder.findRequiredView(source, R.id.et_addressconfirm_suffix, "field 'mSuffixEntry'"));

    target.mStreetTypeEntry = ((AutoCompleteTextView)finder.findRequiredView(source, R.id.et_addressconfirm_streettype, "field 'mStreetTypeEntry'"));

    target.mDirectionEntry = ((RobotoEditText)finder.findRequiredView(source, R.id.et_addressconfirm_streetdirection, "field 'mDirectionEntry'"));

    target.mSuiteEntry = ((RobotoEditText)finder.findRequiredView(source, R.id.et_addressconfirm_suite, "field 'mSuiteEntry'"));

    // The row containers are bound separately from the entries inside them, so the dialog can
    // change the visibility of a whole row.
    target.mStreetNameLayout = ((LinearLayout)finder.findRequiredView(source, R.id.dialog_street_name_layout, "field 'mStreetNameLayout'"));

    target.mStreetNameEntry = ((RobotoEditText)finder.findRequiredView(source, R.id.dialog_street_name_field, "field 'mStreetNameEntry'"));

    target.mAddress2Layout = ((LinearLayout)finder.findRequiredView(source, R.id.dialog_address_line_2_layout, "field 'mAddress2Layout'"));

    target.mAddress2Entry = ((RobotoEditText)finder.findRequiredView(source, R.id.dialog_address_line_2_field, "field 'mAddress2Entry'"));

    target.addressLine1View = ((LinearLayout)finder.findRequiredView(source, R.id.layout_addressconfirm_address, "field 'addressLine1View'"));

    target.addressLine2View = ((LinearLayout)finder.findRequiredView(source, R.id.layout_addressconfirm_address_line2, "field 'addressLine2View'"));

    // Buttons are not stored in fields; only their listeners are kept. DebouncingOnClickListener
    // drops a click that arrives right after another, so a quick double tap calls searchAgain
    // once.
    finder.findRequiredView(source, R.id.btn_addressconfirm_searchagain, "method 'searchAgain'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.searchAgain();
      }
    });
    // The submit button routes to okClicked, which validates the fields and only dismisses the
    // dialog when they pass.
    finder.findRequiredView(source, R.id.btn_addressconfirm_submit, "method 'okClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.okClicked();
      }
    });
  }

  /**
   * Drops every bound view reference so the dialog no longer holds the views once its layout is
   * discarded.
   */
  public static void reset(AddressConfirmDialog target) {
    target.titleTextView = null;
    target.mCompanyEntry = null;
    target.mAddressEntry = null;
    target.mCityEntry = null;
    target.mProvinceEntry = null;
    target.mPostalCodeEntry = null;
    target.mCountryEntry = null;
    target.mProvinceTitle = null;
    target.mPostalCodeTitle = null;
    target.mStreetNumEntry = null;
    target.mSuffixEntry = null;
    target.mStreetTypeEntry = null;
    target.mDirectionEntry = null;
    target.mSuiteEntry = null;
    target.mStreetNameLayout = null;
    target.mStreetNameEntry = null;
    target.mAddress2Layout = null;
    target.mAddress2Entry = null;
    target.addressLine1View = null;
    target.addressLine2View = null;
  }
}
