/*
 * Decrypt result that Simple XML maps onto optional response information and a PaymentResult held
 * as a plain Object.
 */
package com.zenvedex.mobileapp.api.soap.paymentDecrypt;

import com.zenvedex.mobileapp.api.soap.generic.ResponseInfoElement;

import org.simpleframework.xml.Element;

public class PaymentDecryptDataResponse {

	@Element(name="ResponseInformation", required=false)
	private ResponseInfoElement responseInfo;

	@Element(name="PaymentResult", required=false)
	private Object paymentResult;
}
