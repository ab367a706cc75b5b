/*
 * Shows the final shipment label screen. On view creation it takes the first piece PIN from the
 * create-shipment session, shows sender and receiver, and asks the documents service for the
 * label. The response yields either a URL or raw ZPL data in labelUrl and stores the shipment, its
 * pieces and tracking entries. Share and print first check labelUrl: a valid URL is downloaded by
 * OkHttp into a PDF named after the PIN, and handleLabelFile acts on whichever of shareRequested
 * or printRequested is set. Other content goes to SharePrintLabelViewModel, whose LiveData outputs
 * are observed here. The user can also save the shipment as a named template, with a confirmation
 * step before overwriting an existing name.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.APIConstants;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.soap.SoapErrorHandler;
import com.zenvedex.mobileapp.api.soap.common.DocumentDetailElement;
import com.zenvedex.mobileapp.api.soap.common.DocumentElement;
import com.zenvedex.mobileapp.api.soap.common.PieceElement;
import com.zenvedex.mobileapp.api.soap.common.PinItemElement;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;
import com.zenvedex.mobileapp.api.soap.getDocuments.GetDocumentsResponse;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.data.TrackingSearchHistory;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.pages.bluetooth.BluetoothSelectionBottomSheet;
import com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsShipmentFragment;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentAddress;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentPiece;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentRecord;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentReference;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentTemplate;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto.BillToData;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions.ServiceOptionsData;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderReceiverData;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedHistory;
import com.zenvedex.mobileapp.utils.Identifier;
import com.zenvedex.mobileapp.utils.ShareUtils;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.utils.printer.generic.PrinterKt;
import com.zenvedex.mobileapp.utils.printer.generic.PrinterLabelType;
import com.zenvedex.mobileapp.views.BasicDialog;
import com.zenvedex.mobileapp.views.HelpDialogFragment;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Relies on getSession() from CreateShipmentBaseFragment for every piece of shipment data; the
 * session must already hold the create-shipment response, the sender and receiver, and the
 * estimate by the time this screen's view is created.
 */
public class ShipmentLabelFragment extends CreateShipmentBaseFragment {

    public static final String TAG = ShipmentLabelFragment.class.getSimpleName();

    /**
     * newInstance stores the bill-to type under this key as the enum's name() string.
     */
    private static final String ARG_BILL_TO_TYPE_KEY = "ARG_BILL_TO_TYPE_KEY";

    /**
     * Set in onViewCreated; saveShipmentRecords and saveShipmentTemplate call name() on it, so
     * both depend on onViewCreated having run first.
     */
    private BillToType billToType;

    /**
     * Stays empty until onViewCreated finds a piece PIN. It doubles as the PDF file name, and
     * onDestroy skips deletion while it is empty.
     */
    String shipmentPin = "";
    /**
     * Holds either a document URL or raw ZPL label data, depending on isZPL in
     * handleDocumentsResponse. URLUtil.isValidUrl is what later tells the two apart in the share
     * and print handlers.
     */
    String labelUrl = "";

    /**
     * Set by the share and print click handlers and cleared in handleLabelFile. Share is checked
     * first, so if both are set, the share runs and printRequested stays set for the next file.
     */
    boolean shareRequested = false;
    boolean printRequested = false;

    LinearLayout labelContainer;

    RobotoTextView shipToName;

    RobotoTextView shipFromName;

    RobotoTextView shipToAddress;

    RobotoTextView shipFromAddress;

    RobotoTextView trackingNumber;

    RobotoTextView shipTo;

    RobotoTextView shipFrom;

    RobotoTextView createdOn;

    ImageView shareLabel;

    ImageView printLabel;

    ImageView qrLabel;

    EditText edtTemplateName;

    CheckBox checkBoxTemplate;

    TextView txtNewTemplate;

    TextView txtTextRemaining;

    Button save;

    private SharePrintLabelViewModel sharePrintLabelViewModel;

    /**
     * Leaves the receiver fields with their layout text when the session has no receiver data.
     */
    private void populateShipToFields() {
        SenderReceiverData receiverData = getSession().getReceiverData();

        if (receiverData != null) {
            shipToName.setText(receiverData.getName());
            shipToAddress.setText(receiverData.getFullAddress());
        }
    }

    /**
     * Mirrors populateShipToFields for the sender; a null sender leaves the fields untouched.
     */
    private void populateShipFromFields() {
        SenderReceiverData senderData = getSession().getSenderData();

        if(senderData != null) {
            shipFromName.setText(senderData.getName());
            shipFromAddress.setText(senderData.getFullAddress());
        }
    }

    /**
     * Receives the PIN and the finished PDF path, from writeLabelFile after a download or from
     * downloadShippingLabel when the file is already cached. Each call handles at most one
     * request, clearing its flag first so that a later file does not repeat the action.
     */
    private void handleLabelFile(String pin, String filePath) {
        if (shareRequested) {
            shareRequested = false;
            // createShareFileIntent can return null, in which case no chooser is shown and the
            // share flag is still cleared.
            Intent intent = ShareUtils.createShareFileIntent(getContext(), filePath, getResources().getString(R.string.native_share_title), "Shipment Label");
            if(intent != null) {
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.native_share_title)));
            }
        } else if(printRequested) {
            printRequested = false;
            // Tags the stored shipment record with the PRINTER identifier before handing the PDF
            // path to the printer helper.
            ShipmentRecord record = ShipmentRecord.findByPin(pin);
            ShipmentRecord.appendIdentifier(record, Identifier.PRINTER.name());
            PrinterKt.printShipmentLabel(requireActivity(), filePath);
        }
    }

    /**
     * Observer for the view model's print result. It hides the progress dialog opened by the print
     * click or the Bluetooth selection, then shows a short toast on success or an error dialog
     * when no printer was found.
     */
    private void onPrinterLookupResult(Boolean printSuccess) {
        hideProgressDialogOnUiThread();

        if (printSuccess) {
            Toast.makeText(requireContext(), R.string.printer_connecting, Toast.LENGTH_SHORT).show();

        } else {
            Bundle errorBundle = new Bundle();
            errorBundle.putString("title", getString(R.string.error));
            errorBundle.putString("message", getString(R.string.printer_none));
            BasicDialog.show(requireActivity(), errorBundle);
        }
    }

    /**
     * Uses only the first document and its first detail. An empty document list leaves labelUrl
     * unchanged and saves no records, so the share and print buttons then fall back to the view
     * model with the previous value.
     */
    private void handleDocumentsResponse(GetDocumentsResponse response, boolean isZPL) {
        List<DocumentElement> documents = response.getDocuments();
        if (documents.size() > 0) {
            DocumentElement data = documents.get(0);
            DocumentDetailElement documentDetailElement = data.getDocumentDetails().get(0);

            // With a ZPL thermal label type, the detail's data (the label content) is kept instead
            // of its URL. isValidUrl then fails on that content, routing print and share to the
            // view model instead of a download.
            labelUrl = isZPL ? documentDetailElement.getData() : documentDetailElement.getUrl();

            // Save the shipment records
            saveShipmentRecords(labelUrl);
        }
    }

    /**
     * Streams the response body into <fileName>.pdf in 4 KB chunks. Returns false on an I/O error
     * and removes the partial file; the finally block runs handleLabelFile only after a complete
     * copy.
     */
    private boolean writeLabelFile(ResponseBody body, String fileName) {
        // Declared outside the inner try so the finally block can close whichever streams were
        // opened.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // For PIN "123" this is <external files dir>/123.pdf, the same path
            // downloadShippingLabel checks for a cached copy and onDestroy deletes.
            File file = new File(getContext().getExternalFilesDir(null) + File.separator + fileName + ".pdf");
            // Becomes true only after the whole body has been copied and flushed; the finally
            // block reads it.
            boolean written = false;

            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                // Copies until read returns -1 at end of stream; each pass writes only the number
                // of bytes actually read, which can be fewer than 4096.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                written = true;
                // The finally block still runs after this return is chosen. As a result, the
                // streams are closed and handleLabelFile is called before the caller gets true.
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partial file so a later downloadShippingLabel call does not find it
                // and treat it as a cached label.
                file.delete();
                return false;

            } finally {
                // A close that throws jumps to the outer catch, skipping the remaining closes and
                // handleLabelFile and returning false even though the copy finished.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

                if (written) {
                    handleLabelFile(fileName, file.getPath());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Runs once per PIN: if a ShipmentRecord already exists for shipmentPin, nothing is written.
     * The method saves both addresses before the record that references them, then the pieces, the
     * package and both history entries, all keyed by the same PIN.
     */
    private void saveShipmentRecords(String labelURL) {
        CreateShipmentSession session = getSession();

        ShipmentRecord shipmentRecord = ShipmentRecord.findByPin(shipmentPin);

        if (shipmentRecord == null) {
            // Create the shipment record
            shipmentRecord = new ShipmentRecord();
            shipmentRecord.shipmentPIN = shipmentPin;
            shipmentRecord.billToType = billToType.name();
            shipmentRecord.createdDate = new Date();

            // Sender info
            SenderReceiverData data = session.getSenderData();

            ShipmentAddress originAddress = new ShipmentAddress();
            originAddress.name = data.getName();
            originAddress.streetName = data.getStreetName();
            originAddress.streetNumber = data.getStreetNum();
            originAddress.addressLine2 = data.getAddressLine2();
            originAddress.city = data.getCity();
            originAddress.stateProvince = data.getStateProvince();
            originAddress.postalCode = data.getPostalCode();
            originAddress.country = data.getCountry();
            originAddress.phoneCountryCode = data.getPhoneCountryCode();
            originAddress.phoneAreaCode = data.getPhoneAreaCode();
            originAddress.phoneNumber = data.getPhoneNumber();
            originAddress.ext = data.getExt();

            originAddress.save();
            shipmentRecord.originAddress = originAddress;

            // Receiver info
            data = session.getReceiverData();

            ShipmentAddress destinationAddress = new ShipmentAddress();
            destinationAddress.name = data.getName();
            destinationAddress.streetName = data.getStreetName();
            destinationAddress.streetNumber = data.getStreetNum();
            destinationAddress.addressLine2 = data.getAddressLine2();
            destinationAddress.city = data.getCity();
            destinationAddress.stateProvince = data.getStateProvince();
            destinationAddress.postalCode = data.getPostalCode();
            destinationAddress.country = data.getCountry();
            destinationAddress.phoneCountryCode = data.getPhoneCountryCode();
            destinationAddress.phoneAreaCode = data.getPhoneAreaCode();
            destinationAddress.phoneNumber = data.getPhoneNumber();
            destinationAddress.ext = data.getExt();

            destinationAddress.save();
            shipmentRecord.destinationAddress = destinationAddress;

            // New records start in the PENDING lifecycle state, the same text given to the
            // tracking package below.
            shipmentRecord.status = PackageLifecycleStatus.PENDING.text;
            shipmentRecord.account = getSession().getSelectedAccount();
            shipmentRecord.save();

            // Pieces
            for (PieceElement piece : session.getShipmentElement().getPackageInformation().getPieces()) {
                ShipmentPiece shipmentPiece = new ShipmentPiece();

                shipmentPiece.height = piece.getHeight().getValue();
                shipmentPiece.length = piece.getLength().getValue();
                shipmentPiece.width = piece.getWidth().getValue();
                shipmentPiece.weight = piece.getWeight().getValue();
                
                // The unit is taken from the session's metric flag, not from the piece, so every
                // piece of one shipment gets the same unit name.
                shipmentPiece.unit = (session.isMetric()
                        ? CommonTypes.UnitOfMeasurement.Metric
                        : CommonTypes.UnitOfMeasurement.Imperial
                ).name();

                shipmentPiece.shipmentPIN = shipmentPin;

                // specialHandling is the string "true" when the piece has at least one option and
                // "false" for an empty list. For example, two options give "true". With no options
                // list the field keeps its default.
                if (piece.getOptions() != null) {
                    shipmentPiece.specialHandling = String.valueOf(piece.getOptions().size() > 0);
                }

                shipmentPiece.labelURL = labelURL;

                shipmentPiece.save();
            }

            // Create package to tracking store
            ZenvedexPackage zenvedexPackage = new ZenvedexPackage();
            zenvedexPackage.pin = shipmentPin;
            zenvedexPackage.packagePin = shipmentPin;
            zenvedexPackage.packageLifeCycleStatus = PackageLifecycleStatus.PENDING.text;
            zenvedexPackage.serviceDate = session.getShipmentEstimate().getExpectedDeliveryDate();

            DataManager.saveByIdValue(zenvedexPackage);
            DataManager.saveByIdValue(new RecentlyTrackedHistory(shipmentPin));
            DataManager.saveByIdValue(new TrackingSearchHistory(shipmentPin));
        }
    }

    /**
     * Creates a new template on every call; it does not check for an existing name itself.
     * Overwriting relies on onTemplateSaveConfirmed deleting the old template and its references
     * first. The trimmed edit-text value is the name used both here and for the ShipmentReference.
     */
    private void saveShipmentTemplate() {
        CreateShipmentSession session = getSession();
        ShipmentTemplate template = new ShipmentTemplate();
        template.shipmentPIN = shipmentPin;
        template.billToType = billToType.name();
        template.createdDate = new Date();
        template.templateName = edtTemplateName.getText().toString().trim();
        // The account name is filled only when the bill-to choice is the user's own account; any
        // other bill-to type stores an empty string.
        template.accountName = session.getBillToData() instanceof BillToData.MyAccount ? ((BillToData.MyAccount) session.getBillToData()).getAccountName() : "";
        // Sender info
        SenderReceiverData data = session.getSenderData();

        ShipmentAddress originAddress = new ShipmentAddress();
        originAddress.name = data.getName();
        originAddress.streetName = data.getStreetName();
        originAddress.streetNumber = data.getStreetNum();
        originAddress.addressLine2 = data.getAddressLine2();
        originAddress.city = data.getCity();
        originAddress.stateProvince = data.getStateProvince();
        originAddress.postalCode = data.getPostalCode();
        originAddress.country = data.getCountry();
        originAddress.phoneCountryCode = data.getPhoneCountryCode();
        originAddress.phoneAreaCode = data.getPhoneAreaCode();
        originAddress.phoneNumber = data.getPhoneNumber();
        originAddress.ext = data.getExt();
        // Email is copied only when present, leaving the address field's default otherwise;
        // email-update preference is copied unconditionally.
        if (data.getEmail() != null) {
            originAddress.email = data.getEmail();
        }
        originAddress.emailUpdates = data.isEmailUpdates();
        originAddress.save();
        template.originAddress = originAddress;

        // Receiver info
        data = session.getReceiverData();

        ShipmentAddress destinationAddress = new ShipmentAddress();
        destinationAddress.name = data.getName();
        destinationAddress.streetName = data.getStreetName();
        destinationAddress.streetNumber = data.getStreetNum();
        destinationAddress.addressLine2 = data.getAddressLine2();
        destinationAddress.city = data.getCity();
        destinationAddress.stateProvince = data.getStateProvince();
        destinationAddress.postalCode = data.getPostalCode();
        destinationAddress.country = data.getCountry();
        destinationAddress.phoneCountryCode = data.getPhoneCountryCode();
        destinationAddress.phoneAreaCode = data.getPhoneAreaCode();
        destinationAddress.phoneNumber = data.getPhoneNumber();
        destinationAddress.ext = data.getExt();
        if (data.getEmail() != null) {
            destinationAddress.email = data.getEmail();
        }
        destinationAddress.emailUpdates = data.isEmailUpdates();
        destinationAddress.save();
        template.destinationAddress = destinationAddress;

        template.status = PackageLifecycleStatus.PENDING.text;

        //Account
        if (getSession() != null) {
            if (getSession().getAccountNumber() != null) {
                template.accountNumber = getSession().getAccountNumber();
            }
        }

        // Service options are optional; without them the template keeps its default hold,
        // signature, healthcare and declared value settings.
        ServiceOptionsData serviceOptionsData = session.getServiceOptionsData();
        if (serviceOptionsData != null) {
            template.isHoldForPickup = serviceOptionsData.isHoldForPickup();
            template.isSignatureRequired = serviceOptionsData.isSignatureRequired();
            template.isHealthCare = serviceOptionsData.isHealthcare();
            template.declaredValue = serviceOptionsData.getDeclaredValue();
        }
        // Package type and the estimate are read without null checks, so both must be set in the
        // session before a template is saved.
        template.packageType = getSession().getPackageType().name();
        template.serviceID = getSession().getShipmentEstimate().getServiceID();

        template.save();

        // References are stored in a separate row tied to the template by name, which is how
        // onTemplateSaveConfirmed removes them on overwrite. The five reference fields are filled
        // only when the shipment carries tracking reference info.
        ShipmentReference shipmentReference = new ShipmentReference();
        shipmentReference.shipmentPIN = shipmentPin;
        shipmentReference.templateName = edtTemplateName.getText().toString().trim();
        if(getSession().getShipmentElement() != null && getSession().getShipmentElement().getTrackingRefInfoElement() != null){
            shipmentReference.ref1 = getSession().getShipmentElement().getTrackingRefInfoElement().getReference1();
            shipmentReference.ref2 = getSession().getShipmentElement().getTrackingRefInfoElement().getReference2();
            shipmentReference.ref3 = getSession().getShipmentElement().getTrackingRefInfoElement().getReference3();
            shipmentReference.ref4 = getSession().getShipmentElement().getTrackingRefInfoElement().getReference4();
            shipmentReference.ref5 = getSession().getShipmentElement().getTrackingRefInfoElement().getReference5();
        }
        shipmentReference.save();
        // Passes null in the slot where the overwrite prompt passes "ACTION_RESULT", the key
        // listened for in onViewCreated.
        HelpDialogFragment.newInstance(new HelpDialogFragment.ArgsBuilder()
                .withTitle(R.string.shipment_template_saved_title)
                .withMessage(R.string.shipment_template_saved_desc)
                .withButtons(R.string.okay, null, null)
                .withWidthPercent(R.dimen.dialog_width_percent_85)
                .build()).show(getChildFragmentManager(), "accountNumber_help_dialog");
    }

    /**
     * Observer for the view model's share output. The chooser is checked with resolveActivity, and
     * a toast is shown instead of starting it when no app can handle the share.
     */
    private void launchShareLabel(String filePath) {

        Intent intent = ShareUtils.createShareIntent(filePath);

        intent = Intent.createChooser(intent, null);

        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Log.w(TAG, "Failed to resolve Intent");
            Toast.makeText(getContext(), R.string.error_noAppAvailable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adding to the back stack under TAG lets back navigation from the delivery options screen
     * return here. The back callback registered in onCreateView is tied to this view's lifecycle,
     * so it does not block that.
     */
    private void openDeliveryOptions() {
        getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.container, DeliveryOptionsShipmentFragment.newInstance(billToType, shipmentPin), DeliveryOptionsShipmentFragment.TAG)
                .addToBackStack(TAG)
                .commit();
    }

    @OnClick
    void onDeliveryOptionsClicked() {
        Analytics.trackShipmentLabelDeliveryOptionsButton(getContext());
        openDeliveryOptions();
    }

    /**
     * Starts a fresh create-shipment activity with the welcome step skipped and finishes the
     * current one, so the completed flow is not left underneath.
     */
    @OnClick
    void onNewShipmentClicked() {
        Intent intent = new Intent(getActivity(), CreateShipmentActivity.class);

        intent.putExtra("SKIP_WELCOME", true);

        requireActivity().startActivity(intent);
        requireActivity().finish();
    }

    /**
     * Observer for view model errors. The progress dialog is hidden in every case, but a dialog is
     * shown only when a title and message resource pair is supplied.
     */
    private void showResourceDialog(@Nullable Pair<Integer, Integer> titleAndMessageRes) {
        hideProgressDialogOnUiThread();

        if (titleAndMessageRes != null) {
            Bundle errorBundle = new Bundle();
            errorBundle.putString("title", getString(titleAndMessageRes.getFirst()));
            errorBundle.putString("message", getString(titleAndMessageRes.getSecond()));
            BasicDialog.show(requireActivity(), errorBundle);
        }
    }

    /**
     * The Void parameter exists only to match the observer signature of
     * getDisplayBluetoothSelection; the event itself carries no data.
     */
    private void showBluetoothPicker(Void unused) {
        hideProgressDialogOnUiThread();

        BluetoothSelectionBottomSheet.newInstance()
                .show(getChildFragmentManager(), "BluetoothSelection_bottomSheet");
    }

    /**
     * Reuses an earlier download when <external files dir>/<PIN>.pdf already exists, going
     * straight to handleLabelFile without a network call.
     */
    private void downloadShippingLabel(String url) {
        String filePath = getContext().getExternalFilesDir(null) + File.separator + shipmentPin + ".pdf";

        if (ShareUtils.fileExists(filePath)) {
            handleLabelFile(shipmentPin, filePath);

        } else {
            showProgressDialogOnUiThread();

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Call call = client.newCall(request);
            // OkHttp runs these callbacks off the main thread, which is why the progress dialog is
            // hidden through the UI-thread helper. writeLabelFile, and the share or print it
            // triggers, also runs from here.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    hideProgressDialogOnUiThread();
                    e.printStackTrace();
                    // Network failure and a non-success HTTP status both go to the generic error
                    // handler with no error list.
                    SoapErrorHandler.handleError(getActivity(), null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    hideProgressDialogOnUiThread();

                    if (response.isSuccessful()) {
                        writeLabelFile(response.body(), shipmentPin);
                    } else {
                        SoapErrorHandler.handleError(getActivity(), null);
                    }
                }
            });
        }
    }

    /**
     * Throws when the session has no bill-to type. The credit card type selects the credit card
     * service path, and every other type selects the account path.
     */
    private void requestShippingLabel() {
        // Request the label document for the shipment PIN from the document API
        BillToType billToType = getSession().getBillToType();
        if (billToType == null) {
            throw new IllegalStateException("Missing Bill To Type");
        }

        String serviceType = billToType == BillToType.CREDIT_CARD
                ? APIConstants.SERVICES_TYPE_CREDIT_CARD
                : APIConstants.SERVICES_TYPE_ACCOUNT;

        UserProfile userProfile = UserProfile.getUserProfile(requireContext());
        // PrinterLabelType.valueOf throws IllegalArgumentException if the profile's stored label
        // type does not match an enum name.
        PrinterLabelType labelType = PrinterLabelType.valueOf(userProfile.defaultLabelType);
        final boolean isZPL = labelType == PrinterLabelType.ZPL_THERMAL;

        retrofit2.Call<SoapResponseEnvelope> documentsCall = ZenvedexApplication.getInstance().getDocumentsService().getShippingLabel(serviceType,
                Utils.buildDocumentsRequest(getActivity(), getSession().getSelectedAccount(), shipmentPin, billToType, labelType, isZPL));

        // Retrofit delivers these callbacks on the Android main thread. A non-success response or
        // empty body is dropped with no message, leaving labelUrl empty.
        documentsCall.enqueue(new retrofit2.Callback<SoapResponseEnvelope>() {
            @Override
            public void onResponse(retrofit2.Call<SoapResponseEnvelope> call, retrofit2.Response<SoapResponseEnvelope> response) {
                if (response.isSuccessful() && response.body() != null) {
                    GetDocumentsResponse documentsResponse = response.body().getBody().getGetDocumentsResponse();

                    // Errors reported inside the SOAP response go to the error handler, and no
                    // records are saved in that case.
                    if (documentsResponse.getResponseInfo().getErrors().size() > 0) {
                        SoapErrorHandler.handleError(getActivity(), documentsResponse.getResponseInfo().getErrors());

                    } else {
                        handleDocumentsResponse(documentsResponse, isZPL);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SoapResponseEnvelope> call, Throwable t) {
                SoapErrorHandler.handleError(getActivity(), null);
                t.printStackTrace();
            }
        });
    }

    /**
     * The bill-to type is carried in the fragment arguments as its name string so it survives
     * fragment recreation.
     */
    public static ShipmentLabelFragment newInstance(BillToType billToType) {
        ShipmentLabelFragment fragment = new ShipmentLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_BILL_TO_TYPE_KEY, billToType.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Tags the stored shipment record with the QRCODE identifier, then shows the QR dialog for the
     * same PIN.
     */
    private void showQrCodeDialog() {
        ShipmentRecord shipmentRecord = ShipmentRecord.findByPin(shipmentPin);
        ShipmentRecord.appendIdentifier(shipmentRecord, Identifier.QRCODE.name());
        QRCodeDialog.newInstance(shipmentPin).show(getFragmentManager(), QRCodeDialog.TAG);
    }

    /**
     * Result from the Bluetooth picker shown in showBluetoothPicker. A missing address does
     * nothing. Otherwise a progress dialog is shown until the view model's print result reaches
     * onPrinterLookupResult.
     */
    private void onBluetoothDeviceSelected(String requestKey, Bundle bundle) {
        String address = bundle.getString("BLUETOOTH_SELECTION_ITEM");
        if (address != null) {
            showProgressDialogOnUiThread();

            sharePrintLabelViewModel.bluetoothDeviceSelected(requireContext(), address);
        }
    }

    /**
     * Shows or hides the template name input and counter with the checkbox and refreshes the
     * remaining count from the trimmed name. For example, "Home " trims to 4 characters and shows
     * 26. Save appears only when checked and the name is non-empty.
     */
    private void onTemplateCheckChanged(CompoundButton buttonView, boolean isChecked) {
        txtTextRemaining.setText((30 - edtTemplateName.getText().toString().trim().length()) + " " + getString(R.string.template_character_remaining));
        edtTemplateName.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        txtTextRemaining.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        save.setVisibility(isChecked && edtTemplateName.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reacts only to the positive button of the overwrite prompt. It looks up the existing
     * template by the current trimmed name, deletes it and its references, then saves a fresh
     * template under that name.
     */
    private void onTemplateSaveConfirmed(String requestKey, Bundle bundle) {
        if (bundle.containsKey("ACTION_RESULT") && bundle.getString("ACTION_RESULT").equals(HelpDialogFragment.HelpDialogAction.POSITIVE.name())) {
            ShipmentTemplate shipmentTemplate = ShipmentTemplate.findByTemplateName(edtTemplateName.getText().toString().trim());
            ShipmentTemplate.deleteByTemplateName(shipmentTemplate.templateName);
            ShipmentReference.deleteByTemplateName(shipmentTemplate.templateName);
            saveShipmentTemplate();
        }
    }

    /**
     * Lets the text next to the checkbox toggle it; setChecked then fires onTemplateCheckChanged,
     * which updates the visibility.
     */
    private void toggleTemplateCheckBox(View view) {
        checkBoxTemplate.setChecked(!checkBoxTemplate.isChecked());
    }

    /**
     * A URL label is downloaded, and handleLabelFile shares it once shareRequested is seen. ZPL
     * content goes to the view model instead, whose share output is handled by launchShareLabel.
     */
    private void onShareLabelClicked(View v) {
        if (URLUtil.isValidUrl(labelUrl)) {
            shareRequested = true;
            downloadShippingLabel(labelUrl);
        } else {
            sharePrintLabelViewModel.shareLabel(labelUrl);
        }
        Analytics.trackShipmentLabelShareClick(getContext());
    }

    /**
     * A new name is saved at once. An existing name opens a prompt whose result key
     * "ACTION_RESULT" matches the listener set in onViewCreated, so confirming continues in
     * onTemplateSaveConfirmed.
     */
    private void onSaveTemplateClicked(View v) {
        ShipmentTemplate shipmentTemplate = ShipmentTemplate.findByTemplateName(edtTemplateName.getText().toString().trim());
        if (shipmentTemplate == null) {
            saveShipmentTemplate();
        } else {
            HelpDialogFragment.newInstance(new HelpDialogFragment.ArgsBuilder()
                    .withTitle(R.string.shipment_template_already_exits)
                    .withMessage(R.string.shipment_template_already_exits_desc)
                    .withImportantTitle(R.string.note)
                    .withImportantDescription(R.string.str_note_description)
                    .withButtons(R.string.item_save, R.string.ref_go_back, "ACTION_RESULT")
                    .withWidthPercent(R.dimen.dialog_width_percent_85)
                    .build()).show(getChildFragmentManager(), "accountNumber_help_dialog");
        }
    }

    /**
     * Deletes the cached PDF for this PIN so that no label file is left in external storage after
     * the screen goes away. Nothing is deleted when no PIN was ever found.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        hideProgressDialogOnUiThread();

        if(!shipmentPin.isEmpty()) {
            ShareUtils.deleteFile(getContext().getExternalFilesDir(null) + File.separator + shipmentPin + ".pdf");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shipment_label, container, false);

        // Binds the layout's views into the fields and attaches the new-shipment and
        // delivery-options click handlers.
        ButterKnife.inject(this, view);

        // Scoped to this fragment, so the view model and its LiveData outlive view recreation but
        // not the fragment.
        sharePrintLabelViewModel = new ViewModelProvider(this).get(SharePrintLabelViewModel.class);

        // Back navigation is swallowed on this screen
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            // An enabled callback with an empty body consumes the back press. Because it is
            // registered with the view lifecycle owner, it is removed once this view is destroyed.
            @Override
            public void handleOnBackPressed() {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any click can reach the save paths, which call name() on billToType.
        this.billToType = getBillToType();

        // Layout - Fonts
        shipTo.setTypeface(null, Typeface.BOLD);
        shipFrom.setTypeface(null, Typeface.BOLD);
        trackingNumber.setTypeface(null, Typeface.BOLD);
        createdOn.setTypeface(null, Typeface.ITALIC);
        // The created-on text uses the time the view is created, not the stored record's date.
        createdOn.setText(getString(R.string.created_on_val, TimeUtils.formatTimestamp(System.currentTimeMillis())));

        // Get the first available package PIN
        List<PinItemElement> pinList = getSession().getCreateShipmentDataResponse().getPiecePINs();
        // With no PINs the label is never requested, shipmentPin stays empty, and share and print
        // act on an empty labelUrl.
        if (pinList.size() > 0) {
            shipmentPin = pinList.get(0).getValue();
            trackingNumber.setText(getString(R.string.tracking_num_pin, shipmentPin));
            requestShippingLabel();
        }

        populateShipFromFields();
        populateShipToFields();

        // Each view model output is routed to its handler for as long as this view exists.
        sharePrintLabelViewModel.getIsPrintSuccess().observe(getViewLifecycleOwner(), this::onPrinterLookupResult);
        sharePrintLabelViewModel.getShareData().observe(getViewLifecycleOwner(), this::launchShareLabel);
        sharePrintLabelViewModel.getShowError().observe(getViewLifecycleOwner(), this::showResourceDialog);
        sharePrintLabelViewModel.getDisplayBluetoothSelection().observe(getViewLifecycleOwner(), this::showBluetoothPicker);

        // Registered on the child fragment manager because the picker and the overwrite prompt are
        // both shown through getChildFragmentManager.
        getChildFragmentManager().setFragmentResultListener("BLUETOOTH_SELECTION_RESULTS_KEY", this, this::onBluetoothDeviceSelected);
        getChildFragmentManager().setFragmentResultListener("ACTION_RESULT", this, this::onTemplateSaveConfirmed);

        edtTemplateName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes on every edit using the trimmed length. At exactly 30 characters the
                // counter reads 0 and switches to the error colour; below that it uses the note
                // colour.
                int length = edtTemplateName.getText().toString().trim().length();
                txtTextRemaining.setText((30 - length) + " " + getString(R.string.template_character_remaining));
                save.setVisibility(checkBoxTemplate.isChecked() && length > 0 ? View.VISIBLE : View.GONE);
                txtTextRemaining.setTextColor((length == 30) ? getResources().getColor(R.color.error_color) : getResources().getColor(R.color.important_note_color));
            }

            @Override
            public void afterTextChanged(Editable edit) {
            }
        });

        checkBoxTemplate.setOnCheckedChangeListener(this::onTemplateCheckChanged);

        txtNewTemplate.setOnClickListener(this::toggleTemplateCheckBox);

        shareLabel.setOnClickListener(this::onShareLabelClicked);

        save.setOnClickListener(this::onSaveTemplateClicked);

        printLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before branching. In the ZPL branch the view model handles
                // printing, and its result comes back through onPrinterLookupResult.
                printRequested = true;
                if (URLUtil.isValidUrl(labelUrl)) {
                    downloadShippingLabel(labelUrl);
                } else {
                    showProgressDialogOnUiThread();
                    sharePrintLabelViewModel.printLabel(requireContext(), shipmentPin, labelUrl);
                }

                Analytics.trackShipmentLabelPrintClick(getContext());
            }
        });

        // The QR dialog needs an existing ShipmentRecord for the PIN, which saveShipmentRecords
        // creates once the label response arrives.
        qrLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCodeDialog();
                Analytics.trackShipmentLabelQRButton(getContext());
            }
        });

        // Logged once per view creation, after all listeners are in place.
        Analytics.trackShipmentLabelScreen(getContext());
    }
}
