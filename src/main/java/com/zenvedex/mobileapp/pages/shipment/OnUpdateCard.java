package com.zenvedex.mobileapp.pages.shipment;

import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;

/**
 * A detail card that ShipmentDetailMergeAdapter tells about every package and shipment change.
 */
public interface OnUpdateCard {
    void onPackageChanged(ZenvedexPackage zenvedexPackage);

    void onShipmentChanged(Shipment shipment);
}
