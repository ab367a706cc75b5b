/*
 * Carries the payload of a SOAP envelope: one field per service operation, with request fields
 * written out and response fields filled when a reply is parsed. Simple XML emits only non-null
 * optional fields, so setting exactly one request produces a body with that single operation. On
 * reading, every field whose element is absent stays null, and the caller picks the getter
 * matching the call it made. Request element names carry a namespace prefix; response names carry
 * none.
 */
package com.zenvedex.mobileapp.api.soap.generic;

import com.zenvedex.mobileapp.api.soap.getDocuments.GetDocumentsRequest;
import com.zenvedex.mobileapp.api.soap.getDocuments.GetDocumentsResponse;
import com.zenvedex.mobileapp.api.soap.getFullEstimate.GetFullEstimateDataRequest;
import com.zenvedex.mobileapp.api.soap.getFullEstimate.GetFullEstimateDataResponse;
import com.zenvedex.mobileapp.api.soap.paymentCreateShip.CreateShipmentDataRequest;
import com.zenvedex.mobileapp.api.soap.paymentCreateShip.CreateShipmentDataResponse;
import com.zenvedex.mobileapp.api.soap.paymentDecrypt.PaymentDecryptDataRequest;
import com.zenvedex.mobileapp.api.soap.paymentDecrypt.PaymentDecryptDataResponse;
import com.zenvedex.mobileapp.api.soap.paymentEncrypt.PaymentEncryptDataRequest;
import com.zenvedex.mobileapp.api.soap.paymentEncrypt.PaymentEncryptDataResponse;
import com.zenvedex.mobileapp.api.soap.voidShipment.VoidShipmentDataRequest;
import com.zenvedex.mobileapp.api.soap.voidShipment.VoidShipmentDataResponse;

import org.simpleframework.xml.Element;

/**
 * Generic SOAP Body, included as a member in a SoapEnvelope,
 * it contains one of the possible request/response SOAP elements, as defined below.
 * The proper element is populated depending on the web service request/response being sent.
 */
public class SoapBody {

    /**
     * The plain and crypto create-shipment variants share the same request and response types;
     * only the setter used decides which element name, and so which operation, the service sees.
     */
    @Element(name="v2:CreateShipmentRequest", required = false)
    private CreateShipmentDataRequest createShipmentDataRequest;

    @Element(name="CreateShipmentResponse", required = false)
    private CreateShipmentDataResponse createShipmentDataResponse;

    @Element(name="v2:CryptoCreateShipmentRequest", required = false)
    private CreateShipmentDataRequest cryptoCreateShipmentDataRequest;

    @Element(name="CryptoCreateShipmentResponse", required = false)
    private CreateShipmentDataResponse cryptoCreateShipmentDataResponse;

    /**
     * The only v1-prefixed element; that prefix is bound by SoapEnvelopeV1, not SoapEnvelope, so
     * this request has to travel in the V1 envelope.
     */
    @Element(name="v1:GetDocumentsRequest", required = false)
    private GetDocumentsRequest getDocumentsRequest;

    /**
     * Response fields are unprefixed, matching the element names of the reply rather than the v2
     * or v1 prefixes used on requests.
     */
    @Element(name="GetDocumentsResponse", required = false)
    private GetDocumentsResponse getDocumentsResponse;

    @Element(name="v2:GetFullEstimateRequest", required = false)
    private GetFullEstimateDataRequest getFullEstimateDataRequest;

    @Element(name="GetFullEstimateResponse", required = false)
    private GetFullEstimateDataResponse getFullEstimateDataResponse;

    /**
     * The decrypt request is exposed only through a getter here, unlike the other requests, which
     * have setters.
     */
    @Element(name="v2:GetPaymentDecryptDataRequest", required = false)
    private PaymentDecryptDataRequest paymentDecryptDataRequest;

    @Element(name="GetPaymentDecryptDataResponse", required = false)
    private PaymentDecryptDataResponse paymentDecryptDataResponse;

    @Element(name="v2:GetPaymentEncryptDataRequest", required = false)
    private PaymentEncryptDataRequest paymentEncryptDataRequest;

    @Element(name="GetPaymentEncryptDataResponse", required = false)
    private PaymentEncryptDataResponse paymentEncryptDataResponse;

    /**
     * Void shipment follows the same pairing: a prefixed request written through its setter and an
     * unprefixed response read through its getter.
     */
    @Element(name="v2:VoidShipmentRequest", required = false)
    private VoidShipmentDataRequest voidShipmentDataRequest;

    @Element(name="VoidShipmentResponse", required = false)
    private VoidShipmentDataResponse voidShipmentDataResponse;


    //Getters
    public CreateShipmentDataResponse getCreateShipmentDataResponse() {
        // Each getter returns null unless the parsed reply contained that operation's response
        // element.
        return createShipmentDataResponse;
    }
    public CreateShipmentDataResponse getCryptoCreateShipmentDataResponse() {
        return cryptoCreateShipmentDataResponse;
    }
    public GetDocumentsResponse getGetDocumentsResponse() {
        return getDocumentsResponse;
    }
    public GetFullEstimateDataResponse getGetFullEstimateDataResponse() {
        return getFullEstimateDataResponse;
    }
    public PaymentDecryptDataRequest getPaymentDecryptDataRequest() {
        return paymentDecryptDataRequest;
    }
    public PaymentDecryptDataResponse getPaymentDecryptDataResponse() {
        return paymentDecryptDataResponse;
    }
    public PaymentEncryptDataResponse getPaymentEncryptDataResponse() {
        return paymentEncryptDataResponse;
    }
    public VoidShipmentDataResponse getVoidShipmentDataResponse() {
        return voidShipmentDataResponse;
    }


    // Setters
    public void setCreateShipmentDataRequest(CreateShipmentDataRequest createShipmentDataRequest) {
        // Setters do not clear other fields, so setting two requests on one body serializes both.
        this.createShipmentDataRequest = createShipmentDataRequest;
    }
    public void setCryptoCreateShipmentDataRequest(CreateShipmentDataRequest cryptoCreateShipmentDataRequest) {
        this.cryptoCreateShipmentDataRequest = cryptoCreateShipmentDataRequest;
    }
    public void setGetDocumentsRequest(GetDocumentsRequest getDocumentsRequest) {
        this.getDocumentsRequest = getDocumentsRequest;
    }
    public void setGetFullEstimateDataRequest(GetFullEstimateDataRequest getFullEstimateDataRequest) {
        this.getFullEstimateDataRequest = getFullEstimateDataRequest;
    }
    public void setPaymentEncryptDataRequest(PaymentEncryptDataRequest paymentEncryptDataRequest) {
        this.paymentEncryptDataRequest = paymentEncryptDataRequest;
    }
    public void setVoidShipmentDataRequest(VoidShipmentDataRequest voidShipmentDataRequest) {
        this.voidShipmentDataRequest = voidShipmentDataRequest;
    }
}
