/*
 * Retrofit declaration of three SOAP calls on one crypto endpoint. They differ only in the
 * SOAPAction header, which names the SOAP operation the server should run. Each posts a
 * SoapEnvelope as XML and returns a SoapResponseEnvelope.
 */
package com.zenvedex.mobileapp.api.soap;

import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Tag;

public interface CryptoService {

    @POST("/EWS/V2/Crypto/CryptoService.asmx")
    @Headers({"Content-Type: text/xml; charset=utf-8", "SOAPAction: http://shipping.example/pws/service/v2/GetPaymentDecryptData"})
    Call<SoapResponseEnvelope> decryptPaymentData(@Body SoapEnvelope passphraseToken);

    @POST("/EWS/V2/Crypto/CryptoService.asmx")
    @Headers({"Content-Type: text/xml; charset=utf-8", "SOAPAction: http://shipping.example/pws/service/v2/CryptoCreateShipment"})
    Call<SoapResponseEnvelope> paymentCreateShipment(@Tag String tag, @Body SoapEnvelope paymentCreateShipmentSoapEnvelope);

    @POST("/EWS/V2/Crypto/CryptoService.asmx")
    @Headers({"Content-Type: text/xml; charset=utf-8", "SOAPAction: http://shipping.example/pws/service/v2/GetPaymentEncryptData"})
    Call<SoapResponseEnvelope> encryptPaymentData(@Body SoapEnvelope encryptPaymentTokenRequest);
}
