/*
 * Request body for a shipment estimate, wrapping one shipment element in v2 names. The initializer
 * sets the indicator to true, so alternative services are requested unless the setter turns them
 * off.
 */
package com.zenvedex.mobileapp.api.soap.getFullEstimate;

import com.zenvedex.mobileapp.api.soap.common.ShipmentElement;

import org.simpleframework.xml.Element;

public class GetFullEstimateDataRequest {

	@Element(name="v2:Shipment")
	private ShipmentElement shipmentElement;

	@Element(name="v2:ShowAlternativeServicesIndicator")
	private boolean showAltServicesIndicator;

	{
		showAltServicesIndicator = true;
	}

	public void setShipmentElement(ShipmentElement shipmentElement) {
		this.shipmentElement = shipmentElement;
	}

	public void setShowAltServicesIndicator(boolean showAltServicesIndicator) {
		this.showAltServicesIndicator = showAltServicesIndicator;
	}
}
