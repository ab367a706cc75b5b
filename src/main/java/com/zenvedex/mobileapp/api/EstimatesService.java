/*
 * Posts an estimate request as vendor-typed JSON and returns a Call that the caller enqueues or
 * executes; the Accept-Language header carries the caller's language.
 */
package com.zenvedex.mobileapp.api;

import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateRequest;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface EstimatesService {
    @Headers({"Accept: application/vnd.puro.estimate+json", "Content-Type: application/vnd.puro.estimate+json"})
    @POST("/puro/json/estimate")
    Call<CreateEstimateResponse> requestEstimate(@Header("Accept-Language") String acceptlanguage,
                                                       @Body CreateEstimateRequest body);
}
