/*
 * Holds a cheque amount and method of payment, and formats them as a dollar amount with two
 * decimals, a comma and the payment label.
 */
package com.zenvedex.mobileapp.api.models.estimates;

import android.content.Context;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.utils.Utils;

public class ExpressCheque {
    /*
        0	Cheque
        1	PostDatedCheque
        2	CertifiedCheque
        3	MoneyOrder
        4	BankDraft
    */
    public enum MethodOfPayment {
        Cheque,
        PostDatedCheque,
        CertifiedCheque,
        MoneyOrder,
        BankDraft;

        public String getUserString(Context context)
        {
            return context.getResources().getStringArray(R.array.user_method_of_payment)[this.ordinal()];
        }
    }
    public float amount;

    public MethodOfPayment methodOfPayment;

    /**
     * Payment labels are read from user_method_of_payment by ordinal, so that array must follow
     * the enum order; methodOfPayment must be set.
     */
    public String getSummaryText(Context context)
    {
        String summary = "";

        summary += "$";
        summary += Utils.formatTwoDecimalString("" + amount);
        summary += ", ";

        String[] methodOfPaymentTypes = context.getResources().getStringArray(R.array.user_method_of_payment);
        summary += methodOfPaymentTypes[methodOfPayment.ordinal()];
        return summary;
    }
}
