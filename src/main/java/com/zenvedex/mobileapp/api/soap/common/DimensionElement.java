/*
 * Pairs a numeric measurement with its unit string and is used for a piece's length, width and
 * height. Both fields are boxed and optional, so a null value or null unit leaves that child
 * element out of the output.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * SOAP element for the Dimension field.
 */
public class DimensionElement {

    @Element(name = "v2:Value", required = false)
    private Float a_value;

    @Element(name = "v2:DimensionUnit", required = false)
    private String b_dimensionUnit;

    public DimensionElement(Float value, String dimensionUnit) {
        this.a_value = value;
        this.b_dimensionUnit = dimensionUnit;
    }

    public String getDimensionUnit() {
        return b_dimensionUnit;
    }

    public Float getValue() {
        return a_value;
    }

    public void setDimensionUnit(String dimensionUnit) {
        this.b_dimensionUnit = dimensionUnit;
    }

    public void setValue(Float value) {
        this.a_value = value;
    }
}
