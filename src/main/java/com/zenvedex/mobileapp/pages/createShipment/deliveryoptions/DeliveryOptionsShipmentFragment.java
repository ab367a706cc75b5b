/*
 * Shows the last step of the create-shipment flow, offering to schedule a pickup, find a drop-off
 * location, cancel the shipment, go back to the dashboard or start a new shipment. newInstance
 * puts the bill-to type and the shipment PIN into the arguments, and onCreateView reads them back
 * into fields and wires the buttons. The cancel button opens CancelShipmentDialog with this
 * fragment as its listener. On confirmation, voidShipment posts a SOAP void request
 * asynchronously, and handleVoidResult marks the local record VOID, drops its tracking and history
 * entries and restarts the create flow. Each navigation finishes the host activity.
 */
package com.zenvedex.mobileapp.pages.createShipment.deliveryoptions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.APIConstants;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.soap.SoapErrorHandler;
import com.zenvedex.mobileapp.api.soap.common.ShipmentPIN;
import com.zenvedex.mobileapp.api.soap.generic.RequestContextElement;
import com.zenvedex.mobileapp.api.soap.generic.SoapBody;
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapHeader;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;
import com.zenvedex.mobileapp.api.soap.voidShipment.VoidShipmentDataRequest;
import com.zenvedex.mobileapp.api.soap.voidShipment.VoidShipmentDataResponse;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.pages.createShipment.CancelShipmentDialog;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentBaseFragment;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentRecord;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.locator.LocationActivity;
import com.zenvedex.mobileapp.pages.pickups.PickupsActivity;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedHistory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the dialog listener so the cancel dialog can call back onCancelConfirmed once the
 * user agrees.
 */
public class DeliveryOptionsShipmentFragment extends CreateShipmentBaseFragment implements CancelShipmentDialog.CancelShipmentDialogListener {

    public final static String TAG = DeliveryOptionsShipmentFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance stores the PIN and onCreateView reads it back.
     */
    private static String PIN_PARAM = "ship_pin";

    /**
     * Package-private rather than private because the view injector assigns these fields directly.
     * They are null until injection has run.
     */
    ConstraintLayout schedulePickupButton;

    ConstraintLayout scheduleDropOffButton;

    TextView scheduleCancelTxt;

    TextView backToDashboardTxt;

    TextView newShipmentTxt;

    /**
     * Picks the SOAP service path in voidShipment and is passed to the cancel dialog.
     */
    private BillToType billToType;

    /**
     * Stays the empty string when the arguments carry no PIN, and is the value voidShipment
     * receives.
     */
    private String shipmentPIN = "";

    /**
     * Call API to cancel shipment
     * @param shipmentPin Shipment PIN
     */
    private void voidShipment(String shipmentPin){
        // The progress dialog is hidden again at the start of both onResponse and onFailure, so
        // every outcome dismisses it.
        showProgressDialogOnUiThread();

        ShipmentPIN shipmentPINBody = new ShipmentPIN(shipmentPin);
        VoidShipmentDataRequest voidDataRequest = new VoidShipmentDataRequest();
        voidDataRequest.setPin(shipmentPINBody);

        SoapBody body = new SoapBody();
        body.setVoidShipmentDataRequest(voidDataRequest);
        SoapEnvelope request = new SoapEnvelope();
        request.setBody(body);

        SoapHeader header = new SoapHeader();
        RequestContextElement requestContext = new RequestContextElement();

        // Credit-card shipments use the credit-card service path and send no user token. All other
        // bill-to types use the account path and send the selected account's key as the user
        // token, which is left unset when no account is selected.
        String soapPath;
        if (billToType == BillToType.CREDIT_CARD) {
            soapPath = APIConstants.SERVICES_TYPE_CREDIT_CARD;
        }
        else{
            soapPath = APIConstants.SERVICES_TYPE_ACCOUNT;
            BusinessAccount currentAccount = getSession().getSelectedAccount();
            if(currentAccount != null){
                requestContext.setUserToken(currentAccount.accountKey);
            }
        }
        header.setRequestContext(requestContext);
        request.setHeader(header);

        // enqueue runs the call in the background and returns at once, so the rest of the work
        // happens only in the callbacks.
        Call<SoapResponseEnvelope> call = ZenvedexApplication.getInstance().getShippingService().voidShipment(soapPath, request);
        call.enqueue(new Callback<SoapResponseEnvelope>() {
            @Override
            public void onResponse(Call<SoapResponseEnvelope> call, Response<SoapResponseEnvelope> response) {
                hideProgressDialogOnUiThread();
                if (response.isSuccessful() && response.body() != null) {
                    SoapResponseEnvelope envelope = response.body();
                    VoidShipmentDataResponse voidShipmentDataResponse = envelope.getBody().getVoidShipmentDataResponse();

                    // A response with a non-empty error list goes to the error handler and the
                    // void result is not read. Otherwise the isVoided flag decides what happens
                    // next.
                    if(!voidShipmentDataResponse.getResponseInfo().getErrors().isEmpty()){
                        SoapErrorHandler.handleError(getActivity(), voidShipmentDataResponse.getResponseInfo().getErrors());
                    }else {
                        handleVoidResult(voidShipmentDataResponse.isVoided(), shipmentPin);
                    }

                } else {
                    // Reached for a non-2xx status or an empty body. The handler gets the HTTP
                    // code and the raw error body.
                    SoapErrorHandler.handleError(requireActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<SoapResponseEnvelope> call, Throwable t) {
                hideProgressDialogOnUiThread();

                // onFailure covers network errors and failures while building the request or
                // reading the response. The handler is given a null error list.
                SoapErrorHandler.handleError(getActivity(), null);

                t.printStackTrace();
            }
        });
    }

    /**
     * billTo must be non-null because its enum name is what gets stored. The PIN may be null, in
     * which case onCreateView keeps the empty default.
     */
    public static DeliveryOptionsShipmentFragment newInstance(BillToType billTo, String shipmentPin) {
        DeliveryOptionsShipmentFragment fragment = new DeliveryOptionsShipmentFragment();
        Bundle args = new Bundle();
        args.putString("ARG_BILL_TO_TYPE_KEY", billTo.name());
        args.putString(PIN_PARAM, shipmentPin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cleanup local shipment and show next step
     * @param isVoided True if successfully voided
     * @param shipmentPin Shipment PIN
     */
    private void handleVoidResult(boolean isVoided, String shipmentPin) {
        // When the server reports the shipment as not voided, nothing happens here. The progress
        // dialog is already hidden, so the user stays on this screen.
        if (isVoided) {
            // The status is saved as VOID before the tracking package and the recently-tracked
            // entry for the same PIN are deleted.
            ShipmentRecord record = ShipmentRecord.findByPin(shipmentPin);
            record.status = PackageLifecycleStatus.VOID.text;
            record.save();
            ZenvedexPackage.delete(record.shipmentPIN); // Cleanup tracking data
            RecentlyTrackedHistory.delete(record.shipmentPIN);  // Remove from history as well

            // Restarts CreateShipmentActivity without the SKIP_WELCOME extra that the new-shipment
            // button sets, then finishes the current activity so Back does not return here.
            Intent intent = new Intent(getActivity(), CreateShipmentActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_options_shipment_fragment, container, false);

        // Injection must come before any setOnClickListener call below, because the view fields
        // are null until then.
        ButterKnife.inject(this, view);

        billToType = getBillToType();

        // Assumes the arguments bundle exists, as newInstance always sets it. A missing PIN keeps
        // the empty default.
        if(getArguments().getString(PIN_PARAM) != null){
            shipmentPIN = getArguments().getString(PIN_PARAM);
        }

        // SCHEDULE PICKUP BUTTON
        schedulePickupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation handler logs its analytics event first, then starts the target
                // activity and finishes the host so Back does not return to this screen.
                Analytics.trackShipmentLabelSchedulePickupButton(getContext());
                Intent intent;
                intent = new Intent(getActivity(), PickupsActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });

        // LOAD PACKAGE TO DROP OFF BUTTON
        scheduleDropOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackShipmentLabelPackageDropoffButton(getContext());
                Intent intent;
                intent = new Intent(getActivity(), LocationActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });

        // CANCEL ORDER BUTTON
        scheduleCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackCancelOrderButton(getContext());
                // Nothing is voided at this point. The void waits for the dialog's
                // onCancelConfirmed callback.
                showCancelDialog();
            }
        });

        // BACK TO DASHBOARD BUTTON
        backToDashboardTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackShipmentLabelBackToDashboardButton(getContext());
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });

        // NEW SHIPMENT BUTTON
        newShipmentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreateShipmentActivity.class);
                // Marks the new CreateShipmentActivity to skip its welcome step, unlike the
                // restart after a void.
                intent.putExtra("SKIP_WELCOME", true);
                requireActivity().startActivity(intent);
                requireActivity().finish();
            }
        });

        return view;
    }

    private void showCancelDialog() {
        CancelShipmentDialog dialog = new CancelShipmentDialog();
        dialog.setBillToType(billToType);
        dialog.listener = this;

        // A non-cancelable dialog cannot be dismissed with Back or an outside tap, so the user has
        // to pick one of its own actions.
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), CancelShipmentDialog.TAG);
    }

    @Override
    public void onCancelConfirmed() {
        voidShipment(shipmentPIN);
    }
}
