/*
 * Second of three booking steps: the user lists the pickup's pieces in domestic, US and
 * international sections, either typed by hand or scanned, and scanned codes are looked up through
 * the tracking search service. The incoming barcode bundle holds parallel lists (weights, units,
 * types, PINs, modes, 2D flag, scan flag) in which one index describes one piece; onCreate splits
 * it into three region bundles and rebuilds a view for each saved piece. Pieces added during this
 * session are kept in the per-region session lists, while restored pieces exist only in the region
 * bundles. saveAllPieces folds both back and merges the regions into barcodeDetails before
 * Continue or Back passes it on. Search results come back through Retrofit callbacks and an Otto
 * bus event that closes the loading overlay.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.barcodescanner.ScanResult;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.ZenvedexErrorHandler;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.pickups.PickupAddress;
import com.zenvedex.mobileapp.api.models.pickups.ShipmentSummary;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.api.models.shipments.PackageShipment;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.SearchRequest;
import com.zenvedex.mobileapp.api.models.shipments.SearchResponse;
import com.zenvedex.mobileapp.api.models.shipments.SearchResult;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.api.models.shipments.ShipmentUtils;
import com.zenvedex.mobileapp.api.models.shipments.TrackingShipmentResponse;
import com.zenvedex.mobileapp.api.salesforce.pickups.PickupResponse;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.data.TrackingSearchHistory;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedHistory;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.PermissionUtilsKt;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.ScanUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.AnimatedCalendarView;
import com.zenvedex.mobileapp.views.PromptDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields are package-private so the view injector in the same package can assign them;
 * they are null before injection.
 */
public class PackageDetailsActivity extends ZenvedexToolbarActivity implements PackagePinScannedListener {

    /**
     * Request code matched in onRequestPermissionsResult to recognise the calendar permission
     * result.
     */
    private static final int CALENDAR_PERMISSION_REQUEST_CODE = 1;
    ScrollView mPackagesScrollView;
    LinearLayout mPieceEntryLayout;
    LinearLayout mPieceEntryDomesticLayout;
    LinearLayout mPieceEntryUSLayout;
    LinearLayout mPieceEntryIntlLayout;
    LinearLayout mAddFirstDomestic;
    LinearLayout mAddFirstUS;
    LinearLayout mAddFirstIntl;
    /**
     * Overlay holding the animated calendar; it is shown as a busy indicator while scanned codes
     * are being searched.
     */
    LinearLayout layoutCalendarView;
    AnimatedCalendarView calendarView;
    LinearLayout layoutScanAddManuallyDomestic;
    LinearLayout layoutScanAddManuallyUs;
    LinearLayout layoutScanAddManuallyIntl;
    LinearLayout layoutAddManuallyDomestic;
    LinearLayout layoutAddManuallyUs;
    LinearLayout layoutAddManuallyIntl;
    LinearLayout layoutScanDomestic;
    LinearLayout layoutScanUs;
    LinearLayout layoutScanIntl;
    CheckBox mAddFirstDomesticCheckbox;
    CheckBox mAddFirstUSCheckbox;
    CheckBox mAddFirstIntlCheckbox;
    Button mpvContinueBtn;
    View pickupsProgressView1;
    View pickupsProgressView2;
    View pickupsProgressView3;
    TextView pickupsProgressTxtHeading;
    TextView pickupsProgressHeadingTxtCount;


    /**
     * bookedAddress and bookedEvent are read when the calendar permission result arrives; with
     * bookedEvent null, both the calendar entry and the confirmation dialog are skipped.
     */
    private PickupAddress bookedAddress;
    private SchedulePickupEvent bookedEvent;
    private ArrayList<String> pinsToRemove;
    private Bundle pickupDetails;
    private RescheduledSituation rescheduledCase;
    /**
     * Merged piece lists for all regions, using the same keys as the region bundles. It comes from
     * the intent or the saved state, is rewritten by mergeBarcodeDetails, and is what Continue and
     * Back send on.
     */
    private Bundle barcodeDetails;
    /**
     * Per-region piece lists, recreated empty by resetBarcodeDetails on each creation. Within one
     * bundle, index i of every list describes the same piece.
     */
    private Bundle barcodeDetailsCA;
    private Bundle barcodeDetailsUS;
    private Bundle barcodeDetailsIntl;
    /**
     * Pickup window text that showPickupConfirmation splits at its '-' into a start time and an
     * end time.
     */
    private String calendarBookingTimerange;
    /**
     * piecePINs, barcodeIdentifiers, pieceWeights, pieceWeightUnits, pieceTypes and
     * pieceTransModes are kept index by index for scanned pieces; removePiecesForPins removes the
     * same index from each of them.
     */
    private ArrayList<String> piecePINs = new ArrayList<>();
    /**
     * Ids of searches still in flight. Each callback removes its own id, and the overlay hides
     * once the list is empty.
     */
    private ArrayList<String> uniqueRequestIds = new ArrayList<>();
    /**
     * Normalized PIN of the latest code handled by addScannedPins. When one scan returns several
     * codes, it holds the last of them by the time any response arrives.
     */
    String lastScannedPin;
    /**
     * Newline-joined PINs now in the pickup; null until a scan or a restore adds one.
     * launchScanner hands its entries to the scanner as the codes already present.
     */
    private String currentPins;
    /**
     * Action reported by the scanner; it is copied into each event posted to onShipmentCallback.
     */
    private String currentPickupAction;
    private PieceEntryView currentScanningPiece;
    /**
     * Maps a scanned PIN to the shipment PIN that a multi-package search returned, so removal can
     * still find the entry stored under the shipment PIN.
     */
    HashMap<String,String> pinAliases = new HashMap<>();
    private ArrayList<Integer> barcodeIdentifiers = new ArrayList<>();
    private ArrayList<PieceEntryView> piecesCAAdded;
    private ArrayList<PieceEntryView> piecesUSAdded;
    private ArrayList<PieceEntryView> piecesINTAdded;
    /**
     * pinsToProcess and pinsProcessed are set in onActivityResult and counted in
     * onShipmentCallback; the overlay hides when the two are equal.
     */
    private int pinsToProcess;
    private int pinsProcessed;
    private float mTotalDomesticWeightKG;
    private float mTotalUSWeightKG;
    private float mTotalIntlWeightKG;
    /**
     * Set true on search failures and while the additional-info dialog is open; either dialog
     * button clears it.
     */
    private boolean hasPending = false;
    private Bundle tempBarcodeInfoArgs = new Bundle();
    private ArrayList<Float> pieceWeights = new ArrayList<>();
    private ArrayList<String> pieceWeightUnits = new ArrayList<>();
    /**
     * Set true when a scanner result arrives and false when the pending dialog opens.
     */
    private boolean fromScan = false;
    private ArrayList<String> pieceTypes = new ArrayList<>();
    private ArrayList<String> pieceTransModes = new ArrayList<>();

    //combine the per-region piece data into barcodeDetails
    private void mergeBarcodeDetails() {

        // Concatenates the regions in domestic, US, international order, so a piece's merged index
        // is its region's offset plus its index within that region. For example, with 2 domestic
        // pieces and 1 US piece, the US piece lands at merged index 2. Each list key must exist in
        // every region bundle, as resetBarcodeDetails ensures, because addAll throws on a null
        // list.
        ArrayList<Bundle> barcodeDetailsBundles = new ArrayList<>();
        float[] pieceWeights = new float[0];
        ArrayList<String> pieceWeightUnits = new ArrayList<>();
        ArrayList<String> pieceTypes = new ArrayList<>();
        ArrayList<String> transportationModes = new ArrayList<>();
        ArrayList<String> shipmentPins = new ArrayList<>();
        ArrayList<Integer> barcodeIdentifier = new ArrayList<>();
        ArrayList<Integer> isFromScan = new ArrayList<>();
        barcodeDetailsBundles.add(barcodeDetailsCA);
        barcodeDetailsBundles.add(barcodeDetailsUS);
        barcodeDetailsBundles.add(barcodeDetailsIntl);

        for (Bundle bundle: barcodeDetailsBundles) {
            pieceWeights = concatFloatArrays(pieceWeights, bundle.getFloatArray("pieceWeights"));
            pieceWeightUnits.addAll(bundle.getStringArrayList("pieceWeightUnits"));
            pieceTypes.addAll(bundle.getStringArrayList("pieceTypes"));
            transportationModes.addAll(bundle.getStringArrayList("transportationModes"));
            shipmentPins.addAll(bundle.getStringArrayList("shipmentPins"));
            barcodeIdentifier.addAll(bundle.getIntegerArrayList("2DbarcodeIdentifier"));
            isFromScan.addAll(bundle.getIntegerArrayList("isFromScan"));
        }

        // Replaces each key in the existing barcodeDetails, which onCreate creates when none
        // arrived, so the merged lists replace whatever the bundle held before.
        barcodeDetails.putFloatArray("pieceWeights", pieceWeights);
        barcodeDetails.putStringArrayList("pieceWeightUnits", pieceWeightUnits);
        barcodeDetails.putStringArrayList("pieceTypes", pieceTypes);
        barcodeDetails.putStringArrayList("transportationModes", transportationModes);
        barcodeDetails.putStringArrayList("shipmentPins",shipmentPins);
        barcodeDetails.putIntegerArrayList("2DbarcodeIdentifier",barcodeIdentifier);
        barcodeDetails.putIntegerArrayList("isFromScan",isFromScan);

    }

    /**
     * Unboxes the list into a primitive array for Bundle.putFloatArray. A null list returns null,
     * and a null element would throw during unboxing.
     */
    private float[] toFloatArray(ArrayList<Float> list) {
        if (list==null) {
            return null;
        }
        float[] array = new float[list.size()];
        int index = 0;
        for (Float value : list) {
            array[index++] = value;
        }
        return array;
    }

    /**
     * Gets a list of the pins the user currently has set to be picked up.
     * @return A list of the currently added pins.
     */
    private ArrayList<String> getCurrentPinList() {
        // A null or empty currentPins gives an empty list. The result is a new ArrayList, so
        // callers may change it without touching currentPins.
        ArrayList<String> currentPinList = new ArrayList<>();

        if (TextUtils.isEmpty(currentPins)) {
            return currentPinList;
        }

        currentPinList = new ArrayList<>(Arrays.asList(currentPins.split("\n")));
        return currentPinList;
    }

    /**
     * Returns the pins that exist in the current list of currentPins.
     * Excludes any that are in the excluded parameter.
     * @param excluded The pins to not include.
     * @return The current pins, with excluded pins taken out.
     */
    private ArrayList<String> getPinsExcluding(ArrayList<String> excluded) {
        // Returns the current PINs minus the given ones. For example, current A, B, C minus B
        // gives A, C. handleScannedCodes uses it to find PINs that a new scan result no longer
        // contains. With an empty list, the current list is returned as a whole.
        ArrayList<String> pinNums = new ArrayList<>();

        if (currentPins==null) {
            return pinNums;
        }

        ArrayList<String> currentPins = getCurrentPinList();
        if (excluded.size()>0) {
            for(String pin : currentPins) {
                if (!excluded.contains(pin)) {
                    pinNums.add(pin);
                }
            }
        } else {
            pinNums = currentPins;
        }

        return pinNums;
    }

    //reset BarCode Details on the onCreate
    private void resetBarcodeDetails() {

        // Replaces all three region bundles with new ones holding every key, with weights null and
        // every list empty. Later code calls add and addAll on these lists without null checks, so
        // each key has to be present.
        ArrayList<Bundle> barcodesDetails = new ArrayList<>();
        barcodeDetailsCA = new Bundle();
        barcodeDetailsUS = new Bundle();
        barcodeDetailsIntl = new Bundle();
        barcodesDetails.add(barcodeDetailsCA);
        barcodesDetails.add(barcodeDetailsUS);
        barcodesDetails.add(barcodeDetailsIntl);

        for (Bundle bundle: barcodesDetails) {
            bundle.putFloatArray("pieceWeights", null);
            bundle.putStringArrayList("pieceWeightUnits", new ArrayList<>());
            bundle.putStringArrayList("pieceTypes", new ArrayList<>());
            bundle.putStringArrayList("transportationModes", new ArrayList<>());
            bundle.putStringArrayList("shipmentPins", new ArrayList<>());
            bundle.putIntegerArrayList("2DbarcodeIdentifier", new ArrayList<>());
            bundle.putIntegerArrayList("isFromScan",new ArrayList<>());
        }
    }

    /**
     * Callers pass a non-null array1. When array2 is null or empty, array1 itself is returned with
     * no copy made. Otherwise the result is a new array holding array1's values followed by
     * array2's; for example, [1, 2] and [3] give [1, 2, 3].
     */
    private float[] concatFloatArrays(float[] array1, float[] array2){
        int index = 0;
        float[] result;

        if (array1 == null){
            if (array2==null){
                result = new float[0];
            }else{
                result = array2;
            }
        } else {
            result = array1;
        }

        if (array2 != null && array2.length > 0){
            result = new float[array1.length+array2.length];
            for (float currentFloat: array1){
                result[index] = currentFloat;
                index++;
            }
            for (float currentFloat: array2){
                result[index] = currentFloat;
                index++;
            }
        }

        return result;
    }
    /**
     * Builds the confirmation dialog's arguments from the pickup bundle, the window text and the
     * booked address, then shows it under the tag pickupConfirmation.
     */
    private void showPickupConfirmation(String confirmationNumber, Bundle pickupArgs, Bundle barcodeInfoArgs, String pickupWindow, PickupAddress address) {

        PickupConfirmationDialog confirmationDialog = new PickupConfirmationDialog();
        Bundle args = new Bundle();
        args.putString("confirmationNumber", confirmationNumber);
        args.putString("day", pickupArgs.getString("date"));

        // The window must contain '-' preceded by one space. The start time is the text up to that
        // space and the end time the text after the dash, trimmed. For example, "9:00 AM - 5:00
        // PM" gives "9:00 AM" and "5:00 PM".
        String startTime = pickupWindow.substring(0, pickupWindow.indexOf("-") - 1);
        String finishTime = pickupWindow.substring(pickupWindow.indexOf("-") + 1);

        args.putString("startTime", startTime);
        args.putString("endTime", finishTime.trim());

        // The company is added only when it is non-empty, so the dialog sees a missing key rather
        // than a blank company.
        String addressCompany = pickupArgs.getString("company");
        if (addressCompany!=null && !addressCompany.isEmpty()) {
            args.putString("addressCompany", pickupArgs.getString("company"));
        }

        // The address is copied field by field into primitive and string extras; the street number
        // is an int.
        args.putInt("addressStreetNum", address.streetNbr);
        args.putString("addressStreetName", address.streetName);
        args.putString("addressSuiteNum", address.suiteNbr);
        args.putString("addressSuffix", address.streetNbrSuffix);
        args.putString("addressStreetType", address.streetType);
        args.putString("addressDirection", address.streetDirection);
        args.putString("addressCity", address.city);
        args.putString("addressProvince", address.provinceCode);
        args.putString("addressPostalCode", address.postalCode);

        String packageDetails = pickupArgs.getString("details");
        args.putString("addressDetails", packageDetails);

        confirmationDialog.setArguments(args);
        confirmationDialog.show(getFragmentManager(), "pickupConfirmation");
    }

    private void addScannedPins(ArrayList<String> pins) {
        //add pins to the list of pins to process, and all matching pins to the search to be processed.
        for(String scannedCode: pins) {
            // A request id is recorded only for codes that are searched. The callbacks remove
            // their own ids, and the calendar view is hidden when none remain.
            if (!TextUtils.isEmpty(scannedCode)) {
                String uniqueRequestId = UUID.randomUUID().toString();
                uniqueRequestIds.add(uniqueRequestId);
                // Duplicate checks and the search both use the normalized PIN, not the raw scanned
                // text.
                String shipmentPIN = ScanUtils.normalizeBarcode(scannedCode);
                lastScannedPin = shipmentPIN;
                boolean isDuplicateBarcode = false;
                if (currentPins==null) {
                    currentPins = shipmentPIN;
                } else {
                    // A PIN counts as a duplicate when it occurs anywhere in the joined
                    // currentPins. A duplicate is not appended, but it is still searched, and its
                    // callback then only posts an event.
                    if (currentPins.contains(shipmentPIN)) {
                        isDuplicateBarcode = true;
                    } else {
                        // When currentPins is empty, for example after every PIN has been removed,
                        // the PIN is stored alone so the string does not start with a newline.
                        currentPins = TextUtils.isEmpty(currentPins) ? shipmentPIN : currentPins + "\n" + shipmentPIN;
                    }

                }
                // Codes containing this marker are handled as 2D barcodes whose '|'-separated
                // fields carry the piece data; all other codes are handled as plain PINs.
                if (scannedCode.contains("V01~A01")) {
                    List<String> values = Arrays.asList(scannedCode.split("\\|"));

                    //keep the part of each field after the '~' separator
                    List<String> finalList = new ArrayList<>();

                    for(int count=0;count< values.size();count++) {
                        String value = values.get(count);
                        // Keeps the text after the first '~' in each field. A field with no '~'
                        // is kept whole.
                        value = value.replace(value, value.substring(value.indexOf("~") + 1)).replace("~","");
                        finalList.add(value);
                    }

                    // Field 10 is recorded as the piece PIN and field 20 as its weight, in pounds,
                    // so a 2D code needs at least 21 fields. The search below still uses the
                    // normalized scan, not field 10.
                    barcodeIdentifiers.add(1);
                    piecePINs.add(finalList.get(10));
                    pieceWeights.add(Float.parseFloat(finalList.get(20)));

                    int count = 0;
                    float[] weights = new float[pieceWeights.size()];
                    for (float weight : pieceWeights) {
                        weights[count++] = weight;
                    }
                    pieceWeightUnits.add("LB");

                    Call<SearchResponse> call = ZenvedexApplication.getInstance().getShipmentTrackingService().searchByTrackingNumber(new SearchRequest(shipmentPIN, LocaleUtils.getLanguage(this)));
                    // The callback's 2D flag of true tells handleSearchResponse not to add
                    // scan-list entries a second time, since they were just recorded from the
                    // barcode fields.
                    call.enqueue(new ShipmentSearchCallback(shipmentPIN, true, isDuplicateBarcode, uniqueRequestId));

                } else {
                    Call<SearchResponse> call = ZenvedexApplication.getInstance().getShipmentTrackingService().searchByTrackingNumber(new SearchRequest(shipmentPIN, LocaleUtils.getLanguage(this)));
                    call.enqueue(new ShipmentSearchCallback(shipmentPIN, false, isDuplicateBarcode, uniqueRequestId));
                }
            }
        }
    }

    /**
     * Used when no barcode bundle arrived: it creates the bundle and adds an empty list for each
     * list key so later reads find them. pieceWeights is not added here; mergeBarcodeDetails
     * writes it later.
     */
    private void ensureBarcodeDetailKeys() {
        //ensure BarcodeDetails contains data.
        if (barcodeDetails==null) {
            barcodeDetails = new Bundle();
        }
        if (!barcodeDetails.containsKey("2DbarcodeIdentifier")) {
            barcodeDetails.putIntegerArrayList("2DbarcodeIdentifier", new ArrayList<Integer>());
        }
        if (!barcodeDetails.containsKey("pieceWeightUnits")) {
            barcodeDetails.putStringArrayList("pieceWeightUnits", new ArrayList<String>());
        }
        if (!barcodeDetails.containsKey("pieceTypes")) {
            barcodeDetails.putStringArrayList("pieceTypes", new ArrayList<String>());
        }
        if (!barcodeDetails.containsKey("shipmentPins")) {
            barcodeDetails.putStringArrayList("shipmentPins", new ArrayList<String>());
        }
        if (!barcodeDetails.containsKey("transportationModes")) {
            barcodeDetails.putStringArrayList("transportationModes", new ArrayList<String>());
        }
        if (!barcodeDetails.containsKey("isFromScan")) {
            barcodeDetails.putIntegerArrayList("isFromScan", new ArrayList<Integer>());
        }
    }

    /**
     * Removes piece information from the respective pickup pieces data structures.
     * PIN, Weight, Weight Unit, 2DBarcode, Mode (air or ground), Piece Type (domestic, intl, etc), scan flag
     * @param pieceIndex The index to remove when the piece has no PIN.
     * @param pieceNumber The PIN of the piece to remove.
     * @param barcodeDetails The region bundle holding the piece data.
     */
    private void removePieceFromBundle(int pieceIndex, String pieceNumber, Bundle barcodeDetails) {

        float[] pieceWeights = new float[0];
        ArrayList<String> pieceWeightUnits;
        ArrayList<String> pieceTypes;
        ArrayList<String> shipmentPins;
        ArrayList<String> transportationModes;
        ArrayList<Integer> barcodeIdentifier;
        ArrayList<Integer> isFromScan;

        pieceWeightUnits = barcodeDetails.getStringArrayList("pieceWeightUnits");
        pieceTypes = barcodeDetails.getStringArrayList("pieceTypes");
        shipmentPins = barcodeDetails.getStringArrayList("shipmentPins");
        transportationModes = barcodeDetails.getStringArrayList("transportationModes");
        barcodeIdentifier = barcodeDetails.getIntegerArrayList("2DbarcodeIdentifier");
        isFromScan = barcodeDetails.getIntegerArrayList("isFromScan");
        pieceWeights = barcodeDetails.getFloatArray("pieceWeights");

        // A non-empty PIN takes priority over pieceIndex. For example, PIN B in shipmentPins [A,
        // B, C] selects index 1 whatever the view's position. The same index is then removed from
        // every list so the lists stay aligned.
        int indexPin = pieceIndex;

        if (!TextUtils.isEmpty(pieceNumber)) {
            indexPin = shipmentPins.indexOf(pieceNumber);
        }
        // Each list is checked on its own, so a list shorter than the index is skipped rather than
        // failing.
        if  ((pieceWeightUnits != null) && (pieceWeightUnits.size()-1 >= indexPin)){
                pieceWeightUnits.remove(indexPin);
        }
        if  ((pieceTypes != null) && (pieceTypes.size()-1 >= indexPin)) {
            pieceTypes.remove(indexPin);

        }
        if ((shipmentPins != null) && (shipmentPins.size()-1 >= indexPin)) {
            shipmentPins.remove(indexPin);

        }
        if ((transportationModes != null) && (transportationModes.size()-1 >= indexPin)) {
            transportationModes.remove(indexPin);

        }
        if ((barcodeIdentifier != null) && (barcodeIdentifier.size()-1 >= indexPin)) {
            barcodeIdentifier.remove(indexPin);

        }
        if ((isFromScan != null) && (isFromScan.size()-1 >= indexPin)) {
            isFromScan.remove(indexPin);

        }
        // A float array cannot shrink, so the weights are rebuilt without that index; for example,
        // [2, 5, 7] without index 1 becomes [2, 7].
        if ((pieceWeights != null) && ((pieceWeights.length - 1) >= indexPin)) {
            ArrayList<Float> weightsAL = new ArrayList<Float>();

            int weightIndex = 0;
            for (float pieceWeight: pieceWeights){
                if (weightIndex != indexPin) {
                    weightsAL.add(pieceWeight);
                }
                weightIndex++;
            }
            pieceWeights = toFloatArray(weightsAL);

        }
        // An emptied or missing weight array is stored as an empty array, not null.
        if (pieceWeights==null) {
            pieceWeights = new float[0];
        }

        barcodeDetails.putFloatArray("pieceWeights", pieceWeights);
    }

    /**
     * Rebuilds the newline-joined string keeping each non-empty entry that is not exactly pin; for
     * example, "A\nB\nC" without B becomes "A\nC". pins must be non-null.
     */
    private String removePinFromPins(String pin, String pins) {
        String newPins;
        String[] pinsArray = pins.split("\n");
        newPins = "";
        for(String currentPin : pinsArray) {
            if (!TextUtils.isEmpty(currentPin) && !currentPin.equals(pin)) {
                newPins = TextUtils.isEmpty(newPins) ? currentPin : newPins+"\n"+currentPin;
            }
        }
        return newPins;
    }

    /**
     * Appends one entry per piece view that has a weight to each of the region's lists, in view
     * order, and appends the new weights after the existing ones. Views without a weight are
     * skipped, so every list grows by the same count. If any of the checked lists is missing,
     * nothing is saved.
     */
    private void savePiecesToBundle(String pieceType, ArrayList<PieceEntryView> piecesAdded, Bundle barcodeDetails, int barcodeIdentifier) {
        float[] pieceWeights = new float[0];
        ArrayList<String> pieceWeightUnits;
        ArrayList<String> pieceTypes;
        ArrayList<String> shipmentPins;
        ArrayList<String> transportationModes;
        ArrayList<Integer> barcodeIdentifierAL;
        ArrayList<Integer> isFromScan;

        pieceWeightUnits = barcodeDetails.getStringArrayList("pieceWeightUnits");
        pieceTypes = barcodeDetails.getStringArrayList("pieceTypes");
        shipmentPins = barcodeDetails.getStringArrayList("shipmentPins");
        transportationModes = barcodeDetails.getStringArrayList("transportationModes");
        barcodeIdentifierAL = barcodeDetails.getIntegerArrayList("2DbarcodeIdentifier");
        isFromScan = barcodeDetails.getIntegerArrayList("isFromScan");

        pieceWeights = barcodeDetails.getFloatArray("pieceWeights");

        ArrayList<Float> weightsAL = new ArrayList<>();

        if ((pieceWeightUnits == null) ||
                (pieceTypes == null) ||
                (shipmentPins == null) ||
                (transportationModes == null)||
                (barcodeIdentifierAL == null)){
            return;
        }

        for(PieceEntryView device : piecesAdded) {

            // A hand-entered piece with no PIN is stored as an empty string so list positions stay
            // aligned.
            String pin = device.getPin()==null ? "" : device.getPin();
            String weight = device.getWeight();
            // The mode is stored as the localized air or ground code string; any mode other than
            // Air is saved as ground.
            String transportationMode =
                    device.getTransportationMode() == ShipmentSummary.Mode.Air ? getString(R.string.pickups_transportationcode_air) : getString(R.string.pickups_transportationcode_ground);
            String weightUnit = device.getUnitOfMeasure();
            int isFromScan1 = device.getIsFromScan();

            if (!TextUtils.isEmpty(weight)) {

                pieceWeightUnits.add(weightUnit);
                pieceTypes.add(pieceType);
                shipmentPins.add(pin);
                transportationModes.add(transportationMode);
                barcodeIdentifierAL.add(barcodeIdentifier);
                // The weight text must parse as a float, or Float.parseFloat throws.
                weightsAL.add(Float.parseFloat(weight));
                isFromScan.add(isFromScan1);
            }
        }

        float[] newWeights = toFloatArray(weightsAL);

        // concatFloatArrays needs a non-null first array, so a missing weight array becomes an
        // empty one.
        if (pieceWeights==null) {
            pieceWeights = new float[0];
        }

        barcodeDetails.putFloatArray("pieceWeights",
                concatFloatArrays(pieceWeights,
                        newWeights));
    }

    /**
     * The region lists are appended to, not cleared. Saving twice without a reset stores the same
     * pieces twice, so onSaveInstanceState saves into copies of the region bundles.
     */
    private void saveAllPieces() {

        // Restored pieces are refreshed first. They lead each layout, so a view's index matches
        // its index in the region bundle.
        updateRestoredPieces(mPieceEntryDomesticLayout, barcodeDetailsCA);
        updateRestoredPieces(mPieceEntryUSLayout, barcodeDetailsUS);
        updateRestoredPieces(mPieceEntryIntlLayout, barcodeDetailsIntl);
        // The identifier passed here stores 1 in the 2D flag list for every session piece.
        if (piecesCAAdded.size()>0) {
            savePiecesToBundle(PieceEntryView.HeaderType.DOMESTIC.toString(), piecesCAAdded, barcodeDetailsCA, 1);
        }
        if (piecesUSAdded.size()>0) {
            savePiecesToBundle(PieceEntryView.HeaderType.US.toString(), piecesUSAdded, barcodeDetailsUS, 1);
        }
        if (piecesINTAdded.size()>0) {
            savePiecesToBundle(PieceEntryView.HeaderType.INTL.toString(), piecesINTAdded, barcodeDetailsIntl, 1);
        }
        // Merging last means barcodeDetails reflects both the restored pieces and the new ones.
        mergeBarcodeDetails();

    }

    /**
     * Restored pieces lead their region's layout in the region bundle's order; their weight, unit
     * and mode are read back from the views, so edits made to them are kept. A piece whose weight
     * is empty keeps its saved values.
     */
    private void updateRestoredPieces(LinearLayout layout, Bundle region) {
        float[] weights = region.getFloatArray("pieceWeights");
        if (weights == null) {
            return;
        }
        // Cloned so the shared array is not changed in place, since copyRegionBundle hands the
        // same weight array to the copy it makes.
        weights = weights.clone();
        ArrayList<String> units = region.getStringArrayList("pieceWeightUnits");
        ArrayList<String> modes = region.getStringArrayList("transportationModes");
        // Stops at the shorter of the saved count and the child count. For example, 2 restored
        // pieces followed by 1 new one update indexes 0 and 1, and the new piece is left to
        // savePiecesToBundle. Every child is cast to PieceEntryView.
        for (int i = 0; i < weights.length && i < layout.getChildCount(); i++) {
            PieceEntryView piece = (PieceEntryView) layout.getChildAt(i);
            if (!TextUtils.isEmpty(piece.getWeight())) {
                weights[i] = Float.parseFloat(piece.getWeight());
                // Units and modes are updated in the region's own lists, and the weights are
                // written back once after the loop.
                units.set(i, piece.getUnitOfMeasure());
                modes.set(i, piece.getTransportationMode() == ShipmentSummary.Mode.Air ? getString(R.string.pickups_transportationcode_air) : getString(R.string.pickups_transportationcode_ground));
            }
        }
        region.putFloatArray("pieceWeights", weights);
    }

    private void showCalendarView() {
        layoutCalendarView.setVisibility(View.VISIBLE);
        // The touch listener consumes every touch, so taps on the form below the visible overlay
        // do nothing. Once the overlay is GONE it receives no touches.
        layoutCalendarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        calendarView.startAnimation();
        // Fades the overlay in over 200 ms while the calendar animation runs.
        calendarView.animate().alpha(1f).setDuration(200).start();
    }

    private void navigateToPickups() {

        // Callers run saveAllPieces first, so barcodeDetails holds the merged lists; finish
        // removes this screen from the back stack.
        Intent intent = new Intent(PackageDetailsActivity.this,PickupsActivity.class);

        Bundle bundles = new Bundle();
        bundles.putBundle("pickupBundle", pickupDetails);
        bundles.putBundle("barcodeBundle", barcodeDetails);
        intent.putExtras(bundles);

        startActivity(intent);
        finish();
    }

    private void hideCalendarView() {

        // Fades out over 200 ms and only then stops the animation and sets the overlay to GONE;
        // several calls in a row restart the fade.
        calendarView.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
            @Override public void run() {
                calendarView.stopAnimation();
                layoutCalendarView.setVisibility(View.GONE);
            }
        }).start();
    }

    private void handleScannedCodes(ArrayList<String> codes) {

        // Any current PIN missing from the new scan result is treated as removed. Its session view
        // goes first, then its scan-list entries and its place in currentPins.
        ArrayList<String> excludedPins = getPinsExcluding(codes);
        for(String excludedPin : excludedPins) {
            removePieceByPin(excludedPin);
        }

        removePiecesForPins(excludedPins);
        // Every returned code is searched again; codes still in currentPins are marked as
        // duplicates by addScannedPins.
        addScannedPins(codes);
    }

    private void removePiecesForPins(ArrayList<String> pins) {
        for(String pin : pins) {
            // Looks up the PIN, falling back to its alias. For example, scanned X aliased to
            // shipment S is found at S's index, and that index is removed from each scan list.
            int index = piecePINs.indexOf(pin);

            if (index==-1) {
                String originalPin = pinAliases.get(pin);
                if (originalPin!=null) {
                    index = piecePINs.indexOf(originalPin);
                }
            }
            if (index>=0) {
                piecePINs.remove(index);
                pinAliases.remove(pin);
                if (barcodeIdentifiers!=null && barcodeIdentifiers.size()>index) {
                    barcodeIdentifiers.remove(index);
                }

                if (pieceWeights !=null && pieceWeights.size() >index) {

                    pieceWeights.remove(index);

                    int count = 0;
                    float[] weights = new float[pieceWeights.size()];
                    for (float weight : pieceWeights) {
                        weights[count++] = weight;
                    }
                }
                if(pieceWeightUnits != null && pieceWeightUnits.size() > index){
                    pieceWeightUnits.remove(index);
                }
                if(pieceTransModes != null && pieceTransModes.size() > index){
                    pieceTransModes.remove(index);
                }
                if(pieceTypes != null && pieceTypes.size() > index){
                    pieceTypes.remove(index);
                }

            }
            // This runs even when no scan entry matched, so the PIN always leaves currentPins.
            currentPins = removePinFromPins(pin, currentPins);
        }
    }

    /**
     * Acts only on an unchecked header. It checks the domestic section and sets the other two
     * checkboxes from whether their session lists hold pieces, which counts only pieces added in
     * this session. A checked header is unchecked only when its last piece is removed.
     */
    @OnClick void onAddFirstDomesticClicked() {
        if (!mAddFirstDomesticCheckbox.isChecked()) {
            // The analytics region numbers are 0 for domestic, 1 for US and 2 for international,
            // here and in addPieceEntry.
            Analytics.trackAddNewPieceRegion(this, 0);
            updateDomesticHeader(true);
            updateUsHeader(piecesUSAdded.size() == 0 ? false : true);
            updateIntlHeader(piecesINTAdded.size() == 0 ? false : true);
        }
    }

    @OnClick void onAddFirstIntlClicked() {
        if (!mAddFirstIntlCheckbox.isChecked()) {
            Analytics.trackAddNewPieceRegion(this, 2);
            updateIntlHeader(true);
            updateDomesticHeader(piecesCAAdded.size() == 0 ? false : true);
            updateUsHeader(piecesUSAdded.size() == 0 ? false : true);
        }
    }

    @OnClick void onAddFirstUsClicked() {
        if (!mAddFirstUSCheckbox.isChecked()) {
            Analytics.trackAddNewPieceRegion(this, 1);
            updateUsHeader(true);
            updateDomesticHeader(piecesCAAdded.size() == 0 ? false : true);
            updateIntlHeader(piecesINTAdded.size() == 0 ? false : true);
        }
    }

    @OnClick void onAddDomesticPieceClicked() {
        addPieceEntry(PieceEntryView.HeaderType.DOMESTIC);
    }

    @OnClick void onAddIntlPieceClicked() {
        addPieceEntry(PieceEntryView.HeaderType.INTL);
    }

    public void addPieceEntry(PieceEntryView.HeaderType type) {
        // Appends an empty view numbered after the section's current children and records it in
        // that region's session list so saveAllPieces will save it. The scroll is posted so it
        // runs after layout, when getBottom and the measured height are valid, and targets 40 px
        // above where the new view starts.
        final PieceEntryView pieceView = new PieceEntryView(this, type);

        UserProfile userProfile = UserProfile.getUserProfile(this);

        switch (type) {
            case DOMESTIC:
                Analytics.trackAddNewPieceRegion(this, 0);
                pieceView.setPieceNumber(mPieceEntryDomesticLayout.getChildCount()+1);
                pieceView.setRemoveButtonVisibility(View.VISIBLE);
                // The user's default unit preselects the weight unit; restorePieceEntry instead
                // picks the unit from the saved text.
                pieceView.setWeightUnitOfMeasure(userProfile.defaultUnitOfMeasure);
                mPieceEntryDomesticLayout.addView(pieceView);
                mPackagesScrollView.post(new Runnable() {
                    public void run() {
                        int height = mPieceEntryDomesticLayout.getBottom();
                        mPackagesScrollView.smoothScrollTo(0,((height-pieceView.getMeasuredHeight())-40));
                    }
                });
                piecesCAAdded.add(pieceView);
                break;
            case US:
                Analytics.trackAddNewPieceRegion(this, 1);
                pieceView.setPieceNumber(mPieceEntryUSLayout.getChildCount()+1);
                pieceView.setRemoveButtonVisibility(View.VISIBLE);
                pieceView.setWeightUnitOfMeasure(userProfile.defaultUnitOfMeasure);
                mPieceEntryUSLayout.addView(pieceView);
                mPackagesScrollView.post(new Runnable() {
                    public void run() {
                        int height = mPieceEntryUSLayout.getBottom();
                        mPackagesScrollView.smoothScrollTo(0,((height-pieceView.getMeasuredHeight())-40));
                    }
                });
                piecesUSAdded.add(pieceView);
                break;
            case INTL:
                Analytics.trackAddNewPieceRegion(this, 2);
                pieceView.setPieceNumber(mPieceEntryIntlLayout.getChildCount()+1);
                pieceView.setRemoveButtonVisibility(View.VISIBLE);
                pieceView.setWeightUnitOfMeasure(userProfile.defaultUnitOfMeasure);
                // International pieces offer only the express choice.
                pieceView.showExpressOnly();
                mPieceEntryIntlLayout.addView(pieceView);
                mPackagesScrollView.post(new Runnable() {
                    public void run() {
                        int height = mPieceEntryIntlLayout.getBottom();
                        mPackagesScrollView.smoothScrollTo(0,((height-pieceView.getMeasuredHeight())-40));
                    }
                });
                piecesINTAdded.add(pieceView);
                break;
        }
        // Rechecks Continue, which an empty weight on the new view disables.
        updateContinueButton();
    }

    public void restorePieceEntry(PieceEntryView.HeaderType type, String pin, float weight, String weightUnit, int isFromBarcode ,String services, int isFromScan) {

        // A scanned piece (flag 1) is added back to currentPins, so the scanner treats it as
        // already present and a rescan sees it as a duplicate.
        if (isFromScan==1) {
            currentPins = TextUtils.isEmpty(currentPins) ? pin : currentPins + "\n" + pin;
        }

        final PieceEntryView pieceView = new PieceEntryView(this, type);
        pieceView.setPIN(pin);
        pieceView.setFromScan(isFromScan);

        Bundle pieceCARestore = null;
        ArrayList<String> shipmentPins = barcodeDetails.getStringArrayList("shipmentPins");
        // Counts how often this PIN occurs in the merged shipmentPins. Because onCreate takes pin
        // from that list, the count is at least 1.
        int repeatCount = 0;
        for (int count = 0; count < shipmentPins.size(); count++) {
            if (pin.equals(shipmentPins.get(count))) {
                ++repeatCount;
            }
        }

        // A non-2D piece splits its saved weight evenly among the entries sharing its PIN; for
        // example, 6.0 under a PIN listed twice is shown as 3.0. 2D pieces show their saved weight
        // unchanged.
        if (isFromBarcode == 0){
            pieceView.setWeight((weight / repeatCount) + "");
        } else {
            pieceView.setWeight(weight +"");
        }

        // Any unit other than KG, LB included, selects unit option 1.
        if (weightUnit.equals("KG")){
            pieceView.setWeightUnitOfMeasure(0);
        } else {
            pieceView.setWeightUnitOfMeasure(1);
        }

        switch (type) {
            case DOMESTIC:
                pieceView.setPieceNumber(mPieceEntryDomesticLayout.getChildCount()+1);
                pieceView.setRemoveButtonVisibility(View.VISIBLE);
                pieceView.setServices(services);
                mPieceEntryDomesticLayout.addView(pieceView);
                updateDomesticHeader(true);
                pieceCARestore = barcodeDetailsCA;
                break;
            case US:
                pieceView.setPieceNumber(mPieceEntryUSLayout.getChildCount()+1);
                pieceView.setRemoveButtonVisibility(View.VISIBLE);
                pieceView.setServices(services);
                mPieceEntryUSLayout.addView(pieceView);
                updateUsHeader(true);
                pieceCARestore = barcodeDetailsUS;
                break;
            case INTL:
                pieceView.setPieceNumber(mPieceEntryIntlLayout.getChildCount()+1);
                pieceView.setRemoveButtonVisibility(View.VISIBLE);
                pieceView.setServices(services);
                pieceView.showExpressOnly();
                mPieceEntryIntlLayout.addView(pieceView);
                updateIntlHeader(true);
                pieceCARestore = barcodeDetailsIntl;
                break;
        }
        // Restored pieces are written straight into the region bundle and not added to the
        // pieces*Added lists. saveAllPieces therefore does not add them again (it reads their edits
        // back through updateRestoredPieces), and removal goes through removePieceFromBundle.
        if (pieceCARestore!=null) {
            // services is the saved transportation mode string and goes back into
            // transportationModes. Weights are not appended here; onCreate writes each region's
            // weight array after the loop.
            pieceCARestore.getStringArrayList("transportationModes").add(services);
            pieceCARestore.getStringArrayList("shipmentPins").add(pin);
            pieceCARestore.getStringArrayList("pieceWeightUnits").add(weightUnit);
            pieceCARestore.getIntegerArrayList("2DbarcodeIdentifier").add(isFromBarcode);
            pieceCARestore.getStringArrayList("pieceTypes").add(type.toString());
            pieceCARestore.getIntegerArrayList("isFromScan").add(isFromScan);
        }

        updateContinueButton();
    }

    public void addPieceFromSearch(PieceEntryView.HeaderType type, String pin, float weight, String weightUnit, int isFromBarcode ,String services) {

        // Adds a view marked as scanned and filled with the found PIN, weight and unit, and
        // records it in the region's session list so saveAllPieces saves it. Unlike addPieceEntry,
        // it does not scroll or touch the headers.
        PieceEntryView pieceView = new PieceEntryView(this, type);
        pieceView.setFromScan(1);
        pieceView.setPIN(pin);
        pieceView.setWeight(weight+"");
        if (weightUnit.equals("KG")){
            pieceView.setWeightUnitOfMeasure(0);
        } else {
            pieceView.setWeightUnitOfMeasure(1);
        }

        switch (type) {
            case DOMESTIC:
                pieceView.setPieceNumber(mPieceEntryDomesticLayout.getChildCount() + 1);
                pieceView.setRemoveButtonVisibility(View.VISIBLE);
                pieceView.setServices(services);
                mPieceEntryDomesticLayout.addView(pieceView);
                piecesCAAdded.add(pieceView);
                break;

            case US:
                pieceView.setPieceNumber(mPieceEntryUSLayout.getChildCount()+1);
                pieceView.setRemoveButtonVisibility(View.VISIBLE);
                pieceView.setServices(services);
                mPieceEntryUSLayout.addView(pieceView);
                piecesUSAdded.add(pieceView);
                break;

            case INTL:
                pieceView.setPieceNumber(mPieceEntryIntlLayout.getChildCount()+1);
                pieceView.setRemoveButtonVisibility(View.VISIBLE);
                pieceView.setServices(services);
                pieceView.showExpressOnly();
                mPieceEntryIntlLayout.addView(pieceView);
                piecesINTAdded.add(pieceView);
                break;
        }

        updateContinueButton();
    }
    @OnClick void onAddUsPieceClicked() {
        addPieceEntry(PieceEntryView.HeaderType.US);
    }

    @OnClick void onContinuePickups() {
        // saveAllPieces must run first, because navigateToPickups sends barcodeDetails as it
        // stands.
        Analytics.trackPickupsContinueClick(this);
        saveAllPieces();
        navigateToPickups();
    }

    /**
     * Adds the piece found by a search to the region matching its receiver country.
     * @param responseObj - Search Response object obtained from the call
     * @param is2DBarcode - Boolean value whether the input is 2DBarcode type or not.
     * @param shipmentPin - The PIN that was searched.
     */
    public void handleSearchResponse(SearchResponse responseObj,Boolean is2DBarcode,String shipmentPin) {
        if(responseObj != null) {
            //this applies for all barcode and non-barcode references
            if (responseObj.getShipment() == null || responseObj.getShipment().size() == 0) {
                // No shipment found: posts a pending event carrying the current pins, which opens
                // the additional-info dialog in onShipmentCallback.
                PickupsShipmentCallbackEvent evObj = new PickupsShipmentCallbackEvent(currentPins, true);
                evObj.setCallbackAction(currentPickupAction);
                ZenvedexApplication.getInstance().getBus().post(evObj);
                return;
            }

            if (responseObj.getShipment() != null && responseObj.getShipment().size() != 0) {
                ArrayList<TrackingShipmentResponse> responseObjectTrackingShipMent = responseObj.getShipment();
                TrackingShipmentResponse trackingShipmentResponseObjectBarCode = responseObjectTrackingShipMent.get(0);
                // For plain PINs, the found shipment's PIN, weight and unit fill the scan lists;
                // 2D codes recorded theirs in addScannedPins.
                if(!is2DBarcode) {
                    if (trackingShipmentResponseObjectBarCode.getPackageList().size() > 1) {
                        if (trackingShipmentResponseObjectBarCode.getShipmentPin() != lastScannedPin) {
                            // For a multi-package shipment, the latest scanned PIN is mapped to
                            // the shipment PIN so removePiecesForPins can find it later.
                            pinAliases.put(lastScannedPin, trackingShipmentResponseObjectBarCode.getShipmentPin());
                        }
                    }
                    piecePINs.add(trackingShipmentResponseObjectBarCode.getShipmentPin());

                    barcodeIdentifiers.add(0);
                    // The weight value is parsed from its string form and must be numeric.
                    pieceWeights.add(Float.parseFloat(trackingShipmentResponseObjectBarCode.getDetails().getWeight().getValue().toString()));
                    int count = 0;
                    float[] weights = new float[pieceWeights.size()];
                    for (float weight : pieceWeights) {
                        weights[count++] = weight;
                    }

                    pieceWeightUnits.add(trackingShipmentResponseObjectBarCode.getDetails().getWeight().getUnit());
                }

                // Only the receiver country chooses the section: CA is domestic with ground, US is
                // US with air, and any other code is international with air. The raw country code
                // goes into pieceTypes.
                String countryCode = trackingShipmentResponseObjectBarCode.getDetails().getReceiver().getCountryCode();
                pieceTypes.add(countryCode);

                ArrayList<PieceEntryView> pieceViewsArrayList = null;
                PieceEntryView.HeaderType headerType;
                String transportationString = "";

                if (countryCode.equals("CA")) {
                    headerType = PieceEntryView.HeaderType.DOMESTIC;
                    transportationString = getString(R.string.pickups_transportationcode_ground);
                    pieceViewsArrayList = piecesCAAdded;
                } else if (countryCode.equals("US")) {
                    headerType = PieceEntryView.HeaderType.US;
                    transportationString = getString(R.string.pickups_transportationcode_air);
                    pieceViewsArrayList = piecesUSAdded;

                } else {
                    headerType = PieceEntryView.HeaderType.INTL;
                    transportationString = getString(R.string.pickups_transportationcode_air);
                    pieceViewsArrayList = piecesINTAdded;
                }

                pieceViewsArrayList.isEmpty();
                // Uses the first shipment's PIN, weight and unit, so a reference search adds the
                // shipment rather than the typed reference.
                addPieceFromSearch(headerType,trackingShipmentResponseObjectBarCode.getShipmentPin(),
                        Float.parseFloat(trackingShipmentResponseObjectBarCode.getDetails().getWeight().getValue().toString()),
                        trackingShipmentResponseObjectBarCode.getDetails().getWeight().getUnit(),
                        (is2DBarcode?1:0),
                        transportationString);

                return;

            }
        }
    }

    /**
     * index is the 1-based piece number shown on the view. For example, removing piece 2 of 3
     * removes child 1 and renumbers the rest 1 and 2. A view found in the session list is simply
     * dropped from it. Otherwise it is a restored piece, and its bundle entry is removed by PIN,
     * or by position when it has no PIN.
     */
    public void removePieceEntry(PieceEntryView.HeaderType type, int index) {

        PieceEntryView pieceEntryView;

        switch (type) {
            case DOMESTIC:
                pieceEntryView = (PieceEntryView)mPieceEntryDomesticLayout.getChildAt(index-1);
                mPieceEntryDomesticLayout.removeViewAt(index-1);
                for (int count=0; count < mPieceEntryDomesticLayout.getChildCount();count++) {
                    PieceEntryView pev  = (PieceEntryView)mPieceEntryDomesticLayout.getChildAt(count);
                    pev.setPieceNumber(count+1);
                }
                // An emptied section unchecks its header and hides its scan and add controls;
                // otherwise the new last view shows the add button.
                if (mPieceEntryDomesticLayout.getChildCount()==0) {
                    updateDomesticHeader(false);
                } else {
                    //make last view control the add button visibility
                    PieceEntryView lastPieceView = (PieceEntryView)mPieceEntryDomesticLayout.getChildAt(mPieceEntryDomesticLayout.getChildCount()-1);
                    lastPieceView.setAddButtonVisibility(View.VISIBLE);
                }
                if (pieceEntryView!=null) {
                    if (!piecesCAAdded.remove(pieceEntryView)) {
                        String pinsToRemove = pieceEntryView.getPin();
                        removePieceFromBundle(index - 1, pinsToRemove, barcodeDetailsCA);
                    }
                }
                break;

            case US:
                pieceEntryView = (PieceEntryView)mPieceEntryUSLayout.getChildAt(index-1);
                mPieceEntryUSLayout.removeViewAt(index-1);
                for (int count=0; count < mPieceEntryUSLayout.getChildCount();count++) {
                    PieceEntryView pev  = (PieceEntryView)mPieceEntryUSLayout.getChildAt(count);
                    pev.setPieceNumber(count+1);
                }
                if (mPieceEntryUSLayout.getChildCount()==0) {
                    updateUsHeader(false);
                } else {
                    //make last view control the add button visibility
                    PieceEntryView lastPieceView = (PieceEntryView)mPieceEntryUSLayout.getChildAt(mPieceEntryUSLayout.getChildCount()-1);
                    lastPieceView.setAddButtonVisibility(View.VISIBLE);
                }
                if (pieceEntryView!=null) {
                    if (!piecesUSAdded.remove(pieceEntryView)) {
                        String pinsToRemove = pieceEntryView.getPin();
                        removePieceFromBundle(index - 1, pinsToRemove, barcodeDetailsUS);

                    }
                }
                break;
            case INTL:
                pieceEntryView = (PieceEntryView)mPieceEntryIntlLayout.getChildAt(index-1);
                mPieceEntryIntlLayout.removeViewAt(index-1);
                for (int count=0; count < mPieceEntryIntlLayout.getChildCount();count++) {
                    PieceEntryView pev  = (PieceEntryView)mPieceEntryIntlLayout.getChildAt(count);
                    pev.setPieceNumber(count+1);
                }
                if (mPieceEntryIntlLayout.getChildCount()==0) {
                    updateIntlHeader(false);
                } else {
                    //make last view control the add button visibility
                    PieceEntryView lastPieceView = (PieceEntryView)mPieceEntryIntlLayout.getChildAt(mPieceEntryIntlLayout.getChildCount()-1);
                    lastPieceView.setAddButtonVisibility(View.VISIBLE);
                }
                if (pieceEntryView!=null) {
                    if (!piecesINTAdded.remove(pieceEntryView)) {
                        String pinsToRemove = pieceEntryView.getPin();
                        removePieceFromBundle(index - 1, pinsToRemove, barcodeDetailsIntl);
                    }
                }
                break;
        }

        updateContinueButton();
    }

    /**
     * Checks only session pieces, in all three regions, and removes each view whose PIN equals
     * pin; restored pieces are not searched here. pin must be non-null, and an empty PIN returns
     * at once, so hand-entered pieces without a PIN are never matched.
     */
    public void removePieceByPin(String pin){
        if (pin.isEmpty()){
            return;
        }

        ArrayList<PieceEntryView> piecesTyplesAdded ;

        piecesTyplesAdded = piecesCAAdded;
        for(int count = 0;count < piecesTyplesAdded.size();count++){
            if ((piecesTyplesAdded.get(count).getPin() != null) && (piecesTyplesAdded.get(count).getPin().equals(pin))) {
                removePieceEntry(PieceEntryView.HeaderType.DOMESTIC, count + 1);
            }
        }

        piecesTyplesAdded = piecesUSAdded;
        for(int count = 0;count < piecesTyplesAdded.size();count++){
            if ((piecesTyplesAdded.get(count).getPin() != null) && (piecesTyplesAdded.get(count).getPin().equals(pin))) {
                removePieceEntry(PieceEntryView.HeaderType.US, count + 1);
            }
        }

        piecesTyplesAdded = piecesINTAdded;
        for(int count = 0;count < piecesTyplesAdded.size();count++){
            if ((piecesTyplesAdded.get(count).getPin() != null) && (piecesTyplesAdded.get(count).getPin().equals(pin))) {
                removePieceEntry(PieceEntryView.HeaderType.INTL, count + 1);
            }
        }

    }
    /**
     * Goes home only when the pickup bundle has a reminder; CLEAR_TOP removes activities above an
     * existing home activity. pickupDetails must be non-null.
     */
    public void navigateHome() {
        if (pickupDetails.getString("reminder")!=null) {
            String[] msgs = getResources().getStringArray(R.array.pickups_personal_reminders);

            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @OnClick void scanForDomestic() {
        // All three regions open the same scanner; the receiver country decides the region of each
        // found piece later.
        launchScanner();
    }

    @OnClick void scanForIntl() {
        launchScanner();
    }

    @OnClick void scanForUs() {
        launchScanner();
    }

    void updateDomesticHeader(Boolean hasPieces) {
        mAddFirstDomesticCheckbox.setChecked(hasPieces);
        layoutScanAddManuallyDomestic.setVisibility(hasPieces ? View.VISIBLE : View.GONE);
    }

    void updateProgressHeader() {
        // Shows step 2 of 3: the first two bars get the active tint and the third the disabled
        // tint.
        pickupsProgressTxtHeading.setText(getString(R.string.pickups_packagedetails_title));
        pickupsProgressHeadingTxtCount.setText("2/3");
        ColorStateList tintList = getResources().getColorStateList(R.color.buttons_background);
        pickupsProgressView1.setBackgroundTintList(tintList);
        pickupsProgressView2.setBackgroundTintList(tintList);
        pickupsProgressView3.setBackgroundTintList(getResources().getColorStateList(R.color.buttons_background_disabled));
    }

    void updateIntlHeader(Boolean hasPieces) {
        mAddFirstIntlCheckbox.setChecked(hasPieces);
        layoutScanAddManuallyIntl.setVisibility(hasPieces ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loading overlay is shown only while searches are outstanding. The overlay is
        // hidden only by search callbacks.
        if (data!=null) {
            fromScan = true;
            // The result is recognised by its SCAN_RESULT parcelable, not by request or result
            // code.
            ScanResult result = data.getParcelableExtra("SCAN_RESULT");

            if (result != null) {
                currentPickupAction = result.resultAction;
                // Both counters restart for each scan batch, before any callback of the batch
                // runs.
                pinsProcessed = 0;
                pinsToProcess = 0;
                handleScannedCodes(result.codes);
                // Retrofit on Android delivers callbacks on the main thread, so none has run yet.
                // A non-empty list therefore means searches from this batch are still in flight.
                if (!uniqueRequestIds.isEmpty()) {
                    showCalendarView();
                }
                // Counts every PIN in currentPins after the scan. For example, 3 PINs mean the
                // third non-pending event in onShipmentCallback reaches the count.
                pinsToProcess = TextUtils.isEmpty(currentPins) ? 0 : Arrays.asList(currentPins.split("\n")).size();
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override public void onBackPressed() {
        // Pieces are saved and merged first so the previous screen receives the current lists.
        // Both bundles end up as top-level extras, because putExtras copies the bundle's entries
        // into the intent.
        saveAllPieces();

        Intent i = new Intent(this, PrePickupsActivity.class);

        Bundle pickupArgs = new Bundle();

        i.putExtra("pickupBundle", pickupDetails);
        pickupArgs.putBundle("barcodeBundle", barcodeDetails);
        i.putExtras(pickupArgs);

        startActivity(i);
        finish();

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before updateProgressHeader and the piece restore below, both of
        // which use them.
        ButterKnife.inject(this);

        updateProgressHeader();

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; either bundle may be missing and come back null.
        pickupDetails = extras.getBundle("pickupBundle");
        barcodeDetails = extras.getBundle("barcodeBundle");
        pinsToRemove = new ArrayList<>();
        piecesCAAdded = new ArrayList<>();
        piecesUSAdded = new ArrayList<>();
        piecesINTAdded = new ArrayList<>();

        // Region bundles start empty on every creation, including after recreation; the merged
        // bundle then fills them again below.
        resetBarcodeDetails();

        if (savedInstanceState!=null) {
            // When state was saved, its bundles and PIN string replace the ones from the intent.
            pickupDetails = savedInstanceState.getBundle("pickupBundle");
            barcodeDetails = savedInstanceState.getBundle("barcodeBundle");
            currentPins = savedInstanceState.getString("currPins");
        }

        if (barcodeDetails!=null) {

            float [] pieceWeight = barcodeDetails.getFloatArray("pieceWeights");
            ArrayList<String> pieceWeightUnit = barcodeDetails.getStringArrayList("pieceWeightUnits");
            ArrayList<String> pieceTypes = barcodeDetails.getStringArrayList("pieceTypes");
            ArrayList<String> shipmentPins = barcodeDetails.getStringArrayList("shipmentPins");
            ArrayList<String> transportationModes = barcodeDetails.getStringArrayList("transportationModes");
            ArrayList<Integer> is2DBarcode = barcodeDetails.getIntegerArrayList("2DbarcodeIdentifier");
            ArrayList<Integer> isFromScan = barcodeDetails.getIntegerArrayList("isFromScan");
            ArrayList<Float> pieceCA = new ArrayList<>();
            ArrayList<Float> pieceUS = new ArrayList<>();
            ArrayList<Float> pieceINT = new ArrayList<>();

            //restore only when every required list has data
            if ((pieceWeight == null || pieceWeight.length == 0) ||
                    (pieceTypes==null || pieceTypes.size() == 0) ||
                    (shipmentPins==null || shipmentPins.size() == 0) ||
                    (pieceWeightUnit==null || pieceWeightUnit.size() == 0) ||
                    (is2DBarcode == null || is2DBarcode.size() ==0) ||
                    (transportationModes == null || transportationModes.size() == 0)) {
                // Any missing or empty required list skips the whole restore, and
                // ensureBarcodeDetailKeys as well, leaving barcodeDetails as received.
                return;
            }

            // Restores only as many pieces as the shortest checked list; for example, 3 weights
            // but 2 PINs restore 2 pieces.
            int restoreLength = Math.min(pieceWeight.length,
                        Math.min(pieceWeightUnit.size(),
                        Math.min(pieceTypes.size(),
                        Math.min(shipmentPins.size(),
                        Math.min(transportationModes.size(),is2DBarcode.size())))));

            for (int count = 0; count < restoreLength; count++) {

                // pieceTypes holds HeaderType names; any value other than DOMESTIC or US, a
                // country code included, restores as international.
                if (pieceTypes.get(count).equals(PieceEntryView.HeaderType.DOMESTIC.toString())){
                    restorePieceEntry(PieceEntryView.HeaderType.DOMESTIC, shipmentPins.get(count), pieceWeight[count], pieceWeightUnit.get(count), is2DBarcode.get(count), transportationModes.get(count), isFromScan.get(count));
                    pieceCA.add(pieceWeight[count]);

                }
                else if (pieceTypes.get(count).equals(PieceEntryView.HeaderType.US.toString())){
                    restorePieceEntry(PieceEntryView.HeaderType.US, shipmentPins.get(count), pieceWeight[count], pieceWeightUnit.get(count), is2DBarcode.get(count), transportationModes.get(count), isFromScan.get(count));
                    pieceUS.add(pieceWeight[count]);

                }
                else {
                    restorePieceEntry(PieceEntryView.HeaderType.INTL, shipmentPins.get(count), pieceWeight[count], pieceWeightUnit.get(count), is2DBarcode.get(count), transportationModes.get(count), isFromScan.get(count));
                    pieceINT.add(pieceWeight[count]);
                }
            }


            // Weights are written per region after the loop, because restorePieceEntry appends to
            // every other list but not to the weights. A region with no restored piece keeps a
            // null weight array.
            if (pieceCA.size()>0) {
                barcodeDetailsCA.putFloatArray("pieceWeights", toFloatArray(pieceCA));
            }
            if (pieceUS.size()>0) {
                barcodeDetailsUS.putFloatArray("pieceWeights", toFloatArray(pieceUS));
            }
            if(pieceINT.size()>0){
                barcodeDetailsIntl.putFloatArray("pieceWeights", toFloatArray(pieceINT));
            }
        } else {
            ensureBarcodeDetailKeys();
        }

    }

    @Override protected void onPause() {
        super.onPause();
        // Unregistering while paused keeps bus events posted then from reaching this activity;
        // onResume registers it again.
        ZenvedexApplication.getInstance().getBus().unregister(this);

    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // didSucceed stays true when the permission is denied, so denial alone does not stop the
        // steps below.
        boolean didSucceed = true;
        if (requestCode == CALENDAR_PERMISSION_REQUEST_CODE) {
            if (PermissionUtilsKt.isAllGranted(grantResults)) {
                // Adds the calendar entry only when a booking exists; its confirmation number goes
                // into the entry.
                didSucceed = (bookedEvent != null) && Utils.addPickupToCalendar(calendarBookingTimerange, pickupDetails, bookedEvent.response.getConfirmationNumber(), this);
            }

            ZenvedexPreferences preferences = (ZenvedexPreferences)PreferencesHelper.loadPreferences(getApplicationContext());
            UserAddress homeAddress = UserProfile.getHomeAddress(getApplicationContext());
            UserAddress workAddress = UserProfile.getWorkAddress(getApplicationContext());
            UserAddress otherAddress = UserProfile.getOtherAddress(getApplicationContext());

            // The confirmation dialog is shown, instead of going home, when the user has not
            // declined it or any saved address is missing, provided a booking exists and it is not
            // a quick pickup.
            if (!preferences.hasDeclinedPickupConf ||
                    homeAddress == null ||
                    workAddress == null ||
                    otherAddress == null) {
                if (bookedEvent != null && pickupDetails.getBoolean("isQuickPickup") == false) {
                    showPickupConfirmation(bookedEvent.response.getConfirmationNumber(),
                            pickupDetails,
                            barcodeDetails,
                            calendarBookingTimerange,
                            bookedAddress);
                    return;
                }
                if (didSucceed == false) {
                    return;
                }
            } else if (didSucceed == false) {
                return;
            }

            // Reached when the dialog was not shown and no calendar step failed.
            navigateHome();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        Analytics.trackPickupPackageDetailsScreen(this);
        // Registers for PickupsShipmentCallbackEvent on the bus while the activity is in the
        // foreground.
        ZenvedexApplication.getInstance().getBus().register(this);
    }

    /**
     * Copies each list into a new ArrayList so saveAllPieces can append to the copy without
     * touching the live region. The weight array is shared, which is why updateRestoredPieces
     * clones it before writing. The source lists must be non-null.
     */
    private Bundle copyRegionBundle(Bundle source) {
        Bundle copy = new Bundle();
        copy.putFloatArray("pieceWeights", source.getFloatArray("pieceWeights"));
        copy.putStringArrayList("pieceWeightUnits", new ArrayList<String>(source.getStringArrayList("pieceWeightUnits")));
        copy.putStringArrayList("pieceTypes", new ArrayList<String>(source.getStringArrayList("pieceTypes")));
        copy.putStringArrayList("transportationModes", new ArrayList<String>(source.getStringArrayList("transportationModes")));
        copy.putStringArrayList("shipmentPins", new ArrayList<String>(source.getStringArrayList("shipmentPins")));
        copy.putIntegerArrayList("2DbarcodeIdentifier", new ArrayList<Integer>(source.getIntegerArrayList("2DbarcodeIdentifier")));
        copy.putIntegerArrayList("isFromScan", new ArrayList<Integer>(source.getIntegerArrayList("isFromScan")));
        return copy;
    }

    @Override protected void onSaveInstanceState(Bundle outState) {

        // Lets saveAllPieces work on copies and then puts the originals back. The live region
        // lists therefore never gain duplicates, however often state is saved, while
        // barcodeDetails still receives the merged result.
        Bundle regionCA = barcodeDetailsCA;
        Bundle regionUS = barcodeDetailsUS;
        Bundle regionIntl = barcodeDetailsIntl;
        barcodeDetailsCA = copyRegionBundle(regionCA);
        barcodeDetailsUS = copyRegionBundle(regionUS);
        barcodeDetailsIntl = copyRegionBundle(regionIntl);
        saveAllPieces();
        barcodeDetailsCA = regionCA;
        barcodeDetailsUS = regionUS;
        barcodeDetailsIntl = regionIntl;

        outState.putBundle("pickupBundle", pickupDetails);
        outState.putBundle("barcodeBundle", barcodeDetails);
        // currentPins is saved separately because it is not part of either bundle.
        outState.putString("currPins",currentPins);
    }

    @Subscribe
    public void onShipmentCallback(PickupsShipmentCallbackEvent ev) {

        // Every event starts the overlay fade-out, pending or not.
        hideCalendarView();
        // A pending event opens the additional-info dialog; any other event counts toward
        // pinsToProcess.
        if (ev.hasPending) {
            hideCalendarView();
            hasPending = ev.hasPending || hasPending;
            fromScan = false;

            final PromptDialog promptDialog = new PromptDialog();
            promptDialog.setTitleAndDescription(getString(R.string.pickups_additionalinfo_title),getString(R.string.pickups_additionalinfo_desc));
            promptDialog.setListener(new PromptDialog.PromptListener() {
                @Override public void onConfirm() { promptDialog.dismiss();
                    hasPending = false;}
                @Override public void onCancel() {
                    hasPending = false;
                    promptDialog.dismiss();
                }
            });
            // hasPending stays true while the dialog is open, until either button clears it.
            hasPending = true;
            promptDialog.setButtonLabels(getString(R.string.rate_remind_later),getString(R.string.ok));
            promptDialog.show(getFragmentManager(),"AdditionalInfoDialog");
        } else {
            pinsProcessed++;

            // Compared for equality, so only the event that brings the count to exactly
            // pinsToProcess reaches the callbackAction switch.
            if (pinsProcessed==pinsToProcess) {
                hideCalendarView();

                switch(ev.callbackAction) {
                    case "DONE":
                        break;
                    case "DETAILS":
                        break;
                    default: break;
                }
            }
        }
    }

    void updateUsHeader(Boolean hasPieces) {
        mAddFirstUSCheckbox.setChecked(hasPieces);
        layoutScanAddManuallyUs.setVisibility(hasPieces ? View.VISIBLE : View.GONE);
    }

    protected void launchScanner() {
        ScanUtils.launchScanner(this,getCurrentPinList(),true);
    }

    //continue is enabled only when every piece has a weight and each filled region has a transport mode
    public void updateContinueButton() {

        // Starts true and is cleared by any failing check. For example, one domestic piece with a
        // weight but no mode leaves both domestic counts at 0 and disables Continue.
        boolean anyPiecesEntered = true;
        int intAirModeCount = 0, intGroundModeCount = 0, caAirModeCount = 0, caGroundModeCount = 0, usAirModeCount = 0, usGroundModeCount = 0;

        if (mPieceEntryDomesticLayout.getChildCount()==0 && mPieceEntryUSLayout.getChildCount()==0 && mPieceEntryIntlLayout.getChildCount()==0) {
            anyPiecesEntered = false;
        }

        if (anyPiecesEntered) {

            if (mPieceEntryDomesticLayout.getChildCount() > 0) {

                for (int count = 0; count < mPieceEntryDomesticLayout.getChildCount(); count++) {

                    PieceEntryView pev = (PieceEntryView) mPieceEntryDomesticLayout.getChildAt(count);

                    // A blank weight ends that section's loop; later sections are still checked
                    // but cannot turn the flag back on. getWeight must be non-null.
                    if (pev.getWeight().isEmpty()) {
                        anyPiecesEntered = false;
                        break;
                    }

                    if (pev.getTransportationMode() != null) {
                        if (pev.getTransportationMode().equals(ShipmentSummary.Mode.Ground)) {
                            caGroundModeCount++;
                        } else if (pev.getTransportationMode().equals(ShipmentSummary.Mode.Air)) {
                            caAirModeCount++;
                        }
                    }
                }

                if (caGroundModeCount == 0 && caAirModeCount == 0) {
                    anyPiecesEntered = false;
                }
            }

            if (mPieceEntryUSLayout.getChildCount() > 0) {

                for (int count = 0; count < mPieceEntryUSLayout.getChildCount(); count++) {

                    PieceEntryView pev = (PieceEntryView) mPieceEntryUSLayout.getChildAt(count);

                    if (pev.getWeight().isEmpty()) {
                        anyPiecesEntered = false;
                        break;
                    }

                    if (pev.getTransportationMode() != null) {
                        if (pev.getTransportationMode().equals(ShipmentSummary.Mode.Ground)) {
                            usGroundModeCount++;
                        } else if (pev.getTransportationMode().equals(ShipmentSummary.Mode.Air)) {
                            usAirModeCount++;
                        }
                    }
                }

                if (usGroundModeCount == 0 && usAirModeCount == 0) {
                    anyPiecesEntered = false;
                }
            }

            if (mPieceEntryIntlLayout.getChildCount() > 0) {

                for (int count = 0; count < mPieceEntryIntlLayout.getChildCount(); count++) {


                    PieceEntryView pev = (PieceEntryView) mPieceEntryIntlLayout.getChildAt(count);

                    if (pev.getWeight().isEmpty()) {
                        anyPiecesEntered = false;
                        break;
                    }

                    if (pev.getTransportationMode() != null) {
                        if (pev.getTransportationMode().equals(ShipmentSummary.Mode.Ground)) {
                            intGroundModeCount++;
                        } else if (pev.getTransportationMode().equals(ShipmentSummary.Mode.Air)) {
                            intAirModeCount++;
                        }
                    }
                }

                if (intGroundModeCount == 0 && intAirModeCount == 0) {
                    anyPiecesEntered = false;
                }
            }
        }

        mpvContinueBtn.setEnabled(anyPiecesEntered);
    }

    @Override protected NavigationConfig createNavigationConfig() {
        // Supplies the screen title and the content layout that holds the ids bound by the
        // injector.
        NavigationConfig config = new NavigationConfig();
        config.setTitle(getString(R.string.schedule_pickup));
        config.setMainLayout(R.layout.activity_packagedetails);
        return config;
    }

    /**
     * Bus event posted when a search adds no piece: no shipment, a duplicate, or a PIN that was
     * not found. hasPending selects the dialog path in onShipmentCallback, and callbackAction
     * carries the scanner's action, NONE until it is set.
     */
    private class PickupsShipmentCallbackEvent {
        private String currentPins;
        private boolean hasPending;
        private String callbackAction;

        public PickupsShipmentCallbackEvent(String pins, boolean hp) {
            currentPins = pins;
            hasPending = hp;
            callbackAction = "NONE";
        }

        public void setCallbackAction(String callbackAction) {
            this.callbackAction = callbackAction;
        }
    }

    /**
     * Booking data; only its response's confirmation number is read in this class.
     */
    private class SchedulePickupEvent {
        private PickupResponse response;
        private Bundle pickupDetails;
        private Bundle barcodeDetails;
    }

    /**
     * One instance per searched code, carrying its normalized PIN, 2D flag, duplicate flag and
     * request id. Each outcome removes its id so the overlay hides when the last outstanding
     * search ends.
     */
    private class ShipmentSearchCallback implements Callback<SearchResponse>{

        private String shipmentPIN;
        private boolean is2DBarcode;
        private boolean isDuplicateBarcode;
        private String uniqueRequestId;

        public ShipmentSearchCallback(String pin, boolean is2DBarcode, boolean isDuplicate, String uniqueRequestId) {
            this.shipmentPIN = pin;
            this.is2DBarcode = is2DBarcode;
            this.isDuplicateBarcode = isDuplicate;
            this.uniqueRequestId = uniqueRequestId;
        }

        @Override public void onFailure(Call<SearchResponse> call, Throwable t) {
            // On failure, a duplicate leaves currentPins alone, because its PIN was already there
            // before this scan.
            if (!isDuplicateBarcode) {
                currentPins = removePinFromPins(shipmentPIN, currentPins);
            }
            uniqueRequestIds.remove(uniqueRequestId);
            if (uniqueRequestIds.size()<1) {
                hideCalendarView();
            }
            Toast.makeText(getApplicationContext(), getString(R.string.search_error_message), Toast.LENGTH_SHORT).show();
            hasPending = true;
        }

        @Override public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
            uniqueRequestIds.remove(uniqueRequestId);
            if (uniqueRequestIds.size()<1) {
                hideCalendarView();
            }

            if (response.isSuccessful()) {

                SearchResponse sr = response.body();

                if (sr != null) {
                    String shipmentPIN = this.shipmentPIN;

                    // A duplicate posts a non-pending event, so onShipmentCallback counts it
                    // without a second view being added.
                    if (isDuplicateBarcode) {
                        //The barcode has already been used
                        PickupsShipmentCallbackEvent evObj = new PickupsShipmentCallbackEvent(currentPins,false);
                        evObj.setCallbackAction(currentPickupAction);
                        ZenvedexApplication.getInstance().getBus().post(evObj);
                        return;
                    }

                    String trackingId = null, refrencePIN = null;
                    ZenvedexPackage package_ = null;

                    //parse results
                    for (SearchResult searchResult : sr.getSearchResult()) {
                        // gets the tracking id
                        if (Objects.equals(searchResult.getStatus(), "FOUND") && Objects.equals(searchResult.getType(), "REFERENCE")) {
                            refrencePIN = shipmentPIN;
                        }

                        if (Objects.equals(searchResult.getStatus(), "FOUND")) {
                            trackingId = searchResult.getTrackingId();
                        }
                    }

                    //store the shipments and packages that were found
                    if (!sr.getShipment().isEmpty() && trackingId != null) {
                        //parse results
                        for (TrackingShipmentResponse r : sr.getShipment()) {
                            //a found reference resolves to the shipment's PIN
                            List<ZenvedexPackage> packages = new ArrayList<>();
                            // For a reference, the local shipmentPIN switches to the matching
                            // shipment's PIN, so the package check below compares against that
                            // PIN.
                            if (Objects.equals(r.getShipmentPin(), trackingId) &&
                                    refrencePIN != null) {
                                shipmentPIN = r.getShipmentPin();
                            }

                            //gets the packages
                            for (PackageShipment packageShipment : r.getPackageList()) {
                                // Packages whose shipment lacks a creation date or a PIN are
                                // skipped. Each stored package is saved, and the matching one is
                                // saved again with the reference as its reference and nickname.
                                if (r.getShipmentCreated() != null && r.getShipmentPin() != null) {
                                    ZenvedexPackage packageObject = ShipmentUtils.INSTANCE.getPackageDBObject(r.getShipmentCreated(), packageShipment, r.getShipmentPin(), r);
                                    packages.add(packageObject);
                                    DataManager.saveByIdValue(packageObject);
                                    if (Objects.equals(packageShipment.getPin(), shipmentPIN)) {
                                        //if we've found the scanned package we have.
                                        packageObject.reference = refrencePIN;
                                        packageObject.nickname = refrencePIN;
                                        DataManager.saveByIdValue(packageObject);
                                        //save package details to history for Tracking Recents
                                        DataManager.saveByIdValue(new RecentlyTrackedHistory(packageObject.pin));
                                        package_ = packageObject;
                                    } else {
                                        DataManager.saveByIdValue(packageObject);
                                    }
                                }
                            }
                            // Each shipment is stored with the packages built for it, which may be
                            // an empty list.
                            Shipment shipment = (Shipment) ShipmentUtils.INSTANCE.getShipmentDBObject(r);
                            shipment.packages = packages;
                            DataManager.saveByIdValue(shipment);
                        }
                    }

                    //successful search
                    if (!sr.getShipment().isEmpty()
                            && Objects.equals(sr.getSearchResult().get(0).getStatus(), "FOUND") && package_ != null) {
                        Analytics.trackScanBarcodePickupSuccess(getApplicationContext());
                        handleSearchResponse(sr,is2DBarcode,this.shipmentPIN);
                        if (uniqueRequestIds.size()<1) {
                            hideCalendarView();
                        }
                        return;
                    }

                    //save a PIN that was not found as a pending package
                    if (shipmentPIN.length() > 8 && shipmentPIN.length() < 13) {
                        if (Utils.isValidPostalOrZip(shipmentPIN)) {
                            ZenvedexPackage zenvedexPackage = new ZenvedexPackage();
                            zenvedexPackage.pin = shipmentPIN;
                            zenvedexPackage.packagePin = shipmentPIN;
                            zenvedexPackage.packageLifeCycleStatus = PackageLifecycleStatus.PENDING.text;
                            DataManager.saveByIdValue(zenvedexPackage);
                            DataManager.saveByIdValue(new RecentlyTrackedHistory(shipmentPIN));
                            DataManager.saveByIdValue(new TrackingSearchHistory(this.shipmentPIN));
                        }
                        PickupsShipmentCallbackEvent evObj = new PickupsShipmentCallbackEvent(currentPins,true);
                        evObj.setCallbackAction(currentPickupAction);
                        ZenvedexApplication.getInstance().getBus().post(evObj);
                        return;
                    }
                } else {
                    // A successful status with no body is reported the same way as a failed
                    // status, and the overlay is also hidden here.
                    Toast.makeText(getApplicationContext(), getString(R.string.search_error_message), Toast.LENGTH_SHORT).show();
                    hasPending = true;
                    ZenvedexErrorHandler.handleError(PackageDetailsActivity.this, response);
                    PackageDetailsActivity.this.hideCalendarView();
                }
            } else {

                // For a non-success status, the error handler gets the raw response after the
                // toast.
                Toast.makeText(getApplicationContext(), getString(R.string.search_error_message), Toast.LENGTH_SHORT).show();
                hasPending = true;
                ZenvedexErrorHandler.handleError(PackageDetailsActivity.this, response);
            }
        }
    }

    private enum RescheduledSituation {
        BULK_WINDOW,
        NEXT_DAY,
        MONDAY
    };

}
