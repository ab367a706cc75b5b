/*
 * Runs the payment step of shipment creation. As soon as the view exists, it shows a progress
 * dialog and sends a SOAP create-shipment request built from the session's selected business
 * account and shipment. The asynchronous callback hides the dialog on every path and sends
 * transport, HTTP and service errors to SoapErrorHandler. Otherwise it stores the response in the
 * session and opens a ShipmentConfirmDialog with this fragment as listener. Confirming replaces
 * the fragment with the shipment label screen for the bill-to type given at creation.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.APIConstants;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.soap.SoapErrorHandler;
import com.zenvedex.mobileapp.api.soap.common.ShipmentElement;
import com.zenvedex.mobileapp.api.soap.generic.RequestContextElement;
import com.zenvedex.mobileapp.api.soap.generic.SoapBody;
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapHeader;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;
import com.zenvedex.mobileapp.api.soap.paymentCreateShip.CreateShipmentDataRequest;
import com.zenvedex.mobileapp.api.soap.paymentCreateShip.CreateShipmentDataResponse;
import com.zenvedex.mobileapp.domain.BillToType;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MakePaymentFragment extends CreateShipmentBaseFragment implements ShipmentConfirmDialog.ShipmentConfirmListener {

    private static final String TAG = MakePaymentFragment.class.getSimpleName();

    private static final String JS_EVENTS = "mp_js_ev";

    private static final String ASSETS_BASE_URL = "file:///android_asset/";

    private static final String BLANK_URL = "about:blank";
    private static final String ASSET_CPWA_HTML = "cpwa_payment.html";
    private static final String TOKEN_CPWA_URL = "<TOKEN_CPWA_URL>";

    private String encryptedPayload;
    private String encryptedPaymentResult;
    private String shipmentPIN;
    private boolean initialWebViewLoad = false;
    WebView webView;

    private BillToType billToType;

    /**
     * Throws before building anything if no business account is selected. The account key becomes
     * the user token in the header. The language is set only for French; for other languages this
     * code leaves it unset.
     */
    private SoapEnvelope buildPaymentEnvelope() {
        BusinessAccount businessAccount = getSession().getSelectedAccount();
        if (businessAccount == null) {
            throw new IllegalStateException("No Business Account Selected");
        }

        CreateShipmentDataRequest request = new CreateShipmentDataRequest();
        request.setPrinterType("Regular");
        ShipmentElement shipment = getSession().getShipmentElement();
        request.setShipmentElement(shipment);
        SoapBody body = new SoapBody();
        body.setCreateShipmentDataRequest(request);
        SoapEnvelope envelope = new SoapEnvelope();
        envelope.setBody(body);

        SoapHeader header = new SoapHeader();
        RequestContextElement requestContext = new RequestContextElement();
        if (Locale.getDefault().getLanguage().equals("fr"))
            requestContext.setLanguage("fr");
        requestContext.setUserToken(businessAccount.accountKey);
        header.setRequestContext(requestContext);
        envelope.setHeader(header);

        return envelope;
    }

    private void sendCreateShipmentRequest() {
        // buildPaymentEnvelope runs on the calling thread before enqueue, so its
        // IllegalStateException surfaces in onViewCreated rather than in the callback.
        ZenvedexApplication.getInstance().getShippingService()
                .paymentCreateShipment(APIConstants.SERVICES_TYPE_ACCOUNT, buildPaymentEnvelope())
                .enqueue(new Callback<SoapResponseEnvelope>() {

                    @Override
                    public void onFailure(Call<SoapResponseEnvelope> call, Throwable t) {
                        // The progress dialog is hidden on network failure and after a successful
                        // body. An unsuccessful HTTP response or an empty body also hides it.
                        hideProgressDialogOnUiThread();

                        // Transport failures pass a null error list, since there is no service
                        // response to read errors from.
                        SoapErrorHandler.handleError(getActivity(), null);
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call<SoapResponseEnvelope> call, Response<SoapResponseEnvelope> response) {
                        // A successful status with a non-null body goes to
                        // handleCreateShipmentResponse, and the progress dialog is hidden after
                        // that call returns. Any other response hides it and reports a generic
                        // error.
                        if (response.isSuccessful() && response.body() != null) {
                            CreateShipmentDataResponse paymentCreateShipDataResponse = response.body().getBody().getCreateShipmentDataResponse();
                            handleCreateShipmentResponse(paymentCreateShipDataResponse);
                            hideProgressDialogOnUiThread();
                        } else {
                            hideProgressDialogOnUiThread();
                            SoapErrorHandler.handleError(getActivity(), null);
                        }
                    }
                });
    }

    private void handleCreateShipmentResponse(CreateShipmentDataResponse createShipmentDataResponse) {
        // One or more errors in the response info go to the error handler, and no dialog is shown.
        // Only an empty list leads to confirmation.
        if (createShipmentDataResponse.getResponseInfo().getErrors().size() > 0) {
            SoapErrorHandler.handleError(getActivity(), createShipmentDataResponse.getResponseInfo().getErrors());
        } else {
            showConfirmDialog(createShipmentDataResponse);
        }
    }

    /**
     * The bill-to type is stored by its enum name under a fixed key, so billToType must not be
     * null.
     */
    public static MakePaymentFragment newInstance(BillToType billToType) {
        MakePaymentFragment fragment = new MakePaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_BILL_TO_TYPE_KEY", billToType.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showConfirmDialog(CreateShipmentDataResponse createShipData) {
        CreateShipmentSession session = getSession();
        // The response is kept in the session before the dialog opens. Payment information is then
        // cleared from the session's shipment, if there is one.
        session.setCreateShipmentDataResponse(createShipData);
        if (session.getShipmentElement() != null)
            session.getShipmentElement().setPaymentInformation(null);

        ShipmentConfirmDialog dialog = new ShipmentConfirmDialog();
        // The listener is set on the dialog's field directly, so onShipmentConfirmed is called on
        // this instance.
        dialog.listener = this;
        // DialogFragment.show with a transaction commits that transaction itself.
        dialog.show(requireActivity().getSupportFragmentManager().beginTransaction(), "confirm_dialog");
    }

    private void showShipmentLabel() {
        // The replace goes on the back stack under this fragment's TAG. The label fragment is
        // tagged so it can be found by ShipmentLabelFragment.TAG.
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, ShipmentLabelFragment.newInstance(billToType), ShipmentLabelFragment.TAG)
                .addToBackStack(TAG)
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_payment, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // billToType is read here because showShipmentLabel needs it once the shipment is
        // confirmed.
        billToType = getBillToType();

        // The progress dialog is shown before the request is queued, so every callback path has a
        // dialog to hide.
        showProgressDialogOnUiThread();
        sendCreateShipmentRequest();
    }

    @Override
    public void onShipmentConfirmed() {
        Analytics.trackShipmentConfirmed(getContext());
        showShipmentLabel();
    }

}
