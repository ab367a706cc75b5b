/*
 * Retrofit declaration for pickups. Scheduling posts a new request, while modify and cancel send a
 * PUT to a path built from the confirmation number. All three return PickupResponse.
 */
package com.zenvedex.mobileapp.api.salesforce.services;

import com.zenvedex.mobileapp.api.salesforce.pickups.PickupResponse;
import com.zenvedex.mobileapp.api.salesforce.pickups.SchedulePickupRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface SalesforcePickupsService {

    @POST("/services/apexrest/pickups/schedule")
    Call<PickupResponse> schedulePickup(@Body SchedulePickupRequest request);

    /**
     * Sends the whole SchedulePickupRequest again; Retrofit encodes the confirmation number into
     * its path segment.
     */
    @PUT("/services/apexrest/pickups/{confirmationNumber}/modify")
    Call<PickupResponse> modifyPickup(@Path("confirmationNumber") String confirmationNumber, @Body SchedulePickupRequest request);

    /**
     * Has no body; the confirmation number in the path is the only input.
     */
    @PUT("/services/apexrest/pickups/{confirmationNumber}/cancel")
    Call<PickupResponse> cancelPickup(@Path("confirmationNumber") String confirmationNumber);
}
