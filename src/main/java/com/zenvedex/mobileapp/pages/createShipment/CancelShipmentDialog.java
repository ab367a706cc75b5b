/*
 * Asks the user to confirm cancelling a shipment, in a dialog fragment. The creator sets the
 * bill-to type and the listener before the view is built. onCreateView inflates the layout, binds
 * the views through ButterKnife, and shows the message only for credit-card billing. Yes records
 * analytics and notifies the listener if one is set, while no and close only record analytics. All
 * three dismiss the dialog.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class CancelShipmentDialog extends DialogFragment {

    public static final String TAG = CancelShipmentDialog.class.getSimpleName();
    /**
     * Read only in onCreateView, so setBillToType must run before the view is created; if it is
     * never set, it stays null and the message is hidden.
     */
    private BillToType billToType;

    public interface CancelShipmentDialogListener {
        void onCancelConfirmed();
    }

    Button noButton;
    Button yesButton;
    RobotoTextView message;

    /**
     * Notified on yes; when null, yes only dismisses, with no confirmation sent and no tracking.
     */
    public CancelShipmentDialogListener listener;

    public void setBillToType(BillToType billToType) {
        this.billToType = billToType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NORMAL,
                R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_cancel_order,
                container, false);
        // Binding must come before updateMessageVisibility, which uses the message field filled
        // here.
        ButterKnife.inject(this, v);
        updateMessageVisibility(billToType);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.dialog_cancel_no) void onNoSelected() {
        Analytics.trackNoCancelShipmentButton(getContext());
        dismiss();
    }

    @OnClick(R.id.dialog_cancel_yes) void onYesSelected() {
        // The yes analytics event is sent only when a listener is there to receive the
        // confirmation.
        if (listener != null) {
            Analytics.trackYesCancelShipmentButton(getContext());
            listener.onCancelConfirmed();
        }
        dismiss();
    }

    @OnClick(R.id.dialog_cancel_close) void onDismissSelected() {
        Analytics.trackCloseCancelPopupButton(getContext());
        dismiss();
    }

    private void updateMessageVisibility(BillToType billToType) {
        // Null is unequal to CREDIT_CARD, so an unset type also takes this branch and hides the
        // message.
        if (billToType != BillToType.CREDIT_CARD) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
        }
    }
}
