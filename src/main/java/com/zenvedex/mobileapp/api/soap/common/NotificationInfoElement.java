/*
 * Carries two notification e-mail addresses; both are optional and are left out while null.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * SOAP element for the NotificationInfo field.
 */
public class NotificationInfoElement {

    /**
     * This sender-named field is written as v2:ConfirmationEmailAddress.
     */
    @Element(name = "v2:ConfirmationEmailAddress", required = false)
    private String a_senderEmailAddress;

    /**
     * This receiver-named field is written as v2:AdvancedShippingNotificationEmailAddress1.
     */
    @Element(name = "v2:AdvancedShippingNotificationEmailAddress1", required = false)
    private String b_receiverEmailAddress;

    public String getReceiverEmailAddress() {
        return b_receiverEmailAddress;
    }

    public String getSenderEmailAddress() {
        return a_senderEmailAddress;
    }

    public void setReceiverEmailAddress(String receiverEmailAddress) {
        this.b_receiverEmailAddress = receiverEmailAddress;
    }

    public void setSenderEmailAddress(String senderEmailAddress) {
        this.a_senderEmailAddress = senderEmailAddress;
    }
}
