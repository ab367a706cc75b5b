/*
 * Carries a cost centre and special instructions; both start as "" and are marked for
 * SoapNilConverter.
 */
package com.zenvedex.mobileapp.api.soap.common;

import com.zenvedex.mobileapp.api.soap.generic.SoapNilConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

/**
 * SOAP element for the OtherInfo field.
 */
public class OtherInfoElement {

    /**
     * Unlike most fields in this package, both elements are required, so parsing XML that lacks
     * either one fails. The "" defaults keep these fields non-null on write unless a setter stores
     * null.
     */
    @Element(name = "v2:CostCentre")
    @Convert(SoapNilConverter.class)
    private String costCentre = "";

    @Element(name = "v2:SpecialInstructions")
    @Convert(SoapNilConverter.class)
    private String specialInstructions = "";

    public String getCostCentre() {
        return costCentre;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setCostCentre(String costCentre) {
        this.costCentre = costCentre;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

}
