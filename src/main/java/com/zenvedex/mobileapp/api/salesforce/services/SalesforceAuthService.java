package com.zenvedex.mobileapp.api.salesforce.services;

import com.zenvedex.mobileapp.api.salesforce.auth.SalesforceAuthResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Salesforce OAuth token call. The app identifies itself through the clientId and ApplicationID
 * headers that the client's HostInterceptor adds to every request.
 */
public interface SalesforceAuthService {

    /**
     * The body holds only grant_type. The leading slash resolves against the host's root and drops
     * any path in the base URL.
     */
    @FormUrlEncoded
    @POST("/services/oauth2/token")
    Call<SalesforceAuthResponse> getToken(@Field("grant_type") String grantType);
}
