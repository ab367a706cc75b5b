package com.zenvedex.mobileapp.pages.estimates;

import android.content.Context;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.ZenvedexErrorHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Limits, services and error texts of the estimates. A limit is held in both unit systems: its
 * imperial value (pounds, inches) and its metric value (kilograms, centimetres).
 */
public class EstimatesConstants {

    /**
     * One limit in both unit systems.
     */
    public static class MAX_VALUE {
        /**
         * Pounds for a weight limit, inches for a length.
         */
        public final float imperialMax;
        /**
         * Kilograms for a weight limit, centimetres for a length.
         */
        public final float metricMax;

        MAX_VALUE(float imperialMax, float metricMax) {
            this.imperialMax = imperialMax;
            this.metricMax = metricMax;
        }
    }

    // Weights: the lightest piece and the heaviest for each case
    public static final MAX_VALUE LB_1 = new MAX_VALUE(1f, 0.5f);
    /**
     * Both values are one unit in their own system: 1 kg is about 2.2 lb, as 1 lb is about 0.5 kg
     * in LB_1.
     */
    public static final MAX_VALUE KG_1 = new MAX_VALUE(2.2f, 1f);
    /** Express Pack. */
    public static final MAX_VALUE LB_50 = new MAX_VALUE(50f, 22f);
    /** Saturday delivery. */
    public static final MAX_VALUE LB_70 = new MAX_VALUE(70f, 31f);
    /**
     * Heaviest piece for the end-of-day services: 150 lb, or 68 kg.
     */
    public static final MAX_VALUE LB_DEFAULT_WEIGHT = new MAX_VALUE(150f, 68f);

    // Dimensions: the shortest side, the longest side, length plus girth
    public static final MAX_VALUE IN_1 = new MAX_VALUE(1f, 2.5f);
    /**
     * 1 cm is about 0.4 in; IN_1 rounds 2.54 cm to 2.5.
     */
    public static final MAX_VALUE CM_1 = new MAX_VALUE(0.4f, 1f);
    /**
     * Ground length limit of every service: 108 in, or 274 cm.
     */
    public static final MAX_VALUE IN_DEFAULT_GROUND = new MAX_VALUE(108f, 274f);
    /**
     * 165 in is 419 cm (165 × 2.54 = 419.1).
     */
    public static final MAX_VALUE IN_DEFAULT_OVERALL = new MAX_VALUE(165f, 419f);
    /**
     * 18 in × 2.54 = 45.72 cm, kept to one decimal.
     */
    public static final MAX_VALUE MY_OWN_ENVELOPE_MAX_LENGTH = new MAX_VALUE(18f, 45.7f);

    /**
     * Private, so read only as each service's maxLengthAir; 84 in is about 213 cm.
     */
    private static final MAX_VALUE IN_AIR = new MAX_VALUE(84f, 213f);

    /** Highest declared value, in dollars. */
    public static final float MAX_DECLARED_VALUE = 5000f;

    /**
     * Special handling services come as this prefix, a three-letter type and a suffix (e.g.
     * "SH_FLT_total"); the type names the charge.
     */
    public static final String SPECIAL_HANDLING_API_FIELD_PREFIX = "SH_";

    /**
     * Filled once in the static block and only read after, keyed by the exact code or type.
     */
    private static final Map<String, Integer> SHIPMENT_SERVICE_NAMES = new HashMap<>();
    private static final Map<String, Integer> SURCHARGE_NAMES = new HashMap<>();

    static {
        SHIPMENT_SERVICE_NAMES.put("holdForPickup", R.string.estimates_hold_for_pickup);
        SHIPMENT_SERVICE_NAMES.put("expressCheque", R.string.estimates_express_cheque);
        SHIPMENT_SERVICE_NAMES.put("dangerousGoods", R.string.estimates_dangerous);
        SHIPMENT_SERVICE_NAMES.put("signatureRequired", R.string.estimates_signature);
        SHIPMENT_SERVICE_NAMES.put("saturdayDelivery", R.string.estimates_saturday_delivery);
        // These keys are the prefix and type alone, so a code with a suffix such as "SH_FLT_total"
        // finds no name unless it is cut to its first six characters.
        SHIPMENT_SERVICE_NAMES.put("SH_OML", R.string.estimates_sh_over_maximum_limit);
        SHIPMENT_SERVICE_NAMES.put("SH_LRG", R.string.estimates_sh_large_package);
        SHIPMENT_SERVICE_NAMES.put("SH_RAH", R.string.estimates_sh_residential_heavyweight);
        SHIPMENT_SERVICE_NAMES.put("SH_OVS", R.string.estimates_sh_oversized);
        SHIPMENT_SERVICE_NAMES.put("SH_ADD", R.string.estimates_sh_additional_handling);
        SHIPMENT_SERVICE_NAMES.put("SH_FLT", R.string.estimates_sh_flat_package);

        SURCHARGE_NAMES.put("FUEL", R.string.estimates_surcharge_fuel);
        SURCHARGE_NAMES.put("RESIDENTIAL", R.string.estimates_surcharge_residential);
        SURCHARGE_NAMES.put("REMOTE", R.string.estimates_surcharge_remote);
    }

    /**
     * The name of a service option code; an unknown code is shown as it is.
     */
    public static String getShipmentServiceName(Context context, String code) {
        // A null code also misses the map and comes back as null.
        Integer name = SHIPMENT_SERVICE_NAMES.get(code);
        return name != null ? context.getString(name) : code;
    }

    /**
     * The name of a surcharge type; an unknown type is shown as it is.
     */
    public static String getSurchargeName(Context context, String type) {
        Integer name = SURCHARGE_NAMES.get(type);
        return name != null ? context.getString(name) : type;
    }

    /**
     * The delivery services, by the product number (or SOAP service ID) the servers use, with the
     * size and weight limits of each transportation mode.
     */
    public enum ServiceCode {
        /**
         * Product numbers must match the servers' strings exactly, case and punctuation included,
         * as fromProductNumber compares them with equals.
         */
        EXPRESS_9AM("ZenvedexExpress9AM", R.string.estimates_service_time_9am, R.string.estimates_service_express_9am,
                R.string.estimates_service_express_title, R.string.estimates_service_express_9am_desc, LB_70),
        EXPRESS_1030AM("ZenvedexExpress10:30AM", R.string.estimates_service_time_1030am, R.string.estimates_service_express_1030am,
                R.string.estimates_service_express_title, R.string.estimates_service_express_1030am_desc, LB_70),
        /**
         * The timed services are held to LB_70, the end-of-day ones to LB_DEFAULT_WEIGHT.
         */
        EXPRESS("ZenvedexExpress", R.string.estimates_service_time_end_of_day, R.string.estimates_service_express,
                R.string.estimates_service_express_title, R.string.estimates_service_express_desc, LB_DEFAULT_WEIGHT),
        EXPRESS_EVENING("ZenvedexExpressEvening", R.string.estimates_service_time_evening, R.string.estimates_service_express_evening,
                R.string.estimates_service_express_title, R.string.estimates_service_express_evening_desc, LB_70),
        GROUND_9AM("ZenvedexGround9AM", R.string.estimates_service_time_9am, R.string.estimates_service_ground_9am,
                R.string.estimates_service_ground_title, R.string.estimates_service_ground_9am_desc, LB_70),
        GROUND_1030AM("ZenvedexGround10:30AM", R.string.estimates_service_time_1030am, R.string.estimates_service_ground_1030am,
                R.string.estimates_service_ground_title, R.string.estimates_service_ground_1030am_desc, LB_70),
        GROUND("ZenvedexGround", R.string.estimates_service_time_end_of_day, R.string.estimates_service_ground,
                R.string.estimates_service_ground_title, R.string.estimates_service_ground_desc, LB_DEFAULT_WEIGHT),
        GROUND_REGIONAL("ZenvedexGroundRegional", R.string.estimates_service_time_end_of_day, R.string.estimates_service_ground_regional,
                R.string.estimates_service_ground_title, R.string.estimates_service_ground_regional_desc, LB_DEFAULT_WEIGHT),
        EXPRESS_US("ZenvedexExpressU.S.", R.string.estimates_service_time_end_of_day, R.string.estimates_service_express_us,
                R.string.estimates_service_express_title, R.string.estimates_service_express_us_desc, LB_DEFAULT_WEIGHT),
        GROUND_US("ZenvedexGroundU.S.", R.string.estimates_service_time_end_of_day, R.string.estimates_service_ground_us,
                R.string.estimates_service_ground_title, R.string.estimates_service_ground_us_desc, LB_DEFAULT_WEIGHT),
        EXPRESS_INTERNATIONAL("ZenvedexExpressInternational", R.string.estimates_service_time_end_of_day, R.string.estimates_service_express_international,
                R.string.estimates_service_express_title, R.string.estimates_service_express_international_desc, LB_DEFAULT_WEIGHT);

        public final String productNumber;
        public final int deliveryPromisedTime;
        public final int deliveryOptionName;
        /**
         * Package-private: screens read the title and description through ServiceContent.
         */
        final int title;
        final int description;
        /**
         * Every service shares the same air and ground length limits.
         */
        public final MAX_VALUE maxLengthAir = IN_AIR;
        public final MAX_VALUE maxLengthGround = IN_DEFAULT_GROUND;
        /** The timed services take lighter pieces. */
        public final MAX_VALUE maxWeightAir;
        public final MAX_VALUE maxWeightGround;

        ServiceCode(String productNumber, int deliveryPromisedTime, int deliveryOptionName, int title, int description,
                    MAX_VALUE maxWeight) {
            this.productNumber = productNumber;
            this.deliveryPromisedTime = deliveryPromisedTime;
            this.deliveryOptionName = deliveryOptionName;
            this.title = title;
            this.description = description;
            // One weight limit serves both modes.
            this.maxWeightAir = maxWeight;
            this.maxWeightGround = maxWeight;
        }

        /**
         * The service of a product number, or null when the number is not one of these services.
         */
        public static ServiceCode fromProductNumber(String productNumber) {
            // The product numbers are distinct, so the first match is the only one; a null number
            // matches none.
            for (ServiceCode code : values()) {
                if (code.productNumber.equals(productNumber)) {
                    return code;
                }
            }
            return null;
        }
    }

    /**
     * What the delivery options, order summary and shared estimates show of a service.
     */
    public static class ServiceContent {
        private final ServiceCode code;

        ServiceContent(ServiceCode code) {
            this.code = code;
        }

        public int getNameResId() {
            return code.deliveryOptionName;
        }

        public int getDescriptionResId() {
            return code.description;
        }

        public int getDeliveryTime() {
            return code.deliveryPromisedTime;
        }

        public int getTitle() {
            return code.title;
        }
    }

    private static EstimatesConstants instance;

    private EstimatesConstants() {
    }

    /**
     * Created lazily under the class lock; the instance holds no state, so every caller shares it.
     */
    public static synchronized EstimatesConstants getInstance() {
        if (instance == null) {
            instance = new EstimatesConstants();
        }
        return instance;
    }

    /**
     * The content of a SOAP service ID, or null for a service the app does not offer.
     */
    public ServiceContent getServiceContent(String serviceId) {
        ServiceCode code = ServiceCode.fromProductNumber(serviceId);
        // A new wrapper on each call; a service missing from ServiceCode gives null, which callers
        // must handle.
        return code == null ? null : new ServiceContent(code);
    }

    /**
     * Messages of the estimate API's error codes (EstimatesErrorHandler, which nothing in this
     * version starts): every code gets the general message.
     */
    public enum ErrorCode {
        GENERIC(ZenvedexErrorHandler.HYPER_GENERIC_EN, ZenvedexErrorHandler.HYPER_GENERIC_FR);

        public final String enString;
        public final String frString;

        ErrorCode(String enString, String frString) {
            this.enString = enString;
            this.frString = frString;
        }

        public static ErrorCode fromCode(String code) {
            return GENERIC;
        }
    }
}
