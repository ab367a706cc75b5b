/*
 * Handles the tracking search response used when packages are refreshed. For each tracked shipment
 * it builds package database objects through ShipmentUtils and saves each one. It then attaches
 * the collected list to a shipment object and saves that too through DataManager. The
 * RefreshCompleteListener is told the refresh ended after every response, successful or not, and
 * after network failures, so a refresh indicator can stop.
 */
package com.zenvedex.mobileapp.api;

import com.zenvedex.mobileapp.api.models.shipments.PackageShipment;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.SearchResponse;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.api.models.shipments.ShipmentUtils;
import com.zenvedex.mobileapp.api.models.shipments.TrackingShipmentResponse;
import com.zenvedex.mobileapp.data.DataManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageUpdateCallback  implements Callback<SearchResponse> {

    /**
     * This can be null, so both callbacks check it before notifying.
     */
    private RefreshCompleteListener listener;

    public PackageUpdateCallback(RefreshCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
        if (response.isSuccessful()) {
            SearchResponse searchResponse = response.body();
            if (searchResponse != null && !searchResponse.getShipment().isEmpty()) {
                // Loop through updated tracking responses and save them to the DB
                for (TrackingShipmentResponse trackingShipmentResponse : searchResponse.getShipment()) {
                    List<ZenvedexPackage> packages = new ArrayList<>();

                    for (PackageShipment packageShipment : trackingShipmentResponse.getPackageList()) {
                        // Packages are skipped when the shipment lacks a created value or a pin,
                        // since both are passed into the package object. The shipment is still
                        // saved below, possibly with an empty package list.
                        if (trackingShipmentResponse.getShipmentCreated() != null && trackingShipmentResponse.getShipmentPin() != null) {
                            ZenvedexPackage zenvedexPackage = ShipmentUtils.INSTANCE.getPackageDBObject(
                                    trackingShipmentResponse.getShipmentCreated(),
                                    packageShipment,
                                    trackingShipmentResponse.getShipmentPin(),
                                    trackingShipmentResponse);
                            packages.add(zenvedexPackage);
                            DataManager.saveByIdValue(zenvedexPackage);
                        }
                    }

                    Shipment zenvedexShipment = (Shipment) ShipmentUtils.INSTANCE.getShipmentDBObject(trackingShipmentResponse);
                    // The list is set before saving, so the stored shipment carries the packages
                    // saved just above.
                    zenvedexShipment.packages = packages;
                    DataManager.saveByIdValue(zenvedexShipment);
                }
            }
        }

        // This runs for unsuccessful HTTP codes and empty results too, so the caller hears back
        // whatever the outcome.
        if (listener != null) {
            listener.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(Call<SearchResponse> call, Throwable t) {
        if (listener != null) {
            listener.onRefreshComplete();
        }
    }

    public interface RefreshCompleteListener {
        void onRefreshComplete();
    }
}
