/*
 * Fills a header with a user token and a body with a void-shipment request for one PIN, then
 * writes the envelope to text. It checks the namespace declaration, the prefixed token, a nil
 * group element and the nesting of the body.
 */
package com.zenvedex.mobileapp.api.soap;

import static org.junit.Assert.assertTrue;

import com.zenvedex.mobileapp.api.soap.common.ShipmentPIN;
import com.zenvedex.mobileapp.api.soap.generic.RequestContextElement;
import com.zenvedex.mobileapp.api.soap.generic.SoapBody;
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapHeader;
import com.zenvedex.mobileapp.api.soap.voidShipment.VoidShipmentDataRequest;

import org.junit.Test;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

/**
 * A SOAP request written with SimpleXML as the services' converter does (a Persister with the
 * AnnotationStrategy).
 */
public class SoapEnvelopeTest {

    /**
     * AnnotationStrategy lets the Persister apply the converters named by annotations on the model
     * classes.
     */
    private final Persister persister = new Persister(new AnnotationStrategy());

    @Test
    public void requestIsWrittenWithPrefixesAndNilElements() throws Exception {
        RequestContextElement context = new RequestContextElement();
        context.setUserToken("KEY-123");
        SoapHeader header = new SoapHeader();
        header.setRequestContext(context);
        VoidShipmentDataRequest request = new VoidShipmentDataRequest();
        request.setPin(new ShipmentPIN("329000000001"));
        SoapBody body = new SoapBody();
        body.setVoidShipmentDataRequest(request);
        SoapEnvelope envelope = new SoapEnvelope();
        envelope.setHeader(header);
        envelope.setBody(body);

        StringWriter xml = new StringWriter();
        persister.write(envelope, xml);

        // Whitespace between tags is removed so the checks hold whatever indentation the writer
        // uses: a tag, a newline with spaces and another tag become two adjacent tags.
        String text = xml.toString().replaceAll(">\\s+<", "><");
        assertTrue(text, text.contains("xmlns:v2=\"http://zenvedex.com/pws/datatypes/v2\""));
        assertTrue(text, text.contains("<v2:UserToken>KEY-123</v2:UserToken>"));
        // GroupID is never set here, and it is expected to be written as a nil element rather than
        // left out.
        assertTrue(text, text.contains("<v2:GroupID xsi:nil=\"true\""));
        assertTrue(text, text.contains("<soapenv:Body><v2:VoidShipmentRequest><v2:PIN><v2:Value>329000000001</v2:Value>"));
    }
}
