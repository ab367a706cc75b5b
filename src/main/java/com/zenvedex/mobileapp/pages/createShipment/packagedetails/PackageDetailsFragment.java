/*
 * Drives the package-details step shared by shipment creation and estimates. The fragment forwards
 * user input (package type pager, unit buttons, dimension fields and dialog results) to a
 * PackageDetailsPresenter, and the presenter calls back through the PackageDetailsView methods to
 * update widgets, open dialogs or submit. On submission, loadPackageDetails copies the choices
 * into the shared CreateShipmentSession and builds a ShipmentElement from the session's sender and
 * receiver data. It then checks the first piece against per-type limits and, only if they pass,
 * posts a SOAP estimate request. A successful response is stored in the session and navigation
 * moves on to delivery options. Views are bound in onCreateView, onViewCreated wires the buttons
 * and dialog result listeners, and onResume loads either a saved estimate history or the defaults.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.accounts.ShipmentReference;
import com.zenvedex.mobileapp.api.models.accounts.ShipmentReferenceUtilsKt;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateRequest;
import com.zenvedex.mobileapp.api.models.estimates.EstimatesHistory;
import com.zenvedex.mobileapp.api.soap.SoapErrorHandler;
import com.zenvedex.mobileapp.api.soap.common.AddressElement;
import com.zenvedex.mobileapp.api.soap.common.DimensionElement;
import com.zenvedex.mobileapp.api.soap.common.FromOnLabelInfoElement;
import com.zenvedex.mobileapp.api.soap.common.NotificationInfoElement;
import com.zenvedex.mobileapp.api.soap.common.OptionIDValuePairElement;
import com.zenvedex.mobileapp.api.soap.common.OptionsElement;
import com.zenvedex.mobileapp.api.soap.common.PackageInfoElement;
import com.zenvedex.mobileapp.api.soap.common.PaymentInfoElement;
import com.zenvedex.mobileapp.api.soap.common.PhoneNumberElement;
import com.zenvedex.mobileapp.api.soap.common.PickupInfoElement;
import com.zenvedex.mobileapp.api.soap.common.PieceElement;
import com.zenvedex.mobileapp.api.soap.common.ReceiverInfoElement;
import com.zenvedex.mobileapp.api.soap.common.SenderInfoElement;
import com.zenvedex.mobileapp.api.soap.common.ShipmentElement;
import com.zenvedex.mobileapp.api.soap.common.TrackingRefInfoElement;
import com.zenvedex.mobileapp.api.soap.common.WeightElement;
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;
import com.zenvedex.mobileapp.api.soap.getFullEstimate.GetFullEstimateDataResponse;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.domain.ReferenceType;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentBaseFragment;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentSession;
import com.zenvedex.mobileapp.pages.createShipment.NativeMeasurementErrorHandler;
import com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsFragment;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto.BillToData;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto.BillToFragment;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece.AddPackageFragment;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece.AddPackageUnavailableFragment;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece.PackageItem;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails.ReferenceDetailsFragment;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails.ShipmentReferenceData;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions.ServiceOptionsData;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions.ServiceOptionsFragment;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderReceiverData;
import com.zenvedex.mobileapp.pages.estimates.EstimatesActivity;
import com.zenvedex.mobileapp.pages.estimates.PackageTypePageAdapter;
import com.zenvedex.mobileapp.utils.ExtensionsKt;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.AnimatedPackageView;
import com.zenvedex.mobileapp.views.PuroSwitch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import kotlin.Pair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageDetailsFragment extends CreateShipmentBaseFragment implements PackageDetailsView {

    public static final String TAG = PackageDetailsFragment.class.getSimpleName();
    /**
     * AUTO_NAV_KEY is the parent fragment-result key registered in onViewCreated; a bundle value
     * equal to AUTO_NAV_BILLTO opens the bill-to editor.
     */
    public static final String AUTO_NAV_BILLTO = "AUTO_NAV_BILLTO";
    public static final String AUTO_NAV_KEY = "AUTO_NAV_KEY";
    /**
     * Lower bound for every dimension and weight check in validateMeasurements, in whichever unit
     * is active; for example, a weight of 0.5 is rejected.
     */
    private static final double COMMON_SHIPMENT_MINIMUM_VALUE = 1.0D;

    // Metric
    private static final double MY_OWN_BOX_MAX_DIMENSION_METRIC = 274.3D;
    /**
     * Each metric limit is the imperial value below converted: 108 in × 2.54 = 274.32 cm, 150 lb ≈
     * 68.04 kg, 17 in × 2.54 = 43.18 cm.
     */
    private static final double MY_OWN_BOX_MAX_WEIGHT_METRIC = 68.04D;
    private static final double MY_OWN_ENVELOPE_MAX_DIMENSION_METRIC = 43.18D;
    private static final double MY_OWN_ENVELOPE_MAX_WEIGHT_METRIC = 31.75D;
    private static final double EXPRESS_BOX_MAX_WEIGHT_METRIC = 68.04D;
    private static final double EXPRESS_PACK_MAX_WEIGHT_METRIC = 22.67D;

    // Imperial
    private static final double MY_OWN_BOX_MAX_DIMENSION_IMPERIAL = 108.0D;
    /**
     * These are used instead of the metric values when the unit is imperial. MY_OWN_BOX limits
     * apply to package index 0, EXPRESS_BOX to index 3 and EXPRESS_PACK to index 2.
     */
    private static final double MY_OWN_BOX_MAX_WEIGHT_IMPERIAL = 150.0D;
    private static final double MY_OWN_ENVELOPE_MAX_DIMENSION_IMPERIAL = 17.0D;
    private static final double MY_OWN_ENVELOPE_MAX_WEIGHT_IMPERIAL = 70.0D;
    private static final double EXPRESS_BOX_MAX_WEIGHT_IMPERIAL = 150.0D;
    private static final double EXPRESS_PACK_MAX_WEIGHT_IMPERIAL = 50.0D;

    /**
     * The widget fields below are assigned by PackageDetailsFragment$$ViewInjector.inject and
     * nulled by its reset, which is why they are not private.
     */
    LinearLayout measureDimLayout;

    TextInputEditText datePicker;

    Button buttonInch;

    Button buttonCm;

    TextInputEditText length;

    TextInputEditText weight;

    TextInputEditText width;

    TextInputEditText height;

    PuroSwitch riskSwitch;

    LinearLayout buttonsLayout;

    AnimatedPackageView packageAnimation;

    TextView billToSummary;

    View serviceSelectView;

    TextView serviceOptionDeclaredValueLabel;

    TextView serviceOptionSignatureRequiredLabel;

    TextView serviceOptionHoldForPickupLabel;

    TextView serviceOptionHealthcareLabel;

    TextView referencesSummary;

    View referencesItemView;

    LinearLayout riskLayout;

    TextView riskDesc;

    View addPackagesItemView;

    ImageView rotateLeftImageView;

    ImageView rotateRightImageView;

    TextView numPackagesSummary;

    /**
     * Created in setupPackageTypePager. Its page index 0 to 3 is the package type index used by
     * applyPackageType, validateMeasurements and buildShipmentElement.
     */
    private ViewPager packageTypeViewPager;
    /**
     * Indicator images, one per page, swapped between active and non-active drawables when the
     * page changes.
     */
    private ImageView[] dots;

    /**
     * Recreated in onViewCreated. applyPackageType fills in packageTypeActual, and
     * buildShipmentElement reads it to pick the legacy service id.
     */
    private CreateEstimateRequest estimate;
    /**
     * Built from the session on the first successful new estimate in EstimatesActivity, then
     * reused for later saves.
     */
    private EstimatesHistory estimatesHistory;
    /**
     * Found inside buttonsLayout in onViewCreated. configureEstimatesMode and setDangerousGoods
     * use it, so they depend on onViewCreated having run.
     */
    private Button continueButton;
    private Locale deviceLocale;

    /**
     * Created once per fragment instance and kept across view recreation, since onCreateView
     * builds it only when it is null.
     */
    private PackageDetailsPresenter presenter;

    /**
     * Gate read by requestEstimate. validateMeasurements sets it, and it keeps its last value when
     * that method returns early for an unknown package type.
     */
    private boolean isPackageMeasurementValidated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_package_details, container, false);
        // Binding must come before setupPackageTypePager and every later use of the bound fields.
        ButterKnife.inject(this, result);
        if (presenter == null) {
            presenter = new PackageDetailsPresenter(this);
        }
        setupPackageTypePager(result);

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // An estimates history in the session means the form was reopened from a saved estimate.
        // The presenter then rebuilds from that history, and the defaults branch is skipped.
        if (getSession().getEstimatesHistory() != null) {
            presenter.loadFromEstimate(getSession().getEstimatesHistory());
        } else {
            configureEstimatesMode();

            ServiceOptionsData serviceOptionsData = getSession().getServiceOptionsData();
            // With no saved service options, the labels show a fresh ServiceOptionsData whose
            // healthcare flag follows the user profile; this object is not stored in the session
            // here.
            if (serviceOptionsData == null) {
                serviceOptionsData = new ServiceOptionsData();
                serviceOptionsData.setHealthcare(UserProfile.getUserProfile(requireContext()).isDefaultHealthcare);
            }
            updateServiceOptionLabels(serviceOptionsData);

            UserProfile userProfile = UserProfile.getUserProfile(requireContext());
            List<BusinessAccount> businessAccounts = BusinessAccount.getBusinessAccounts(requireContext());

            // BillToType.valueOf throws IllegalArgumentException if the profile's defaultBillType
            // matches no constant.
            BillToType billToType = BillToType.valueOf(userProfile.defaultBillType);
            BusinessAccount defaultAccount = BusinessAccount.getSelectedBusinessAccount(getActivity());
            Set<ShipmentReference> references = ShipmentReference.getShipmentReferences(requireContext());
            ShipmentReferenceData defaultReferences = ShipmentReferenceUtilsKt.toShipmentReferenceData(references);

            if (getSession() != null) {
                // A value of -1 means no package type has been chosen yet. Otherwise the saved
                // index goes to the presenter, and the pager, focus order and visible sections are
                // reapplied.
                if (getSession().getPackageTypeId() != -1) {
                    presenter.setPackageSelection(getSession().getPackageTypeId());
                    setNumberOfPieces(getSession().getPackageTypeId());
                }

                if (getSession().getBillToData() != null) {
                    presenter.setBillToData(getSession().getBillToData());
                }

                // The saved unit choice is pushed to the presenter on every resume, so the unit
                // buttons reflect the session.
                if (getSession().isMetric()) {
                    presenter.switchToMetric();
                } else {
                    presenter.switchToImperial();
                }

                if (getSession().getPackageItems() != null) {
                    presenter.setPackageItems(getSession().getPackageItems());
                }

                // Session values from an earlier visit override the profile defaults gathered
                // above, so returning to this step keeps the user's bill-to type, account and
                // references.
                if (getSession().getBillToType() != null) {
                    billToType = getSession().getBillToType();
                }

                if (getSession().getSelectedAccount() != null) {
                    defaultAccount = getSession().getSelectedAccount();
                }

                if (getSession().getShipmentReferenceData() != null) {
                    defaultReferences = getSession().getShipmentReferenceData();
                }
            }

            // Runs after the session's package type, unit, bill-to data and items have been pushed
            // to the presenter.
            presenter.loadDefaults(userProfile, businessAccounts, billToType, references, defaultReferences, defaultAccount);
        }
    }

    /**
     * Uses the same defaults as onResume but without session overrides, and passes them to
     * resetAndLoad so the presenter starts over.
     */
    public void loadPresenterData() {
        UserProfile userProfile = UserProfile.getUserProfile(requireContext());
        List<BusinessAccount> businessAccounts = BusinessAccount.getBusinessAccounts(requireContext());

        BillToType billToType = BillToType.valueOf(userProfile.defaultBillType);
        Set<ShipmentReference> references = ShipmentReference.getShipmentReferences(requireContext());
        BusinessAccount defaultAccount = BusinessAccount.getSelectedBusinessAccount(getActivity());
        ShipmentReferenceData defaultReferences = ShipmentReferenceUtilsKt.toShipmentReferenceData(references);

        presenter.resetAndLoad(userProfile, businessAccounts, billToType, references, defaultReferences, defaultAccount);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Continue records the tap and leaves submission to presenter.submitPackageDetails.
        continueButton = buttonsLayout.findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackContinueClicked(getContext());
                presenter.submitPackageDetails();
            }
        });

        Button previousButton = buttonsLayout.findViewById(R.id.previousButton);
        // Previous goes through the activity's back handling, so the back stack decides which step
        // shows next.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackPreviousClicked(getContext());
                goBack();
            }
        });

        // A fresh request object is created for each view; applyPackageType writes the chosen type
        // into it.
        estimate = new CreateEstimateRequest();
        Analytics.trackPackageDetailsScreen(getContext());

        // Losing focus on any of the four measurement fields counts as a filled field for
        // analytics; gaining focus is ignored.
        length.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Analytics.trackMeasurementDetailsFieldFilled(getContext());
                }
            }
        });
        weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Analytics.trackMeasurementDetailsFieldFilled(getContext());
                }
            }
        });
        width.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Analytics.trackMeasurementDetailsFieldFilled(getContext());
                }
            }
        });
        height.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Analytics.trackMeasurementDetailsFieldFilled(getContext());
                }
            }
        });

        // Dialog results arrive on the child manager because the dialogs here are shown with
        // getChildFragmentManager, and each key must match the one its dialog sets. Passing this
        // as owner ties delivery to the fragment's lifecycle.
        this.getChildFragmentManager().setFragmentResultListener("BILL_TO_RESULTS_KEY", this, this::onBillToResult);
        this.getChildFragmentManager().setFragmentResultListener("KEY_SERVICE_OPTIONS_RESULTS", this, this::onServiceOptionsResult);
        this.getChildFragmentManager().setFragmentResultListener("REFERENCE_DETAILS_RESULTS_KEY", this, this::onReferencesResult);
        this.getChildFragmentManager().setFragmentResultListener("ADD_PACKAGES_KEY", this, this::onPackageItemsResult);
        // The auto-navigation request is registered on the parent manager instead, so it comes
        // from code using that manager rather than from a child dialog.
        this.getParentFragmentManager().setFragmentResultListener(AUTO_NAV_KEY, this, this::onAutoNavResult);
    }

    @OnClick
    void onAddPackageClicked() {
        presenter.proceedToReview();
    }

    @OnClick
    void onDateChangeClicked() {
        presenter.openDatePicker();
    }

    @OnClick
    void onInchSelected() {
        // Ignored when inches are already selected, so neither the presenter nor analytics is
        // called for a repeat tap.
        if (!buttonInch.isSelected()) {
            presenter.switchToImperial();
            Analytics.trackUnitOfMeasurementSwitch(getContext());
        }
    }

    @OnClick
    void onCentimeterSelected() {
        // Unlike the inch handler, switchToMetric runs even when cm is already selected; only the
        // analytics event depends on the current selection.
        presenter.switchToMetric();
        if (!buttonCm.isSelected()) {
            Analytics.trackUnitOfMeasurementSwitch(getContext());
        }
    }

    @OnTextChanged(R.id.package_details_length_text)
    void onLengthChanged(CharSequence charSequence, int start, int before, int count) {
        // Each field pushes its raw text to the presenter on every edit, including text set by
        // setMeasurements; parsing is left to the presenter.
        presenter.setLength(charSequence.toString());
    }

    @OnTextChanged(R.id.package_details_weight_text)
    void onWeightChanged(CharSequence charSequence, int start, int before, int count) {
        presenter.setWeight(charSequence.toString());
    }

    @OnTextChanged(R.id.package_details_width_text)
    void onWidthChanged(CharSequence charSequence, int start, int before, int count) {
        presenter.setWidth(charSequence.toString());
    }

    @OnTextChanged(R.id.package_details_height_text)
    void onHeightChanged(CharSequence charSequence, int start, int before, int count) {
        presenter.setHeight(charSequence.toString());
    }

    @OnClick
    void onRiskSwitchClicked() {
        // Passes the switch state after the click as the item flag; analytics records only
        // switching on.
        presenter.setItemFlag(riskSwitch.isChecked());
        if (riskSwitch.isChecked()) {
            Analytics.trackHighRiskContentSwitch(getContext());
        }
    }

    @OnClick
    void onBillToOptionsClicked() {
        presenter.openBillToEditor();
    }

    @OnClick
    void onReferenceOptionsClicked() {
        presenter.openReferenceDetails();
    }

    @OnClick
    void onServiceOptionsClicked() {
        // The session's options, which may be null, seed the dialog; its result comes back through
        // onServiceOptionsResult.
        ServiceOptionsFragment.newInstance(getSession().getServiceOptionsData()).show(getChildFragmentManager(), ServiceOptionsFragment.TAG);
        Analytics.trackShipmentOptionsButton(getContext());
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    private void updateServiceOptionLabels(ServiceOptionsData data) {
        boolean hasOptions = false;

        // getDeclaredValue must not return null. Each label shows only when its option is set, and
        // the whole section hides when none is; for example, declared value "250" with no other
        // options shows just the declared label inside a visible section.
        if (data.getDeclaredValue().length() > 0) {
            hasOptions = true;
            serviceOptionDeclaredValueLabel.setText(getString(R.string.service_options_declared_formatted, data.getDeclaredValue()));
            serviceOptionDeclaredValueLabel.setVisibility(View.VISIBLE);
        } else {
            serviceOptionDeclaredValueLabel.setText(null);
            serviceOptionDeclaredValueLabel.setVisibility(View.GONE);
        }

        serviceOptionSignatureRequiredLabel.setVisibility(
                data.isSignatureRequired() ? View.VISIBLE : View.GONE);
        hasOptions |= data.isSignatureRequired();

        serviceOptionHoldForPickupLabel.setVisibility(
                data.isHoldForPickup() ? View.VISIBLE : View.GONE);
        hasOptions |= data.isHoldForPickup();

        serviceOptionHealthcareLabel.setVisibility(
                data.isHealthcare() ? View.VISIBLE : View.GONE);
        hasOptions |= data.isHealthcare();

        hasOptions |= (data.getDeclaredValue().length() > 0);
        serviceSelectView.setVisibility(hasOptions ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadPackageDetails(long dateInMillis, int packageType, List<PackageItem> packageItems,
                                   boolean metric, BillToData billToData, ShipmentReferenceData referenceData,
                                   BusinessAccount selectedAccount) {
        // The helper gives two payment infos: one is sent with the request, and the original
        // billing one is put back on the shipment by requestEstimate after a successful response.
        PackageDetailsHelper helper = new PackageDetailsHelper(selectedAccount, billToData);
        PaymentInfoElement paymentInfo = helper.getPaymentInformation();
        PaymentInfoElement billingPaymentInfo = helper.getOriginalPaymentInformation();

        // Choices are saved to the session before validation, so they survive even when the limits
        // check stops the request.
        getSession().setBillToType(PackageDetailsHelperKt.toCreateShipmentBillType(billToData));
        getSession().setAccountNumber(paymentInfo.getBillingAccountNumber());
        getSession().setBillToData(billToData);
        getSession().setSelectedAccount(selectedAccount);
        getSession().setShipmentReferenceData(referenceData);
        getSession().setPackageItems(packageItems);

        // Built from the session's sender and receiver data, which earlier steps must have filled.
        ShipmentElement shipmentElement = buildShipmentElement(dateInMillis, packageType, packageItems, metric, referenceData);
        shipmentElement.setPaymentInformation(paymentInfo);
        SoapEnvelope requestEnvelope = Utils.buildEstimateEnvelope(shipmentElement, helper.getUserToken());

        // Must run before requestEstimate, which reads the flag set here.
        validateMeasurements(packageType, packageItems, metric);

        requestEstimate(PackageDetailsHelperKt.toStringBillType(billToData), requestEnvelope, shipmentElement, billingPaymentInfo);
    }

    @Override
    public void showEstimate(EstimatesHistory estimatesHistory, BillToData billToData) {
        // Replays a saved estimate: the shipment comes from the stored history instead of the
        // form, and no limits check runs.
        PackageDetailsHelper helper = new PackageDetailsHelper(estimatesHistory.account, billToData);
        PaymentInfoElement paymentInfo = helper.getPaymentInformation();
        PaymentInfoElement billingPaymentInfo = helper.getOriginalPaymentInformation();

        ShipmentElement shipmentElement = Utils.toShipmentElement(estimatesHistory, getContext());
        shipmentElement.setPaymentInformation(paymentInfo);

        // Populate shipment data in the session
        CreateShipmentSession session = Utils.toCreateShipmentSession(estimatesHistory);
        // Sender, receiver, shipment and package type are copied into the session so that later
        // steps see the replayed estimate.
        getSession().setSenderData(session.getSenderData());
        getSession().setReceiverData(session.getReceiverData());
        getSession().setShipmentElement(shipmentElement);
        getSession().setPackageType(estimatesHistory.packageType);

        SoapEnvelope requestEnvelope = Utils.buildEstimateEnvelope(shipmentElement, helper.getUserToken());
        requestEstimate(PackageDetailsHelperKt.toStringBillType(billToData), requestEnvelope, shipmentElement, billingPaymentInfo);
    }

    @Override
    public void setLoading(boolean loading) {
        // The flag is used as the metric setting: true stores metric in the session and selects
        // cm, false selects inches.
        getSession().setMetric(loading);
        buttonCm.setSelected(loading);
        buttonInch.setSelected(!loading);
    }

    @Override
    public void showPackageItems(CommonTypes.PackageType packageType,
                                 CommonTypes.UnitOfMeasurement unitOfMeasurement,
                                 List<PackageItem> packageItems) {
        AddPackageFragment.newInstance(packageType, unitOfMeasurement, packageItems).show(this.getChildFragmentManager(), "add_package");
    }

    @Override
    public void showDatePicker(CalendarConstraints constraints, long currentSelection) {
        MaterialDatePicker<Long> picker = buildDatePicker(constraints, currentSelection);
        // Only a confirmed pick reaches onDateSelected; dismissing the dialog changes nothing.
        picker.addOnPositiveButtonClickListener(this::onDateSelected);
        picker.show(this.getChildFragmentManager(), "date_picker");
    }

    @Override
    public void clearForm() {
        // Shows the add-package-unavailable dialog and leaves the form fields as they are.
        AddPackageUnavailableFragment.newInstance().show(this.getChildFragmentManager(), "add_package_unavailable");
    }

    @Override
    public void setMeasurements(MeasurementsData measurementsData) {
        // Each pair holds the text and an enabled flag, and a null pair leaves that field
        // untouched. setText fires the field's watcher, so the presenter gets the value back
        // through setLength and the other setters.
        if (measurementsData.getLength() != null) {
            length.setText(measurementsData.getLength().getFirst());
            length.setEnabled(measurementsData.getLength().getSecond());
        }

        if (measurementsData.getWidth() != null) {
            width.setText(measurementsData.getWidth().getFirst());
            width.setEnabled(measurementsData.getWidth().getSecond());
        }

        if (measurementsData.getHeight() != null) {
            height.setText(measurementsData.getHeight().getFirst());
            height.setEnabled(measurementsData.getHeight().getSecond());
        }

        if (measurementsData.getWeight() != null) {
            weight.setText(measurementsData.getWeight().getFirst());
            weight.setEnabled(measurementsData.getWeight().getSecond());
        }
    }

    @Override
    public void setPickupTime(long dateInMillis) {
        // The pattern comes from a string resource and the locale from LocaleUtils, so the shown
        // date follows the app's locale.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_format_default),
                LocaleUtils.getLocale(getActivity()));
        datePicker.setText(sdf.format(dateInMillis));
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        // The value goes to the risk switch through setCheckedSilently rather than through a
        // click, so onRiskSwitchClicked does not run.
        riskSwitch.setCheckedSilently(enabled);
    }

    @Override
    public void setNumberOfPieces(int nbPieces) {
        // The pager moves only when its page differs; a page change reaches
        // presenter.setPackageSelection through the page listener. Focus order and visible
        // sections are reapplied every time.
        if (packageTypeViewPager.getCurrentItem() != nbPieces) {
            packageTypeViewPager.setCurrentItem(nbPieces);
        }
        setupImeOptions(nbPieces);
        applyPackageType(nbPieces);
    }

    @Override
    public void setSignatureRequired(boolean required) {
        // The flag enables or dims the add-packages row.
        setViewEnabled(addPackagesItemView, required);
    }

    @Override
    public void setReferences(ShipmentReferenceData shipmentReferenceData) {
        ReferenceDetailsFragment.newInstance(shipmentReferenceData).show(this.getChildFragmentManager(), "ReferencesFragment_dialog");
    }

    @Override
    public void setBillTo(BillToData billToData) {
        BillToFragment.newInstance(billToData).show(this.getChildFragmentManager(), "BillToFragment_dialog");
    }

    @Override
    public void showWarning(TextDataModel textDataModel) {
        billToSummary.setText(textDataModel.getText(getResources()));
    }

    @Override
    public void showMessage(TextDataModel textDataModel) {
        referencesSummary.setText(textDataModel.getText(getResources()));
    }

    @Override
    public void setBusy(boolean busy) {
        // True shows the references summary and enables its row; false hides the summary and dims
        // the row.
        referencesSummary.setVisibility(busy ? View.VISIBLE : View.GONE);
        setViewEnabled(referencesItemView, busy);
    }

    @Override
    public void setDangerousGoods(boolean enabled) {
        continueButton.setEnabled(enabled);
    }

    @Override
    public void setPackageCount(int count) {
        // The count picks the plural form and fills the number. The summary is hidden for zero or
        // one piece; 3, for example, shows the three-piece text.
        numPackagesSummary.setText(getResources().getQuantityString(
                R.plurals.add_packages_number_of_pieces_added, count, count));
        numPackagesSummary.setVisibility(count <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isFormValid() {
        // True only when the host activity is EstimatesActivity.
        return getActivity() instanceof EstimatesActivity;
    }

    @OnClick(R.id.package_details_package_left)
    void onPackageLeftClicked() {
        // Analytics logs the value the presenter returns for the newly selected package type.
        int nbPackages = presenter.selectPreviousPackageType();
        Analytics.trackPackageDetailsPackageType(getContext(), nbPackages);
    }

    @OnClick(R.id.package_details_package_right)
    void onPackageRightClicked() {
        int nbPackages = presenter.selectNextPackageType();
        Analytics.trackPackageDetailsPackageType(getContext(), nbPackages);
    }

    private void setViewEnabled(View view, boolean enabled) {
        // Disabled views are drawn at half opacity as well as being blocked from input.
        view.setAlpha(enabled ? 1.0f : 0.5f);
        view.setEnabled(enabled);
    }

    private void requestEstimate(String billToType, SoapEnvelope requestEnvelope,
                                 ShipmentElement shipmentElement, PaymentInfoElement paymentInfo) {
        // Without validated measurements the request is dropped silently, unless the session holds
        // an estimates history; that is how showEstimate gets through.
        if (!isPackageMeasurementValidated && getSession().getEstimatesHistory() == null) {
            return;
        }
        // The package animation covers the request, and every callback path hides it before
        // handling the result.
        Utils.showAnimatedPackage(packageAnimation);
        // Call the API
        Call<SoapResponseEnvelope> call = ZenvedexApplication.getInstance().getEstimateService().getShippingEstimate(billToType, requestEnvelope);
        // Retrofit's enqueue runs the call in the background and delivers callbacks on Android's
        // main thread, so views can be touched inside them.
        call.enqueue(new Callback<SoapResponseEnvelope>() {
            @Override
            public void onResponse(Call<SoapResponseEnvelope> call, Response<SoapResponseEnvelope> response) {
                Utils.hideAnimatedPackage(packageAnimation);
                if (response.isSuccessful() && response.body() != null) {
                    SoapResponseEnvelope envelope = response.body();
                    GetFullEstimateDataResponse dataResponse =
                            envelope.getBody().getGetFullEstimateDataResponse();

                    // A successful HTTP reply can still carry SOAP errors; any error stops both
                    // storing and navigation.
                    if (dataResponse.getResponseInfo().getErrors().size() > 0) {
                        SoapErrorHandler.handleError(getActivity(), dataResponse.getResponseInfo().getErrors());
                    } else {
                        // Puts back the original billing payment info before the shipment is
                        // stored, replacing the info used for the request.
                        shipmentElement.setPaymentInformation(paymentInfo);

                        storeEstimateResult(dataResponse, shipmentElement);
                        // New estimates made in EstimatesActivity are saved; replays from history
                        // are not saved again.
                        if (getSession().getEstimatesHistory() == null && getActivity() instanceof EstimatesActivity) {
                            if (estimatesHistory == null) {
                                estimatesHistory = Utils.toEstimatesHistory(getSession());
                            }

                            Utils.saveEstimate(estimatesHistory, getSession(), getActivity());
                        }
                    }
                } else {
                    // Unsuccessful response
                    SoapErrorHandler.handleError(requireActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<SoapResponseEnvelope> call, Throwable t) {
                Utils.hideAnimatedPackage(packageAnimation);

                // A transport failure has no response data, so the handler receives null errors.
                SoapErrorHandler.handleError(getActivity(), null);
                t.printStackTrace();
            }
        });
    }

    public void configureEstimatesMode() {
        // In estimates mode the references row is hidden, the continue button is relabelled and
        // the toolbar is retitled; in shipment creation nothing changes.
        if (getActivity() instanceof EstimatesActivity) {
            referencesItemView.setVisibility(View.GONE);
            continueButton.setText(getString(R.string.estimates_calculate_est));
            ((EstimatesActivity) getActivity()).applyToolbarTitle(getString(R.string.nav_estimates));
        }

    }

    private void storeEstimateResult(GetFullEstimateDataResponse dataResponse, ShipmentElement shipmentElement) {
        // The session is updated before navigateNext so that the next page reads the new estimate.
        getSession().setShipmentElement(shipmentElement);
        getSession().setEstimateDataResponse(dataResponse);
        navigateNext();
    }

    private void setupImeOptions(int informationType) {
        // Only the box type (index 0) shows the three dimension fields, so only then are they
        // chained length, width, height, weight for the Next key. Weight always ends with Done.
        if (informationType == 0) {
            length.setNextFocusDownId(width.getId());
            length.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            width.setNextFocusDownId(height.getId());
            width.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            height.setNextFocusDownId(weight.getId());
            height.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        weight.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private void navigateNext() {
        // EstimatesActivity handles its own step change, with an argument that depends on whether
        // the session came from history. CreateShipmentActivity swaps in DeliveryOptionsFragment
        // on the back stack so that Back returns here.
        if (getActivity() instanceof EstimatesActivity) {
            if (getSession().getEstimatesHistory() == null) {
                ((EstimatesActivity) getActivity()).showDeliveryOptions(4);
            } else {
                ((EstimatesActivity) getActivity()).showDeliveryOptions(5);
            }
        } else if (getActivity() instanceof CreateShipmentActivity) {
            // Navigate to the Delivery options page
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new DeliveryOptionsFragment())
                    .addToBackStack(DeliveryOptionsFragment.TAG)
                    .commit();
        }
    }

    private void applyPackageType(int packageDetails) {
        // Shared sections and unit buttons are reset first, so each type starts from the same
        // state before its case hides or locks parts.
        riskLayout.setVisibility(View.VISIBLE);
        riskDesc.setVisibility(View.VISIBLE);
        buttonCm.setEnabled(true);
        buttonInch.setEnabled(true);
        // The index is stored in the session even when it falls to the default case.
        getSession().setPackageTypeId(packageDetails);
        switch (packageDetails) {
            // Box type: the dimension fields are shown and the risk section is kept.
            case 0:
                estimate.packageTypeActual = CommonTypes.PackageType.CustomerBox;
                getSession().setPackageType(estimate.packageTypeActual);
                estimate.packageType = getString(R.string.my_own_box);
                measureDimLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Case 1 selects the inch button and disables both unit buttons, then returns
                // before setClickable.
                estimate.packageTypeActual = CommonTypes.PackageType.ExpressEnvelope;
                getSession().setPackageType(estimate.packageTypeActual);
                estimate.packageType = getString(R.string.zenvedex_express);
                measureDimLayout.setVisibility(View.GONE);
                riskLayout.setVisibility(View.GONE);
                riskDesc.setVisibility(View.GONE);
                buttonCm.setSelected(false);
                buttonInch.setSelected(true);
                buttonCm.setEnabled(false);
                buttonInch.setEnabled(false);
                return;
            case 2:
                // Pack type hides both the dimension fields and the risk section, so only weight
                // is entered.
                estimate.packageTypeActual = CommonTypes.PackageType.ExpressPack;
                getSession().setPackageType(estimate.packageTypeActual);
                estimate.packageType = getString(R.string.zenvedex_envelope);
                measureDimLayout.setVisibility(View.GONE);
                riskLayout.setVisibility(View.GONE);
                riskDesc.setVisibility(View.GONE);
                break;
            case 3:
                estimate.packageTypeActual = CommonTypes.PackageType.ExpressBox;
                getSession().setPackageType(estimate.packageTypeActual);
                estimate.packageType = getString(R.string.zenvedex_box);
                measureDimLayout.setVisibility(View.GONE);
                break;
            // An unknown index leaves the estimate and the session's package type unchanged.
            default:
                return;
        }
        buttonCm.setClickable(true);
    }

    // Checks the first piece against the limits of the selected package type
    private void validateMeasurements(int packageType, List<PackageItem> pieces, boolean metric) {
        // Limits follow the unit in use, so values are compared as entered: in metric a 300 length
        // fails against 274.3, and in imperial a 300 length fails against 108.
        double maxDimension = metric ? MY_OWN_BOX_MAX_DIMENSION_METRIC : MY_OWN_BOX_MAX_DIMENSION_IMPERIAL;
        double maxWeight =
                metric ? MY_OWN_BOX_MAX_WEIGHT_METRIC : MY_OWN_BOX_MAX_WEIGHT_IMPERIAL;

        String lengthUnit = getString(
                metric ? R.string.unit_cm : R.string.native_dimension_metric_unit);
        String weightUnit = getString(metric ? R.string.unit_kg : R.string.unit_lb);
        String errorMinMessage = getString(
                metric ? R.string.native_min_length_metric_error : R.string.native_min_length_imperial_error);
        String minLengthMessage = getString(R.string.native_max_length_error);

        double expressPack =
                metric ? EXPRESS_PACK_MAX_WEIGHT_METRIC : EXPRESS_PACK_MAX_WEIGHT_IMPERIAL;
        double expressBox =
                metric ? EXPRESS_BOX_MAX_WEIGHT_METRIC : EXPRESS_BOX_MAX_WEIGHT_IMPERIAL;

        // pieces must hold at least one item, or get(0) throws.
        PackageItem p = pieces.get(0);

        // Checks stop at the first failure, which clears the flag and shows one dialog; a box is
        // checked for height, length, width, then weight. Limits are cast to float and only a
        // greater value fails, so a value equal to the limit passes.
        switch (packageType) {
            case 0:
                if (Float.compare(p.getHeight(), (float) maxDimension) > 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementRangeError(minLengthMessage, maxDimension, lengthUnit);
                    return;
                }

                // A dimension below the minimum gets the titled dialog with no number, while an
                // over-limit value gets the formatted dialog showing the limit and unit.
                if (Float.compare(p.getHeight(), (float) COMMON_SHIPMENT_MINIMUM_VALUE) < 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementError(errorMinMessage);
                    return;
                }

                if (Float.compare(p.getLength(), (float) maxDimension) > 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementRangeError(minLengthMessage, maxDimension, lengthUnit);
                    return;
                }

                if (Float.compare(p.getLength(), (float) COMMON_SHIPMENT_MINIMUM_VALUE) < 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementError(errorMinMessage);
                    return;
                }


                if (Float.compare(p.getWidth(), (float) maxDimension) > 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementRangeError(minLengthMessage, maxDimension, lengthUnit);
                    return;
                }

                if (Float.compare(p.getWidth(), (float) COMMON_SHIPMENT_MINIMUM_VALUE) < 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementError(errorMinMessage);
                    return;
                }


                // Validate Weight
                if (Float.compare(p.getWeight(), (float) maxWeight) > 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementRangeError(getString(R.string.native_max_weight_error), maxWeight, weightUnit);
                    return;
                }
                if (Float.compare(p.getWeight(), (float) COMMON_SHIPMENT_MINIMUM_VALUE) < 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementRangeError(getString(R.string.native_min_weight_error),
                            COMMON_SHIPMENT_MINIMUM_VALUE, weightUnit);
                    return;
                }
                break;
            // Index 1 has no limits and always validates.
            case 1:
                break;
            case 2:
                // The pack and express box types have weight limits only.
                if (Float.compare(p.getWeight(), (float) expressPack) > 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementRangeError(getString(R.string.native_max_weight_error), expressPack, weightUnit);
                    return;
                }

                if (Float.compare(p.getWeight(), (float) COMMON_SHIPMENT_MINIMUM_VALUE) < 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementRangeError(getString(R.string.native_min_weight_error),
                            COMMON_SHIPMENT_MINIMUM_VALUE, weightUnit);
                    return;
                }
                break;
            case 3:
                if (Float.compare(p.getWeight(), (float) expressBox) > 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementRangeError(getString(R.string.native_max_weight_error), expressBox, weightUnit);
                    return;
                }

                if (Float.compare(p.getWeight(), (float) COMMON_SHIPMENT_MINIMUM_VALUE) < 0) {
                    isPackageMeasurementValidated = false;
                    showMeasurementRangeError(getString(R.string.native_min_weight_error),
                            COMMON_SHIPMENT_MINIMUM_VALUE, weightUnit);
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only when every check for the type has passed.
        isPackageMeasurementValidated = true;
    }

    private void showMeasurementRangeError(String pMessage, double pValue, String pSuffix) {
        NativeMeasurementErrorHandler.showFormattedErrorDialog(getActivity(), pMessage, pValue, pSuffix);
    }

    private void showMeasurementError(String pMessage) {
        NativeMeasurementErrorHandler.showTitledErrorDialog(getActivity(), pMessage);
    }

    private void setupPackageTypePager(View view) {
        packageTypeViewPager = view.findViewById(R.id.package_details_view_pager);
        packageTypeViewPager.setAdapter(new PackageTypePageAdapter(getChildFragmentManager()));
        LinearLayout dotsLayout = view.findViewById(R.id.package_details_slider_dots);
        dots = new ImageView[4];

        // Adds one dot per entry in the api_package_type array, and the first dot starts active.
        int currentPage = getContext().getResources().getStringArray(R.array.api_package_type).length;
        for (int i = 0; i < currentPage; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.non_active_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins here are in pixels, not dp.
            params.setMargins(8, 0, 8, 0);
            dotsLayout.addView(dots[i], params);
        }
        dots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));
        packageTypeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // All dots are reset before page i is marked, and then the presenter is told the
                // selection; this is how swiping changes the package type.
                int currentPage = getContext().getResources().getStringArray(R.array.api_package_type).length;
                for (int j = 0; j < currentPage; j++) {
                    dots[j].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.non_active_dot));
                }
                dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));
                presenter.setPackageSelection(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        int screenHeight = getActivity().getResources().getDisplayMetrics().widthPixels;
        int screenWidth = screenHeight / 2;

        ImageView imageView = new ImageView(getActivity());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenHeight, screenWidth);
        p.gravity = 1;
        imageView.setLayoutParams(p);

        // The locale is read once and then cached for the fragment's lifetime.
        if (deviceLocale == null) {
            deviceLocale = LocaleUtils.getLocale(getActivity());
        }
    }

    private void onBillToResult(String requestKey, Bundle bundle) {
        // A MyAccount choice also looks up the business account by its number so that the
        // presenter has the matching account. A null payload is only logged.
        BillToData data = bundle.getParcelable("BILL_TO_ARGS_KEY");
        if (data != null) {
            presenter.setBillToData(data);
            if (data instanceof BillToData.MyAccount) {
                presenter.setSelectedAccount(BusinessAccount.getCurrentBusinessAccount(getActivity(), ((BillToData.MyAccount) data).getAccountNumber()));
            }
        } else {
            Log.w(TAG, "Received null Bill-To Data");
        }
    }

    private void onServiceOptionsResult(String requestKey, Bundle bundle) {
        ServiceOptionsData data = bundle.getParcelable("SERVICE_OPTIONS_ARGS_KEY");
        if (data != null) {
            // Saved in the session so that buildShipmentElement and a reopened dialog use the new
            // options.
            getSession().setServiceOptionsData(data);
            updateServiceOptionLabels(data);
        } else {
            Log.w(TAG, "Received null Service Options Data");
        }
    }

    private void onReferencesResult(String requestKey, Bundle bundle) {
        ShipmentReferenceData data = bundle.getParcelable("REFERENCE_DETAILS_ARGS_KEY");
        if (data != null) {
            presenter.updateReferenceData(data);
        } else {
            Log.w(TAG, "Received null References Data");
        }
    }

    private void onPackageItemsResult(String requestKey, Bundle bundle) {
        // Only a missing list is rejected; an empty list still goes to the presenter.
        List<PackageItem> data = bundle.getParcelableArrayList("PACKAGE_ITEMS_RESULTS");
        if (data != null) {
            presenter.setPackageItems(data);
        } else {
            Log.w(TAG, "Received null or empty Package Items");
        }
    }

    private void onAutoNavResult(String requestKey, Bundle bundle) {
        // Calling equals on the constant tolerates a missing value.
        if (AUTO_NAV_BILLTO.equals(bundle.get(AUTO_NAV_KEY))) {
            presenter.openBillToEditor();
        }
    }

    /**
     * The picker returns UTC midnight. The year, month and day are read in UTC and set on a
     * local calendar, so the chosen date is kept at local midnight. For example, in UTC-5 the
     * instant for March 3 00:00 UTC gives March 3 00:00 local time.
     */
    private void onDateSelected(Long selectedTimestamp) {
        Calendar calendarTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendarTime.setTimeInMillis(selectedTimestamp);
        Calendar localTime = Calendar.getInstance(TimeZone.getDefault());
        // clear() zeroes all fields, including time and milliseconds, so only the chosen date is
        // set.
        localTime.clear();
        localTime.set(calendarTime.get(Calendar.YEAR), calendarTime.get(Calendar.MONTH),
                calendarTime.get(Calendar.DAY_OF_MONTH));
        presenter.setShipmentDate(ExtensionsKt.atMidnight(localTime).getTimeInMillis());
    }

    private MaterialDatePicker<Long> buildDatePicker(CalendarConstraints constraints, long currentSelection) {
        return MaterialDatePicker.Builder.datePicker()
                .setSelection(currentSelection)
                .setCalendarConstraints(constraints)
                .build();
    }

    /**
     * nbPieces indexes package_service_ids, so it must be the package type index 0 to 3.
     * estimate.packageTypeActual must already have been set by applyPackageType for the legacy id
     * lookup.
     */
    private ShipmentElement buildShipmentElement(long dateInMillis, int nbPieces, List<PackageItem> pieces, boolean metric, ShipmentReferenceData referenceData) {
        ShipmentElement shipmentElement = new ShipmentElement();
        SenderReceiverData senderData = getSession().getSenderData();
        SenderReceiverData receiverData = getSession().getReceiverData();
        // Sender Information
        SenderInfoElement senderInfoElement = new SenderInfoElement();
        AddressElement addressElement = new AddressElement();
        addressElement.setName(senderData.getName());

        // Optional fields such as company, second address line and phone extension are set only
        // when non-empty, so they stay unset rather than blank.
        if (senderData.getCompany() != null && !senderData.getCompany().isEmpty()) {
            addressElement.setCompany(senderData.getCompany());
        }

        addressElement.setStreetNumber(senderData.getStreetNum());
        addressElement.setStreetName(senderData.getStreetName());

        if (senderData.getAddressLine2() != null && !senderData.getAddressLine2().isEmpty()) {
            addressElement.setStreetAddress2(senderData.getAddressLine2());
        }

        addressElement.setCity(senderData.getCity());
        addressElement.setProvince(senderData.getStateProvince());
        addressElement.setCountry(senderData.getCountry());
        addressElement.setPostalCode(senderData.getPostalCode());

        PhoneNumberElement phoneNumberElement = new PhoneNumberElement();
        phoneNumberElement.setCountryCode(senderData.getPhoneCountryCode());
        phoneNumberElement.setAreaCode(senderData.getPhoneAreaCode());
        phoneNumberElement.setPhone(senderData.getPhoneNumber());
        if (senderData.getExt() != null && !senderData.getExt().isEmpty()) {
            phoneNumberElement.setExtension(senderData.getExt());
        }

        addressElement.setPhoneNumber(phoneNumberElement);
        senderInfoElement.setAddressElement(addressElement);
        shipmentElement.setSenderInformation(senderInfoElement);

        // Notification Information
        NotificationInfoElement notificationInfoElement = new NotificationInfoElement();
        // An email is added only when it is present and that party opted in to updates.
        if (senderData.getEmail() != null && !senderData.getEmail().isEmpty()) {
            if (senderData.isEmailUpdates()) {
                notificationInfoElement.setSenderEmailAddress(senderData.getEmail());
            }
        }

        if (receiverData.getEmail() != null && !receiverData.getEmail().isEmpty()) {
            if (receiverData.isEmailUpdates()) {
                notificationInfoElement.setReceiverEmailAddress(receiverData.getEmail());
            }
        }
        shipmentElement.setNotificationInformation(notificationInfoElement);

        // Receiver information
        ReceiverInfoElement receiverInfoElement = new ReceiverInfoElement();
        AddressElement rAddressElement = new AddressElement();
        rAddressElement.setName(receiverData.getName());
        if (receiverData.getCompany() != null && !receiverData.getCompany().isEmpty()) {
            rAddressElement.setCompany(receiverData.getCompany());
        }

        rAddressElement.setStreetNumber(receiverData.getStreetNum());
        rAddressElement.setStreetName(receiverData.getStreetName());
        rAddressElement.setCity(receiverData.getCity());
        if (receiverData.getAddressLine2() != null && !receiverData.getAddressLine2().isEmpty()) {
            rAddressElement.setStreetAddress2(receiverData.getAddressLine2());
        }

        rAddressElement.setProvince(receiverData.getStateProvince());
        rAddressElement.setCountry(receiverData.getCountry());
        rAddressElement.setPostalCode(receiverData.getPostalCode());

        PhoneNumberElement rPhoneNumber = new PhoneNumberElement();
        rPhoneNumber.setCountryCode(receiverData.getPhoneCountryCode());
        rPhoneNumber.setAreaCode(receiverData.getPhoneAreaCode());
        rPhoneNumber.setPhone(receiverData.getPhoneNumber());
        if (receiverData.getExt() != null && !receiverData.getExt().isEmpty()) {
            rPhoneNumber.setExtension(receiverData.getExt());
        }

        rAddressElement.setPhoneNumber(rPhoneNumber);
        receiverInfoElement.setAddressElement(rAddressElement);
        shipmentElement.setReceiverInformation(receiverInfoElement);

        // The sender's address object is reused as the from-on-label address, with the indicator
        // set to false.
        shipmentElement.setFromOnLabelIndicator(false);
        shipmentElement.setShipmentDate(Utils.formatShipmentDate(new Date(dateInMillis)));

        FromOnLabelInfoElement fromOnLabelInfoElement = new FromOnLabelInfoElement();
        fromOnLabelInfoElement.setAddressElement(addressElement);
        shipmentElement.setFromOnLabelInfo(fromOnLabelInfoElement);

        // PackageInformation
        PackageInfoElement packageElement = new PackageInfoElement();
        packageElement.setLegacyServiceID(
                getResources().getStringArray(R.array.api_package_type)[estimate.packageTypeActual.ordinal()]);
        packageElement.setServiceID(getResources().getStringArray(R.array.package_service_ids)[nbPieces]);

        String weightUnit = getString(metric ? R.string.unit_kg : R.string.unit_lb);
        String dimensionUnit = getString(metric ? R.string.unit_cm : R.string.unit_in);

        // Total weight sums every piece in the active unit: pieces of 2.5 and 3 give 5.5. The
        // request carries one entry per piece.
        float totalShipmentWeight = 0f;
        List<PieceElement> apiPieces = new ArrayList<>();
        for (int i = 0; i < pieces.size(); i++) {
            totalShipmentWeight += pieces.get(i).getWeight();
            PackageItem packageItem = pieces.get(i);

            PieceElement piece = new PieceElement();
            piece.setHeight(new DimensionElement(packageItem.getHeight(), dimensionUnit));
            piece.setLength(new DimensionElement(packageItem.getLength(), dimensionUnit));
            piece.setWidth(new DimensionElement(packageItem.getWidth(), dimensionUnit));
            piece.setWeight(new WeightElement(packageItem.getWeight(), weightUnit));

            if (packageItem.isHighRisk()) {
                // Request additional handling for this piece
                List<OptionIDValuePairElement> options = new ArrayList<>();

                OptionIDValuePairElement optionSpecialHandling = new OptionIDValuePairElement();
                optionSpecialHandling.setId("SpecialHandling");
                optionSpecialHandling.setValue("true");

                OptionIDValuePairElement optionSpecialHandlingType = new OptionIDValuePairElement();
                optionSpecialHandlingType.setId("SpecialHandlingType");
                optionSpecialHandlingType.setValue("AdditionalHandling");

                options.add(optionSpecialHandling);
                options.add(optionSpecialHandlingType);
                piece.setOptions(options);
            }

            apiPieces.add(piece);
        }

        packageElement.setPieces(apiPieces);

        packageElement.setTotalWeight(new WeightElement(totalShipmentWeight, weightUnit));
        packageElement.setTotalPieces(apiPieces.size());

        // Service Options
        ServiceOptionsData serviceOptionsData = getSession().getServiceOptionsData();
        // Uses the same default as onResume when no options were saved: healthcare follows the
        // profile.
        if (serviceOptionsData == null) {
            serviceOptionsData = new ServiceOptionsData();
            serviceOptionsData.setHealthcare(UserProfile.getUserProfile(requireContext()).isDefaultHealthcare);
        }
        OptionsElement optionsElement = new OptionsElement();
        optionsElement.setOptions(Utils.buildServiceOptions(serviceOptionsData));
        packageElement.setOptionsInfo(optionsElement);

        shipmentElement.setPackageInformation(packageElement);

        // Each reference goes to the slot named by its type, and a later item of the same type
        // overwrites an earlier one. With no items the reference element is omitted.
        if (referenceData != null && !referenceData.getItems().isEmpty()) {
            TrackingRefInfoElement trackingRefInfoElement = new TrackingRefInfoElement();

            for (Pair<ReferenceType, String> item : referenceData.getItems()) {
                switch (item.getFirst()) {
                    case ONE:
                        trackingRefInfoElement.setReference1(item.getSecond());
                        break;
                    case TWO:
                        trackingRefInfoElement.setReference2(item.getSecond());
                        break;
                    case THREE:
                        trackingRefInfoElement.setReference3(item.getSecond());
                        break;
                    case FOUR:
                        trackingRefInfoElement.setReference4(item.getSecond());
                        break;
                    case FIVE:
                        trackingRefInfoElement.setReference5(item.getSecond());
                        break;
                }
            }

            shipmentElement.setTrackingRefInfoElement(trackingRefInfoElement);
        }


        PickupInfoElement pickupInfoElement = new PickupInfoElement();
        // The pickup type is always DropOff for shipments built here.
        pickupInfoElement.setPickupType("DropOff");
        shipmentElement.setPickupInformation(pickupInfoElement);

        return shipmentElement;
    }
}
