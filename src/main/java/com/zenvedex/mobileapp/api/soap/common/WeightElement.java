/*
 * Pairs a weight value with its unit string, both set by the constructor and replaceable through
 * setters, and maps them to the optional v2:Value and v2:WeightUnit elements.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * Weight SOAP Element. Represents package weight.
 */
public class WeightElement {

    /**
     * Boxed Float so an unset weight is omitted from the XML instead of being sent as 0.
     */
    @Element(name = "v2:Value", required = false)
    private Float value;

    @Element(name = "v2:WeightUnit", required = false)
    private String weightUnit;


    // Constructor
    public WeightElement(Float value, String weightUnit) {
        this.value = value;
        this.weightUnit = weightUnit;
    }

    // Getters
    public Float getValue() {
        return value;
    }
    public String getWeightUnit() {
        return weightUnit;
    }


    // Setters
    public void setValue(Float value) {
        this.value = value;
    }
    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }
}
