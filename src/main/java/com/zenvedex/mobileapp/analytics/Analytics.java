/*
 * Turns user actions in the app into Firebase Analytics events. Each public track method picks a
 * fixed label, or builds one from its arguments, and passes it to one of four private helpers. The
 * helpers differ only in event name and bundle key: screen_show, button_selected and field_filled
 * store the label under a key equal to the event name, while logDetailsEvent sends
 * eventAndScreenName with the label under Details. Each helper, and logEventBundle, fetches the
 * FirebaseAnalytics instance from the given Context just before logging and stores it in the
 * shared static field, so no setup call is needed first.
 */
package com.zenvedex.mobileapp.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.domain.PickupWindowType;

/**
 * All members are static, so callers never create an instance; every call only needs a Context.
 * Most methods that choose a label from an index or a title return without logging when nothing
 * matches. trackTransportationMode instead treats every nonzero value as Express, and
 * getContactTopicPath and trackContactTopic throw on an index outside 0 to 4.
 */
public class Analytics {

    /**
     * Shared by every logging path. Each helper assigns it from
     * FirebaseAnalytics.getInstance(context) on the line before it logs, so it holds the instance
     * for the most recent call's Context. It is never read while still null.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Goes out as a button_selected event. Its label starts with Onboarding, not the CS_ prefix
     * that most checkout labels use.
     */
    public static void trackPrintLocationDoNotShowAgain(Context context) {
        logButtonSelected(context, "Onboarding_PrintAtShipcoLocation_DoNotShowAgainCheckbox");
    }

    /**
     * Logs screen_show with the value CS_OrderSummary. The order-summary button methods below all
     * reuse that text as a prefix, followed by the button's own suffix.
     */
    public static void trackOrderSummaryScreen(Context context){
        logScreenShow(context, "CS_OrderSummary");
    }

    /**
     * Path-style labels go through logDetailsEvent, so every one of them is the same
     * eventAndScreenName event. Screens and actions are told apart only by the Details string,
     * here the scan-barcode path.
     */
    public static void trackScanBarcodeScreen(Context context) {
        logDetailsEvent (context, "/Track-a-shipment/Search/Scan-barcode");
    }

    /**
     * Plain screen path with no bracketed action segment, logged as a Details value.
     */
    public static void trackTermsAndConditionsPage(Context context) {
        logDetailsEvent(context, "/Legal/Terms-and-conditions");
    }

    /**
     * The order-summary edit buttons share one event name, button_selected; only the suffix after
     * CS_OrderSummary_ shows which section the user chose to edit.
     */
    public static void trackOrderSummaryEditDeliveryOptions(Context context) {
        logButtonSelected(context, "CS_OrderSummary_EditDeliveryOptions");
    }

    /**
     * Records the system back button on the order summary separately from the on-screen Previous
     * button logged by trackOrderSummaryPreviousButton.
     */
    public static void trackOrderSummaryBackButton(Context context) {
        logButtonSelected(context, "CS_OrderSummary_AndroidBackButton");
    }

    public static void trackScanBarcodeHelpScreen(Context context) {
        logDetailsEvent(context, "/Track-a-shipment/Search/Scan-barcode/Help");
    }

    /**
     * Tutorial pages each log their own path under /Tutorial/, so every page appears as a separate
     * Details value.
     */
    public static void trackBusinessAccountsTutorial(Context context) {
        logDetailsEvent(context, "/Tutorial/Business-Accounts");
    }

    public static void trackOrderSummaryEditPackageDetails(Context context) {
        logButtonSelected(context, "CS_OrderSummary_EditPackageDetails");
    }

    public static void trackOrderSummaryContinueButton(Context context) {
        logButtonSelected(context, "CS_OrderSummary_ContinueButton");
    }

    public static void trackScanBarcodeSuccessScreen(Context context) {
        // The bracketed last segment marks an outcome under the scan-barcode path rather than a
        // separate screen path.
        logDetailsEvent(context, "/Track-a-shipment/Search/Scan-barcode/[Success]");
    }

    public static void trackEstimatesTutorial(Context context) {
        logDetailsEvent(context, "/Tutorial/Estimates");
    }

    public static void trackOrderSummaryEditReceiverDetails(Context context) {
        logButtonSelected(context, "CS_OrderSummary_EditReceiversDetails");
    }

    public static void trackOrderSummaryPreviousButton(Context context) {
        logButtonSelected(context, "CS_OrderSummary_PreviousButton");
    }

    /**
     * Shipment-label buttons in the checkout flow use the CS_ShipmentLabel_ prefix. The
     * saved-label variants further down use SH_ShipmentLabel plus a page number.
     */
    public static void trackShipmentLabelSchedulePickupButton(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_SchedulePickupButton");
    }

    public static void trackFavouritesTutorial(Context context) {
        logDetailsEvent(context, "/Tutorial/Favourites");
    }

    public static void trackOrderSummaryEditSenderDetails(Context context) {
        logButtonSelected(context, "CS_OrderSummary_EditSendersDetails");
    }

    /**
     * Screen event for the package-details step. The continue, previous and switch buttons of that
     * step log button_selected labels starting with CS_PackageDetails_.
     */
    public static void trackPackageDetailsScreen(Context context) {
        logScreenShow(context, "CS_PackageDetails");
    }

    /**
     * Despite the generic method name, this label belongs to the package-details step, as its
     * CS_PackageDetails_ prefix shows.
     */
    public static void trackContinueClicked(Context context) {
        logButtonSelected(context, "CS_PackageDetails_ContinueButton");
    }

    /**
     * Pairs with trackContinueClicked and has the same package-details prefix.
     */
    public static void trackPreviousClicked(Context context) {
        logButtonSelected(context, "CS_PackageDetails_PreviousButton");
    }

    /**
     * Uses the button_selected event with the CS_PaymentIFrame prefix, the same event and prefix
     * that trackPaymentIFrameScreen uses.
     */
    public static void trackShipmentConfirmed(Context context) {
        logButtonSelected(context, "CS_PaymentIFrame_ShipmentConfirmed");
    }

    /**
     * Builds a new Bundle on every call, holding one string under the key screen_show, and logs it
     * under the event name screen_show. For example, trackOrderSummaryScreen ends up as event
     * screen_show with screen_show=CS_OrderSummary. The instance is fetched first because the
     * shared field is still null until some helper has run.
     */
    private static void logScreenShow(Context context, String screenName){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("screen_show", screenName);
        mFirebaseAnalytics.logEvent("screen_show", bundle);
    }

    public static void trackFindLocationsTutorial(Context context) {
        logDetailsEvent(context, "/Tutorial/Find-Shipco-locations");
    }

    /**
     * The estimate-results path is also the parent of the get-directions and share-estimates
     * actions below, which add a bracketed segment to it.
     */
    public static void trackEstimateResultsScreen(Context context) {
        logDetailsEvent(context, "/Estimates/Estimate-Results");
    }

    public static void trackShipmentLabelPackageDropoffButton(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_PackageDropoffButton");
    }

    /**
     * Parent path for the scan-barcode and search-results tracking paths logged elsewhere in this
     * class.
     */
    public static void trackTrackSearchScreen(Context context) {
        logDetailsEvent(context, "/Track-a-shipment/Search");
    }

    public static void trackHomeTutorial(Context context) {
        logDetailsEvent (context, "/Tutorial/Home");
    }

    public static void trackGetDirectionsClick(Context context) {
        // Adds the bracketed action to the estimate-results path, so directions clicks stay
        // grouped under that screen in the Details values.
        logDetailsEvent(context, "/Estimates/Estimate-Results/[Get-Directions]");
    }

    /**
     * Maps a package index to a button label. 0 and 1 are the customer's own box and envelope; 2
     * to 4 are the express envelope, pack and box. This order differs from
     * trackPackageTypeEstimate and trackPreferencesPackageType, where 0 is the express box and 3
     * and 4 are the own box and envelope, so an index cannot be passed between them unchanged.
     */
    public static void trackPackageDetailsPackageType(Context context, int whichPackage) {
        String details;
        switch (whichPackage) {
            case 0:
                details = "CS_PackageDetails_Package_MyOwnBox";
                break;
            case 1:
                details = "CS_PackageDetails_Package_MyOwnEnvelope";
                break;
            case 2:
                details = "CS_PackageDetails_Package_ShipcoExpressEnvelope";
                break;
            case 3:
                details = "CS_PackageDetails_Package_ShipcoExpressPack";
                break;
            case 4:
                details = "CS_PackageDetails_Package_ShipcoExpressBox";
                break;
            default:
                // Any index outside 0 to 4, such as -1 or 5, returns here without logging. This
                // return is also what lets details be definitely assigned at the call below, which
                // Java requires.
                return;
        }
        logButtonSelected(context, details);
    }

    public static void trackSearchResultsScreen(Context context) {
        logDetailsEvent(context, "/Track-a-shipment/Search/Search-results");
    }

    public static void trackPickupsTutorial(Context context) {
        logDetailsEvent(context, "/Tutorial/Pickups");
    }

    public static void trackShareEstimatesClick(Context context) {
        logDetailsEvent(context, "/Estimates/Estimate-Results/[Share-Estimates]");
    }

    /**
     * Although named as a screen, this sends button_selected rather than screen_show, with the
     * same CS_PaymentIFrame prefix as trackShipmentConfirmed.
     */
    public static void trackPaymentIFrameScreen(Context context) {
        logButtonSelected(context, "CS_PaymentIFrame");
    }

    /**
     * The boxed Boolean is unboxed by the conditional, so passing null throws
     * NullPointerException. true adds the _AddressBookTapped suffix, which separates address-book
     * autofill from typing.
     */
    public static void trackSenderAddress2Field(Context context, Boolean autoFillTapped) {
        String details = autoFillTapped ? "CS_Sender_Address2Field_AddressBookTapped" : "CS_Sender_Address2Field";
        logFieldFilled(context, details);
    }

    public static void trackSetPreferencesTutorial(Context context) {
        logDetailsEvent(context, "/Tutorial/Set-your-preferences");
    }

    public static void trackEstimatesScreen(Context context) {
        logDetailsEvent (context, "/Estimates");
    }

    /**
     * The switch toggle is logged as a plain button press; the new on or off state is not part of
     * the label.
     */
    public static void trackHoldForPickupSwitch(Context context) {
        logButtonSelected(context, "CS_ShipmentOptions_HoldForPickupSwitch");
    }

    /**
     * Receiver twin of trackSenderAddress2Field, with the same null unboxing rule and suffix
     * choice.
     */
    public static void trackReceiverAddress2Field(Context context, Boolean autoFillTapped) {
        String details = autoFillTapped ? "CS_Receiver_Address2Field_AddressBookTapped" : "CS_Receiver_Address2Field";
        logFieldFilled(context, details);
    }

    public static void trackTermsTutorial(Context context) {
        logDetailsEvent(context, "/Tutorial/Terms-and-conditions");
    }

    public static void trackAddNewPieceScreen(Context context) {
        logDetailsEvent(context, "/Estimates/Add-New-Piece");
    }

    /**
     * Appends the caller's segment verbatim after /Pickups/. For example, "Date" logs
     * /Pickups/Date, an empty string logs /Pickups/, and null logs /Pickups/null through string
     * concatenation.
     */
    public static void trackPickupsPath(Context context, String pickupsPath) {
        logDetailsEvent(context, "/Pickups/" + pickupsPath);
    }

    public static void trackShipmentOptionsBackButton(Context context) {
        logButtonSelected(context, "CS_ShipmentOptions_AndroidBackButton");
    }

    public static void trackTrackShipmentsTutorial(Context context) {
        logDetailsEvent(context, "/Tutorial/Track-shipments");
    }

    /**
     * Bracketed segments directly under /Estimates mark actions on the estimates screen itself,
     * such as calculate and continue, rather than sub-screens.
     */
    public static void trackCalculateClick(Context context) {
        logDetailsEvent(context, "/Estimates/[Calculate]");
    }

    public static void trackPickupCancelledScreen(Context context) {
        logDetailsEvent(context, "/Pickups/[Pickup-Cancelled]");
    }

    public static void trackSendersInfoBackButton(Context context) {
        logButtonSelected(context, "CS_SendersInformation_AndroidBackButton");
    }

    public static void trackEstimatesContinueClick(Context context) {
        logDetailsEvent(context, "/Estimates/[Continue]");
    }

    public static void trackPickupsScreen(Context context) {
        logDetailsEvent(context, "/Pickups");
    }

    public static void trackReceiverBackButton(Context context) {
        logButtonSelected(context, "CS_Receiver_AndroidBackButton");
    }

    /**
     * Index 0 to 3 picks Weight, Length, Width or Height, and pieceNumber is inserted as given.
     * For example, dimension 2 for piece 3 logs /Estimates/Piece-3/Details/Width. Other indices
     * log nothing, and pieceNumber is not range-checked, so 0 or a negative piece still logs.
     */
    public static void trackPieceDetailsDimension(Context context, int whichDimension, int pieceNumber) {
        String details;
        switch (whichDimension) {
            case 0:
                details = "/Estimates/Piece-" + pieceNumber + "/Details/Weight";
                break;
            case 1:
                details = "/Estimates/Piece-" + pieceNumber + "/Details/Length";
                break;
            case 2:
                details = "/Estimates/Piece-" + pieceNumber + "/Details/Width";
                break;
            case 3:
                details = "/Estimates/Piece-" + pieceNumber + "/Details/Height";
                break;
            default:
                return;
        }
        // Reached only when one of the four dimension cases set details.
        logDetailsEvent(context, details);
    }

    public static void trackPickupCalendarEventScreen(Context context) {
        logDetailsEvent(context, "/Pickups/Pickup-Scheduled/Pickup-Calendar-Event");
    }

    public static void trackContactScreen(Context context) {
        logDetailsEvent(context, "/Shipment/[Contact]");
    }

    public static void trackFromAddressSearchScreen(Context context) {
        logDetailsEvent(context, "/Estimates/From-Address/Search");
    }

    public static void trackPickupCalendarYesClick(Context context) {
        logDetailsEvent(context, "/Pickups/Pickup-Scheduled/Pickup-Calendar-Event/[Yes]");
    }

    public static void trackContactCompanyScreen(Context context) {
        logDetailsEvent(context, "/Shipment/Contact-Shipco");
    }

    /**
     * Estimate screens use this index order: 0 express box, 1 express envelope, 2 express pack, 3
     * own box, 4 own envelope. trackPreferencesPackageType uses the same order, but
     * trackPackageDetailsPackageType does not. Anything outside 0 to 4 logs nothing.
     */
    public static void trackPackageTypeEstimate(Context context, int whichPackage) {
        String details;
        switch (whichPackage) {
            case 3:
                details = "/Estimates/Package-Type/[My-Own-Box]";
                break;
            case 4:
                details = "/Estimates/Package-Type/[My-Own-Envelope]";
                break;
            case 1:
                details = "/Estimates/Package-Type/[Shipco-Express-Envelope]";
                break;
            case 2:
                details = "/Estimates/Package-Type/[Shipco-Express-Pack]";
                break;
            case 0:
                details = "/Estimates/Package-Type/[Shipco-Express-Box]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, details);
    }

    public static void trackPickupsContinueClick(Context context) {
        logDetailsEvent(context, "/Pickups/[Continue]");
    }

    public static void trackCallCompanyClick(Context context) {
        logDetailsEvent(context, "/Shipment/Contact-Shipco/[Call-Shipco]");
    }

    /**
     * details is wrapped in brackets at the end of the piece path. For example, ("X", 2) logs
     * /Estimates/Piece-2/Details/Special-Handling/[X]. The text is not checked, so null appears as
     * [null].
     */
    public static void trackSpecialHandlingClick(Context context, String details, int pieceNumber) {
        String pageDetails = "/Estimates/Piece-" + pieceNumber + "/Details/Special-Handling/[" + details + "]";
        logDetailsEvent(context, pageDetails);
    }

    public static void trackPickupDateScreen(Context context) {
        logDetailsEvent(context, "/Pickups/Date");
    }

    public static void trackEmailCustomerServiceClick(Context context) {
        logDetailsEvent(context, "/Shipment/Contact-Shipco/[Email-Customer-Service]");
    }

    /**
     * 0 selects the metric label cm/kg and 1 the imperial in/lb, both under the given piece. Any
     * other value logs nothing. The preference screen has its own version in
     * trackUnitOfMeasurePreference.
     */
    public static void trackUnitOfMeasureEstimate(Context context, int whichMeasurement, int pieceNumber) {
        String details;
        switch (whichMeasurement) {
            case 0:
                details = "/Estimates/Piece-" + pieceNumber + "/Details/Unit-of-Measure[cm/kg]";
                break;
            case 1:
                details = "/Estimates/Piece-" + pieceNumber + "/Details/Unit-of-Measure[in/lb]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, details);
    }

    /**
     * Pairs with trackSavePreferencesClick. Both are bracketed actions under the pickup-scheduled
     * path.
     */
    public static void trackDoNotSavePreferencesClick(Context context) {
        logDetailsEvent(context, "/Pickups/Pickup-Scheduled/[Do-Not-Save-Preferences]");
    }

    public static void trackSenderContinueButton(Context context) {
        logButtonSelected(context, "CS_Sender_ContinueButton");
    }

    public static void trackPickupPackageDetailsScreen(Context context) {
        logDetailsEvent(context, "/Pickups/Package-Details");
    }

    public static void trackReceiverContinueButton(Context context) {
        logButtonSelected(context, "CS_Receiver_ContinueButton");
    }

    public static void trackDangerousGoodsScreen(Context context) {
        logDetailsEvent(context, "/Estimates/Service-Options/Dangerous-Goods");
    }

    /**
     * Region index: 0 Canada, 1 US, 2 International. The bracket holds both the action and the
     * region, so each region is a distinct Details value. Other values log nothing.
     */
    public static void trackAddNewPieceRegion(Context context, int whichType) {
        String details;
        switch (whichType) {
            case 0:
                details = "/Pickups/Package-Details/[Add-New-Piece/Canada]";
                break;
            case 1:
                details = "/Pickups/Package-Details/[Add-New-Piece/US]";
                break;
            case 2:
                details = "/Pickups/Package-Details/[Add-New-Piece/International]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, details);
    }

    public static void trackDetailedTrackingScreen(Context context) {
        logDetailsEvent(context, "/Shipment/Detailed-tracking-info");
    }

    /**
     * Six dangerous-goods choices indexed 0 to 5, from None through Limited-quantities in the
     * order of the cases. Index 6 or a negative value returns without logging.
     */
    public static void trackDangerousGoodsType(Context context, int whichType) {
        String details;
        switch (whichType) {
            case 0:
                details = "/Estimates/Service-Options/Dangerous-Goods/[None]";
                break;
            case 1:
                details = "/Estimates/Service-Options/Dangerous-Goods/[Fully-regulated]";
                break;
            case 2:
                details = "/Estimates/Service-Options/Dangerous-Goods/[Biological-substance]";
                break;
            case 3:
                details = "/Estimates/Service-Options/Dangerous-Goods/[Dry-ice]";
                break;
            case 4:
                details = "/Estimates/Service-Options/Dangerous-Goods/[Less-than-500kg-exemption]";
                break;
            case 5:
                details = "/Estimates/Service-Options/Dangerous-Goods/[Limited-quantities]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, details);
    }

    /**
     * Supply choice 0 to 2 maps to envelope, pack and the adhesive pouch. Any other index is
     * skipped without an event.
     */
    public static void trackShippingSuppliesChoice(Context context, int whichChoice) {
        String details;
        switch (whichChoice) {
            case 0:
                details = "/Pickups/Request-Shipping-Supplies/[Shipco-Express-Envelope]";
                break;
            case 1:
                details = "/Pickups/Request-Shipping-Supplies/[Shipco-Express-Pack]";
                break;
            case 2:
                details = "/Pickups/Request-Shipping-Supplies/[Adhesive-pouch-Labelope]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, details);
    }

    public static void trackShipmentEditClick(Context context) {
        logDetailsEvent (context, "/Shipment/[Edit]");
    }

    /**
     * Only 0 maps to Ground. The default branch catches every other value, so 1, -1 or 9 all log
     * Express. Unlike the other index switches in this class, this method never skips logging.
     */
    public static void trackTransportationMode(Context context, int whichType) {
        String details;
        switch (whichType) {
            //0 == Ground
            case 0:
                details = "/Estimates/Service-Options/Dangerous-Goods/Transportation-Mode/[Ground]";
                break;
            //1 == Express
            default:
                details = "/Estimates/Service-Options/Dangerous-Goods/Transportation-Mode/[Express]";
                break;
        }
        logDetailsEvent(context, details);
    }

    public static void trackSavePreferencesClick(Context context) {
        logDetailsEvent(context, "/Pickups/Pickup-Scheduled/[Save-Preferences]");
    }

    public static void trackEditDetailsScreen(Context context) {
        logDetailsEvent(context, "/Shipment/Edit-Details");
    }

    public static void trackDeclaredValueScreen(Context context) {
        logDetailsEvent(context, "/Estimates/Service-Options/Declared-Value");
    }

    public static void trackScanBarcodePickupSuccess(Context context) {
        logDetailsEvent(context, "/Pickups/Scan-barcode/[Success]");
    }

    public static void trackEditDetailsSuccess(Context context) {
        logDetailsEvent(context, "/Shipment/Edit-Details/[Success]");
    }

    public static void trackExpressChequeScreen(Context context) {
        logDetailsEvent(context, "/Estimates/Service-Options/Express-Cheque");
    }

    public static void trackPickupScheduledScreen(Context context) {
        logDetailsEvent(context, "/Pickups/Pickup-Scheduled");
    }

    public static void trackEmailNotificationsScreen(Context context) {
        logDetailsEvent(context, "/Shipment/Email-Notifications");
    }

    public static void trackExpressChequeAmountScreen(Context context) {
        logDetailsEvent(context, "/Estimates/Service-Options/Express-Cheque/Amount");
    }

    public static void trackPickupAddressSearchScreen(Context context) {
        logDetailsEvent(context, "/Pickups/Address/Search");
    }

    public static void trackSenderExtFieldFilled (Context context) {
        logFieldFilled(context, "CS_Sender_ExtField");
    }

    /**
     * Cheque type 0 to 5 maps in case order from None to Bank-draft. Any other value returns
     * before logging.
     */
    public static void trackExpressChequeType(Context context, int whichType) {
        String details;
        switch (whichType) {
            case 0:
                details = "/Estimates/Service-Options/Express-Cheque/[None]";
                break;
            case 1:
                details = "/Estimates/Service-Options/Express-Cheque/[Cheque]";
                break;
            case 2:
                details = "/Estimates/Service-Options/Express-Cheque/[Post-dated-cheque]";
                break;
            case 3:
                details = "/Estimates/Service-Options/Express-Cheque/[Certified-cheque]";
                break;
            case 4:
                details = "/Estimates/Service-Options/Express-Cheque/[Money-order]";
                break;
            case 5:
                details = "/Estimates/Service-Options/Express-Cheque/[Bank-draft]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, details);
    }

    public static void trackSetReminderScreen(Context context) {
        logDetailsEvent(context, "/Pickups/Set-Reminder");
    }

    public static void trackReceiverExtFieldFilled(Context context) {
        logFieldFilled(context, "CS_Receiver_ExtField");
    }

    /**
     * Same bracketing as trackSpecialHandlingClick, but with no piece number: the caller's text
     * becomes the last bracketed segment under Signature-Required.
     */
    public static void trackSignatureRequiredClick(Context context, String details) {
        String pageDetails = "/Estimates/Service-Options/Signature-Required/[" + details + "]";
        logDetailsEvent(context, pageDetails);
    }

    /**
     * Reminder options 0 to 4 run from at pickup time to Never, under /Pickups/Set-Reminder.
     * trackPickupReminderChoice uses the same option order under a different parent path. Other
     * values log nothing.
     */
    public static void trackSetReminderOption(Context context, int whichOption) {
        String details;
        switch (whichOption) {
            case 0:
                details = "/Pickups/Set-Reminder/[At time of pickup]";
                break;
            case 1:
                details = "/Pickups/Set-Reminder/[30 minutes before]";
                break;
            case 2:
                details = "/Pickups/Set-Reminder/[1 hour before]";
                break;
            case 3:
                details = "/Pickups/Set-Reminder/[1 day before]";
                break;
            case 4:
                details = "/Pickups/Set-Reminder/[Never]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, details);
    }

    public static void trackFavouriteShipmentClick(Context context) {
        logDetailsEvent (context, "/Shipment/[Favourite]");
    }

    /**
     * Public so callers can get a topic path without logging it. Positions 0 to 4 are valid; for
     * example, 3 returns the sales-inquiry path. Any other value throws
     * ArrayIndexOutOfBoundsException because the array is indexed directly. The array is rebuilt
     * on every call.
     */
    public static String getContactTopicPath(int whichPos) {
        String[] pathStrings = {"/Contact-Shipco/Tracking-and-general-inquiries",
                "/Contact-Shipco/Billing-and-invoice-inquiries",
                "/Contact-Shipco/Technical-support",
                "/Contact-Shipco/Sales-inquiry",
                "/Contact-Shipco/App-feedback"};
        return pathStrings[whichPos];
    }

    public static void trackEstimatesShippingDateScreen(Context context) {
        logDetailsEvent(context, "/Estimates/Shipping-Date");
    }

    public static void trackPreferencesScreen(Context context) {
        logDetailsEvent(context, "/Preferences");
    }

    /**
     * The saved-label screen uses the SH_ prefix, which separates it from the checkout label
     * screen logged by trackShipmentLabelScreen as CS_ShipmentLabel.
     */
    public static void trackSavedShipmentLabelScreen(Context context) {
        logScreenShow(context, "SH_ShipmentLabel");
    }

    public static void trackOnboardingShippingLabelScreen(Context context) {
        logScreenShow(context, "CS_Onboarding_AboutYourShippingLabel");
    }

    public static void trackToAddressSearchScreen(Context context) {
        logDetailsEvent(context, "/Estimates/To-Address/Search");
    }

    public static void trackAddBusinessAccountScreen(Context context) {
        logDetailsEvent(context, "/Preferences/Add-Business-Account");
    }

    /**
     * pageNumber is placed between SH_ShipmentLabel and the suffix with no separator, so page 2
     * logs SH_ShipmentLabel2_CancelButton. Any int is accepted, including 0 or negative numbers.
     */
    public static void trackShipmentLabelCancelButton(Context context, int pageNumber) {
        logButtonSelected(context, "SH_ShipmentLabel" + pageNumber + "_CancelButton");
    }

    /**
     * Identifies the calling screen by comparing its title with six localized string resources,
     * tried in order. The first match picks the path, and an unmatched title logs nothing. The
     * title must therefore come from the same resources in the current locale. A null title throws
     * NullPointerException, and if two resources share the same text, the earlier branch wins.
     */
    public static void trackAddressDetailsScreen(Context context, String title) {
        String path;
        if (title.equals(context.getString(R.string.estimates_from_address))) {
            path = "/Estimates/From-Address/Details";
        } else if (title.equals(context.getString(R.string.estimates_to_address))) {
            path = "/Estimates/To-Address/Details";
        } else if (title.equals(context.getString(R.string.pickups_address_title))) {
            path = "/Pickups/Address/Details";
        } else if (title.equals(context.getString(R.string.settings_homeaddress))) {
            path = "/Preferences/Home-Address/Details";
        } else if (title.equals(context.getString(R.string.settings_workaddress))) {
            path = "/Preferences/Work-Address/Details";
        } else if (title.equals(context.getString(R.string.settings_otheraddress))) {
            path = "/Preferences/Other-Address/Details";
        } else {
            return;
        }
        logDetailsEvent(context, path);
    }

    /**
     * Every path-style label ends here. The label goes under the key Details, and the event name
     * is always eventAndScreenName, so screens and clicks differ only in their path text.
     * logEventBundle logs under this same event name with a bundle built by the caller.
     */
    private static void logDetailsEvent(Context context, String details) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("Details", details);
        mFirebaseAnalytics.logEvent("eventAndScreenName", bundle);
    }

    public static void trackAddBusinessAccountSuccess(Context context) {
        logDetailsEvent(context, "/Preferences/Add-Business-Account/[Success]");
    }

    /**
     * Same page-number splicing as trackShipmentLabelCancelButton. For example, page 1 gives
     * SH_ShipmentLabel1_PrintButton.
     */
    public static void trackShipmentLabelPrintButton(Context context, int pageNumber) {
        logButtonSelected(context, "SH_ShipmentLabel" + pageNumber + "_PrintButton");
    }

    /**
     * Same six-title lookup as trackAddressDetailsScreen, with /Country appended to the chosen
     * details path. It has the same null-title and no-match behaviour.
     */
    public static void trackCountryDetailsScreen(Context context, String title) {
        String path;
        if (title.equals(context.getString(R.string.estimates_from_address))) {
            path = "/Estimates/From-Address/Details/Country";
        } else if (title.equals(context.getString(R.string.estimates_to_address))) {
            path = "/Estimates/To-Address/Details/Country";
        } else if (title.equals(context.getString(R.string.pickups_address_title))) {
            path = "/Pickups/Address/Details/Country";
        } else if (title.equals(context.getString(R.string.settings_homeaddress))) {
            path = "/Preferences/Home-Address/Details/Country";
        } else if (title.equals(context.getString(R.string.settings_workaddress))) {
            path = "/Preferences/Work-Address/Details/Country";
        } else if (title.equals(context.getString(R.string.settings_otheraddress))) {
            path = "/Preferences/Other-Address/Details/Country";
        } else {
            return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackFavouriteShipmentsScreen(Context context) {
        logDetailsEvent(context, "/Favourite-Shipments");
    }

    public static void trackDefaultAddressScreen(Context context) {
        logDetailsEvent (context, "/Preferences/Default-Address");
    }

    /**
     * Page-numbered QR button on the saved label. The checkout version,
     * trackShipmentLabelQRButton, has no page number.
     */
    public static void trackShipmentLabelQRCodeButton(Context context, int pageNumber) {
        logButtonSelected(context, "SH_ShipmentLabel" + pageNumber + "_QRCodeButton");
    }

    /**
     * Same six-title lookup as trackAddressDetailsScreen, ending in /Province. An unknown title
     * returns without an event.
     */
    public static void trackProvinceDetailsScreen(Context context, String title) {
        String path;
        if (title.equals(context.getString(R.string.estimates_from_address))) {
            path = "/Estimates/From-Address/Details/Province";
        } else if (title.equals(context.getString(R.string.estimates_to_address))) {
            path = "/Estimates/To-Address/Details/Province";
        } else if (title.equals(context.getString(R.string.pickups_address_title))) {
            path = "/Pickups/Address/Details/Province";
        } else if (title.equals(context.getString(R.string.settings_homeaddress))) {
            path = "/Preferences/Home-Address/Details/Province";
        } else if (title.equals(context.getString(R.string.settings_workaddress))) {
            path = "/Preferences/Work-Address/Details/Province";
        } else if (title.equals(context.getString(R.string.settings_otheraddress))) {
            path = "/Preferences/Other-Address/Details/Province";
        } else {
            return;
        }
        logDetailsEvent(context, path);
    }


    /**
     * Same pattern as logScreenShow, but with field_filled as both the bundle key and the event
     * name. Only which field was filled is sent, never the value typed into it.
     */
    private static void logFieldFilled (Context context, String details){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("field_filled", details);
        mFirebaseAnalytics.logEvent("field_filled", bundle);
    }


    /**
     * 0 Home, 1 Work, 2 Other, matching the order of the three settings address titles used by the
     * title lookups. Any other index logs nothing.
     */
    public static void trackDefaultAddressChoice(Context context, int whichAddress) {
        String path;

        switch (whichAddress) {
            case 0:
                path = "/Preferences/Default-Address/[Home]";
                break;
            case 1:
                path = "/Preferences/Default-Address/[Work]";
                break;
            case 2:
                path = "/Preferences/Default-Address/[Other]";
                break;
            default:
                return;
        }

        logDetailsEvent(context, path);
    }

    public static void trackShipmentLabelShareButton(Context context, int pageNumber) {
        logButtonSelected(context, "SH_ShipmentLabel" + pageNumber + "_ShareButton");
    }

    /**
     * Same six-title lookup as trackAddressDetailsScreen, ending in the bracketed [Save] action.
     */
    public static void trackAddressSaveClick(Context context, String title) {
        String path;
        if (title.equals(context.getString(R.string.estimates_from_address))) {
            path = "/Estimates/From-Address/Details/[Save]";
        } else if (title.equals(context.getString(R.string.estimates_to_address))) {
            path = "/Estimates/To-Address/Details/[Save]";
        } else if (title.equals(context.getString(R.string.pickups_address_title))) {
            path = "/Pickups/Address/Details/[Save]";
        } else if (title.equals(context.getString(R.string.settings_homeaddress))) {
            path = "/Preferences/Home-Address/Details/[Save]";
        } else if (title.equals(context.getString(R.string.settings_workaddress))) {
            path = "/Preferences/Work-Address/Details/[Save]";
        } else if (title.equals(context.getString(R.string.settings_otheraddress))) {
            path = "/Preferences/Other-Address/Details/[Save]";
        } else {
            return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackHealthcareSwitch(Context context) {
        logButtonSelected(context, "CS_ShipmentOptions_Healthcare");
    }

    public static void trackEnterEmailScreen(Context context) {
        logDetailsEvent(context, "/Preferences/Enter-your-email");
    }

    public static void trackShipmentLabelScreen(Context context) {
        logScreenShow(context, "CS_ShipmentLabel");
    }

    /**
     * Same six-title lookup, logging the [Search-again] action under the matched details path.
     */
    public static void trackAddressSearchAgainClick(Context context, String title) {
        String path;
        if (title.equals(context.getString(R.string.estimates_from_address))) {
            path = "/Estimates/From-Address/Details/[Search-again]";
        } else if (title.equals(context.getString(R.string.estimates_to_address))) {
            path = "/Estimates/To-Address/Details/[Search-again]";
        } else if (title.equals(context.getString(R.string.pickups_address_title))) {
            path = "/Pickups/Address/Details/[Search-again]";
        } else if (title.equals(context.getString(R.string.settings_homeaddress))) {
            path = "/Preferences/Home-Address/Details/[Search-again]";
        } else if (title.equals(context.getString(R.string.settings_workaddress))) {
            path = "/Preferences/Work-Address/Details/[Search-again]";
        } else if (title.equals(context.getString(R.string.settings_otheraddress))) {
            path = "/Preferences/Other-Address/Details/[Search-again]";
        } else {
            return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackHighRiskContentSwitch(Context context) {
        logButtonSelected(context, "CS_PackageDetails_HighRiskContentSwitch");
    }

    public static void trackHomeAddressSearchScreen(Context context) {
        logDetailsEvent (context, "/Preferences/Home-Address/Search");
    }

    public static void trackNotificationsScreen(Context context) {
        logDetailsEvent(context, "/Shipment/[Notifications]");
    }

    /**
     * Checks only the three estimate and pickup titles. A preference-address title therefore falls
     * through to the return and logs nothing, because choosing a saved home location is only
     * offered under those three flows.
     */
    public static void trackSelectHomeLocationClick(Context context, String title) {
        String path;
        if (title.equals(context.getString(R.string.estimates_from_address))) {
            path = "/Estimates/From-Address/Search/[Select-preferred-location/Home]";
        } else if (title.equals(context.getString(R.string.estimates_to_address))) {
            path = "/Estimates/To-Address/Search/[Select-preferred-location/Home]";
        } else if (title.equals(context.getString(R.string.pickups_address_title))) {
            path = "/Pickups/Address/Search/Search/[Select-preferred-location/Home]";
        } else {
            return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackHomeScreen(Context context) {
        logDetailsEvent(context, "/Home");
    }

    public static void trackEnterNameScreen(Context context) {
        logDetailsEvent(context, "/Preferences/Enter-your-name");
    }

    public static void trackShipmentOptionsButton(Context context) {
        logButtonSelected(context, "CS_PackageDetails_ShipmentOptionsButton");
    }

    /**
     * Checks all six titles. Estimate and pickup titles log under their search paths, and the
     * settings titles log under /Preferences/<kind>-Address/Search.
     */
    public static void trackEnterAddressManuallyClick(Context context, String title) {
        String path;
        if (title.equals(context.getString(R.string.estimates_from_address))) {
            path = "/Estimates/From-Address/Search/[Enter-address-manually]";
        } else if (title.equals(context.getString(R.string.estimates_to_address))) {
            path = "/Estimates/To-Address/Search/[Enter-address-manually]";
        } else if (title.equals(context.getString(R.string.pickups_address_title))) {
            path = "/Pickups/Address/Search/Search/[Enter-address-manually]";
        } else if (title.equals(context.getString(R.string.settings_homeaddress))) {
            path = "/Preferences/Home-Address/Search/[Enter-address-manually]";
        } else if (title.equals(context.getString(R.string.settings_workaddress))) {
            path = "/Preferences/Work-Address/Search/[Enter-address-manually]";
        } else if (title.equals(context.getString(R.string.settings_otheraddress))) {
            path = "/Preferences/Other-Address/Search/[Enter-address-manually]";
        } else {
            return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackDropoffScreen(Context context) {
        logDetailsEvent(context, "/Home/Dropoff");
    }

    public static void trackOtherAddressSearchScreen(Context context) {
        logDetailsEvent(context, "/Preferences/Other-Address/Search");
    }

    public static void trackShipmentOptionsScreen(Context context) {
        logScreenShow(context, "CS_ShipmentOptions");
    }

    /**
     * Same three-title lookup as trackSelectHomeLocationClick, with Other in the bracket.
     */
    public static void trackSelectOtherLocationClick(Context context, String title) {
        String path;
        if (title.equals(context.getString(R.string.estimates_from_address))) {
            path = "/Estimates/From-Address/Search/[Select-preferred-location/Other]";
        } else if (title.equals(context.getString(R.string.estimates_to_address))) {
            path = "/Estimates/To-Address/Search/[Select-preferred-location/Other]";
        } else if (title.equals(context.getString(R.string.pickups_address_title))) {
            path = "/Pickups/Address/Search/Search/[Select-preferred-location/Other]";
        } else {
            return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackDropoffDirectionsClick(Context context) {
        logDetailsEvent(context, "/Home/Dropoff/[Get-Directions]");
    }

    public static void trackPackageTypePreferenceScreen(Context context) {
        logDetailsEvent(context, "/Preferences/Package-Type");
    }

    public static void trackSenderPhoneFieldFilled(Context context) {
        logFieldFilled(context, "CS_Sender_PhoneNumberField");
    }

    /**
     * Same six-title lookup as trackEnterAddressManuallyClick, with the [Use-current-location]
     * action.
     */
    public static void trackUseCurrentLocationClick(Context context, String title) {
        String path;
        if (title.equals(context.getString(R.string.estimates_from_address))) {
            path = "/Estimates/From-Address/Search/[Use-current-location]";
        } else if (title.equals(context.getString(R.string.estimates_to_address))) {
            path = "/Estimates/To-Address/Search/[Use-current-location]";
        } else if (title.equals(context.getString(R.string.pickups_address_title))) {
            path = "/Pickups/Address/Search/Search/[Use-current-location]";
        } else if (title.equals(context.getString(R.string.settings_homeaddress))) {
            path = "/Preferences/Home-Address/Search/[Use-current-location]";
        } else if (title.equals(context.getString(R.string.settings_workaddress))) {
            path = "/Preferences/Work-Address/Search/[Use-current-location]";
        } else if (title.equals(context.getString(R.string.settings_otheraddress))) {
            path = "/Preferences/Other-Address/Search/[Use-current-location]";
        } else {
            return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackQuickPickupScreen(Context context) {
        logDetailsEvent(context, "/Home/Quick-Pickup");
    }

    /**
     * Same index order as trackPackageTypeEstimate, 0 express box through 4 own envelope, but
     * under /Preferences/Package-Type. Other values log nothing.
     */
    public static void trackPreferencesPackageType(Context context, int whichPackage) {
        String path;
        switch (whichPackage) {
            case 3:
                path = "/Preferences/Package-Type/[My-Own-Box]";
                break;
            case 4:
                path = "/Preferences/Package-Type/[My-Own-Envelope]";
                break;
            case 1:
                path = "/Preferences/Package-Type/[Shipco-Express-Envelope]";
                break;
            case 2:
                path = "/Preferences/Package-Type/[Shipco-Express-Pack]";
                break;
            case 0:
                path = "/Preferences/Package-Type/[Shipco-Express-Box]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackReceiverPhoneFieldFilled(Context context) {
        logFieldFilled(context, "CS_Receiver_PhoneNumberField");
    }

    /**
     * Same three-title lookup as trackSelectHomeLocationClick, with Work in the bracket.
     */
    public static void trackSelectWorkLocationClick(Context context, String title) {
        String path;
        if (title.equals(context.getString(R.string.estimates_from_address))) {
            path = "/Estimates/From-Address/Search/[Select-preferred-location/Work]";
        } else if (title.equals(context.getString(R.string.estimates_to_address))) {
            path = "/Estimates/To-Address/Search/[Select-preferred-location/Work]";
        } else if (title.equals(context.getString(R.string.pickups_address_title))) {
            path = "/Pickups/Address/Search/Search/[Select-preferred-location/Work]";
        } else {
            return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackModifyQuickPickupClick(Context context) {
        logDetailsEvent(context, "/Home/Quick-Pickup/[Modify-Details]");
    }

    public static void trackEnterPhoneScreen(Context context) {
        logDetailsEvent(context, "/Preferences/Enter-your-phone");
    }

    public static void trackSenderPreviousButton(Context context) {
        logButtonSelected(context, "CS_Sender_PreviousButton");
    }

    public static void trackShipmentLabelBackToDashboardButton(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_BackToDashboardButton");
    }

    public static void trackScheduleQuickPickupClick(Context context) {
        logDetailsEvent(context, "/Home/Quick-Pickup/[Schedule-Pickup]");
    }

    public static void trackNextPickupStartTimeScreen(Context context) {
        logDetailsEvent(context, "/Preferences/Next-Pickup-Start-Time");
    }

    public static void trackReceiverPreviousButton(Context context) {
        logButtonSelected(context, "CS_Receiver_PreviousButton");
    }


    /**
     * Button presses and switch toggles both end here: one string under key button_selected,
     * logged as event button_selected. For example, trackHealthcareSwitch sends
     * button_selected=CS_ShipmentOptions_Healthcare.
     */
    private static void logButtonSelected(Context context, String details) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("button_selected", details);
        mFirebaseAnalytics.logEvent("button_selected", bundle);
    }


    public static void trackWhatsNewLearnMoreClick(Context context) {
        logDetailsEvent(context, "/Home/What's-New/[Learn-More]");
    }

    /**
     * Switches on the enum, so a null whichType throws NullPointerException. Only the TWO_HOURS,
     * FOUR_HOURS and EIGHT_HOURS constants are logged; any other PickupWindowType constant reaches
     * default and logs nothing.
     */
    public static void trackNextPickupWindowChoice(Context context, PickupWindowType whichType) {
        String path;
        switch (whichType) {
            case TWO_HOURS:
                path = "/Pickups/Next-Pickup-Start-Time/[Next 2 hours]";
                break;
            case FOUR_HOURS:
                path = "/Pickups/Next-Pickup-Start-Time/[Next 4 hours]";
                break;
            case EIGHT_HOURS:
                path = "/Pickups/Next-Pickup-Start-Time/[Next 8 hours]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackShipmentLabelPrintClick(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_PrintButton");
    }

    public static void trackCancelOrderButton(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_CancelThisOrderButton");
    }

    public static void trackLocationFinderScreen(Context context) {
        logDetailsEvent(context, "/Location-Finder");
    }

    public static void trackPickupRemindersScreen(Context context) {
        logDetailsEvent(context, "/Preferences/Pickup-Reminders");
    }

    public static void trackShipmentLabelQRButton(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_QRCodeButton");
    }

    public static void trackNoCancelShipmentButton(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_NoCancelShipmentButton");
    }

    /**
     * Adds the caller's segment after a slash with no changes, so the caller decides how deep the
     * Location-Finder path goes.
     */
    public static void trackLocationFinderDetail(Context context, String pathSegment) {
        String path = "/Location-Finder/" + pathSegment;
        logDetailsEvent(context, path);
    }

    /**
     * Same 0-to-4 option order as trackSetReminderOption, but under /Pickups/Pickup-Reminders.
     * Values outside that range log nothing.
     */
    public static void trackPickupReminderChoice(Context context, int whichChoice) {
        String path;
        switch (whichChoice) {
            case 0:
                path = "/Pickups/Pickup-Reminders/[At time of pickup]";
                break;
            case 1:
                path = "/Pickups/Pickup-Reminders/[30 minutes before]";
                break;
            case 2:
                path = "/Pickups/Pickup-Reminders/[1 hour before]";
                break;
            case 3:
                path = "/Pickups/Pickup-Reminders/[1 day before]";
                break;
            case 4:
                path = "/Pickups/Pickup-Reminders/[Never]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackSenderReceiveUpdatesSwitch(Context context) {
        logButtonSelected(context, "CS_Sender_ReceiveUpdatesSwitch");
    }

    public static void trackYesCancelShipmentButton(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_YesCancelShipmentButton");
    }

    /**
     * No slash is inserted before [Call], so segment X gives /Location-Finder/X[Call]. A caller
     * that wants a separator must put it at the end of pathSegment. The directions, favourite and
     * share variants follow the same pattern.
     */
    public static void trackLocationCallClick(Context context, String pathSegment) {
        String path = "/Location-Finder/" + pathSegment + "[Call]";
        logDetailsEvent(context, path);
    }

    public static void trackServiceTypeScreen(Context context) {
        logDetailsEvent(context, "/Preferences/Service-Type");
    }

    public static void trackReceiverReceiveUpdatesSwitch(Context context) {
        logButtonSelected(context, "CS_Receiver_ReceiveUpdatesSwitch");
    }

    public static void trackCloseCancelPopupButton(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_CloseCancelShipmentPopupButton");
    }

    public static void trackLocationDirectionsClick(Context context, String pathSegment) {
        String path = "/Location-Finder/" + pathSegment + "[Directions]";
        logDetailsEvent(context, path);
    }

    /**
     * Here 0 is Express and 1 is Ground, the reverse of trackTransportationMode. Also unlike that
     * method, any other value logs nothing.
     */
    public static void trackServiceTypeChoice(Context context, int whichChoice) {
        String path;
        switch (whichChoice) {
            case 0:
                path = "/Preferences/Service-Type/[Express]";
                break;
            case 1:
                path = "/Preferences/Service-Type/[Ground]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackReceiversInfoScreen(Context context) {
        logScreenShow(context, "CS_ReceiversInformation");
    }

    /**
     * Delegates to getContactTopicPath, so an out-of-range whichTopic throws
     * ArrayIndexOutOfBoundsException instead of being skipped like the other index methods.
     */
    public static void trackContactTopic(Context context, int whichTopic) {
        logDetailsEvent(context, getContactTopicPath(whichTopic));
    }

    public static void trackLocationFavouriteClick(Context context, String pathSegment) {
        String path = "/Location-Finder/" + pathSegment + "[Favourite]";
        logDetailsEvent(context, path);
    }

    /**
     * Uses the same 0 metric, 1 imperial choice as trackUnitOfMeasureEstimate, but with no piece
     * number in the path. Any other value returns early.
     */
    public static void trackUnitOfMeasurePreference(Context context, int whichPref) {
        String path;
        switch (whichPref) {
            //0 == Metric
            case 0:
                path = "/Preferences/Unit-of-Measure[cm/kg]";
                break;
            //1 == Imperial
            case 1:
                path = "/Preferences/Unit-of-Measure[in/lb]";
                break;
            default:
                return;
        }
        logDetailsEvent(context, path);
    }

    public static void trackReceiverCompanyNameFilled(Context context) {
        logFieldFilled(context, "CS_Receiver_CompanyNameField");
    }

    public static void trackContactPageScreen(Context context) {
        logDetailsEvent(context, "/Contact-Shipco");
    }

    public static void trackLocationShareClick(Context context, String pathSegment) {
        String path = "/Location-Finder/" + pathSegment + "[Share]";
        logDetailsEvent(context, path);
    }

    public static void trackWorkAddressSearchScreen(Context context) {
        logDetailsEvent(context, "/Preferences/Work-Address/Search");
    }

    public static void trackSendersInfoScreen(Context context) {
        logScreenShow(context, "CS_SendersInformation");
    }

    public static void trackDeclaredValueFieldFilled(Context context) {
        logFieldFilled(context, "CS_ShipmentOptions_DeclaredValue");
    }

    public static void trackLocationSearchScreen(Context context) {
        logDetailsEvent(context, "/Location-Finder/Search");
    }

    public static void trackOnboardingPrintLocationScreen(Context context) {
        logScreenShow(context, "CS_Onboarding_PrintAtShipcoLocation");
    }

    public static void trackSenderCompanyNameFilled(Context context) {
        logFieldFilled(context, "CS_Sender_CompanyNameField");
    }

    public static void trackDeliveryOptionSelected(Context context) {
        logButtonSelected(context, "CS_DeliveryOptions_DeliveryOptionSelected");
    }

    public static void trackLocationSearchResultsScreen(Context context){
        logDetailsEvent(context, "/Location-Finder/Search/Search-results");
    }

    /**
     * Screens are numbered from 1, so 0 or 4 log nothing. The result is a screen_show event, not a
     * Details path.
     */
    public static void trackPrinterRequirementScreen(Context context, int whichScreen) {
        String details;
        switch (whichScreen) {
            case 1:
                details = "CS_Onboarding_PrinterRequirements1";
                break;
            case 2:
                details = "CS_Onboarding_PrinterRequirements2";
                break;
            case 3:
                details = "CS_Onboarding_PrinterRequirements3";
                break;
            default:
                return;
        }
        logScreenShow(context, details);
    }

    public static void trackShareShipmentClick(Context context) {
        logDetailsEvent (context, "/Shipment/[Share]");
    }

    public static void trackDeliveryOptionsScreen(Context context) {
        logScreenShow(context, "CS_DeliveryOptions");
    }

    public static void trackMeasurementDetailsFieldFilled(Context context) {
        logFieldFilled(context, "CS_PackageDetails_MeasurementDetails");
    }

    public static void trackQRDismissButton(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_QRCodeDismissButton");
    }

    public static void trackShipmentLabelShareClick(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_ShareButton");
    }

    public static void trackDeliveryOptionsBackButton(Context context) {
        logButtonSelected(context, "CS_DeliveryOptions_AndroidBackButton");
    }

    public static void trackUnitOfMeasurementSwitch(Context context) {
        logButtonSelected(context, "CS_PackageDetails_UnitOfMeasurementSwitch");
    }

    public static void trackReceiverSignatureSwitch(Context context) {
        logButtonSelected(context, "CS_ShipmentOptions_ReceiverSignatureSwitch");
    }

    /**
     * Same boxed-Boolean rule as the address-2 fields: null throws on unboxing, and true selects
     * the _AddressBookTapped label.
     */
    public static void trackSenderStreetFieldFilled(Context context, Boolean autoFillTapped) {
        String details = autoFillTapped ? "CS_Sender_StreetNameField_AddressBookTapped" : "CS_Sender_StreetNameField";
        logFieldFilled (context,details);
    }

    public static void trackDeliveryOptionsContinueButton(Context context) {
        logButtonSelected(context, "CS_DeliveryOptions_ContinueButton");
    }

    public static void trackShipmentLabelDeliveryOptionsButton(Context context) {
        logButtonSelected(context, "CS_ShipmentLabel_DeliveryOptionsButton");
    }

    public static void trackRecentlyTrackedScreen(Context context) {
        logDetailsEvent (context, "/Recently-Tracked");
    }

    public static void trackReceiverStreetFieldFilled(Context context, Boolean autoFillTapped) {
        String details = autoFillTapped ? "CS_Receiver_StreetNameField_AddressBookTapped" : "CS_Receiver_StreetNameField";
        logFieldFilled(context, details);
    }

    public static void trackDeliveryOptionsPreviousButton(Context context) {
        logButtonSelected(context, "CS_DeliveryOptions_PreviousButton");
    }

    /**
     * Pages 1 to 3 are the printer-requirement pages and 4 is the shipping-label page. Although
     * the labels end in NextSwipe, they go through logScreenShow and arrive as screen_show events,
     * not button_selected. Other page numbers log nothing.
     */
    public static void trackOnboardingNextSwipe(Context context, int page) {
        String details;

        switch (page) {
            case 1:
                details = "Onboarding_PrinterRequirements1_NextSwipe";
                break;
            case 2:
                details = "Onboarding_PrinterRequirements2_NextSwipe";
                break;
            case 3:
                details = "Onboarding_PrinterRequirements3_NextSwipe";
                break;
            case 4:
                details = "Onboarding_AboutYourShippingLabel_NextSwipe";
                break;
            default:
                return;
        }
        logScreenShow(context, details);
    }

    /**
     * Logs the caller's Bundle unchanged under eventAndScreenName, the event logDetailsEvent uses.
     * The caller picks the keys, so a bundle keyed Details matches the path events, while any
     * other key forms a separate parameter on that event.
     */
    public static void logEventBundle (Context context, Bundle bundle) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("eventAndScreenName", bundle);
    }

    /**
     * Pages 1 to 4 map to each page's skip button. Page 5 maps to the lets-go button on the
     * print-location page rather than a skip. These go out as button_selected, unlike the
     * next-swipe labels, and other page numbers log nothing.
     */
    public static void trackOnboardingSkipButton(Context context, int page) {
        String details;

        switch (page) {
            case 1:
                details = "Onboarding_PrinterRequirements1_SkipButton";
                break;
            case 2:
                details = "Onboarding_PrinterRequirements2_SkipButton";
                break;
            case 3:
                details = "Onboarding_PrinterRequirements3_SkipButton";
                break;
            case 4:
                details = "Onboarding_AboutYourShippingLabel_SkipButton";
                break;
            case 5:
                details = "Onboarding_PrintAtShipcoLocation_LetsGoButton";
                break;
            default:
                return;
        }
        logButtonSelected(context, details);
    }

}
