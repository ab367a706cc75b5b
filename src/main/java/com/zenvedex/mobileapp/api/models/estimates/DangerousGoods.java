/*
 * Holds a dangerous goods choice as a classification plus a transport mode. getSummaryText formats
 * it as the mode name, a comma, and the localized classification label read from
 * user_dangerous_goods_types by ordinal.
 */
package com.zenvedex.mobileapp.api.models.estimates;

import android.content.Context;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.CommonTypes;

public class DangerousGoods extends CommonTypes
{
    public enum Classification
    {
        FullyRegulated,
        BiologicalSubstance,
        DryIce,
        Greater500KGExemption,
        LimitedQuantitiesOrConsumerCommodity;

        public String getUserString(Context context)
        {
            return context.getResources().getStringArray(R.array.user_dangerous_goods_types)[this.ordinal()];
        }

    }
    public Classification classification;
    public TransportationMode transportationMode;

    /**
     * Both fields must be set; the mode prints by its enum name, not as a localized label.
     */
    public String getSummaryText(Context context)
    {
        String summary = "";

        summary += transportationMode.name();
        summary += ", ";

        String[] dangerousGoodsTypes = context.getResources().getStringArray(R.array.user_dangerous_goods_types);

        summary += dangerousGoodsTypes[classification.ordinal()];

        return summary;
    }
}
