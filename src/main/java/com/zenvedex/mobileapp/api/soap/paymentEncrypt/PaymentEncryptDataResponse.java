/*
 * Encryption result that Simple XML fills and callers read through getters: optional response
 * information, the encrypted payment data string and a shipment PIN string.
 */
package com.zenvedex.mobileapp.api.soap.paymentEncrypt;

import com.zenvedex.mobileapp.api.soap.generic.ResponseInfoElement;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Names the root element GetPaymentEncryptDataResponse instead of the default name that Simple XML
 * derives from the class name.
 */
@Root(name="GetPaymentEncryptDataResponse")
public class PaymentEncryptDataResponse {

	@Element(name="ResponseInformation", required=false)
	private ResponseInfoElement responseInfo;

	@Element(name="PaymentEncryptData", required=false)
	private String paymentEncryptData;

	@Element(name="ShipmentPIN", required=false)
	private String shipmentPIN;

	public String getPaymentEncryptData() {
		return paymentEncryptData;
	}

	public ResponseInfoElement getResponseInfo() {
		return responseInfo;
	}

	public String getShipmentPIN() {
		return shipmentPIN;
	}
}
