/*
 * Single SOAP estimate call: posts a SoapEnvelope under the GetFullEstimate action and returns a
 * SoapResponseEnvelope; the @Tag string travels only on the request object.
 */
package com.zenvedex.mobileapp.api.soap;

import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Tag;

public interface EstimateService {

    @POST("/EWS/v2/Estimating/EstimatingService.asmx")
    @Headers({"Content-Type: text/xml; charset=utf-8", "SOAPAction: http://shipping.example/pws/service/v2/GetFullEstimate"})
    Call<SoapResponseEnvelope> getShippingEstimate(@Tag String tag, @Body SoapEnvelope soapEnvelope);
}
