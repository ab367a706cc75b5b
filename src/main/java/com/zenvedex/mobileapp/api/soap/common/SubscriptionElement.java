/*
 * Holds a subscriber's name, email and two notification flags, written as v2-prefixed elements and
 * filled only through setters.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * Track subscription element: who to notify and on which events.
 */
public class SubscriptionElement {

    @Element(name = "v2:Name", required = false)
    private String name;

    @Element(name = "v2:Email", required = false)
    private String email;

    /**
     * Primitive flags are never null, so both are always written, as false unless set; name and
     * email are omitted while null.
     */
    @Element(name = "v2:NotifyWhenExceptionOccurs", required = false)
    private boolean notifyExceptionOccurs = false;

    @Element(name = "v2:NotifyWhenDeliveryOccurs", required = false)
    private boolean notifyDeliveryOccurs = false;


    // Setters
    public void setEmail(String email) {
        this.email = email;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setNotifyDeliveryOccurs(boolean notifyDeliveryOccurs) {
        this.notifyDeliveryOccurs = notifyDeliveryOccurs;
    }
    public void setNotifyExceptionOccurs(boolean notifyExceptionOccurs) {
        this.notifyExceptionOccurs = notifyExceptionOccurs;
    }
}
