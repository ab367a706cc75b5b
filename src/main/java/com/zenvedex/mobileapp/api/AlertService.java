/*
 * Fetches a localized alert JSON asset, with both path values building the file path.
 */
package com.zenvedex.mobileapp.api;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AlertService {
    @GET("/{asset_lang}assets/json/zenvedex-app-alert_{lang}.json")
    public Call<JsonElement> getAlerts(
            @Path("asset_lang") String asset_language,
            @Path("lang") String language
    );
}
