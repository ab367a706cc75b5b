/*
 * Retrofit declaration of two location lookups. Each posts its request object as the body and
 * returns an unexecuted Call yielding SalesforceLocatorResponse.
 */
package com.zenvedex.mobileapp.api.salesforce.services;

import com.zenvedex.mobileapp.api.salesforce.locator.LocatorByCoordinatesRequest;
import com.zenvedex.mobileapp.api.salesforce.locator.LocatorByIdRequest;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceLocatorResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SalesforceLocatorService {

    @POST("/services/apexrest/locations/byCoordinates")
    Call<SalesforceLocatorResponse> getLocationByCoordinates(@Body LocatorByCoordinatesRequest request);

    /**
     * Shares the coordinates lookup's response type, so callers handle both results the same way.
     */
    @POST("/services/apexrest/locations/byID")
    Call<SalesforceLocatorResponse> getLocationsById(@Body LocatorByIdRequest request);
}
