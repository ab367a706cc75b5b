package com.zenvedex.mobileapp.pages.estimates.uimodels;

import com.zenvedex.mobileapp.api.models.estimates.ShipmentServices;

public class UIShipmentServices {
    public ShipmentServices serviceOptions;

    // whether the user has toggled the SR option
    public boolean userToggledSR;

    /**
     * Holds the given service options as is; passing null leaves serviceOptions null.
     */
    public UIShipmentServices(ShipmentServices serviceOptions) {
        this.serviceOptions = serviceOptions;
    }
}
