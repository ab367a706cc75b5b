/*
 * Declares two shipment endpoints. One is a vendor-JSON search for shipments that carries
 * Accept-Language. The other is a plain-JSON lookup by tracking number whose SearchResponse a
 * PackageUpdateCallback can receive.
 */
package com.zenvedex.mobileapp.api;

import com.zenvedex.mobileapp.api.models.shipments.SearchRequest;
import com.zenvedex.mobileapp.api.models.shipments.SearchResponse;
import com.zenvedex.mobileapp.api.models.shipments.ShipmentResponse;
import com.zenvedex.mobileapp.api.models.shipments.ShipmentsRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ShipmentService {
    @Headers({"Accept: application/vnd.puro.shipment+json", "Content-Type: application/vnd.puro.shipment+json"})
    @POST("/puro/json/shipment/search")
    Call<ShipmentResponse> getShipments(
            @Header("Accept-Language") String acceptLanguage,
            @Body ShipmentsRequest body
    );

    /**
     * The key header is fixed in the annotation. Without a leading slash, this path is appended to
     * the base URL's path, unlike the slash-rooted path above.
     */
    @Headers({"Accept: application/json", "x-api-key:YOUR_API_KEY"})
    @POST("tracking-ext/v1/search")
    Call<SearchResponse> searchByTrackingNumber(
            @Body SearchRequest body
    );
}
