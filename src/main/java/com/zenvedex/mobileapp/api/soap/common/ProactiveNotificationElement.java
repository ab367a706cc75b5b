/*
 * Builds a notification request from a requestor name, a requestor e-mail and a list of
 * subscriptions. Only setters exist, so it is filled in code and serialized. All three children
 * are optional and left out while null, and list items are named Subscription with no v2 prefix.
 */
package com.zenvedex.mobileapp.api.soap.common;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * SOAP element for the ProactiveNotification field.
 */
public class ProactiveNotificationElement {

    @Element(name = "v2:RequestorName", required = false)
    private String a_requestorName;

    @Element(name = "v2:RequestorEmail", required = false)
    private String b_requestorEmail;

    @ElementList(entry = "Subscription", name = "v2:Subscriptions", required = false)
    private List<SubscriptionElement> c_subscriptions;

    public void setRequestorEmail(String requestorEmail) {
        this.b_requestorEmail = requestorEmail;
    }

    public void setRequestorName(String requestorName) {
        this.a_requestorName = requestorName;
    }

    public void setSubscriptions(List<SubscriptionElement> subscriptions) {
        this.c_subscriptions = subscriptions;
    }

}
