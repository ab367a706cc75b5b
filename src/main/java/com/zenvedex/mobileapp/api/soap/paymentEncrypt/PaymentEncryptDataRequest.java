/*
 * Request body for payment encryption, carrying only the shipment element, which the caller sets
 * before serialization and which is sent as v2:Shipment.
 */
package com.zenvedex.mobileapp.api.soap.paymentEncrypt;

import com.zenvedex.mobileapp.api.soap.common.ShipmentElement;

import org.simpleframework.xml.Element;

public class PaymentEncryptDataRequest {

	@Element(name="v2:Shipment")
	private ShipmentElement shipmentElement;

	public void setShipmentElement(ShipmentElement shipmentElement) {
		this.shipmentElement = shipmentElement;
	}
}
