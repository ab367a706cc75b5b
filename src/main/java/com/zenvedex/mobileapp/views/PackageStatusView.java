/*
 * Renders one package's tracking status card: a status title with a colored icon, an optional
 * description under an arrow, and an optional received-by line. setPackage is the entry point; it
 * turns the lifecycle string into a status, then updateDescription fills the texts and
 * updateStatusIcon picks the icon and title color. For packages needing attention, the description
 * can carry one tappable link that opens live chat, an FAQ page, or the location details screen
 * after an asynchronous lookup of the hold-for-pickup location.
 */
package com.zenvedex.mobileapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.ScanEvent;
import com.zenvedex.mobileapp.api.models.shipments.ShipmentUtils;
import com.zenvedex.mobileapp.api.salesforce.locator.LocatorByIdRequest;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceLocatorResponse;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceZenvedexLocation;
import com.zenvedex.mobileapp.pages.chat.LiveChatActivity;
import com.zenvedex.mobileapp.pages.locator.LocationDetailsActivity;
import com.zenvedex.mobileapp.pages.shipment.ShipmentDetailActivity;
import com.zenvedex.mobileapp.utils.InjectorUtils;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageStatusView extends FrameLayout {
    /**
     * The constructor context is kept for the instanceof checks that decide whether the
     * delivered-at line is added.
     */
    private Context mContext;
    RobotoTextView shipmentStatusText;
    ImageView shipmentStatusIcon;
    ImageView shipmentStatusArrowDescription;
    RobotoTextView shipmentStatusDescription;
    RobotoTextView receivedBy;

    public PackageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Nothing in this class hides receivedBy again, so once it is shown it stays visible if the
     * view is later given another package.
     */
    private void showReceivedBy(String receivedBy) {
        this.receivedBy.setText(receivedBy);
        this.receivedBy.setVisibility(VISIBLE);
    }

    private void init(Context context) {
        mContext = context;
        // Inflate the shipmentStatusView from the layout XML.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which lets ButterKnife.inject(this) find and bind them; every update method depends on
        // these fields.
        inflater.inflate(
                R.layout.inflate_view_packagestatus, this, true);
        ButterKnife.inject(this);
    }

    /**
     * String.replace swaps every occurrence of key for linkText, but applySpan styles only the
     * first occurrence of linkText. For example, "Call {CONTACT_US} now" with linkText "us"
     * becomes "Call us now" with the span covering 5 to 7; if linkText already appears earlier in
     * the message, the span lands there instead.
     */
    private SpannableString replaceWithSpan(final String key, String linkText, ClickableSpan clickableSpan, String message) {
        message = message.replace(key, linkText);
        SpannableString defaultMessage = new SpannableString(message);
        return applySpan(defaultMessage, message, clickableSpan, linkText);
    }

    private SpannableString applySpan(SpannableString spannableString, String message, CharacterStyle characterStyle, String findString) {
        int startIndexOfLink = message.indexOf(findString);
        int endIndexOfLink = message.indexOf(findString) + findString.length();
        // Both spans cover the same range, one for the click and one for the link color;
        // INCLUSIVE_EXCLUSIVE extends them over text inserted at the start but not at the end.
        spannableString.setSpan(characterStyle, startIndexOfLink, endIndexOfLink, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.btn_light_blue)), startIndexOfLink, endIndexOfLink, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showServiceMessage(ZenvedexPackage pak) {
        String message = ShipmentUtils.INSTANCE.getServiceMessage(pak.attentionCode, pak.shipmentServiceDescription);

        // The placeholders are checked in this order and only the first one found becomes a link;
        // any other placeholder in the same message stays as literal text.
        if (message != null && message.contains("{CONTACT_US}")) {
            // If message contains {CONTACT_US} span it
            String linkText = getResources().getString(R.string.attention_contact_us);
            shipmentStatusDescription.setText(replaceWithSpan(
                    "{CONTACT_US}",
                    linkText,
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Go to app Chat
                            Intent livechatIntent = new Intent(getContext(), LiveChatActivity.class);
                            widget.getContext().startActivity(livechatIntent);
                        }
                    },
                    message));
        } else if (message != null && message.contains("{FIND_LOCATION}")) {
            String linkText = getResources().getString(R.string.attention_view_location);
            shipmentStatusDescription.setText(replaceWithSpan(
                    "{FIND_LOCATION}",
                    linkText,
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            lookupHoldLocation(pak);
                        }
                    },
                    message));
        } else if (message != null && message.contains("{RECEIVE_MY_SHIP_FAQ}")) {
            String linkText = getResources().getString(R.string.attention_faq);
            shipmentStatusDescription.setText(replaceWithSpan(
                    "{RECEIVE_MY_SHIP_FAQ}",
                    linkText,
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // This link casts the context to Activity, so it works only when the
                            // view is hosted directly by an activity.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(getResources().getString(R.string.attention_faq_target_url)));
                            ((Activity)getContext()).startActivity(intent);
                        }
                    },
                    message));
        } else {
            // Otherwise show default message
            shipmentStatusDescription.setText(message);
            // Plain or null text has no link, so the method returns before setting the movement
            // method.
            return;
        }

        // Without LinkMovementMethod the TextView does not pass taps on to its ClickableSpans.
        shipmentStatusDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void lookupHoldLocation(ZenvedexPackage pak) {
        // A null or empty location id skips the request and shows the error toast at once.
        if (pak.holdForPickupLocationId != null && !pak.holdForPickupLocationId.isEmpty()) {
            LocatorByIdRequest locatorByIdRequest = new LocatorByIdRequest(pak.holdForPickupLocationId);

            Call<SalesforceLocatorResponse> call = InjectorUtils.INSTANCE.getSalesforceService().getLocationsById(locatorByIdRequest);
            // enqueue runs the request asynchronously, and the callback either opens the details
            // screen or shows the error.
            call.enqueue(new LocationCallbackListener());
        } else {
            showLocationError();
        }
    }

    private void showLocationError() {
        Toast.makeText(getContext(), getResources().getString(R.string.location_details_error), Toast.LENGTH_LONG).show();
    }


    private class LocationCallbackListener implements Callback<SalesforceLocatorResponse> {
        @Override
        public void onResponse(Call<SalesforceLocatorResponse> call, Response<SalesforceLocatorResponse> response) {
            if (response.isSuccessful()) {
                SalesforceLocatorResponse r = response.body();
                // Only the first returned location is opened; a failed response, a null body or an
                // empty list falls through to the error toast.
                if (r != null && r.getLocations()!=null && r.getLocations().size() > 0) {
                    List<SalesforceZenvedexLocation> locations = r.getLocations();
                    Intent intent = new Intent(getContext(), LocationDetailsActivity.class);
                    // Pass location item object to another activity
                    String json = ZenvedexApplication.getInstance().getGson().toJson(Utils.convertSalesforceLocation(locations.get(0)));
                    // The first location is converted, serialised with the application's Gson and
                    // passed as a JSON string extra under location_item.
                    intent.putExtra("location_item", json);
                    getContext().startActivity(intent);

                    return;
                }
            }
            showLocationError();
        }

        @Override
        public void onFailure(Call<SalesforceLocatorResponse> call, Throwable t) {

        }
    }

    private void updateDescription(ZenvedexPackage pak, PackageLifecycleStatus status) {
        // The description and arrow are shown up front; the last else branch hides them again for
        // statuses that have no description.
        shipmentStatusDescription.setVisibility(View.VISIBLE);
        shipmentStatusArrowDescription.setVisibility(View.VISIBLE);
        shipmentStatusText.setText(PackageLifecycleStatus.getDisplayText(getContext(), status));

        if (status == PackageLifecycleStatus.DELIVERED) {
            String deliveredOn = getResources().getString(R.string.tracking_info_status_format_delivered);
            // The parse pattern is the ISO date pattern with HH:mm:ss appended directly, and
            // latestEventDate must match it; on a ParseException the description keeps whatever
            // text it had before.
            SimpleDateFormat format = new SimpleDateFormat(TimeUtils.isoDateFormat().toPattern() + "HH:mm:ss", Locale.getDefault());
            try {
                Date date = format.parse(pak.latestEventDate);
                SimpleDateFormat dayFormat = TimeUtils.longDateFormat();
                SimpleDateFormat timeFormat = Utils.getTimeFormat(getContext());

                // The delivered format string takes the long date first and the time second.
                deliveredOn = String.format(deliveredOn, dayFormat.format(date), timeFormat.format(date));
                deliveredOn = Utils.formatDisplayText(deliveredOn);

                shipmentStatusDescription.setText(deliveredOn);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            shipmentStatusArrowDescription.setVisibility(View.VISIBLE);
            shipmentStatusDescription.setVisibility(View.VISIBLE);

            // Without scan events no received-by line is built, and the delivered description set
            // above stays.
            if (pak.scanEvents == null) {
                return;
            }

            String showReceivedBy = null;
            String deliveredAt = null;
            // Events are read in list order; each province found overwrites deliveredAt, and the
            // loop stops at the first event with a contact name. For example, events A (province
            // only) then B (name and province) give B's name and B's province; with B first, A is
            // never read.
            for (ScanEvent e : pak.scanEvents) {

                if (e.scanDetail == null) {
                    continue;
                }

                if (e.scanDetail.deliveryContact != null &&
                        e.scanDetail.deliveryContact.name != null && !e.scanDetail.deliveryContact.name.isEmpty()) {
                    String contactName = e.scanDetail.deliveryContact.name;
                    showReceivedBy = getResources().getString(R.string.tracking_info_received_by, contactName);
                }
                if (e.extendedScanDetails.receiverAddress != null &&
                        e.extendedScanDetails.receiverAddress.provinceCode != null && !e.extendedScanDetails.receiverAddress.provinceCode.isEmpty()) {
                    String province = e.extendedScanDetails.receiverAddress.provinceCode;
                    deliveredAt = getResources().getString(R.string.tracking_info_delivered_at) + " " + province;
                }
                if (showReceivedBy != null) break;
            }

            // The delivered-at line is used only when the view sits in a ShipmentDetailActivity:
            // it goes on a new line after the received-by text, or stands alone if no name was
            // found. In any other context only the received-by text remains, possibly null.
            if (showReceivedBy != null && mContext instanceof ShipmentDetailActivity) {
                if (deliveredAt != null) {
                    showReceivedBy = showReceivedBy + "\n" + deliveredAt;
                }
            } else if (deliveredAt != null && mContext instanceof ShipmentDetailActivity) {
                showReceivedBy = deliveredAt;
            }

            // The combined text goes through getServiceMessage with the service description and is
            // shown only when the result is non-empty.
            String message = ShipmentUtils.INSTANCE.getServiceMessage(showReceivedBy, pak.shipmentServiceDescription);

            if (message != null && !message.isEmpty()) {
                showReceivedBy(message);
            }

        } else if (status == PackageLifecycleStatus.ATTENTION && pak.attentionCode != null && !pak.attentionCode.isEmpty()) {
            // Reached only for ATTENTION with a non-empty attentionCode; an ATTENTION package
            // without one falls to the last else and has its description hidden.
            showServiceMessage(pak);
            shipmentStatusArrowDescription.setVisibility(View.VISIBLE);
            shipmentStatusDescription.setVisibility(View.VISIBLE);
        } else if (status == PackageLifecycleStatus.PENDING) {
            shipmentStatusArrowDescription.setVisibility(View.VISIBLE);
            shipmentStatusDescription.setText(getResources().getString(R.string.tracking_info_pending_description));
            shipmentStatusDescription.setVisibility(View.VISIBLE);
        } else {
            shipmentStatusDescription.setVisibility(GONE);
            shipmentStatusArrowDescription.setVisibility(GONE);
        }
    }

    private void updateStatusIcon(PackageLifecycleStatus status) {
        // Statuses not listed keep the icon and text color they already had, because the default
        // branch changes nothing.
        switch (status) {
            case ATTENTION:
                // Only ATTENTION colors the title red; every other listed status uses the primary
                // text color.
                shipmentStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.progress_red));
                shipmentStatusIcon.setImageResource(R.drawable.img_attention);
                break;
            case PENDING:
                shipmentStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
                shipmentStatusIcon.setImageResource(R.drawable.img_shipment_clock);

                break;
            case DATA_RECEIVED:
                shipmentStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
                shipmentStatusIcon.setImageResource(R.drawable.img_shipment_created);
                break;
            case PICKUP:
            case INDUCTED:
                // Set Icon and color
                shipmentStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
                shipmentStatusIcon.setImageResource(R.drawable.img_shipment_pickedup);
                break;
            case INTRANSIT:
            case OUTFORDELIVERY:
                // Set Icon and color
                shipmentStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
                shipmentStatusIcon.setImageResource(R.drawable.img_shipment_intransit);
                break;
            case DELIVERED:
                shipmentStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
                shipmentStatusIcon.setImageResource(R.drawable.img_checkmark);
                break;
            default:
                break;
        }
    }

    public void setPackage(ZenvedexPackage pak) {
        // updateDescription runs first and sets the title text, then updateStatusIcon sets that
        // title's color and the icon.
        PackageLifecycleStatus status = PackageLifecycleStatus.fromString(pak.packageLifeCycleStatus);
        updateDescription(pak, status);
        updateStatusIcon(status);
    }
}
