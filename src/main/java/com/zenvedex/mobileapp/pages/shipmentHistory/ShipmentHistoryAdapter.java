/*
 * Shows shipment history as a RecyclerView with one header row at position 0 followed by one
 * expandable card per label. Each card shows the label's names, addresses, date and pin, and its
 * status and cancel flag decide which of the share, print and cancel actions are visible. Clicks
 * on those actions, the QR code and the help icon go to the ItemSelected listener with the row's
 * adapter position. Open state and the last checked position are kept per view holder, and tapping
 * the action row toggles the expandable section and refreshes the previously checked row.
 */
package com.zenvedex.mobileapp.pages.shipmentHistory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.pages.shipmentHistory.ShipmentHistoryFragment.Label;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.Arrays;
import java.util.List;

public class ShipmentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; any type other than TYPE_ITEM is inflated as a
     * header.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Held by reference, not copied; null means only the header row is shown.
     */
    private List<Label> labelList;
    private ItemSelected listener;

    /**
     * The listener receives every action click, so it must not be null once a card's actions can
     * be clicked.
     */
    public ShipmentHistoryAdapter(ItemSelected onItemSelected) {
        listener = onItemSelected;
    }

    // position 0 is the header row
    private Label getLabel(int position) {
        // Example: row 1 maps to list index 0 and row 3 to index 2; position must be at least 1.
        return labelList.get(position - 1);
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Replaces the list and rebinds every row; later changes made to the same list object need
     * another notify call to show.
     */
    public void setLabelList(List<Label> list) {
        labelList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: three labels give four rows, the header plus three cards; a null list still
        // gives the header alone.
        return null == labelList ? 1 : 1 + labelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders carry no data, so only item holders are bound, with the label at position
        // minus one.
        if (holder instanceof ShipmentHistoryAdapter.ItemViewHolder) {
            ((ItemViewHolder) holder).bind(getLabel(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item rows inflate the label card; every other view type falls through to the header
        // layout.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_shipment, parent, false);
            return new ItemViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shipment_history_header, parent, false);
        return new HeaderViewHolder(view);
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * The view fields below are assigned by the view injector in the constructor and must keep
     * their names and package-level access to match it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Open state and checked position live on each holder. A recycled holder keeps its checked
         * position when it is rebound to another label, but its open state is reset.
         */
        private boolean isItemOpen = false;
        /**
         * -1 means no row has been checked through this holder yet; selectItem sets it to the
         * holder's adapter position.
         */
        private int checkedPosition = -1;
        RobotoTextView labelTitle;
        RobotoTextView toName;
        RobotoTextView toAddress;
        RobotoTextView fromName;
        RobotoTextView fromAddress;
        RobotoTextView createdOn;
        ImageView share;
        ImageView print;
        ImageView qr;
        ImageView cancelShipment;
        TextView cancelShipmentText;
        TextView shareShipmentText;
        TextView printShipmentText;
        TextView qrCodeShipmentText;
        CardView mainLayout;
        ConstraintLayout actionLayout;
        ConstraintLayout secondaryLayout;
        ImageView itemArrow;
        RobotoTextView actionTxt;
        View shareDivider;
        View cancelDivider;
        View printDivider;
        View qrDivider;
        ImageView imageViewSettingsLabelTypeHelp;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Sets every text, visibility and click listener afresh on each bind, so a recycled card
         * shows nothing from its previous label. The label's status must not be null, since equals
         * is called on it.
         */
        private void bindLabel(final Label label, final int position) {

            labelTitle.setTypeface(null, Typeface.BOLD);
            actionTxt.setTypeface(null, Typeface.BOLD);
            labelTitle.setText(itemView.getContext().getString(R.string.shipment_label_layout_label, label.getPinLabel()));

            toName.setText(label.getNameToLabel());
            toAddress.setText(label.getAddressToLabel());
            fromName.setText(label.getNameFromLabel());
            fromAddress.setText(label.getAddressFromLabel());
            createdOn.setText(label.getCreatedOnLabel());

            // A void label hides the action row; every other status shows it.
            if (label.getStatus().equals(PackageLifecycleStatus.VOID.text)) {
                actionLayout.setVisibility(View.GONE);
            } else {
                actionLayout.setVisibility(View.VISIBLE);
            }
            // This first cancel setting matters: the status check below only re-shows cancel when
            // it is allowed, so a disabled cancel stays hidden through both steps.
            if (label.isDisableCancel()) {
                cancelShipment.setVisibility(View.GONE);
                cancelShipmentText.setVisibility(View.GONE);
            } else {
                cancelShipment.setVisibility(View.VISIBLE);
                cancelShipmentText.setVisibility(View.VISIBLE);
            }

            // Example: INTRANSIT takes the hiding branch, while PENDING, DATA_RECEIVED, VOID or a
            // status outside the list takes the showing branch.
            String currentStatus = label.getStatus();

            // known statuses other than pending, data received and void hide share, print and cancel
            if (Arrays.asList(
                    PackageLifecycleStatus.NONE.text,
                    PackageLifecycleStatus.DATA_RECEIVED.text,
                    PackageLifecycleStatus.PICKUP.text,
                    PackageLifecycleStatus.PENDING.text,
                    PackageLifecycleStatus.INTRANSIT.text,
                    PackageLifecycleStatus.ATTENTION.text,
                    PackageLifecycleStatus.DELIVERED.text,
                    PackageLifecycleStatus.VOID.text,
                    PackageLifecycleStatus.INDUCTED.text,
                    PackageLifecycleStatus.OUTFORDELIVERY.text).contains(currentStatus)
                    && !label.getStatus().equals(PackageLifecycleStatus.PENDING.text) &&
                    !label.getStatus().equals(PackageLifecycleStatus.DATA_RECEIVED.text) &&
                    !label.getStatus().equals(PackageLifecycleStatus.VOID.text)) {

                // Cancel is hidden here even when allowed, overriding the earlier step; DELIVERED
                // with cancel allowed ends with cancel hidden.
                share.setVisibility(View.GONE);
                shareShipmentText.setVisibility(View.GONE);
                shareDivider.setVisibility(View.GONE);
                print.setVisibility(View.GONE);
                printShipmentText.setVisibility(View.GONE);
                printDivider.setVisibility(View.GONE);
                cancelShipment.setVisibility(View.GONE);
                cancelShipmentText.setVisibility(View.GONE);
            } else {
                share.setVisibility(View.VISIBLE);
                shareShipmentText.setVisibility(View.VISIBLE);
                shareDivider.setVisibility(View.VISIBLE);
                print.setVisibility(View.VISIBLE);
                printShipmentText.setVisibility(View.VISIBLE);
                printDivider.setVisibility(View.VISIBLE);
                // Example: PENDING with cancel disabled keeps the cancel icon and text hidden from
                // the earlier step.
                if (!label.isDisableCancel()) {
                    cancelShipment.setVisibility(View.VISIBLE);
                    cancelShipmentText.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are replaced on each bind and capture this bind's label and adapter
            // position, header included, so the first card reports position 1. Icon and text of
            // one action call the same listener method.
            actionLayout.setOnClickListener(this::onActionLayoutClicked);
            share.setOnClickListener(view -> onShareClicked(label, position, view));
            shareShipmentText.setOnClickListener(view -> onShareTextClicked(label, position, view));
            print.setOnClickListener(view -> onPrintClicked(label, position, view));
            printShipmentText.setOnClickListener(view -> onPrintTextClicked(label, position, view));
            qrCodeShipmentText.setOnClickListener(view -> onQrCodeTextClicked(label, position, view));
            qr.setOnClickListener(view -> onQrCodeClicked(label, position, view));
            cancelShipment.setOnClickListener(view -> onCancelClicked(label, position, view));
            cancelShipmentText.setOnClickListener(view -> onCancelTextClicked(label, position, view));
            imageViewSettingsLabelTypeHelp.setOnClickListener(view -> onHelpClicked(label, position, view));
            itemArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isOpened;
                    if (isItemOpen) {
                        itemArrow.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_arrow_down));
                        // Closing fades to transparent and sets GONE only once the fade ends, so
                        // the section stays laid out while it fades.
                        secondaryLayout.animate().translationY(0).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                secondaryLayout.setVisibility(View.GONE);
                            }
                        });
                        isOpened = false;
                    } else {
                        itemArrow.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_arrow_up));
                        // Opening sets VISIBLE only when the fade to opaque ends; translationY(0)
                        // leaves the position unchanged.
                        secondaryLayout.animate().translationY(0).alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                secondaryLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        isOpened = true;
                    }
                    isItemOpen = isOpened;
                }
            });
        }

        /**
         * Tapping the action row goes through selectItem, which also toggles the section by
         * clicking the arrow.
         */
        private void onActionLayoutClicked(View view) {
            selectItem();
        }

        private void onShareClicked(Label label, int position, View view) {
            listener.shareLabel(label.getBillToType(), label.getAccount(), label.getLabelURL(), label.getPinLabel(), position);
        }

        private void onShareTextClicked(Label label, int position, View view) {
            listener.shareLabel(label.getBillToType(), label.getAccount(), label.getLabelURL(), label.getPinLabel(), position);
        }

        private void onPrintClicked(Label label, int position, View view) {
            listener.printLabel(label.getBillToType(), label.getAccount(), label.getLabelURL(), label.getPinLabel(), position);
        }

        private void onPrintTextClicked(Label label, int position, View view) {
            listener.printLabel(label.getBillToType(), label.getAccount(), label.getLabelURL(), label.getPinLabel(), position);
        }


        private void onQrCodeTextClicked(Label label, int position, View view) {
            listener.showQrCode(label.getBillToType(), label.getPinLabel(), position);
        }

        private void onQrCodeClicked(Label label, int position, View view) {
            listener.showQrCode(label.getBillToType(), label.getPinLabel(), position);
        }

        private void onCancelClicked(Label label, int position, View view) {
            listener.cancelLabel(label.getBillToType(), label.getAccount(), label.getPinLabel(), position);
        }

        private void onCancelTextClicked(Label label, int position, View view) {
            listener.cancelLabel(label.getBillToType(), label.getAccount(), label.getPinLabel(), position);
        }

        private void onHelpClicked(Label label, int position, View view) {
            listener.showLabelTypeHelp(label.getBillToType(), label.getPinLabel(), position);
        }

        /**
         * The arrow click flips the open state first; the background is then reset to the
         * unselected drawable.
         */
        private void selectItem() {
            itemArrow.performClick();
            mainLayout.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_shipment_item_unselected));
            // Example: a holder last checked at row 2 and now at row 5 refreshes row 2, then
            // records 5; a second tap at row 5 refreshes nothing.
            if (checkedPosition != getAdapterPosition()) {
                notifyItemChanged(checkedPosition);
                checkedPosition = getAdapterPosition();
            }
        }

        /**
         * Puts the section straight into the closed state without animation; any running fade is
         * cancelled before alpha and visibility are set directly.
         */
        private void resetOpenState() {
            secondaryLayout.animate().cancel();
            secondaryLayout.setAlpha(0.0f);
            secondaryLayout.setVisibility(View.GONE);
            itemArrow.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_arrow_down));
            isItemOpen = false;
        }

        /**
         * Binding the label comes first. The background is always reset to the unselected
         * drawable afterwards.
         */
        void bind(Label label, int position) {

            bindLabel(label, position);

            // The checked row keeps its open state when rebound; any other label starts closed.
            if (checkedPosition == -1 || checkedPosition != getAdapterPosition()) {
                // Example: a holder whose checkedPosition is 3, rebound at row 3, keeps its
                // section open; rebound at row 7, or never checked, it closes.
                resetOpenState();
            }
            mainLayout.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_shipment_item_unselected));
        }
    }

    /**
     * Implemented by the host to act on card actions; each call gets the label's bill-to type and
     * pin label plus the row's adapter position, which counts the header.
     */
    interface ItemSelected {

        void showLabelTypeHelp(BillToType billToType, String labelTitle, int position);

        /**
         * Share and print also receive the label's account and URL; the labelTitle argument is
         * given the pin label.
         */
        void shareLabel(BillToType billToType, BusinessAccount account, String labelUrl, String labelTitle, int position);

        void printLabel(BillToType billToType, BusinessAccount account, String labelUrl, String labelTitle, int position);

        /**
         * qrCode is given the label's pin label, the same value the other methods get.
         */
        void showQrCode(BillToType billToType, String qrCode, int position);

        void cancelLabel(BillToType billToType, BusinessAccount account, String pinLabel, int position);

    }
}
