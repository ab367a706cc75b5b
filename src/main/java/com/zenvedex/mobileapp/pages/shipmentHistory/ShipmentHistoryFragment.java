/*
 * Shows the saved shipment records inside the shipping-history window as a list and refreshes
 * their status from the tracking service. It also lets the user cancel, print, share or show a QR
 * code for each label. On every resume, records are loaded from the ActiveAndroid table and their
 * PINs are sent to the search endpoint. Returned statuses are written back, and Label rows are
 * rebuilt for the adapter. Print and share both fetch the label document first, and the share and
 * print flags record which action started the request. The result then goes either to
 * SharePrintLabelViewModel as ZPL data or through a downloaded PDF file, with one reusable
 * progress dialog covering each round trip.
 */
package com.zenvedex.mobileapp.pages.shipmentHistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.APIConstants;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.SearchRequest;
import com.zenvedex.mobileapp.api.models.shipments.SearchResponse;
import com.zenvedex.mobileapp.api.models.shipments.TrackingShipmentResponse;
import com.zenvedex.mobileapp.api.soap.SoapErrorHandler;
import com.zenvedex.mobileapp.api.soap.common.DocumentDetailElement;
import com.zenvedex.mobileapp.api.soap.common.DocumentElement;
import com.zenvedex.mobileapp.api.soap.common.ShipmentPIN;
import com.zenvedex.mobileapp.api.soap.generic.RequestContextElement;
import com.zenvedex.mobileapp.api.soap.generic.SoapBody;
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapHeader;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;
import com.zenvedex.mobileapp.api.soap.getDocuments.GetDocumentsResponse;
import com.zenvedex.mobileapp.api.soap.voidShipment.VoidShipmentDataRequest;
import com.zenvedex.mobileapp.api.soap.voidShipment.VoidShipmentDataResponse;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.pages.bluetooth.BluetoothSelectionBottomSheet;
import com.zenvedex.mobileapp.pages.createShipment.CancelShipmentDialog;
import com.zenvedex.mobileapp.pages.createShipment.QRCodeDialog;
import com.zenvedex.mobileapp.pages.createShipment.SharePrintLabelViewModel;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentPiece;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentRecord;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedHistory;
import com.zenvedex.mobileapp.utils.Identifier;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.ShareUtils;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.utils.printer.generic.PrinterKt;
import com.zenvedex.mobileapp.utils.printer.generic.PrinterLabelType;
import com.zenvedex.mobileapp.views.BasicDialog;
import com.zenvedex.mobileapp.views.HelpDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.time.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives row actions from ShipmentHistoryAdapter through the ItemSelected callbacks; in the
 * shown code the position argument feeds only analytics events.
 */
public class ShipmentHistoryFragment extends Fragment implements ShipmentHistoryAdapter.ItemSelected {
    public static final String TAG = ShipmentHistoryFragment.class.getSimpleName();

    /**
     * Assigned by ShipmentHistoryFragment$$ViewInjector during ButterKnife.inject in onCreateView,
     * so it is package-private and must not be read before that call.
     */
    RecyclerView recyclerView;

    private ShipmentHistoryAdapter adapter;
    /**
     * Created on the first showProgressDialog call and reused for every later request; it stays
     * null until then, which dismissProgress allows for.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by shareLabel so that handleDownloadedFile opens a share chooser for the downloaded PDF;
     * cleared there or when the label request fails on the network.
     */
    private boolean share = false;
    /**
     * Set by printLabel and cleared once the label is handed to a printer, or when the label
     * request fails on the network.
     */
    private boolean print = false;
    /**
     * Scoped to this fragment; it handles ZPL printing, Bluetooth device selection and text
     * sharing, and reports back through the LiveData observed in onViewCreated.
     */
    private SharePrintLabelViewModel sharePrintLabelViewModel;

    /**
     * Records from the last loadShipmentHistory call; displaySearchResults matches tracking
     * results against this list, and onDestroy uses it to build the PDF paths to delete.
     */
    private List<ShipmentRecord> shipmentRecords;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shipment_history, container, false);

        // Has to run before onViewCreated touches recyclerView, because this call is what assigns
        // that field from the inflated layout.
        ButterKnife.inject(this, view);
        sharePrintLabelViewModel = new ViewModelProvider(this).get(SharePrintLabelViewModel.class);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ShipmentHistoryAdapter(this);
        recyclerView.setAdapter(adapter);

        // Observers are tied to the view lifecycle, so they stop delivering when the view is
        // destroyed and are registered again if the view is recreated.
        sharePrintLabelViewModel.getIsPrintSuccess().observe(getViewLifecycleOwner(), this::onPrinterStatus);
        sharePrintLabelViewModel.getShareData().observe(getViewLifecycleOwner(), this::openShareIntent);
        sharePrintLabelViewModel.getShowError().observe(getViewLifecycleOwner(), this::showErrorDialog);
        sharePrintLabelViewModel.getDisplayBluetoothSelection().observe(getViewLifecycleOwner(), this::showBluetoothSheet);

        // The Bluetooth bottom sheet is shown on the child fragment manager, so its result under
        // this key is delivered to onBluetoothSelected.
        getChildFragmentManager().setFragmentResultListener("BLUETOOTH_SELECTION_RESULTS_KEY", this, this::onBluetoothSelected);

        Analytics.trackSavedShipmentLabelScreen(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up records added or voided elsewhere and refreshes each
        // status from tracking.
        loadShipmentHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissProgress();

        // Builds the same external-files path that writePdf uses (directory, separator, PIN, .pdf)
        // and passes one path per loaded record, whether or not a PDF was downloaded for it.
        if (shipmentRecords != null && !shipmentRecords.isEmpty()) {
            for (ShipmentRecord shipRecord: shipmentRecords) {
                ShareUtils.deleteFile(getContext().getExternalFilesDir(null) + File.separator + shipRecord.shipmentPIN + ".pdf");
            }
        }
    }

    @Override
    public void cancelLabel(BillToType billToType, BusinessAccount account, String pin, int position) {
        Analytics.trackShipmentLabelCancelButton(getContext(), position);

        // The void request is sent only from the dialog listener, i.e. after the user confirms;
        // setCancelable(false) stops a back press or outside touch from closing the dialog.
        CancelShipmentDialog dialog = new CancelShipmentDialog();
        dialog.setBillToType(billToType);
        dialog.listener = () -> {
            voidShipmentWithProgress(billToType, account, pin);
        };
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), CancelShipmentDialog.TAG);
    }

    @Override
    public void printLabel(BillToType billToType, BusinessAccount account, String labelUrl, String pin, int position) {
        Analytics.trackShipmentLabelPrintButton(getContext(), position);

        showProgressDialog();

        // Set before the request starts, because handleDocuments and handleDownloadedFile read
        // this flag to route the label to a printer.
        this.print = true;
        this.requestShippingLabel(billToType, account, pin);
    }

    @Override
    public void showLabelTypeHelp(BillToType billToType, String shipmentPin, int position) {
        // Shows fixed help text; billToType, shipmentPin and position are not used.
        HelpDialogFragment
                .newInstance(new HelpDialogFragment.ArgsBuilder()
                        .withTitle(R.string.reprint_label)
                        .withMessage(R.string.reprint_label_description)
                        .withButtons(R.string.ok, null, null)
                        .withWidthPercent(R.dimen.dialog_width_percent_85)
                        .build()
                )
                .show(getChildFragmentManager(), "labelType_help_dialog");
    }

    @Override
    public void shareLabel(BillToType billToType, BusinessAccount account, String labelFileName, String shipmentPin, int position) {
        Analytics.trackShipmentLabelShareButton(getContext(), position);

        showProgressDialog();

        // Set before the request, so handleDownloadedFile knows the downloaded PDF should go to a
        // share chooser.
        this.share = true;
        this.requestShippingLabel(billToType, account, shipmentPin);
    }

    /**
     * Wraps a VoidShipmentDataRequest for the PIN in a SOAP envelope and posts it. The caller
     * shows the progress dialog first (see voidShipmentWithProgress), and each callback dismisses
     * it before handling the result.
     */
    private void voidShipment3(BillToType billToType, BusinessAccount account, String shipmentPin) {
        ShipmentPIN pin = new ShipmentPIN(shipmentPin);

        VoidShipmentDataRequest request = new VoidShipmentDataRequest();
        request.setPin(pin);

        SoapBody body = new SoapBody();
        body.setVoidShipmentDataRequest(request);

        SoapEnvelope envelope = new SoapEnvelope();
        envelope.setBody(body);

        SoapHeader header = new SoapHeader();

        RequestContextElement requestContextElement = new RequestContextElement();

        // Credit-card shipments use the credit-card service path and send no user token. Any other
        // bill-to type uses the account path and sends the account key when an account is given;
        // for example, CREDIT_CARD with a non-null account still sends no token.
        String services = billToType == BillToType.CREDIT_CARD ? APIConstants.SERVICES_TYPE_CREDIT_CARD : APIConstants.SERVICES_TYPE_ACCOUNT;

        if (billToType != BillToType.CREDIT_CARD && account != null) {
            requestContextElement.setUserToken(account.accountKey);
        }

        header.setRequestContext(requestContextElement);
        envelope.setHeader(header);

        ZenvedexApplication.getInstance().getShippingService().voidShipment(services, envelope).enqueue(new Callback<SoapResponseEnvelope>() {
            @Override
            public void onFailure(Call<SoapResponseEnvelope> call, Throwable e) {
                dismissProgress();

                // Passes null as the error list because a transport failure produces no SOAP
                // response to read errors from.
                SoapErrorHandler.handleError(getActivity(), null);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call<SoapResponseEnvelope> call, Response<SoapResponseEnvelope> response) {
                dismissProgress();

                if (response.isSuccessful() && response.body() != null) {
                    VoidShipmentDataResponse voidShipmentDataResponse = response.body().getBody().getVoidShipmentDataResponse();

                    // An HTTP 200 reply can still carry SOAP-level errors, and these are reported
                    // instead of reading the voided flag.
                    if (!voidShipmentDataResponse.getResponseInfo().getErrors().isEmpty()) {
                        SoapErrorHandler.handleError(getActivity(), voidShipmentDataResponse.getResponseInfo().getErrors());
                    } else {
                        // A false voided flag reaches onVoidResult and leaves the list unchanged.
                        onVoidResult(voidShipmentDataResponse.isVoided(), shipmentPin);
                    }
                } else {
                    // Non-2xx replies or empty bodies go to the handleError overload that takes
                    // the HTTP code and error body.
                    SoapErrorHandler.handleError(requireActivity(), response.code(), response.errorBody());
                }
            }
        });
    }

    @Override
    public void showQrCode(BillToType billToType, String shipmentPin, int position) {
        // Stores QR-code usage on the saved record through ShipmentRecord.appendIdentifier before
        // the dialog opens.
        ShipmentRecord record = ShipmentRecord.findByPin(shipmentPin);
        ShipmentRecord.appendIdentifier(record, Identifier.QRCODE.name());

        Analytics.trackShipmentLabelQRCodeButton(getContext(), position);

        QRCodeDialog.newInstance(shipmentPin).show(getChildFragmentManager(), QRCodeDialog.TAG);
    }

    /**
     * Called when the view model needs a printer chosen; the spinner is dismissed so the sheet can
     * be used, and the choice comes back through onBluetoothSelected.
     */
    private void showBluetoothSheet(Void unused) {
        dismissProgress();

        BluetoothSelectionBottomSheet.newInstance()
                .show(getChildFragmentManager(), "BluetoothSelection_bottomSheet");
    }

    /**
     * A null address means no device was picked, so nothing happens. Otherwise the spinner comes
     * back while the view model handles the device, and onPrinterStatus or showErrorDialog
     * dismisses it.
     */
    private void onBluetoothSelected(String requestKey, Bundle result) {
        String address = result.getString("BLUETOOTH_SELECTION_ITEM");

        if (address != null) {
            showProgressDialog();

            sharePrintLabelViewModel.bluetoothDeviceSelected(requireContext(), address);
        }
    }

    /**
     * Downloads the label PDF with a new OkHttpClient. OkHttp runs these callbacks on a background
     * thread, so dialog work is posted to the main looper.
     */
    private void downloadPdf(String url, String shipmentPin) {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        runOnMain(() -> dismissProgress());

                        e.printStackTrace();
                        SoapErrorHandler.handleError(ShipmentHistoryFragment.this.getActivity(), null);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        runOnMain(() -> dismissProgress());

                        if (response.isSuccessful()) {
                            // writePdf runs on the OkHttp thread here, so the file copy stays off
                            // the main thread.
                            writePdf(response.body(), shipmentPin);
                        } else {
                            SoapErrorHandler.handleError(getActivity(), null);
                        }
                    }
                });
    }

    /**
     * Streams the response body into <external files dir>/<PIN>.pdf, the same path onDestroy
     * deletes. Returns true only when the whole body was copied and flushed, and false if an
     * IOException occurred while copying or closing.
     */
    private boolean writePdf(ResponseBody responseBody, String shipmentPin) {
        try {
            File file = new File(getContext().getExternalFilesDir(null) + File.separator + shipmentPin + ".pdf");
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in chunks of at most 4096 bytes; a 10000-byte body could arrive as reads
                // of 4096, 4096 and 1808 bytes, followed by -1 to end the loop.
                byte[] fileReader = new byte[4096];
                responseBody.contentLength();

                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1)
                        break;

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Each stream is closed only if it was opened, so a failure while opening the
                // FileOutputStream does not close a null reference.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

                // Posted from finally, so handleDownloadedFile runs on the main thread after both
                // streams are closed, whatever writePdf returns.
                runOnMain(() -> handleDownloadedFile(shipmentPin, file.getPath()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void loadShipmentHistory() {
        // Loads only records whose CreatedDate is after the start date from Utils; the date is
        // compared as epoch milliseconds via getTime.
        shipmentRecords = new Select().from(ShipmentRecord.class).where("CreatedDate > ?", Utils.getShippingHistoryStartDate(getActivity()).getTime()).execute();

        List<String> list = new ArrayList<>();

        for (ShipmentRecord s : shipmentRecords) {
            list.add(s.shipmentPIN);
        }

        // With no PINs, the search call is skipped and the adapter is given an empty list
        // directly.
        if (!list.isEmpty()) {
            searchTrackingNumbers(list);
        } else {
            adapter.setLabelList(Collections.emptyList());
        }
    }

    private void searchTrackingNumbers(List<String> numbers) {
        SearchRequest searchRequest = new SearchRequest(numbers, LocaleUtils.getLanguage(getActivity()));

        Call<SearchResponse> searchResponseCall = ZenvedexApplication.getInstance().getShipmentTrackingService().searchByTrackingNumber(searchRequest);
        searchResponseCall.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onFailure(Call<SearchResponse> call, Throwable e) {
                SoapErrorHandler.handleError(getActivity(), null);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // Retrofit gives a null body for non-2xx replies, so in that case the previous
                // list stays on screen and no error is shown.
                if (response.body() != null) {
                    displaySearchResults(response.body());
                }
            }
        });
    }

    private void displaySearchResults (SearchResponse searchResponse) {
        // The reply can arrive after the fragment is detached; without an activity, the string and
        // account lookups below cannot run.
        if (getActivity() == null) {
            return;
        }

        ArrayList<TrackingShipmentResponse> trackingResponse = searchResponse.getShipment();
        if (!trackingResponse.isEmpty()) {
            for (TrackingShipmentResponse record : trackingResponse) {
                for (ShipmentRecord saved : shipmentRecords) {
                    // Matches tracking results to saved records by PIN and skips records already
                    // marked VOID, so a voided shipment keeps that status. The record is saved
                    // even when tracking returned a null status.
                    if (Objects.equals(record.getShipmentPin(), saved.shipmentPIN) && !saved.status.equals(PackageLifecycleStatus.VOID.text)) {
                        if (record.getStatus() != null) {
                            saved.status = record.getStatus().getCode();

                        }
                        saved.save();
                    }
                }
            }
        }

        List<Label> labels = new ArrayList<>();
        for (ShipmentRecord record : shipmentRecords) {

            Label label = new Label();

            label.pinLabel = record.shipmentPIN;
            // The record stores the enum name as a string, and valueOf turns it back into a
            // BillToType.
            label.billToType = BillToType.valueOf(record.billToType);

            // A missing account, or one whose id is 0, falls back to the currently selected
            // business account.
            label.account = record.account == null || record.account.getId() == 0 ? BusinessAccount.getSelectedBusinessAccount(getActivity()) : record.account;

            label.nameFromLabel = record.originAddress.name;
            // Joins the address parts with single spaces and trims the result; for example, a
            // street number of " 12 " with every other part empty gives "12".
            label.addressFromLabel = (record.originAddress.streetNumber.trim() + " " + record.originAddress.streetName + " " +
                    record.originAddress.city + " " + record.originAddress.postalCode + " " + record.originAddress.stateProvince + " " +
                    record.originAddress.country).trim();

            label.nameToLabel = record.destinationAddress.name;
            label.addressToLabel = (record.destinationAddress.streetNumber.trim() + " " + record.destinationAddress.streetName + " " +
                    record.destinationAddress.city + " " + record.destinationAddress.postalCode + " " + record.destinationAddress.stateProvince + " " +
                    record.destinationAddress.country).trim();

            label.createdOnLabel = getActivity().getString(R.string.created_on_val, TimeUtils.formatTimestamp(record.createdDate.getTime()));
            // DateUtils.isSameDay compares calendar days in the default time zone, so a label
            // created at 23:50 can no longer be cancelled at 00:10.
            label.disableCancel = !DateUtils.isSameDay(record.createdDate, new Date()); // only shipments created today can be cancelled
            label.status = record.status;

            List<ShipmentPiece> pieces = record.getPieces();
            // Only the first piece's label URL is used; a record with no pieces leaves labelURL
            // null.
            if (pieces.size() > 0) {
                label.labelURL = pieces.get(0).labelURL;
            }

            labels.add(label);

        }
        adapter.setLabelList(labels);
    }

    /**
     * Fetches the label document for a PIN in the user's default label type. share or print must
     * be set first, because handleDocuments and handleDownloadedFile route on those flags. A null
     * billToType throws before any request is sent.
     */
    private void requestShippingLabel(BillToType billToType, BusinessAccount account, String shipmentPin) {
        if (billToType == null) {
            throw new IllegalStateException("Missing Bill To Type");
        }

        String services = billToType.equals(BillToType.CREDIT_CARD) ? APIConstants.SERVICES_TYPE_CREDIT_CARD : APIConstants.SERVICES_TYPE_ACCOUNT;

        // defaultLabelType holds a PrinterLabelType name. ZPL_THERMAL asks for raw label data, and
        // any other type asks for a downloadable URL, as handleDocuments expects.
        PrinterLabelType labelType = PrinterLabelType.valueOf(UserProfile.getUserProfile(requireContext()).defaultLabelType);
        boolean isZpl = labelType == PrinterLabelType.ZPL_THERMAL;

        ZenvedexApplication.getInstance().getDocumentsService().getShippingLabel(services, Utils.buildDocumentsRequest(getActivity(), account, shipmentPin, billToType, labelType,isZpl)).enqueue(new Callback<SoapResponseEnvelope>() {
            @Override
            public void onFailure(Call<SoapResponseEnvelope> call, Throwable e) {
                dismissProgress();
                // Clears both flags so a later request does not inherit the pending action.
                share = false;
                print = false;

                SoapErrorHandler.handleError(getActivity(), null);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call<SoapResponseEnvelope> call, Response<SoapResponseEnvelope> response) {
                if (response.isSuccessful() && response.body() != null) {
                    GetDocumentsResponse documentsResponse = response.body().getBody().getGetDocumentsResponse();

                    // SOAP errors close the spinner and are reported; only a response without
                    // errors reaches handleDocuments.
                    if (documentsResponse.getResponseInfo().getErrors().size() > 0) {
                        dismissProgress();

                        SoapErrorHandler.handleError(getActivity(), documentsResponse.getResponseInfo().getErrors());
                    } else {
                        handleDocuments(documentsResponse, isZpl, shipmentPin);
                    }
                } else {
                    dismissProgress();

                    SoapErrorHandler.handleError(getActivity(), null);
                }
            }
        });
    }

    /**
     * Only a confirmed void changes anything. The record is saved as VOID, which
     * displaySearchResults then leaves alone; the PIN is removed from the package and
     * recently-tracked stores, and the list reloads.
     */
    private void onVoidResult(boolean voided, String shipmentPin) {
        if (voided) {
            ShipmentRecord record = ShipmentRecord.findByPin(shipmentPin);
            record.status = PackageLifecycleStatus.VOID.text;
            record.save();

            ZenvedexPackage.delete(record.shipmentPIN);
            RecentlyTrackedHistory.delete(record.shipmentPIN);

            loadShipmentHistory();
        }
    }

    /**
     * Reads only the first detail of the first document. With ZPL, a print request hands the raw
     * data to the view model and a share request shares it as text. Other label types are
     * downloaded as a PDF and routed in handleDownloadedFile.
     */
    private void handleDocuments(GetDocumentsResponse documentsResponse, boolean isZpl, String shipmentPin) {
        List<DocumentElement> documents = documentsResponse.getDocuments();
        if (documents.size() > 0) {
            DocumentDetailElement detailElement = documents.get(0).getDocumentDetails().get(0);
            String dataOrUrl = isZpl ? detailElement.getData() : detailElement.getUrl();

            if (isZpl) {
                if (print) {
                    // Cleared before printing so a later share of the same kind is not mistaken
                    // for a print.
                    print = false;
                    sharePrintLabelViewModel.printLabel(requireContext(), shipmentPin, dataOrUrl);
                } else {
                    // Dismissed here because text sharing needs no further round trip; on the
                    // print branch the view model's callbacks dismiss the spinner.
                    dismissProgress();
                    sharePrintLabelViewModel.shareLabel(dataOrUrl);
                }
            } else {
                downloadPdf(dataOrUrl, shipmentPin);
            }
        } else {
            // An empty document list just closes the spinner, with no message.
            dismissProgress();
        }
    }

    /**
     * Receives the view model's print result: true shows a connecting toast, false shows an error
     * dialog saying no printer was found. The Boolean is unboxed, so a null value cannot be
     * handled here.
     */
    private void onPrinterStatus(Boolean connected) {
        dismissProgress();
        if (connected) {
            Toast.makeText(requireContext(), R.string.printer_connecting, Toast.LENGTH_SHORT)
                 .show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.error));
            bundle.putString("message", getString(R.string.printer_none));
            BasicDialog.show(requireActivity(), bundle);
        }
    }

    /**
     * Checks share before print, and each branch clears only its own flag. For print, PRINTER is
     * added to the record's comma-separated identifier string unless it is already there: "QRCODE"
     * becomes "QRCODE,PRINTER", and null becomes "PRINTER".
     */
    private void handleDownloadedFile(String shipmentPin, String filePath) {
        if (share) {
            share = false;

            Intent sendIntent = ShareUtils.createShareFileIntent(getContext(), filePath, getResources().getString(R.string.native_share_title), "Shipment Label");
            // If ShareUtils returns a null intent, the chooser is not shown.
            if (sendIntent != null) {
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.native_share_title)));
            }
        } else if (print) {
            ShipmentRecord record = ShipmentRecord.findByPin(shipmentPin);

            String identifiers;
            if (record.identifier == null) {
                identifiers = Identifier.PRINTER.name();
                record.identifier = identifiers;
                record.save();
            } else if (!record.identifier.contains(Identifier.PRINTER.name())) {
                identifiers = record.identifier + "," + Identifier.PRINTER.name();
                record.identifier = identifiers;
                record.save();
            }

            print = false;

            PrinterKt.printShipmentLabel(requireActivity(), filePath);
        }
    }

    /**
     * Receives ZPL text from the view model. resolveActivity checks that some app can handle the
     * chooser before it starts; otherwise a toast is shown.
     */
    private void openShareIntent(String content) {
        Intent shareIntent = Intent.createChooser(ShareUtils.createShareTextIntent(content), null);

        if (shareIntent.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivity(shareIntent);
        } else {
            Log.w(TAG, "Failed to resolve Intent");
            Toast.makeText(getContext(), R.string.error_noAppAvailable, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The pair holds two string resource ids, title first and message second; a null pair only
     * dismisses the spinner.
     */
    private void showErrorDialog(Pair<Integer, Integer> error) {
        dismissProgress();

        if (error != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(error.getFirst()));
            bundle.putString("message", getString(error.getSecond()));
            BasicDialog.show(requireActivity(), bundle);
        }
    }

    /**
     * Does nothing until showProgressDialog has created the dialog, so any callback may call it
     * whichever action started the request.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Posts the runnable to the main looper so dialog and UI work from OkHttp callbacks runs on
     * the main thread. It runs later, not inline.
     */
    private void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Not cancelable, so the user cannot close the spinner and start a second request while one is
     * pending.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Runs from the cancel dialog's confirm listener, so the spinner appears only after the user
     * confirms.
     */
    private void voidShipmentWithProgress(BillToType billToType, BusinessAccount account, String pin) {
        showProgressDialog();
        voidShipment3(billToType, account, pin);
    }

    /**
     * Display row for one saved shipment. Only displaySearchResults fills it, and the rows reach
     * the adapter through setLabelList.
     */
    static class Label {
        private BillToType billToType;
        private BusinessAccount account;
        private String pinLabel;
        private String nameFromLabel;
        private String addressFromLabel;
        private String nameToLabel;
        private String addressToLabel;
        private String createdOnLabel;
        private String labelURL;
        private String status;
        /**
         * True when the shipment was not created today, as computed in displaySearchResults.
         */
        private boolean disableCancel = false;

        public BillToType getBillToType() {
            return billToType;
        }

        public BusinessAccount getAccount() {
            return account;
        }

        public String getAddressFromLabel() {
            return addressFromLabel;
        }

        public String getAddressToLabel() {
            return addressToLabel;
        }

        public String getCreatedOnLabel() {
            return createdOnLabel;
        }

        public String getLabelURL() {
            return labelURL;
        }

        public String getNameFromLabel() {
            return nameFromLabel;
        }

        public String getNameToLabel() {
            return nameToLabel;
        }

        public String getPinLabel() {
            return pinLabel;
        }

        public String getStatus() {
            return status;
        }

        public boolean isDisableCancel() {
            return disableCancel;
        }

    }
}
