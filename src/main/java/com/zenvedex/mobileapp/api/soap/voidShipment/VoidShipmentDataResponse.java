/*
 * Void result read by Simple XML. ShipmentVoided is optional, and when it is missing the primitive
 * field keeps its default of false, so isVoided reports false.
 */
package com.zenvedex.mobileapp.api.soap.voidShipment;

import com.zenvedex.mobileapp.api.soap.generic.ResponseInfoElement;

import org.simpleframework.xml.Element;

public class VoidShipmentDataResponse {

	@Element(name="ResponseInformation", required=false)
	private ResponseInfoElement responseInfo;

	@Element(name="ShipmentVoided", required=false)
	private boolean voided;

	public ResponseInfoElement getResponseInfo() {
		return responseInfo;
	}

	public boolean isVoided() {
		return voided;
	}
}
