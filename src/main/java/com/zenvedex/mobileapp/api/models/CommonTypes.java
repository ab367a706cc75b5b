package com.zenvedex.mobileapp.api.models;

import android.content.Context;

import com.zenvedex.mobileapp.R;

public class CommonTypes
{
    public enum UnitOfMeasurement
    {
        Metric,
        Imperial
    }

    public enum PackageType
    {
        ExpressBox,
        ExpressEnvelope,
        ExpressPack,
        CustomerBox,
        CustomerEnvelope
    }

    /**
     * Each constant carries its own numeric id, so reordering the constants does not change the
     * value reported by getValue.
     */
    public enum SpecialHandlingType
    {
        OverMaximumLimit(8),
        LargePackage(7),
        ResidentialAreaHeavyweight(10),
        Oversized(9),
        AdditionalHandling(6),
        FlatPackage(5),
        None(0);

        private final int id;

        SpecialHandlingType(int id)
        {
            this.id = id;
        }

        public int getValue()
        {
            return id;
        }
    }

    /**
     * The method of delivering the shipment.
     */
    public enum TransportationMode
    {
        Air,
        Ground,
        AirGround;

        /**
         * Retrieves the human readable string for this
         * @param context to get the strings from.
         * @return the readable string for the respected enum value.
         */
        public String getUserString(Context context) {
            String[] transportationModes = context.getResources().getStringArray(R.array.user_transportation_mode);

            return transportationModes[this.ordinal()];
        }
    }
}
