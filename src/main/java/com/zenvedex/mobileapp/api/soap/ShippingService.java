/*
 * Retrofit declaration of two SOAP calls on the shipping endpoint, create and void, chosen by
 * their SOAPAction header. Each takes a @Tag string that stays on the request object and is not
 * sent.
 */
package com.zenvedex.mobileapp.api.soap;

import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Tag;

public interface ShippingService {

    @POST("EWS/v2/Shipping/ShippingService.asmx")
    @Headers({"Content-Type: text/xml; charset=utf-8", "SOAPAction: http://shipping.example/pws/service/v2/CreateShipment"})
    Call<SoapResponseEnvelope> paymentCreateShipment(@Tag String userPassHeader, @Body SoapEnvelope envelope);

    @POST("/EWS/v2/Shipping/ShippingService.asmx")
    @Headers({"Content-Type: text/xml; charset=utf-8", "SOAPAction: http://shipping.example/pws/service/v2/VoidShipment"})
    Call<SoapResponseEnvelope> voidShipment(@Tag String tag, @Body SoapEnvelope envelope);
}
