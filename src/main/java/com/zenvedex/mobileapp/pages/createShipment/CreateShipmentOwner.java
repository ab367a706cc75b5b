/*
 * Gives step fragments the create-shipment session that their host activity holds.
 */
package com.zenvedex.mobileapp.pages.createShipment;

public interface CreateShipmentOwner {

    CreateShipmentSession getSession();

}
