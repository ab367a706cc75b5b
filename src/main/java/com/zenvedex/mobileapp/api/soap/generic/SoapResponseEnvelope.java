package com.zenvedex.mobileapp.api.soap.generic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Generic SOAP Envelope of the services' responses. Responses are read by local name, so the
 * names carry no prefix, unlike the request envelopes (SoapEnvelope, SoapEnvelopeV1).
 */
@Root(name = "Envelope")
public class SoapResponseEnvelope {

    /**
     * Holds the ResponseContext when the service sends one.
     */
    @Element(name = "Header", required = false)
    private SoapHeader header;

    /**
     * Required: a response with no Body fails to parse.
     */
    @Element(name = "Body")
    private SoapBody body;


    //Getter
    public SoapBody getBody() {
        return body;
    }
}
