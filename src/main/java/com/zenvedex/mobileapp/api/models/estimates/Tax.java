package com.zenvedex.mobileapp.api.models.estimates;

public class Tax {

    public Type type;

    /**
     * Amount for this line item.
     */
    public EstimatePrice    amount;


    /**
     * The label returned by getTaxType differs from the constant's name for HST, so code that
     * needs the label must call getTaxType rather than name().
     */
    public enum Type{
        PST("PST"),
        GST("GST"),
        HST("GST/HST");

        private String taxType;
        Type(String taxType){
            this.taxType = taxType;
        }
        public String  getTaxType() {
            return taxType;
        }

    }

}
