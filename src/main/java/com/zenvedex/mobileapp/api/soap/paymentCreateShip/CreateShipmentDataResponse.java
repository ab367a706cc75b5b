/*
 * Shipment creation result that Simple XML fills and callers read only through getters. It carries
 * response information, the shipment PIN, a PiecePINs list of PIN entries, the return shipment
 * PINs and an express cheque PIN.
 */
package com.zenvedex.mobileapp.api.soap.paymentCreateShip;

import com.zenvedex.mobileapp.api.soap.common.PinItemElement;
import com.zenvedex.mobileapp.api.soap.common.ValueElement;
import com.zenvedex.mobileapp.api.soap.generic.ResponseInfoElement;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class CreateShipmentDataResponse {

	@Element(name="ResponseInformation", required=false)
	private ResponseInfoElement responseInfo;

	@Element(name="ShipmentPIN", required=false)
	private ValueElement shipmentPIN;

	/**
	 * Every element in this response is optional, so this list and each getter's value are null
	 * whenever the response leaves that element out.
	 */
	@ElementList(entry="PIN", name="PiecePINs", required=false)
	private List<PinItemElement> piecePINs;

	@Element(name="ReturnShipmentPINs", required=false)
	private ValueElement returnShipmentPINs;
	
	@Element(name="ExpressChequePIN", required=false)
	private ValueElement expressChequePIN;

	public ValueElement getExpressChequePIN() {
		return expressChequePIN;
	}

	public List<PinItemElement> getPiecePINs() {
		return piecePINs;
	}

	public ResponseInfoElement getResponseInfo() {
		return responseInfo;
	}

	public ValueElement getReturnShipmentPINs() {
		return returnShipmentPINs;
	}

	public ValueElement getShipmentPIN() {
		return shipmentPIN;
	}
}
