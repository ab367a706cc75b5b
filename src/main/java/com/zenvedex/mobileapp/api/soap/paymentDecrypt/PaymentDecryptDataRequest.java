/*
 * Request body that wraps one PaymentDecryptElement under a v2:PaymentDecrypt element, which the
 * caller sets before serialization.
 */
package com.zenvedex.mobileapp.api.soap.paymentDecrypt;

import org.simpleframework.xml.Element;

public class PaymentDecryptDataRequest {

	@Element(name="v2:PaymentDecrypt")
	private PaymentDecryptElement paymentDecryptElement;

	public void setPaymentDecryptElement(PaymentDecryptElement paymentDecryptElement) {
		this.paymentDecryptElement = paymentDecryptElement;
	}
}
