package com.zenvedex.mobileapp.api.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvedex.mobileapp.api.soap.common.ShipmentEstimateElement;
import com.zenvedex.mobileapp.api.soap.common.ShipmentPIN;
import com.zenvedex.mobileapp.api.soap.generic.RequestContextElement;
import com.zenvedex.mobileapp.api.soap.generic.SoapBody;
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapHeader;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;
import com.zenvedex.mobileapp.api.soap.voidShipment.VoidShipmentDataRequest;

import org.junit.Test;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

/**
 * SOAP envelopes written and read with SimpleXML as the services' converter does (a Persister with
 * the AnnotationStrategy, responses read non-strict).
 */
public class SoapEnvelopeTest {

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

        String text = xml.toString().replaceAll(">\\s+<", "><");
        assertTrue(text, text.contains("xmlns:v2=\"http://zenvedex.com/pws/datatypes/v2\""));
        assertTrue(text, text.contains("<v2:UserToken>KEY-123</v2:UserToken>"));
        assertTrue(text, text.contains("<v2:GroupID xsi:nil=\"true\""));
        assertTrue(text, text.contains("<soapenv:Body><v2:VoidShipmentRequest><v2:PIN><v2:Value>329000000001</v2:Value>"));
    }

    @Test
    public void responseIsReadByLocalNames() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetFullEstimateResponse xmlns=\"http://zenvedex.com/pws/datatypes/v2\">"
                + "<ResponseInformation><Errors><Error><Code>3001139</Code><Description>Invalid account</Description>"
                + "</Error></Errors></ResponseInformation><ShipmentEstimates><ShipmentEstimate>"
                + "<ServiceID>ZenvedexGround</ServiceID><Surcharges><Surcharge><Amount>2.50</Amount>"
                + "<Description>Fuel</Description></Surcharge></Surcharges><TotalPrice>12.75</TotalPrice>"
                + "</ShipmentEstimate></ShipmentEstimates></GetFullEstimateResponse></soap:Body></soap:Envelope>";

        SoapResponseEnvelope envelope = persister.read(SoapResponseEnvelope.class, xml, false);

        assertEquals("3001139", envelope.getBody().getGetFullEstimateDataResponse().getResponseInfo().getErrors().get(0).getCode());
        ShipmentEstimateElement estimate = envelope.getBody().getGetFullEstimateDataResponse().getShipmentEstimates().get(0);
        assertEquals("ZenvedexGround", estimate.getServiceID());
        assertEquals(2.5f, estimate.getSurcharges().get(0).getAmount(), 0.001f);
        assertEquals("Fuel", estimate.getSurcharges().get(0).getDescription());
    }
}
