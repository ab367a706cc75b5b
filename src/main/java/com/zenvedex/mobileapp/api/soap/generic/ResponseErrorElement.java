/*
 * Maps one error's Code and Description; both are optional, so either getter may return null, and
 * SoapErrorHandler falls back to the code when the description is empty.
 */
package com.zenvedex.mobileapp.api.soap.generic;

import org.simpleframework.xml.Element;

/**
 * One Error entry of a ResponseInformation/Errors list.
 */
public class ResponseErrorElement {

    @Element(name = "Code", required = false)
    private String code;

    @Element(name = "Description", required = false)
    private String description;


    // Getters
    public String getCode() {
        return code;
    }
    public String getDescription() {
        return description;
    }
}
