package com.zenvedex.mobileapp.api.soap.generic;

import com.zenvedex.mobileapp.api.soap.getDocuments.RequestContextElementV1;

import org.simpleframework.xml.Element;

/**
 * Generic SOAP Header, included as a member in a SoapEnvelope depending on the
 * request received. It contains one of the possible header types
 * (RequestContextElementV1, RequestContextElement or ResponseContextElement).
 * The proper element is populated depending on the web service request/response being sent.
 */
public class SoapHeader {

    /**
     * Set only the context matching the envelope: v1 with SoapEnvelopeV1, v2 with SoapEnvelope. A
     * prefix the envelope does not declare stays unbound.
     */
    @Element(name="v1:RequestContext", required = false)
    private RequestContextElementV1 docsRequestContext;

    @Element(name="v2:RequestContext", required = false)
    private RequestContextElement requestContext;

    /**
     * Filled only when parsing a response; there is no setter or getter for it here.
     */
    @Element(name="ResponseContext", required = false)
    private ResponseContextElement responseContext;


    // Getters
    public RequestContextElement getRequestContext() {
        return requestContext;
    }


    // Setters
    public void setRequestContext(RequestContextElement requestContext) {
        this.requestContext = requestContext;
    }
    public void setRequestContextV1(RequestContextElementV1 docsRequestContext) {
        this.docsRequestContext = docsRequestContext;
    }
}
