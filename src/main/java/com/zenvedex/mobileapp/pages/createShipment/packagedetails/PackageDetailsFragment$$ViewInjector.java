/*
 * Binds the package-details layout to a PackageDetailsFragment. inject finds each required view by
 * id in source through the ButterKnife finder and stores it in the matching fragment field. It
 * then attaches listeners that forward clicks and text edits to the fragment's handler methods.
 * inject must run after the layout is inflated and before the fragment reads any bound field.
 * reset later sets those same fields back to null but leaves every listener attached to its view.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.AnimatedPackageView;
import com.zenvedex.mobileapp.views.PuroSwitch;

public class PackageDetailsFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails when the id is absent from source, and the quoted description
   * names the field and handler so the failure says what the layout lacks. Each view is cast to
   * its field's type, so a widget of another class fails here with ClassCastException rather than
   * at first use.
   */
  public static void inject(ButterKnife.Finder finder, final PackageDetailsFragment target, Object source) {
    target.measureDimLayout = (LinearLayout) finder.findRequiredView(source, R.id.package_details_measure_layout1, "field 'measureDimLayout'");
    // One local is reused for every view that gets both a field and a listener, because the
    // listener must go on the same object that was stored.
    View view;
    view = finder.findRequiredView(source, R.id.package_details_date_text, "field 'datePicker' and method 'onDateChangeClicked'");
    target.datePicker = (TextInputEditText) view;
    // DebouncingOnClickListener routes the click to doClick and suppresses rapid repeat taps, so
    // each fragment handler runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onDateChangeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.package_details_unit_in, "field 'buttonInch' and method 'onInchSelected'");
    target.buttonInch = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onInchSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.package_details_unit_cm, "field 'buttonCm' and method 'onCentimeterSelected'");
    target.buttonCm = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCentimeterSelected();
      }
    });
    // The four measurement fields are bound the same way: the field is stored first, then a
    // watcher is added to the same view.
    view = finder.findRequiredView(source, R.id.package_details_length_text, "field 'length' and method 'onLengthChanged'");
    target.length = (TextInputEditText) view;
    ((TextView)view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable arg0) {}
      @Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

      @Override public void onTextChanged(
        CharSequence arg0, int arg1, int arg2, int arg3) {
        // The new text and the start, before and count values are passed on unchanged.
        target.onLengthChanged(arg0, arg1, arg2, arg3);
      }
    });
    view = finder.findRequiredView(source, R.id.package_details_weight_text, "field 'weight' and method 'onWeightChanged'");
    target.weight = (TextInputEditText) view;
    ((TextView)view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable arg0) {}
      @Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

      @Override public void onTextChanged(
        CharSequence arg0, int arg1, int arg2, int arg3) {
        target.onWeightChanged(arg0, arg1, arg2, arg3);
      }
    });
    view = finder.findRequiredView(source, R.id.package_details_width_text, "field 'width' and method 'onWidthChanged'");
    target.width = (TextInputEditText) view;
    ((TextView)view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable arg0) {}
      @Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

      @Override public void onTextChanged(
        CharSequence arg0, int arg1, int arg2, int arg3) {
        target.onWidthChanged(arg0, arg1, arg2, arg3);
      }
    });
    view = finder.findRequiredView(source, R.id.package_details_height_text, "field 'height' and method 'onHeightChanged'");
    target.height = (TextInputEditText) view;
    ((TextView)view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable arg0) {}
      @Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

      @Override public void onTextChanged(
        CharSequence arg0, int arg1, int arg2, int arg3) {
        target.onHeightChanged(arg0, arg1, arg2, arg3);
      }
    });
    // The handler is tied to a click, not to a checked-change event, so the fragment reads the
    // switch's current state itself.
    view = finder.findRequiredView(source, R.id.package_details_risk_content_switch, "field 'riskSwitch' and method 'onRiskSwitchClicked'");
    target.riskSwitch = (PuroSwitch) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRiskSwitchClicked();
      }
    });
    target.buttonsLayout = (LinearLayout) finder.findRequiredView(source, R.id.package_details_buttons_layout, "field 'buttonsLayout'");
    target.packageAnimation = (AnimatedPackageView) finder.findRequiredView(source, R.id.pkg_details_package_animation, "field 'packageAnimation'");
    target.billToSummary = (TextView) finder.findRequiredView(source, R.id.package_detail_bill_to_summary, "field 'billToSummary'");
    // Stored as a plain View, so no cast is applied and any widget at this id is accepted.
    target.serviceSelectView = finder.findRequiredView(source, R.id.package_detail_service_select_layout, "field 'serviceSelectView'");
    target.serviceOptionDeclaredValueLabel = (TextView) finder.findRequiredView(source, R.id.package_detail_serviceOption_declaredValue, "field 'serviceOptionDeclaredValueLabel'");
    target.serviceOptionSignatureRequiredLabel = (TextView) finder.findRequiredView(source, R.id.package_detail_serviceOption_signatureRequired, "field 'serviceOptionSignatureRequiredLabel'");
    target.serviceOptionHoldForPickupLabel = (TextView) finder.findRequiredView(source, R.id.package_detail_serviceOption_holdForPickup, "field 'serviceOptionHoldForPickupLabel'");
    target.serviceOptionHealthcareLabel = (TextView) finder.findRequiredView(source, R.id.package_detail_serviceOption_healthcare, "field 'serviceOptionHealthcareLabel'");
    target.referencesSummary = (TextView) finder.findRequiredView(source, R.id.package_detail_references_summary, "field 'referencesSummary'");
    // The references and add-packages rows are also kept as plain View, and their clicks go to the
    // fragment's reference and add-package handlers.
    view = finder.findRequiredView(source, R.id.package_details_references_options, "field 'referencesItemView' and method 'onReferenceOptionsClicked'");
    target.referencesItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onReferenceOptionsClicked();
      }
    });
    target.riskLayout = (LinearLayout) finder.findRequiredView(source, R.id.package_details_risk_content_layout, "field 'riskLayout'");
    target.riskDesc = (TextView) finder.findRequiredView(source, R.id.package_details_risk_content_description, "field 'riskDesc'");
    view = finder.findRequiredView(source, R.id.package_details_add_packages_option, "field 'addPackagesItemView' and method 'onAddPackageClicked'");
    target.addPackagesItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAddPackageClicked();
      }
    });
    // Both rotate arrows are ImageViews whose taps step the package type back or forward through
    // the fragment.
    view = finder.findRequiredView(source, R.id.package_details_package_left, "field 'rotateLeftImageView' and method 'onPackageLeftClicked'");
    target.rotateLeftImageView = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onPackageLeftClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.package_details_package_right, "field 'rotateRightImageView' and method 'onPackageRightClicked'");
    target.rotateRightImageView = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onPackageRightClicked();
      }
    });
    target.numPackagesSummary = (TextView) finder.findRequiredView(source, R.id.package_details_packages_added, "field 'numPackagesSummary'");
    // These two views get a listener but no field, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.package_details_bill_to_options, "method 'onBillToOptionsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBillToOptionsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.package_details_service_options, "method 'onServiceOptionsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onServiceOptionsClicked();
      }
    });
  }

  /**
   * Only the references stored by inject are cleared. The views keep their listeners, and those
   * listeners still point at target.
   */
  public static void reset(PackageDetailsFragment target) {
    target.measureDimLayout = null;
    target.datePicker = null;
    target.buttonInch = null;
    target.buttonCm = null;
    target.length = null;
    target.weight = null;
    target.width = null;
    target.height = null;
    target.riskSwitch = null;
    target.buttonsLayout = null;
    target.packageAnimation = null;
    target.billToSummary = null;
    target.serviceSelectView = null;
    target.serviceOptionDeclaredValueLabel = null;
    target.serviceOptionSignatureRequiredLabel = null;
    target.serviceOptionHoldForPickupLabel = null;
    target.serviceOptionHealthcareLabel = null;
    target.referencesSummary = null;
    target.referencesItemView = null;
    target.riskLayout = null;
    target.riskDesc = null;
    target.addPackagesItemView = null;
    target.rotateLeftImageView = null;
    target.rotateRightImageView = null;
    target.numPackagesSummary = null;
  }
}
