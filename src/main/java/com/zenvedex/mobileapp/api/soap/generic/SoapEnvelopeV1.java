/*
 * Uses the same header-and-body structure as SoapEnvelope and reuses SoapHeader and SoapBody, but
 * binds the v1 prefix instead of v2.
 */
package com.zenvedex.mobileapp.api.soap.generic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * Version 1 of the SoapEnvelope class to correctly interface with the document service
 */
@NamespaceList({
        // With v2 unbound here, a v2-prefixed element in the header or body has no namespace
        // declaration, so fill only v1 elements such as the documents request and the V1 request
        // context.
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "v1", reference = "http://zenvedex.com/pws/datatypes/v1")
})
@Root(name = "soapenv:Envelope")
public class SoapEnvelopeV1 {

    @Element(name = "soapenv:Header", required = false)
    private SoapHeader header;

    @Element(name = "soapenv:Body")
    private SoapBody body;

    //Getters
    public SoapBody getBody() {
        return body;
    }
    public SoapHeader getHeader() {
        return header;
    }


    // Setters
    public void setBody(SoapBody body) {
        this.body = body;
    }
    public void setHeader(SoapHeader header) {
        this.header = header;
    }
}
