/*
 * Shows shipment estimates as selectable, expandable rows in a RecyclerView. The fragment passes
 * data in through setEstimateList and hears about choices through ItemSelected. checkedPosition is
 * one adapter-wide index, with -1 for none, that every ViewHolder reads and writes. bind fills
 * prices, surcharge rows and tax rows through bindDetails, then sets the plain or the selected
 * background. Clicking a row runs selectItem, which toggles the detail panel through the arrow,
 * redraws the row that was checked before, and reports the new position to the listener.
 */
package com.zenvedex.mobileapp.pages.createShipment.deliveryoptions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.soap.common.ChargeElement;
import com.zenvedex.mobileapp.api.soap.common.OptionPriceElement;
import com.zenvedex.mobileapp.api.soap.common.ShipmentEstimateElement;
import com.zenvedex.mobileapp.pages.estimates.EstimatesConstants;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class DeliveryOptionsAdapter extends RecyclerView.Adapter<DeliveryOptionsAdapter.ViewHolder> {

    /**
     * Stays null until setEstimateList is called, and getItemCount reports 0 until then.
     */
    private List<ShipmentEstimateElement> estimateList;
    /**
     * Holders compare this index with their own getAdapterPosition to decide whether they are the
     * checked row.
     */
    private int checkedPosition = -1;
    /**
     * Called only when a click makes a different row the checked one.
     */
    private ItemSelected listener;

    DeliveryOptionsAdapter(ItemSelected listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are reused, so bind must overwrite every value a row shows.
        holder.bind(estimateList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_options, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return estimateList == null ? 0 : estimateList.size();
    }

    /**
     * Only the new position is redrawn. Its bind then opens the details through selectItem, but
     * the position already matches, so the listener is not called on this path.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyItemChanged(checkedPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mainLayout;
        RobotoTextView date;
        RobotoTextView price;
        RobotoTextView cost;
        RobotoTextView secondTitle;
        LinearLayout surchargeContainer;
        LinearLayout taxesContainer;
        ImageView itemArrow;
        ConstraintLayout secondaryLayout;
        RobotoTextView time;
        /**
         * Tracks whether secondaryLayout is expanded. bind never resets it, so a recycled holder
         * carries the flag to its next row.
         */
        private boolean isItemOpen = false;

        ViewHolder(View item) {
            super(item);
            ButterKnife.inject(this, item);
        }

        /**
         * Both totals are formatted by Utils.formatPrice into the same format string. The
         * surcharge rows and the tax rows are cleared and rebuilt on every call.
         */
        private void bindDetails(ShipmentEstimateElement item) {

            date.setTypeface(null, Typeface.NORMAL);
            time.setTypeface(null, Typeface.BOLD);
            date.setText(Utils.formatDate(item.getExpectedDeliveryDate()));
            price.setText(itemView.getContext().
                    getString(R.string.delivery_options_price_format
                            , Utils.formatPrice(item.getTotalPrice().floatValue())));
            cost.setText(itemView.getContext().
                    getString(R.string.delivery_options_price_format
                            , Utils.formatPrice(item.getBasePrice().floatValue())));

            // When no content is found for the service ID, time and secondTitle keep whatever text
            // they already held.
            EstimatesConstants.ServiceContent serviceContent = EstimatesConstants.getInstance().getServiceContent(item.getServiceID());
            if (serviceContent != null) {
                time.setText(serviceContent.getDeliveryTime());
                secondTitle.setText(serviceContent.getTitle());
            }
            secondTitle.setTypeface(null, Typeface.BOLD);
            // Clearing first keeps a rebind from stacking a second copy of the rows.
            surchargeContainer.removeAllViews();

            // Option prices and surcharges are listed independently; a null list adds no rows.
            if (item.getOptionPrices() != null) {
                List<OptionPriceElement> optionPricesList = item.getOptionPrices();
                // Every option price gets a row, even one with a zero amount, unlike surcharges
                // and taxes below.
                for (OptionPriceElement optionsPrice : optionPricesList) {
                    View chargeView = createSurchargeView(LayoutInflater.from(itemView.getContext())
                            , getCurrencyFormat(),
                            optionsPrice.getAmount(),
                            emptyIfNull(optionsPrice.getDesc()));

                    surchargeContainer.addView(chargeView);
                }
            }
            if (item.getSurcharges() != null) {
                List<ChargeElement> surcharges = item.getSurcharges();
                for (ChargeElement surcharge : surcharges) {
                    // Null or non-positive amounts add no row, so a 0.0 surcharge is not shown.
                    if (surcharge.getAmount() != null &&
                            surcharge.getAmount() > 0) {
                        View chargeView = createSurchargeView(LayoutInflater.from(itemView.getContext())
                                , getCurrencyFormat(),
                                surcharge.getAmount(),
                                emptyIfNull(surcharge.getDescription()));

                        surchargeContainer.addView(chargeView);
                    }
                }
            }

            // Each positive tax is labelled with the same GST/HST string rather than its own
            // description.
            taxesContainer.removeAllViews();
            if (item.getTaxes() != null) {
                List<ChargeElement> taxes = item.getTaxes();
                for (ChargeElement tax : taxes) {
                    if (tax.getAmount() != null &&
                            tax.getAmount() > 0) {
                        View chargeView = createSurchargeView(LayoutInflater.from(itemView.getContext())
                                , getCurrencyFormat(),
                                tax.getAmount(),
                                itemView.getContext().getString(R.string.gst_hst));

                        taxesContainer.addView(chargeView);
                    }
                }
            }

            // The listener is replaced on every bind. isItemOpen flips at once, before the fade
            // ends. Closing fades to alpha 0 and then sets GONE; opening fades to alpha 1 and sets
            // VISIBLE only when the animation ends.
            itemArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isItemOpen) {
                        itemArrow.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_arrow_down));
                        secondaryLayout.animate().translationY(0).alpha(0.0f)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        secondaryLayout.setVisibility(View.GONE);
                                    }
                                });
                        isItemOpen = false;
                    } else {
                        itemArrow.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_arrow_up));
                        secondaryLayout.animate().translationY(0).alpha(1.0f)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        secondaryLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                        isItemOpen = true;
                    }
                }
            });
        }

        /**
         * Inflates against surchargeContainer only to get layout params and does not attach the
         * view; the caller adds it, and tax rows use it too. For example, a value of 12.5 in
         * Locale.CANADA shows as $12.50.
         */
        private View createSurchargeView(LayoutInflater inflater,
                                         NumberFormat format,
                                         float value, String title) {
            final View view = inflater.inflate(R.layout.inflate_create_shipment_surcharge,
                    surchargeContainer,
                    false);
            final RobotoTextView mTitle = ButterKnife.findById(view,
                    R.id.surcharge_title);
            mTitle.setText(title);

            final RobotoTextView mValue = ButterKnife.findById(view,
                    R.id.surcharge_value);

            mValue.setText(format.format(value));
            return view;
        }

        /**
         * A new currency format is built on each call, for French Canada when LocaleUtils.isFrench
         * says so and for Canada otherwise.
         */
        private NumberFormat getCurrencyFormat() {
            Locale locale;
            if (LocaleUtils.isFrench(itemView.getContext())) {
                locale = Locale.CANADA_FRENCH;
            } else {
                locale = Locale.CANADA;
            }
            return NumberFormat.getCurrencyInstance(locale);
        }

        /**
         * Returns value unchanged unless it is null, which becomes the empty string.
         */
        private String emptyIfNull(String value) {
            return value != null && !value.isEmpty() ? value : "";
        }

        /**
         * performClick toggles the panel, so clicking a row that is already open closes it. The
         * previous row is redrawn before checkedPosition moves, so it takes the plain background.
         * Clicking the already-checked row changes no state and does not call the listener.
         */
        private void selectItem() {
            itemArrow.performClick();
            mainLayout.setBackground(itemView.getContext().getResources()
                    .getDrawable(R.drawable.bg_delivery_item_selected));
        if (checkedPosition != getAdapterPosition()) {
            notifyItemChanged(checkedPosition);
            checkedPosition = getAdapterPosition();
            listener.onItemSelected(checkedPosition);
        }
    }

        void bind(ShipmentEstimateElement item) {
            bindDetails(item);
            // Binding the checked row opens its details through selectItem; a rebind while they
            // are open leaves them open.
            if (checkedPosition == -1
                    || checkedPosition != getAdapterPosition()) {
                // Rows that are not checked only lose the selected background; their panel is left
                // as it was.
                mainLayout.setBackground(itemView.getContext().getResources()
                        .getDrawable(R.drawable.bg_order_summary));
            } else {
                if (!isItemOpen) {
                    selectItem();
                }
                mainLayout.setBackground(itemView.getContext().getResources()
                        .getDrawable(R.drawable.bg_delivery_item_selected));
            }
            // A click anywhere on the row selects it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem();
                }
            });
        }

    }

    /**
     * Replaces the list and redraws every row; checkedPosition is kept as it was.
     */
    public void setEstimateList(List<ShipmentEstimateElement> estimateList) {
        this.estimateList = estimateList;
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of a newly selected estimate.
     */
    interface ItemSelected {
        void onItemSelected(int position);
    }
}
