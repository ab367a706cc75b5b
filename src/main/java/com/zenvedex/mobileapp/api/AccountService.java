/*
 * Declares Retrofit endpoints that Kotlin coroutines can call as suspend functions, because each
 * one ends with a Continuation parameter: a JSON account lookup by number and a SOAP
 * shipping-estimate post.
 */
package com.zenvedex.mobileapp.api;

import com.zenvedex.mobileapp.api.models.accounts.AccountResponse;
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope;
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Tag;

public interface AccountService {

    /**
     * The account number fills the path segment, and the caller's Accept-Language header travels
     * alongside the vendor JSON media type.
     */
    @Headers({"Accept: application/vnd.puro.account+json", "Content-Type: application/vnd.puro.account+json"})
    @GET("/puro/enablers/json/account/{accountNbr}")
    Object getAccountInfo(
            @Header("Accept-Language") String acceptLanguage,
            @Path("accountNbr") String accountNumber,
            Continuation<? super AccountResponse> continuation);

    /**
     * The String tag is attached to the OkHttp request, where interceptors can read it, while the
     * envelope is serialized into the XML body.
     */
    @Headers(value = {
            "Content-Type: text/xml; charset=utf-8",
            "SOAPAction: http://shipping.example/pws/service/v2/GetFullEstimate"
    })
    @POST("/EWS/v2/Estimating/EstimatingService.asmx")
    Object getShippingEstimateForAuth(
            @Tag String tag,
            @Body SoapEnvelope request,
            Continuation<? super SoapResponseEnvelope> continuation
    );
}
