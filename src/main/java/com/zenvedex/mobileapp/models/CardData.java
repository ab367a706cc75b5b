/*
 * Carries the data behind one card, where cardType tells which of the other fields that card
 * actually fills. Each constructor sets cardType together with the fields for its kind of card and
 * leaves the rest at their defaults of null, false or 0. The fields are public and mutable, and
 * setCardType changes the type without touching any data field, so afterwards the filled fields
 * may belong to another kind of card.
 */
package com.zenvedex.mobileapp.models;

import com.google.gson.JsonObject;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateRequest;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateResponse;
import com.zenvedex.mobileapp.api.models.estimates.EstimatesHistory;
import com.zenvedex.mobileapp.api.models.estimates.ShipmentEstimate;
import com.zenvedex.mobileapp.api.models.pickups.PickupsHistory;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentSession;
import com.zenvedex.mobileapp.pages.estimates.EstimatesHistoryPieceListener;

/**
 * Model for Card data. Defines various attributes of a card view object like card type and card
 * data attributes.
 */
public class CardData {

    // shared members
    public CardType cardType;

    // estimate share card members
    public CreateEstimateResponse estimateResponse;
    /**
     * request and apiRequest are set, along with estimateResponse, only by the ESTIMATE_SHARE
     * constructor that takes an estimate response. The session constructor leaves all three null.
     */
    public CreateEstimateRequest request;
    public CreateEstimateRequest apiRequest;

    public ZenvedexPackage zenvedexPackage;

    public CreateShipmentSession createShipmentSession;
    /**
     * Set only by the constructor that takes a CardType and a flag; every other constructor leaves
     * it false.
     */
    public boolean isDropoffVisible;

    // estimate card members
    public ShipmentEstimate shipmentEstimate;
    public boolean isShipmentEstimateDomestic;

    // pickups card members
    public PickupsHistory pickupHistory;

    //Textonly card member
    public String cardText;
    /**
     * Filled only by the int constructor. Cards built from a String keep 0 here, and cards built
     * from an int keep cardText null.
     */
    public int cardTextId;

    // estimate history card members
    public EstimatesHistory estimatesHistory;
    public EstimatesHistoryPieceListener estimatesHistoryPieceListener;

    // Alert member
    public JsonObject alertJson;

    /**
     * Enum representation of card view types.
     */
    public enum CardType {
        /**
         * HOME, ESTIMATE, ESTIMATE_SHARE, PICKUPS, TEXTONLY, ESTIMATE_FINEPRINT, ALERT and
         * PREVIOUS_ESTIMATE each have a constructor that sets them. The remaining types are
         * reached only through a constructor that takes a CardType, or through setCardType.
         */
        HOME,
        TABBED,
        CLOSEST_LOCATION,
        CLOSEST_LOCATION_ESTIMATE,
        FAVORITE_LOCATIONS,
        WELCOME,
        PICKUPS,
        ESTIMATE,
        ESTIMATE_SHARE,
        DROPOFF_QUICKPICKUP,
        BUTTON,
        TEXTONLY,
        ESTIMATE_FINEPRINT,
        ALERT,
        PREVIOUS_ESTIMATE
    }

    public CardData(CreateEstimateResponse estimateResponse, CreateEstimateRequest request,
                    CreateEstimateRequest apiRequest) {
        this.estimateResponse = estimateResponse;
        this.request = request;
        this.apiRequest = apiRequest;
        this.cardType = CardType.ESTIMATE_SHARE;
    }

    public CardData(ShipmentEstimate shipmentEstimate, boolean isShipmentEstimateDomestic) {
        this.shipmentEstimate = shipmentEstimate;
        this.isShipmentEstimateDomestic = isShipmentEstimateDomestic;
        this.cardType = CardType.ESTIMATE;
    }

    public CardData(PickupsHistory pickupHistory) {
        this.pickupHistory = pickupHistory;
        this.cardType = CardType.PICKUPS;
    }

    public CardData(String cardText) {
        this.cardType = CardType.TEXTONLY;
        this.cardText = cardText;
    }

    public CardData(int cardTextId) {
        // Only R.string.estimates_result_guarantee_fineprint maps to ESTIMATE_FINEPRINT; any other
        // ID gives TEXTONLY. In both cases the ID is kept in cardTextId.
        this.cardType = (cardTextId == R.string.estimates_result_guarantee_fineprint) ?
                CardType.ESTIMATE_FINEPRINT : CardType.TEXTONLY;
        this.cardTextId = cardTextId;
    }

    public CardData(String cardText, EstimatesHistory estimatesHistory,
                    EstimatesHistoryPieceListener estimatesHistoryPieceListener) {
        this.estimatesHistory = estimatesHistory;
        this.estimatesHistoryPieceListener = estimatesHistoryPieceListener;
        this.cardText = cardText;
        this.cardType = CardType.PREVIOUS_ESTIMATE;
    }

    public CardData(CardType cardType) {
        this.cardType = cardType;

    }

    public CardData(CardType cardType, boolean isDropoffVisible) {
        this.cardType = cardType;
        this.isDropoffVisible = isDropoffVisible;
    }

    public CardData(ZenvedexPackage zenvedexPackage) {
        this.zenvedexPackage = zenvedexPackage;
        this.cardType = CardType.HOME;
    }

    /**
     * Unlike the single-argument package constructor, which always yields HOME, this one accepts
     * any type, including a type that does not read zenvedexPackage.
     */
    public CardData(ZenvedexPackage zenvedexPackage, CardType cardType) {
        this.zenvedexPackage = zenvedexPackage;
        this.cardType = cardType;
    }

    public CardData(JsonObject alertJson) {
        this.cardType = CardType.ALERT;
        this.alertJson = alertJson;
    }

    /**
     * Gives the same ESTIMATE_SHARE type as the estimate-response constructor but fills only
     * createShipmentSession. An ESTIMATE_SHARE card may therefore carry either the session or the
     * estimate response fields, with the other left null.
     */
    public CardData(CreateShipmentSession createShipmentSession) {
        this.createShipmentSession = createShipmentSession;
        this.cardType = CardType.ESTIMATE_SHARE;
    }

    public void setCardType(CardType newCardType){
        cardType = newCardType;
    }

}
