/*
 * Base class for the create-shipment step fragments. After a step's view is created, it sets the
 * shared toolbar title; inside CreateShipmentActivity it also sets the activity's progress bar to
 * the step's position in the flow. It gives subclasses the host's session through
 * CreateShipmentOwner and reads the bill-to type from the fragment arguments. It also shows or
 * hides one reused blocking progress dialog, posting both actions to the UI thread.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsFragment;
import com.zenvedex.mobileapp.pages.createShipment.ordersummary.OrderSummaryFragment;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.PackageDetailsFragment;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.ReceiverDetailsFragment;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderDetailsFragment;

public class CreateShipmentBaseFragment extends Fragment {

    /**
     * Created on the first show and reused after that; hide only cancels it, so a later show
     * displays the same dialog again.
     */
    private ProgressDialog progressDialog;

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void updateProgressBar() {
        // Looked up in the activity's layout, so the host must contain
        // R.id.create_shipment_progress.
        ProgressBar progressBar =
                getActivity().findViewById(R.id.create_shipment_progress);
        progressBar.setVisibility(View.VISIBLE);
        int progress;
        // The value rises by 14 per step, so sender is 14 and receiver 28, up to 70 for the order
        // summary; the label step jumps to 100.
        if (this instanceof SenderDetailsFragment) {
            progress = 14;
        } else if (this instanceof ReceiverDetailsFragment) {
            progress = 28;
        } else if (this instanceof PackageDetailsFragment) {
            progress = 42;
        } else if (this instanceof DeliveryOptionsFragment) {
            progress = 56;
        } else if (this instanceof OrderSummaryFragment) {
            progress = 70;
        } else if (this instanceof ShipmentLabelFragment) {
            progress = 100;
        } else {
            // Any other subclass returns without changing the progress value. Only the welcome
            // step also hides the bar; for the rest it stays visible, as set above.
            if (this instanceof CreateWelcomeFragment) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        progressBar.setProgress(progress);
    }

    protected BillToType getBillToType() {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException("Missing arguments");
        }

        // The argument must hold the name of a BillToType constant; valueOf throws
        // IllegalArgumentException for any other string.
        String paymentMode = args.getString("ARG_BILL_TO_TYPE_KEY");
        if (paymentMode == null) {
            throw new IllegalStateException("Missing payment mode");
        }

        return BillToType.valueOf(paymentMode);
    }

    protected CreateShipmentSession getSession() {
        // requireActivity throws when the fragment is detached, and the cast fails unless the host
        // implements CreateShipmentOwner.
        CreateShipmentOwner owner = (CreateShipmentOwner) requireActivity();

        return owner.getSession();
    }

    protected void hideProgressDialogOnUiThread() {
        FragmentActivity activity = getActivity();
        // When detached there is no activity to post to, so the hide is skipped quietly; the show
        // variant below throws through requireActivity instead.
        if (activity != null) {
            activity.runOnUiThread(() -> hideProgressDialog());
        }
    }

    protected void showProgressDialogOnUiThread() {
        requireActivity().runOnUiThread(() -> showProgressDialog());
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getActivity() == null) {
            return;
        }
        Toolbar toolbar = getActivity().findViewById(R.id.actionBar);
        toolbar.setTitle(getResources().getString(R.string.nav_create_shipment));
        // Other hosts get the toolbar title but no progress update.
        if (getActivity() instanceof CreateShipmentActivity) { //when in create shipment
            updateProgressBar();
        }
    }
}
