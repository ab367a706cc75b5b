/*
 * Holds the two strings of a decrypt call, the encrypted payload and the encrypted payload result,
 * written as v2 elements inside the PaymentDecrypt request.
 */
package com.zenvedex.mobileapp.api.soap.paymentDecrypt;

import org.simpleframework.xml.Element;

public class PaymentDecryptElement {

	@Element(name="v2:EncryptedPayload")
	private String encryptedPayload;

	@Element(name="v2:EncryptedPayloadResult")
	private String encryptedPayloadResult;

	public void setEncryptedPayload(String encryptedPayload) {
		this.encryptedPayload = encryptedPayload;
	}

	public void setEncryptedPayloadResult(String encryptedPayloadResult) {
		this.encryptedPayloadResult = encryptedPayloadResult;
	}
}
