/*
 * Shows a read-only summary of the shipment being created, built from the shared
 * CreateShipmentSession: sender, receiver, package, delivery estimate and bill-to. onCreateView
 * injects the section layouts and then bindViews looks up the text views and picks a
 * package-details holder, and after that onViewCreated fills every section. The five edit actions
 * pop the back stack to an earlier step. Continue pushes the payment screen, and Previous pops one
 * entry. The package section is filled by one of three holder classes chosen by piece count and
 * unit system, and onDestroyView releases it.
 */
package com.zenvedex.mobileapp.pages.createShipment.ordersummary;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.soap.common.PackageInfoElement;
import com.zenvedex.mobileapp.api.soap.common.PaymentInfoElement;
import com.zenvedex.mobileapp.api.soap.common.ShipmentElement;
import com.zenvedex.mobileapp.api.soap.common.ShipmentEstimateElement;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentBaseFragment;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentSession;
import com.zenvedex.mobileapp.pages.createShipment.MakePaymentFragment;
import com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsFragment;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.PackageDetailsFragment;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.ReceiverDetailsFragment;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderDetailsFragment;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderReceiverData;
import com.zenvedex.mobileapp.pages.estimates.EstimatesConstants;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.Utils;

import java.util.Locale;

public class OrderSummaryFragment extends CreateShipmentBaseFragment {
  public static final String TAG = OrderSummaryFragment.class.getSimpleName();

  private TextView senderName;
  private TextView senderAddress;
  private TextView senderPhone;
  private TextView senderEmail;

  private TextView receiverName;
  private TextView receiverAddress;
  private TextView receiverPhone;
  private TextView receiverEmail;

  private TextView deliveryDate;
  private TextView deliveryTime;
  private TextView deliveryType;
  private TextView deliveryPrice;

  private TextView billToTitle;
  private TextView billToSubtitle;
  private TextView billToAccountNumber;

  private Button buttonContinue;
  private Button buttonPrevious;

  /**
   * Set by the view injector in onCreateView and cleared by its reset; bindViews reads them, so
   * they must be set before it runs.
   */
  @InjectView(R.id.order_summary_sender_layout) LinearLayout senderLayout;
  @InjectView(R.id.order_summary_receiver_layout) LinearLayout receiverLayout;
  @InjectView(R.id.order_summary_package_layout) LinearLayout packageLayout;
  @InjectView(R.id.order_summary_delivery_layout) LinearLayout deliveryLayout;
  @InjectView(R.id.order_summary_bill_to_layout) LinearLayout billToLayout;
  @InjectView(R.id.order_summary_buttons_layout) LinearLayout buttonsLayout;

  /**
   * Stays null when the session has no shipment element; updatePackageDetails checks the same
   * condition before using it.
   */
  private PackageDetailsViewHolder packageDetailsViewHolder;

  /**
   * Sender and receiver sections reuse one layout, so the same child ids are searched under
   * different parents to tell them apart.
   */
  private void bindViews() {
    senderName = senderLayout.findViewById(R.id.sender_receiver_name);
    senderAddress = senderLayout.findViewById(R.id.sender_receiver_address);
    senderPhone = senderLayout.findViewById(R.id.sender_receiver_phone);
    senderEmail = senderLayout.findViewById(R.id.sender_receiver_email);

    receiverName = receiverLayout.findViewById(R.id.sender_receiver_name);
    receiverAddress = receiverLayout.findViewById(R.id.sender_receiver_address);
    receiverPhone = receiverLayout.findViewById(R.id.sender_receiver_phone);
    receiverEmail = receiverLayout.findViewById(R.id.sender_receiver_email);

    final ShipmentElement shipmentElement = getSession().getShipmentElement();

    if (shipmentElement != null) {
      final PackageInfoElement packageInformation = shipmentElement.getPackageInformation();
      // Exactly one piece selects a dimensions view, metric or imperial by the session flag; any
      // other count, for example 3, selects the piece-count view.
      if (packageInformation.getTotalPieces() == 1) {
        if (getSession().isMetric()) {
          packageDetailsViewHolder = new SinglePieceMetricPackageDetailsViewHolder(packageLayout);
        }
        else {
          packageDetailsViewHolder = new SinglePieceImperialPackageDetailsViewHolder(packageLayout);
        }
      }
      else {
        packageDetailsViewHolder = new MultipiecePackageDetailsViewHolder(packageLayout);
      }
    }

    billToTitle = billToLayout.findViewById(R.id.billTo_title);
    billToSubtitle = billToLayout.findViewById(R.id.billTo_subtitle);
    billToAccountNumber = billToLayout.findViewById(R.id.billTo_accountNumber);

    deliveryDate = deliveryLayout.findViewById(R.id.package_delivery_date);
    deliveryTime = deliveryLayout.findViewById(R.id.package_delivery_time);
    deliveryType = deliveryLayout.findViewById(R.id.package_delivery_type);
    deliveryPrice = deliveryLayout.findViewById(R.id.package_delivery_price);

    buttonContinue = buttonsLayout.findViewById(R.id.continueButton);
    buttonPrevious = buttonsLayout.findViewById(R.id.previousButton);

    buttonContinue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        Analytics.trackOrderSummaryContinueButton(getContext());
        goToMakePayment();
      }
    });

    buttonPrevious.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        Analytics.trackOrderSummaryPreviousButton(getContext());
        goToPreviousStep();
      }
    });
  }

  /**
   * Bolds characters 0 to endIndex-1 of text. endIndex must not exceed text's length, or setSpan
   * throws IndexOutOfBoundsException.
   */
  private SpannableStringBuilder makeBold(String text, int endIndex) {
    SpannableStringBuilder sb = new SpannableStringBuilder(text);
    StyleSpan bold = new StyleSpan(Typeface.BOLD);
    sb.setSpan(bold, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return sb;
  }

  /**
   * Adds the payment screen to the back stack, so Back returns to this summary. A session without
   * a bill-to type throws instead of navigating.
   */
  private void goToMakePayment() {
    final BillToType billToType = getSession().getBillToType();
    if (billToType == null) {
      throw new IllegalStateException("Missing Bill To Type");
    }
    final MakePaymentFragment frag = MakePaymentFragment.newInstance(billToType);

    requireActivity()
        .getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.container, frag, "makePayment")
        .addToBackStack(null)
        .commit();
  }

  /**
   * getFragmentManager can return null once the fragment is detached, so the pop is skipped then.
   */
  private void goToPreviousStep() {
    if (getFragmentManager() != null) {
      getFragmentManager().popBackStack();
    }
  }

  /**
   * Credit card hides the subtitle and account-number rows. Every other type shows them and fills
   * the account number from the shipment's payment information, if a shipment element exists. A
   * missing type throws, and because onViewCreated calls this method, the screen fails to open.
   */
  private void updateBillTo() {
    final BillToType billToType = getSession().getBillToType();

    if (billToType == null) {
      throw new IllegalStateException("Missing Bill To Type");
    }
    // Defaults to hidden; only the non-credit-card branch switches to visible.
    int visibility = View.GONE;

    if (billToType == BillToType.CREDIT_CARD) {
      billToTitle.setText(billToType.getLocalizedName(getResources()));
    }
    else {
      billToTitle.setText(billToType.getLocalizedName(getResources()));
      visibility = View.VISIBLE;
      if (getSession().getShipmentElement() != null) {
        PaymentInfoElement paymentInfo = getSession().getShipmentElement().getPaymentInformation();
        billToAccountNumber.setText(paymentInfo.getBillingAccountNumber());
      }
    }

    billToSubtitle.setVisibility(visibility);
    billToAccountNumber.setVisibility(visibility);
  }

  private void updateDeliveryInfo() {
    ShipmentEstimateElement shipmentEstimate = getSession().getShipmentEstimate();
    // Without an estimate the four delivery views keep the text they had in the layout.
    if (shipmentEstimate == null) {
      return;
    }

    // The bold prefix length depends on the locale: 26 characters for French, 20 otherwise,
    // counted from the start of the formatted date string.
    final int endIndex = (LocaleUtils.isFrench(getContext())) ? 26 : 20;
    final String date = Utils.formatDateLongMonth(shipmentEstimate.getExpectedDeliveryDate());
    deliveryDate.setText(this.makeBold(getResources().getString(R.string.order_summary_delivery_date, date), endIndex));

    final EstimatesConstants.ServiceContent serviceContent =
        EstimatesConstants.getInstance().getServiceContent(shipmentEstimate.getServiceID());
    // An unknown service id leaves time and type unchanged, but the price is still set below.
    if (serviceContent != null) {
      deliveryTime.setText(serviceContent.getDeliveryTime());
      final String type = getContext().getString(serviceContent.getNameResId());
      // Bolds the first 4 characters of the formatted type line.
      deliveryType.setText(this.makeBold(getResources().getString(R.string.order_summary_delivery_type, type), 4));
    }
    // The total is converted to float before formatting with two decimals, then the first 5
    // characters of the price line are bolded.
    final float price = shipmentEstimate.getTotalPrice().floatValue();
    deliveryPrice.setText(this.makeBold(getResources().getString(R.string.order_summary_delivery_price, Utils.formatTwoDecimals(price)), 5));
  }

  /**
   * Depends on bindViews having created packageDetailsViewHolder under the same non-null shipment
   * element check.
   */
  private void updatePackageDetails() {
    final CreateShipmentSession session = getSession();
    if (session.getShipmentElement() != null) {
      packageDetailsViewHolder.bind(getResources(),
          session.getShipmentElement(), session.getPackageType()
      );
    }
  }

  /**
   * A null receiver leaves the section blank.
   */
  private void updateReceiverDetails() {
    final SenderReceiverData receiverDetails = getSession().getReceiverData();
    if (receiverDetails == null) {
      return;
    }

    // Picks the address format by company: null or empty uses the four-argument format, otherwise
    // the five-argument one, which adds the company third.
    receiverName.setText(receiverDetails.getName());

    // The second format also includes the company name
    final String formatString = (receiverDetails.getCompany() == null || receiverDetails.getCompany().isEmpty()) ?
        getString(R.string.order_summary_address_format,
            receiverDetails.getAddressLine2(),
            receiverDetails.getStreetNum(),
            receiverDetails.getStreetName(),
            receiverDetails.getCityLine()
    ): getString(R.string.order_summary_address_format_2,
                receiverDetails.getAddressLine2(),
                receiverDetails.getStreetNum(),
                receiverDetails.getCompany(),
                receiverDetails.getStreetName(),
                receiverDetails.getCityLine()
            );
    receiverAddress.setText(formatString);


    // The plain phone text is set first and then replaced when a non-empty extension exists; an
    // empty string counts as no extension.
    receiverPhone.setText(getString(R.string.order_summary_phone_format,
        receiverDetails.getPhoneCountryCode(), receiverDetails.getPhoneNumber()));
    if (receiverDetails.getExt() != null && receiverDetails.getExt().length() > 0) {
      receiverPhone.setText(getString(R.string.order_summary_phone_format_ext,
          receiverDetails.getPhoneCountryCode(), receiverDetails.getPhoneNumber(), receiverDetails.getExt()));
    }

    // Without an email the view keeps its layout text.
    if (receiverDetails.hasEmail()) {
      receiverEmail.setText(receiverDetails.getEmail());
    }
  }

  /**
   * Mirrors updateReceiverDetails for the sender: same null return, address format choice,
   * extension override and email rule.
   */
  private void updateSenderDetails() {
    final SenderReceiverData senderDetails = getSession().getSenderData();
    if (senderDetails == null) {
      return;
    }

    senderName.setText(senderDetails.getName());

    final String formatString;
    if (senderDetails.getCompany() == null || senderDetails.getCompany().isEmpty()) {
      formatString = getString(R.string.order_summary_address_format,
          senderDetails.getAddressLine2(),
          senderDetails.getStreetNum(),
          senderDetails.getStreetName(),
          senderDetails.getCityLine()
      );
    }
    else {
      formatString = getString(R.string.order_summary_address_format_2,
          senderDetails.getAddressLine2(),
          senderDetails.getStreetNum(),
          senderDetails.getCompany(),
          senderDetails.getStreetName(),
          senderDetails.getCityLine()
      );
    }

    senderAddress.setText(formatString);

    senderPhone.setText(getString(R.string.order_summary_phone_format,
        senderDetails.getPhoneCountryCode(), senderDetails.getPhoneNumber()
    ));
    if (senderDetails.getExt() != null && senderDetails.getExt().length() > 0) {
      senderPhone.setText(getString(R.string.order_summary_phone_format_ext,
          senderDetails.getPhoneCountryCode(), senderDetails.getPhoneNumber(), senderDetails.getExt()));
    }
    if (senderDetails.hasEmail()) {
      senderEmail.setText(senderDetails.getEmail());
    }
  }

  /**
   * Leaves a result under "AUTO_NAV_KEY" with value "AUTO_NAV_BILLTO" in the parent manager, then
   * returns to the package details step. The result is set before the pop so it is waiting when
   * that step resumes, and a listener registered for the key receives it.
   */
  @OnClick(R.id.order_summary_bill_to_edit_button)
  void onBillToEditClicked() {
    Analytics.trackOrderSummaryEditDeliveryOptions(getContext());
    Bundle autoNav = new Bundle();
    autoNav.putString("AUTO_NAV_KEY", "AUTO_NAV_BILLTO");

    getParentFragmentManager().setFragmentResult("AUTO_NAV_KEY", autoNav);
    // Flag 0 pops every entry above the one named PackageDetailsFragment.TAG and keeps that entry,
    // so that step shows again. If no entry has that name, nothing is popped.
    getParentFragmentManager().popBackStack(PackageDetailsFragment.TAG, 0);
  }

  @OnClick(R.id.order_summary_delivery_edit_button)
  void onDeliveryEditClicked() {
    Analytics.trackOrderSummaryEditDeliveryOptions(getContext());
    // Same pop pattern as the other edit handlers, ending on the delivery options step.
    getParentFragmentManager().popBackStack(DeliveryOptionsFragment.TAG, 0);
  }

  @OnClick(R.id.order_summary_package_edit_button)
  void onPackageEditClicked() {
    Analytics.trackOrderSummaryEditPackageDetails(getContext());
    getParentFragmentManager().popBackStack(PackageDetailsFragment.TAG, 0);
  }

  @OnClick(R.id.order_summary_receiver_edit_button)
  void onReceiverEditClicked() {
    Analytics.trackOrderSummaryEditReceiverDetails(getContext());
    getParentFragmentManager().popBackStack(ReceiverDetailsFragment.TAG, 0);
  }

  @OnClick(R.id.order_summary_sender_edit_button)
  void onSenderEditClicked() {
    Analytics.trackOrderSummaryEditSenderDetails(getContext());
    getParentFragmentManager().popBackStack(SenderDetailsFragment.TAG, 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view injector must run before bindViews, because bindViews searches inside the injected
    // section layouts.
    final View view = inflater.inflate(R.layout.fragment_order_summary, container, false);
    ButterKnife.inject(this, view);
    bindViews();

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The holder exists only when bindViews found a shipment element; releasing it here drops its
    // text view references along with the view.
    if (packageDetailsViewHolder != null) {
      packageDetailsViewHolder.unbind();
      packageDetailsViewHolder = null;
    }
  }

  /**
   * The sections are filled here, after bindViews has found their views. A missing bill-to type
   * makes updateBillTo throw before the continue button and analytics lines run.
   */
  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    updateSenderDetails();
    updateReceiverDetails();
    updatePackageDetails();
    updateDeliveryInfo();
    updateBillTo();

    buttonContinue.setEnabled(true);

    Analytics.trackOrderSummaryScreen(getContext());
  }

  /**
   * One implementation per package layout; bind fills the views from the shipment, and unbind
   * drops the view references.
   */
  private static interface PackageDetailsViewHolder {
    void bind(Resources resources, ShipmentElement shipmentElement, CommonTypes.PackageType packageType);
    void unbind();
  }

  /**
   * Shipment date and package type rows shared by all three holders, looked up inside whichever
   * sub-layout the holder shows.
   */
  private static class PackageDetailsHeader {
    private TextView packageDateTextView;
    private TextView packageTypeTexView;

    public PackageDetailsHeader(final LinearLayout parentView) {
      packageDateTextView = parentView.findViewById(R.id.package_shipment_date);
      packageTypeTexView = parentView.findViewById(R.id.package_package_type);
    }

    public void unbind() {
      packageDateTextView = null;
      packageTypeTexView = null;
    }

    /**
     * Both strings go through Html.fromHtml, so the resource text may carry markup around the
     * inserted value.
     */
    public void bind(final Resources resources,
                     final ShipmentElement shipmentElement, final CommonTypes.PackageType packageType) {
      final String shipmentDate = Utils.formatDateLongMonth(shipmentElement.getShipmentDate());
      packageDateTextView.setText(
          Html.fromHtml(resources.getString(R.string.order_summary_shipment_date, shipmentDate))
      );

      final String packageTypeText = Utils.mapPackageTypeToUser(
          resources, shipmentElement.getPackageInformation().getLegacyServiceID(), packageType);
      packageTypeTexView.setText(
          Html.fromHtml(resources.getString(R.string.order_summary_package_type, packageTypeText))
      );
    }
  }

  /**
   * The constructor hides the single-piece sub-layout and shows the multipiece one, so only one of
   * the two is visible at a time.
   */
  private static class MultipiecePackageDetailsViewHolder implements PackageDetailsViewHolder {
    private PackageDetailsHeader header;
    private TextView numPieces;

    public MultipiecePackageDetailsViewHolder(final LinearLayout rootView) {
      rootView.findViewById(R.id.order_summary_package_layout_singlepiece).setVisibility(View.GONE);
      final LinearLayout subView = rootView.findViewById(R.id.order_summary_package_layout_multipiece);
      subView.setVisibility(View.VISIBLE);

      header = new PackageDetailsHeader(subView);
      numPieces = subView.findViewById(R.id.package_multipiece);

    }
    @Override
    public void bind(final Resources resources,
                     final ShipmentElement shipmentElement,
                     final CommonTypes.PackageType packageType) {
      final PackageInfoElement packageInfo = shipmentElement.getPackageInformation();

      header.bind(resources, shipmentElement, packageType);
      // The count both picks the plural form and fills the placeholder; with 3 pieces the "other"
      // form, if defined, is used with 3 inserted.
      numPieces.setText(Html.fromHtml(resources.getQuantityString(R.plurals.order_summary_multipiece,
          packageInfo.getTotalPieces(), packageInfo.getTotalPieces())));
    }

    @Override
    public void unbind() {
      header.unbind();
      header = null;
      numPieces = null;
    }
  }

  /**
   * Imperial variant: it uses the _in and _lb strings, and otherwise works exactly as the metric
   * holder.
   */
  private static class SinglePieceImperialPackageDetailsViewHolder implements PackageDetailsViewHolder {
    private PackageDetailsHeader header;
    private TextView packageLength;
    private TextView packageHeight;
    private TextView packageWidth;
    private TextView packageWeight;

    public SinglePieceImperialPackageDetailsViewHolder(final LinearLayout rootView) {
      rootView.findViewById(R.id.order_summary_package_layout_multipiece).setVisibility(View.GONE);
      final LinearLayout subView = rootView.findViewById(R.id.order_summary_package_layout_singlepiece);
      subView.setVisibility(View.VISIBLE);

      header = new PackageDetailsHeader(subView);
      packageLength = subView.findViewById(R.id.package_length);
      packageHeight = subView.findViewById(R.id.package_height);
      packageWidth = subView.findViewById(R.id.package_width);
      packageWeight = subView.findViewById(R.id.package_weight);
    }

    @Override
    public void bind(final Resources resources,
                                       final ShipmentElement shipmentElement,
                                       final CommonTypes.PackageType packageType) {
      final PackageInfoElement packageInfo = shipmentElement.getPackageInformation();
      header.bind(resources, shipmentElement, packageType);

      // Only the first piece is read. A null length alone decides that all three dimensions show
      // "-", and height and width are not checked separately.
      if (packageInfo.getPieces().get(0).getLength() == null) {
        packageLength.setText(Html.fromHtml(
            resources.getString(R.string.order_summary_length_in, "-")));
        packageHeight.setText(Html.fromHtml(
            resources.getString(R.string.order_summary_height_in, "-")));
        packageWidth.setText(Html.fromHtml(
            resources.getString(R.string.order_summary_width_in, "-")));
      }
      else {
        // Each value is formatted with one decimal in the default locale, for example 12.34
        // becomes "12.3", or "12,3" under a French locale.
        packageLength.setText(
            Html.fromHtml(
                resources.getString(R.string.order_summary_length_in,
                    String.format(Locale.getDefault(), "%.1f", packageInfo.getPieces().get(0).getLength().getValue()))));
        packageHeight.setText(
            Html.fromHtml(resources.getString(R.string.order_summary_height_in,
                String.format(Locale.getDefault(), "%.1f", packageInfo.getPieces().get(0).getHeight().getValue()))));
        packageWidth.setText(
            Html.fromHtml(resources.getString(R.string.order_summary_width_in,
                String.format(Locale.getDefault(), "%.1f", packageInfo.getPieces().get(0).getWidth().getValue()))));
      }

      // Weight comes from the package total, not the first piece, and is shown even when the
      // dimensions are "-".
      packageWeight.setText(Html.fromHtml(resources.getString(R.string.order_summary_weight_lb,
          String.format(Locale.getDefault(), "%.1f", packageInfo.getTotalWeight().getValue())))
      );
    }

    @Override
    public void unbind() {
      header.unbind();
      header = null;
      packageLength = null;
      packageHeight = null;
      packageWidth = null;
      packageWeight = null;
    }
  }

  /**
   * Same layout and logic as the imperial holder, but filled with the length, height, width and
   * weight strings that have no unit suffix.
   */
  private static class SinglePieceMetricPackageDetailsViewHolder implements PackageDetailsViewHolder {
    private PackageDetailsHeader header;
    private TextView packageLength;
    private TextView packageHeight;
    private TextView packageWidth;
    private TextView packageWeight;

    public SinglePieceMetricPackageDetailsViewHolder(final LinearLayout rootView) {
      rootView.findViewById(R.id.order_summary_package_layout_multipiece).setVisibility(View.GONE);
      final LinearLayout subView = rootView.findViewById(R.id.order_summary_package_layout_singlepiece);
      subView.setVisibility(View.VISIBLE);

      header = new PackageDetailsHeader(subView);
      packageLength = subView.findViewById(R.id.package_length);
      packageHeight = subView.findViewById(R.id.package_height);
      packageWidth = subView.findViewById(R.id.package_width);
      packageWeight = subView.findViewById(R.id.package_weight);
    }

    @Override
    public void bind(final Resources resources,
                                       final ShipmentElement shipmentElement,
                                       final CommonTypes.PackageType packageType) {
      final PackageInfoElement packageInfo = shipmentElement.getPackageInformation();
      header.bind(resources, shipmentElement, packageType);

      // As in the imperial holder, only piece 0 is used and a null length blanks all three
      // dimensions.
      if (packageInfo.getPieces().get(0).getLength() == null) {
        packageLength.setText(Html.fromHtml(
            resources.getString(R.string.order_summary_length, "-")));
        packageHeight.setText(Html.fromHtml(
            resources.getString(R.string.order_summary_height, "-")));
        packageWidth.setText(Html.fromHtml(
            resources.getString(R.string.order_summary_width, "-")));
      }
      else {
        packageLength.setText(
            Html.fromHtml(
                resources.getString(R.string.order_summary_length,
                    String.format(Locale.getDefault(), "%.1f", packageInfo.getPieces().get(0).getLength().getValue()))));
        packageHeight.setText(
            Html.fromHtml(resources.getString(R.string.order_summary_height,
                String.format(Locale.getDefault(), "%.1f", packageInfo.getPieces().get(0).getHeight().getValue()))));
        packageWidth.setText(
            Html.fromHtml(resources.getString(R.string.order_summary_width,
                String.format(Locale.getDefault(), "%.1f", packageInfo.getPieces().get(0).getWidth().getValue()))));
      }

      // Total weight with one decimal in the default locale.
      packageWeight.setText(Html.fromHtml(resources.getString(R.string.order_summary_weight,
          String.format(Locale.getDefault(), "%.1f", packageInfo.getTotalWeight().getValue())))
      );
    }

    /**
     * Drops the header and the four dimension views so nothing refers to the destroyed layout.
     */
    @Override
    public void unbind() {
      header.unbind();
      header = null;
      packageLength = null;
      packageHeight = null;
      packageWidth = null;
      packageWeight = null;
    }
  }
}
