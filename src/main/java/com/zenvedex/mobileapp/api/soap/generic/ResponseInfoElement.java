package com.zenvedex.mobileapp.api.soap.generic;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * SOAP element containing a ResponseInformation tree, used in the
 * generic SOAP envelope for all services responses.
 */
public class ResponseInfoElement {

    /**
     * Both are null, not empty, when the response leaves them out, so check for null before
     * iterating.
     */
    @ElementList(entry ="Error", name = "Errors", required = false)
    private List<ResponseErrorElement> errors;

    @Element(name ="InformationalMessages", required = false)
    private String infoMessages;


    // Getters
    public List<ResponseErrorElement> getErrors() {
        return errors;
    }
    public String getInfoMessages() {
        return infoMessages;
    }
}
