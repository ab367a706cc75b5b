/*
 * Queries the Google Places details endpoint, either by place id or by reference token, with the
 * Maps key passed as a query parameter in both cases.
 */
package com.zenvedex.mobileapp.api;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleAPIService {
    @GET("/maps/api/place/details/json")
    Call<JsonElement> getPlaceDetails(@Query("key") String mapsAPIKey, @Query("placeid") String placeId);

    @GET("/maps/api/place/details/json")
    Call<JsonElement> getPlaceDetailsReference(@Query("key") String mapsAPIKey, @Query("reference") String reference);
}
