/*
 * Makes a card into a share button for the whole set of estimates. On tap it logs an analytics
 * event and starts from the summary built by Utils.buildEstimateSummary. It then appends one
 * paragraph per ShipmentEstimateElement with the service name and description, delivery weekday
 * date and total price, and passes the text to ShareUtils. The estimates are read from the card's
 * session when tapped, not when bound.
 */
package com.zenvedex.mobileapp.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.soap.common.ShipmentEstimateElement;
import com.zenvedex.mobileapp.models.CardData;
import com.zenvedex.mobileapp.pages.estimates.EstimatesConstants;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.ShareUtils;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.utils.Utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareEstimateViewHolder extends RecyclerView.ViewHolder{

    public ShareEstimateViewHolder(View itemView) {
        super(itemView);
    }

    public void bindShareListener(final Context context, final CardData data) {

        itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tracked before anything is built, so the click is counted even when a date fails
                // to parse.
                Analytics.trackShareEstimatesClick(context);
                try {
                    List<ShipmentEstimateElement> shipmentEstimates = data.createShipmentSession.getEstimateDataResponse().getShipmentEstimates();

                    String estimates = Utils.buildEstimateSummary(context, data.createShipmentSession);

                    SimpleDateFormat fromStringFormat = TimeUtils.isoDateFormat();
                    // Cost uses the Canadian locale chosen by language, while the weekday and
                    // month names below come from the device default locale.
                    NumberFormat costFormatter = NumberFormat.getCurrencyInstance(LocaleUtils.isFrench(context) ? Locale.CANADA_FRENCH : Locale.CANADA);

                    SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());

                    String serviceName = null, serviceDescription = null, deliveryDate = null, deliveryCost = null;
                    for (ShipmentEstimateElement shipmentEstimateElement : shipmentEstimates) {
                        // The service ID selects a ServiceContent holding the name and description
                        // string resource ids.
                        EstimatesConstants.ServiceContent serviceContent = EstimatesConstants.getInstance().getServiceContent(shipmentEstimateElement.getServiceID());
                        serviceName = context.getString(serviceContent.getNameResId());
                        serviceDescription = context.getString(serviceContent.getDescriptionResId());

                        // One unparseable date throws out of the loop, so paragraphs already
                        // appended for earlier estimates are dropped with it.
                        Date shipmentEstimates_deliveryDate = fromStringFormat.parse(shipmentEstimateElement.getExpectedDeliveryDate());
                        deliveryDate = format.format(shipmentEstimates_deliveryDate);
                        deliveryCost = costFormatter.format(shipmentEstimateElement.getTotalPrice());

                        // The share text resource takes four arguments in this order: name,
                        // description, date, cost.
                        estimates += view.getContext().getString(R.string.estimates_share_text, serviceName, serviceDescription, deliveryDate, deliveryCost);
                    }

                    ShareUtils.shareText(view.getContext(), estimates, view.getContext().getString(R.string.estimates_share_title));



                } catch (ParseException pe) {
                    // an unparseable delivery date cancels the share
                }

            }
        }) ;
    }
}
