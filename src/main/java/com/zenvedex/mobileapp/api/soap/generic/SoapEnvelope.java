/*
 * Wraps an optional header and a required body as the v2 SOAP envelope, declaring the soapenv and
 * v2 prefixes that the nested elements use in their names.
 */
package com.zenvedex.mobileapp.api.soap.generic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * Generic SOAP Envelope. This class is shared by all services, through different requests and responses.
 */
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "v2", reference = "http://zenvedex.com/pws/datatypes/v2")
})
@Root(name = "soapenv:Envelope")
public class SoapEnvelope {

    @Element(name = "soapenv:Header", required = false)
    private SoapHeader header;

    // Required: the body must be set before serialization, while a null header is simply omitted.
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
