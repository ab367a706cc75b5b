/*
 * Carries a shipment's five optional reference texts as SOAP elements; callers fill them through
 * the setters, and the getters read them back.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * SOAP element for the TrackingReferenceInformation field: the shipment's references 1 to 5.
 * Unset references are not written.
 */
public class TrackingRefInfoElement {

    /**
     * The prefix is part of the literal element name, so the element is written as v2:Reference1
     * and depends on the enclosing request declaring the v2 prefix; Reference2 to Reference5
     * follow the same rule.
     */
    @Element(name = "v2:Reference1", required = false)
    private String reference1;

    @Element(name = "v2:Reference2", required = false)
    private String reference2;

    @Element(name = "v2:Reference3", required = false)
    private String reference3;

    @Element(name = "v2:Reference4", required = false)
    private String reference4;

    @Element(name = "v2:Reference5", required = false)
    private String reference5;

    public String getReference1() {
        return reference1;
    }

    public String getReference2() {
        return reference2;
    }

    public String getReference3() {
        return reference3;
    }

    public String getReference4() {
        return reference4;
    }

    public String getReference5() {
        return reference5;
    }

    /**
     * Setting a reference to null leaves it out of the next serialisation.
     */
    public void setReference1(String reference1) {
        this.reference1 = reference1;
    }

    public void setReference2(String reference2) {
        this.reference2 = reference2;
    }

    public void setReference3(String reference3) {
        this.reference3 = reference3;
    }

    public void setReference4(String reference4) {
        this.reference4 = reference4;
    }

    public void setReference5(String reference5) {
        this.reference5 = reference5;
    }
}
