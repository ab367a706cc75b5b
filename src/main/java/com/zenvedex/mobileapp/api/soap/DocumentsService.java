package com.zenvedex.mobileapp.api.soap;

import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelopeV1;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Tag;

/**
 * V1 service; it takes the V1 envelope type, not the V2 one.
 */
public interface DocumentsService {

    @POST("/EWS/V1/ShippingDocuments/ShippingDocumentsService.asmx")
    @Headers({"Content-Type: text/xml; charset=utf-8", "SOAPAction: http://shipping.example/pws/service/v1/GetDocuments"})
    Call<SoapResponseEnvelope> getShippingLabel(@Tag String tag, @Body SoapEnvelopeV1 soapEnvelope);
}
