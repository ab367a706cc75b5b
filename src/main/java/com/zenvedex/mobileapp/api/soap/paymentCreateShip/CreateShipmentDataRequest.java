/*
 * Request body for creating a shipment, written with v2 names: a printer type string and the
 * shipment element, both set by the caller before serialization.
 */
package com.zenvedex.mobileapp.api.soap.paymentCreateShip;

import com.zenvedex.mobileapp.api.soap.common.ShipmentElement;

import org.simpleframework.xml.Element;

public class CreateShipmentDataRequest {

	@Element(name="v2:PrinterType")
	private String printerType;

	@Element(name="v2:Shipment")
	private ShipmentElement shipmentElement;

	public void setPrinterType(String printerType) {
		this.printerType = printerType;
	}

	public void setShipmentElement(ShipmentElement shipmentElement) {
		this.shipmentElement = shipmentElement;
	}
}
