/*
 * Request body for voiding a shipment, sending the ShipmentPIN set by the caller as a v2:PIN
 * element.
 */
package com.zenvedex.mobileapp.api.soap.voidShipment;

import com.zenvedex.mobileapp.api.soap.common.ShipmentPIN;

import org.simpleframework.xml.Element;

public class VoidShipmentDataRequest {

	@Element(name="v2:PIN")
	private ShipmentPIN pin;

	public void setPin(ShipmentPIN pin) {
		this.pin = pin;
	}
}
