/*
 * Carries a payment type, optional account numbers and encrypted payment strings as plain text
 * elements. The class only stores and returns these values; it does no encryption or checking.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * SOAP element for the PaymentInfo field.
 */
public class PaymentInfoElement {

    /**
     * This is the only required element, so parsing fails without it and it must be set before the
     * object is written.
     */
    @Element(name = "v2:PaymentType")
    private String a_paymentType;

    /**
     * This field and the three after it are optional and left out of the output while null. The
     * class does not enforce which of them go with a given payment type.
     */
    @Element(name = "v2:RegisteredAccountNumber", required = false)
    private String b_registeredAccountNumber;

    @Element(name = "v2:BillingAccountNumber", required = false)
    private String c_billingAccountNumber;

    @Element(name = "v2:EncryptedPayload", required = false)
    private String d_encryptedPayload;

    @Element(name = "v2:EncryptedPaymentResult", required = false)
    private String e_encryptedPaymentResult;

    public String getBillingAccountNumber() {
        return c_billingAccountNumber;
    }

    public String getEncryptedPayload() {
        return d_encryptedPayload;
    }

    public String getEncryptedPaymentResult() {
        return e_encryptedPaymentResult;
    }

    public String getPaymentType() {
        return a_paymentType;
    }

    public String getRegisteredAccountNumber() {
        return b_registeredAccountNumber;
    }

    public void setBillingAccountNumber(String billingAccountNumber) {
        this.c_billingAccountNumber = billingAccountNumber;
    }

    public void setEncryptedPayload(String encryptedPayload) {
        this.d_encryptedPayload = encryptedPayload;
    }

    public void setEncryptedPaymentResult(String encryptedPaymentResult) {
        this.e_encryptedPaymentResult = encryptedPaymentResult;
    }

    public void setPaymentType(String paymentType) {
        this.a_paymentType = paymentType;
    }

    public void setRegisteredAccountNumber(String registeredAccountNumber) {
        this.b_registeredAccountNumber = registeredAccountNumber;
    }

}
