/*
 * Fills one shipping-estimate card in a RecyclerView and wires its expand/collapse toggle. The
 * constructor binds the view fields through ButterKnife, which runs the generated injector, and
 * bindEstimate is then called for each position. bindEstimate maps the estimate's product number
 * to a ServiceCode for the label resources and shows either a delivery date or a transit time. It
 * then rebuilds the cost breakdown from base price, service charges, surcharges and taxes, all
 * printed with one Canadian currency formatter chosen by language. Tapping the top container shows
 * or hides the bottom container and turns the arrow.
 */
package com.zenvedex.mobileapp.adapters;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.estimates.EstimateShipmentService;
import com.zenvedex.mobileapp.api.models.estimates.EstimateSurcharge;
import com.zenvedex.mobileapp.api.models.estimates.ShipmentEstimate;
import com.zenvedex.mobileapp.api.models.estimates.Tax;
import com.zenvedex.mobileapp.models.CardData;
import com.zenvedex.mobileapp.pages.estimates.EstimatesConstants;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EstimateResultViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout root;

    RobotoTextView deliveryBy;
    RobotoTextView date;
    RobotoTextView cost;
    LinearLayout costRowContainer;
    RobotoTextView productName;
    View containerBottom;
    View containerTop;
    ImageView expand;

    public EstimateResultViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    /**
     * Inflates one label/amount row. costRowContainer is passed only for layout parameters, with
     * attachToRoot false, so the caller must add the returned row itself.
     */
    private View createCostRow(LayoutInflater inflater, NumberFormat nf, float value, String label) {
        View costRow = inflater.inflate(R.layout.inflate_estimates_costrow, costRowContainer, false);
        RobotoTextView nameTextView = (RobotoTextView) ButterKnife.findById(costRow, R.id.tv_estimates_charge_name);
        nameTextView.setText(label);
        RobotoTextView valueTextView = (RobotoTextView) ButterKnife.findById(costRow, R.id.tv_estimates_cost);
        valueTextView.setText(nf.format(value));
        return costRow;
    }

    public void bindEstimate(Context context, CardData cardData) {
        // French uses Locale.CANADA_FRENCH and anything else uses Locale.CANADA. The same
        // formatter prints the total and every breakdown row, so they match.
        final NumberFormat nf = NumberFormat.getCurrencyInstance(LocaleUtils.isFrench(context) ? Locale.CANADA_FRENCH : Locale.CANADA);
        final ShipmentEstimate shipmentEstimate = cardData.shipmentEstimate;
        final EstimatesConstants.ServiceCode serviceCode = EstimatesConstants.ServiceCode.fromProductNumber(shipmentEstimate.productNbr);

        int promisedText = serviceCode.deliveryPromisedTime;
        deliveryBy.setText(context.getString(R.string.estimates_deliver_by, context.getString(promisedText)));
        // Domestic estimates show the expected delivery date as full weekday, full month name and
        // day of month. International ones show the transit time through a string resource
        // instead.
        if (cardData.isShipmentEstimateDomestic) {
            SimpleDateFormat format = TimeUtils.isoDateFormat();
            String dateString = "";
            // If the ISO date cannot be parsed, dateString stays empty, so the date view is
            // cleared rather than keeping text from a previously bound estimate.
            try {
                Date deliveryDate = format.parse(shipmentEstimate.expectedDeliveryDate);
                dateString = new SimpleDateFormat("cccc, MMMM d", Locale.getDefault()).format(deliveryDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date.setText(dateString);
        } else {
            date.setText(context.getString(R.string.estimates_result_delivery_time_international_line2, shipmentEstimate.transitTime + ""));
        }
        cost.setText(nf.format(shipmentEstimate.totalPrice.value));
        productName.setText(context.getString(serviceCode.deliveryOptionName));

        // Holders are recycled, so the old rows must be removed first; otherwise each bind would
        // append a second breakdown below the previous one.
        costRowContainer.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(context);
        View costRow = createCostRow(inflater, nf, shipmentEstimate.basePrice.value, context.getResources().getString(R.string.base_cost));
        costRowContainer.addView(costRow);
        final List<EstimateShipmentService> shipmentServices = shipmentEstimate.shipmentServices;
        if (shipmentServices != null) {
            for (EstimateShipmentService shipmentService : shipmentServices) {
                // A service gets a row only when it has a price above zero; the negated comparison
                // also skips a NaN value.
                if (shipmentService.price == null || !(shipmentService.price.value > 0f)) {
                    continue;
                }
                String chargeName = EstimatesConstants.getShipmentServiceName(context, shipmentService.code);
                boolean createRow = true;
                if (shipmentService.code.startsWith(EstimatesConstants.SPECIAL_HANDLING_API_FIELD_PREFIX)) {
                    // special handling is labelled by its shortened code and only its total row is shown
                    int amountStrindIndex=EstimatesConstants.SPECIAL_HANDLING_API_FIELD_PREFIX.length()+3;

                    // substring needs the code to be at least three characters longer than the
                    // prefix, and the case-insensitive check for "total" decides which of these
                    // entries produces the row.
                    chargeName = EstimatesConstants.getShipmentServiceName(context, shipmentService.code.substring(0, amountStrindIndex));
                    createRow =  shipmentService.code.toLowerCase().contains("total");
                }

                if (createRow) {
                    costRow = createCostRow(inflater, nf, shipmentService.price.value, chargeName);
                    costRowContainer.addView(costRow);
                }
            }
        }
        final List<EstimateSurcharge> surcharges = shipmentEstimate.surcharges;
        if (surcharges != null) {
            for (EstimateSurcharge surcharge : surcharges) {
                // Surcharges and taxes follow the same rule: no row when the amount is missing or
                // not above zero.
                if (surcharge.amount != null && surcharge.amount.value > 0f) {
                    costRow = createCostRow(inflater, nf, surcharge.amount.value, EstimatesConstants.getSurchargeName(context, surcharge.type));
                    costRowContainer.addView(costRow);
                }
            }
        }
        final List<Tax> taxes = shipmentEstimate.taxes;
        if (taxes != null) {
            for (Tax tax : taxes) {
                if (tax.amount != null && tax.amount.value > 0f) {
                    // The tax label is the enum constant name of its type, not a string resource,
                    // so it is not translated.
                    costRow = createCostRow(inflater, nf, tax.amount.value, tax.type.name());
                    costRowContainer.addView(costRow);
                }
            }
        }

        // Disabling CHANGE_DISAPPEARING stops the other children from animating their shift when
        // containerBottom goes to GONE. A new transition is set on every bind.
        root.setLayoutTransition(new DisabledDisappearTransition());
        // Each bind replaces the listener. Visibility and the arrow's 0/180 rotation are not reset
        // here, so a recycled holder keeps the expanded state it last had. A tap while the arrow
        // is mid-turn sends it back to 0.
        containerTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerBottom.setVisibility(containerBottom.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                expand.animate().rotation(expand.getRotation() == 0f ? 180f : 0f).start();
            }
        });
    }

    /**
     * Inner LayoutTransition that turns off only the disappearing-change animation and keeps the
     * other transition types.
     */
    private class DisabledDisappearTransition extends LayoutTransition {
        public DisabledDisappearTransition() {
            disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        }
    }
}
