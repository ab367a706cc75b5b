/*
 * Shows tracking details for a shipment and its package in a card: it inflates its own layout,
 * binds views, and is then filled in through the OnUpdateCard callbacks. onPackageChanged colours
 * the four progress segments by lifecycle status, builds the scheduled-delivery text and shows a
 * signature taken from scan events, while onShipmentChanged rebuilds the origin and destination
 * address rows. The two callbacks share displaySignature, which onPackageChanged sets and
 * onShipmentChanged reads, so their call order decides whether the detail link is hidden. Clicking
 * the detail link opens an AuthenticationDialog tagged "Auth", and setListener hands the current
 * listener to that dialog if one is already showing.
 */
package com.zenvedex.mobileapp.views.cards;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.ScanEvent;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.api.models.shipments.ShipmentUtils;
import com.zenvedex.mobileapp.pages.shipment.AuthenticationDialog;
import com.zenvedex.mobileapp.pages.shipment.OnUpdateCard;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.PackageStatusView;
import com.zenvedex.mobileapp.views.ProgressSegmentManager;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * View showing a card with tracking information for a shipment, package, or both.
 */
public class TrackingCard extends LinearLayout implements OnUpdateCard {

    /**
     * Package-private so TrackingCard$$ViewInjector can assign these fields directly.
     */
    LinearLayout mainLayout;
    RobotoTextView shipmentScheduledText;
    PackageStatusView packageStatusView;
    LinearLayout viewMoreDetailLayout;
    View separatorDetailLayout;
    LinearLayout addressDetailsContainer;
    LinearLayout signatureLayout;
    ImageView signatureImage;
    RobotoTextView viewDetailedButtonText;

    /**
     * Both lists hold four entries, where index 0 to 3 stand for the stages set in
     * setProgressStatus.
     */
    List<View> progressSegments;
    List<RobotoTextView> progressTexts;

    private View mainView;

    /**
     * Starts false in initView and only onPackageChanged updates it, so a shipment update that
     * arrives before any package update never hides the detail link.
     */
    private boolean displaySignature;

    // Listener that will be notified of authentication results
    private AuthenticationDialog.OnAuthenticationProvidedListener listener;

    /**
     * Only a Context constructor exists, so the card is built in code rather than from XML, and
     * the context must be an Activity because the dialog methods cast it.
     */
    public TrackingCard(Context context) {
        super(context);
        initView();
    }

    /**
     * Adds an address row for either the shipment origin or destination.
     *
     * @param title           Title describing the address (i.e., origin or destination)
     * @param addressInfo     Shipment address information
     * @param isAuthenticated whether the full address is shown
     */
    private void addAddressRow(String title, Shipment.AddressInformation addressInfo, boolean isAuthenticated) {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so it takes the container's layout params, then added
        // explicitly at the end of this method.
        LinearLayout addressRow = (LinearLayout) vi.inflate(R.layout.inflate_address_row, addressDetailsContainer, false);
        TextView tvTitle = ButterKnife.findById(addressRow, R.id.tv_address_title);
        TextView tvAddress = ButterKnife.findById(addressRow, R.id.tv_address);
        tvTitle.setText(title);

        String address;
        Shipment.Address addr = addressInfo.address;
        String streetLines;

        if (isAuthenticated) {
            streetLines = formatStreetLines(addr);
            // streetLines ends in a newline, so the city starts its own line; number "12", lines
            // "Main St\n", city C, province "ON", postal "K1A", country "CA" give "12 Main St\nC,
            // ON\nK1A\nCA".
            address = String.format("%s %s%s, %s\n%s\n%s", addr.streetNumber, streetLines, Utils.toTitleCase(addr.city), addr.provinceStateCode, addr.postalCode, addr.countryCode);
        } else {
            address = String.format("%s, %s, %s", Utils.toTitleCase(addr.city), addr.provinceStateCode, addr.countryCode);
        }

        // If there is no full address, remove any occurrences of the string "null" in
        // the address
        if (addr.streetNumber == null || addr.city == null || addr.provinceStateCode == null || addr.postalCode == null || addr.countryCode == null) {
            address = address.replace("null", "").trim();
        }

        tvAddress.setText(address);

        // The container may have been hidden for a PENDING package, so adding a row makes it
        // visible again.
        addressDetailsContainer.setVisibility(VISIBLE);
        addressDetailsContainer.addView(addressRow);
    }

    /**
     * Convert the base-64 encoded image to a bitmap and show it.
     *
     * @param b64Image base-64 encoded image data
     */
    private void showSignature(String b64Image) {
        byte[] data = Base64.decode(b64Image, Base64.DEFAULT);
        Bitmap sign = BitmapFactory.decodeByteArray(data, 0, data.length);
        signatureImage.setImageBitmap(sign);
        signatureImage.setVisibility(VISIBLE);

        // Dynamically size the image while keeping the aspect ratio.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) signatureImage.getLayoutParams();
        // Keeps the aspect ratio at 60% of the parent width; a 400x100 image in a 500 px parent
        // becomes 300 by 75.
        float ratio = (float) sign.getHeight() / sign.getWidth();

        float parentWidth = ((View) signatureImage.getParent()).getWidth();
        float newWidth = 0.6f * parentWidth;

        layoutParams.width = (int) newWidth;
        layoutParams.height = (int) (ratio * newWidth);
        // Margin is in raw pixels, not density-scaled units.
        layoutParams.bottomMargin = 10;
        signatureImage.setLayoutParams(layoutParams);
    }

    /**
     * Concatenate one or more potential street lines into one string
     * separated with a newline character.
     *
     * @param address the address from which to extract street lines
     * @return formatted street lines
     */
    private String formatStreetLines(Shipment.Address address) {
        String streetLines = Utils.toTitleCase(address.addressLine1) + "\n";

        if (address.addressLine2 != null && !address.addressLine2.isEmpty()) {
            streetLines += Utils.toTitleCase(address.addressLine2) + "\n";
        }

        if (address.addressLine3 != null && !address.addressLine3.isEmpty()) {
            streetLines += Utils.toTitleCase(address.addressLine3) + "\n";
        }

        return streetLines;
    }

    /**
     * Updates the color of a progress segment through a state change.
     *
     * @param index order of the progress color
     * @param color color resource id
     */
    private void setProgressColor(int index, int color) {
        // The segment manager receives the whole list plus the index, and only the label at that
        // index is recoloured.
        ProgressSegmentManager.updateProgressSegments(getContext(), progressSegments, index, color);
        progressTexts.get(index).setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /*
     * Inflates the card layout and binds its views.
     */
    private void initView() {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout becomes this card's children and inflate returns this
        // card, so injection searches the card itself.
        mainView = vi.inflate(R.layout.layout_card_trackinginfo, this, true);
        displaySignature = false;
        ButterKnife.inject(this, mainView);
    }

    /**
     * Load the package with the given pin and check whether a signature
     * is available for it.
     *
     * @param packagePin pin of the package to load
     */
    private void loadPackageSignature(String packagePin) {
        ZenvedexPackage zenvedexPackage = ZenvedexPackage.load(packagePin);

        if (zenvedexPackage != null) {
            zenvedexPackage.hasSignatureAvailable();
        }
    }

    /**
     * Shows the first scan event that has a signature flag and image; events without scanDetail
     * are skipped, and if nothing is found the image view is left unchanged.
     */
    private void showSignatureFromScans(ZenvedexPackage zenvedexPackage) {
        if (zenvedexPackage.scanEvents == null) {
            return;
        }

        String b64ImageData = null;
        for (ScanEvent scanEvent : zenvedexPackage.scanEvents) {
            if (scanEvent.scanDetail == null) {
                continue;
            }

            // Obtain the image data from the scan event
            if (scanEvent.scanDetail.signatureAvailable &&
                    scanEvent.scanDetail.signatureImage != null) {
                b64ImageData = scanEvent.scanDetail.signatureImage.data;
            }

            if (b64ImageData != null) {
                break;
            }
        }

        // Show the signature, if any image data was found
        if (b64ImageData != null) {
            showSignature(b64ImageData);
        }
    }

    private void setProgressStatus(PackageLifecycleStatus status) {
        // Maps each status to one segment, for example INTRANSIT colours segment 2 blue. ATTENTION
        // reuses segment 2 in red and relabels it, and statuses not listed leave the progress
        // untouched.
        switch (status) {
            case DATA_RECEIVED:
                setProgressColor(0, R.color.progress_blue_dark);
                break;
            case INDUCTED:
            case PICKUP:
                setProgressColor(1, R.color.progress_blue_dark);
                break;
            case INTRANSIT:
            case OUTFORDELIVERY:
                setProgressColor(2, R.color.progress_blue_dark);
                break;
            case DELIVERED:
                setProgressColor(3, R.color.progress_green);
                break;
            case ATTENTION:
                setProgressColor(2, R.color.progress_red);
                progressTexts.get(2).setText(R.string.tracking_info_attention);
                break;
            case PENDING:
                // Show the progress in grey and hide all progress labels.
                setProgressColor(3, R.color.progress_grey);

                for (RobotoTextView rt : progressTexts) {
                    rt.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void onShipmentChanged(Shipment shipment) {
        // Clearing first keeps repeated shipment updates from stacking duplicate address rows.
        addressDetailsContainer.removeAllViews();

        // Depends on displaySignature from the most recent onPackageChanged.
        if (shipment.isAuthenticated && displaySignature) {
            viewMoreDetailLayout.setVisibility(GONE);
            separatorDetailLayout.setVisibility(GONE);
        }

        if (shipment.originInformation != null) {
            addAddressRow(getResources().getString(R.string.notifications_from), shipment.originInformation, shipment.isAuthenticated);
        }
        if (shipment.destinationInformation != null) {
            addAddressRow(getResources().getString(R.string.address_to), shipment.destinationInformation, shipment.isAuthenticated);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Horizontal margins of -5 raw pixels widen the card slightly past its parent's edges; the
        // same params are set at the end of onPackageChanged.
        layoutParams.setMargins(-5, (int) this.getResources().getDimension(R.dimen.m_card_topbottomspace), -5, (int) this.getResources().getDimension(R.dimen.m_card_topbottomspace));
        mainLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onPackageChanged(ZenvedexPackage zenvedexPackage) {
        PackageLifecycleStatus lifecycleStatus = PackageLifecycleStatus.fromString(zenvedexPackage.packageLifeCycleStatus);

        setProgressStatus(lifecycleStatus);
        displaySignature = zenvedexPackage.hasSignatureAvailable();
        packageStatusView.setPackage(zenvedexPackage);

        if (lifecycleStatus == PackageLifecycleStatus.PENDING) {
            signatureLayout.setVisibility(GONE);
            viewMoreDetailLayout.setVisibility(GONE);
            addressDetailsContainer.setVisibility(GONE);
        } else {
            // Format the estimated delivery date to appear properly if it exists
            // Only display it if the package has not already been delivered
            if (lifecycleStatus == PackageLifecycleStatus.DELIVERED || zenvedexPackage.deliverBy == null || zenvedexPackage.deliverBy.isEmpty()) {
                shipmentScheduledText.setVisibility(View.GONE);
            } else {
                // deliverBy is parsed as an ISO date and reformatted as full month name, day and
                // year in the device locale before it is inserted into the scheduled-text
                // template.
                SimpleDateFormat format = TimeUtils.isoDateFormat();

                try {
                    Date deliverBy = format.parse(zenvedexPackage.deliverBy);
                    format = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
                    String scheduleMessage = format.format(deliverBy);

                    String serviceMessage = String.format(getResources().getString(R.string.tracking_info_scheduled_format), scheduleMessage);
                    // Combines the scheduled text with the package's service description.
                    serviceMessage = ShipmentUtils.INSTANCE.getServiceMessage(serviceMessage, zenvedexPackage.shipmentServiceDescription);

                    shipmentScheduledText.setText(serviceMessage);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // On a parse failure a fallback message is shown only when deliverBy equals
                    // the localized "recalculating" text; otherwise the scheduled text keeps its
                    // earlier content.
                    if (zenvedexPackage.deliverBy.equals(getResources().getString(R.string.tracking_info_recalculating))) {
                        String serviceMessage = String.format(getResources().getString(R.string.tracking_info_scheduled_format), getResources().getString(R.string.tracking_info_estimated_not_available));
                        serviceMessage = ShipmentUtils.INSTANCE.getServiceMessage(serviceMessage, zenvedexPackage.shipmentServiceDescription);
                        shipmentScheduledText.setText(serviceMessage);
                    }
                }
            }
        }

        if (lifecycleStatus == PackageLifecycleStatus.DELIVERED) {
            loadPackageSignature(zenvedexPackage.pin);
            // For delivered packages the detail link becomes a proof-of-delivery link and a
            // scanned signature is shown if present.
            viewDetailedButtonText.setText(R.string.tracking_info_view_proof_of_delivery);

            showSignatureFromScans(zenvedexPackage);
        }

        // An authenticated package needs no authentication link, whatever its status.
        if (zenvedexPackage.isAuthenticated) {
            viewMoreDetailLayout.setVisibility(GONE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(-5, (int) this.getResources().getDimension(R.dimen.m_card_topbottomspace), -5, (int) this.getResources().getDimension(R.dimen.m_card_topbottomspace));
        mainLayout.setLayoutParams(layoutParams);
    }

    /**
     * Opens the dialog to authenticate a shipment.
     */
    @OnClick(R.id.layout_view_detailed_trackinginfo)
    void openAuthenticationDialog() {
        // The cast fails unless the card's context is an Activity; the framework FragmentManager
        // is used, not the support one.
        FragmentManager fm = ((Activity) getContext()).getFragmentManager();

        Bundle arguments = Utils.buildAccountBundle(getContext());

        AuthenticationDialog dialog = new AuthenticationDialog();
        dialog.setArguments(arguments);
        dialog.setAuthenticationListener(listener);

        // The "Auth" tag is what setListener searches for.
        dialog.show(fm, "Auth");
    }

    /**
     * A dialog already showing, for example one the fragment manager restored, would otherwise
     * keep an older listener or none; this passes the new listener to it.
     */
    public void setListener(AuthenticationDialog.OnAuthenticationProvidedListener listener) {
        this.listener = listener;

        // Ensure the visible dialog has an active listener
        FragmentManager fm = ((Activity) getContext()).getFragmentManager();
        AuthenticationDialog dialog = (AuthenticationDialog) fm.findFragmentByTag("Auth");

        if (dialog != null) {
            dialog.setAuthenticationListener(listener);
        }
    }
}
