/*
 * Builds a notification subscription body through chained calls, each of which returns this. The
 * constructor starts both lists empty, so adders can append without null checks. leadPin and
 * requestor stay null until set. The inner classes are non-static and are created with this.new,
 * so each instance is bound to the request that made it.
 */
package com.zenvedex.mobileapp.api.models.shipments.notifications;

import android.content.Context;

import com.zenvedex.mobileapp.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationRequest {

    /**
     * LeadPin
     */
    public String leadPin;

    /**
     * Requestor
     */
    public Requestor requestor;

    /**
     * PiecePins
     * An array of tracked PINS, each item including a tracked PIN
     */
    public List<NotificationPin> piecePins;

    /**
     * Notifications
     * An array of recipients each item includes a name, an email address and an array of event types
     */
    public List<Notification> notifications;

    /**
     * The lists are created here so addNotification and setTrackedPin can append immediately.
     */
    public NotificationRequest() {
        piecePins = new ArrayList<>();
        notifications = new ArrayList<>();
    }

    /**
     * Appends a recipient, so repeated calls give several recipients, each with its own event list
     * and language.
     */
    public NotificationRequest addNotification(Context context, String name, String email, boolean xml, boolean exception) {
        notifications.add(this.new Notification(context, name, email, xml, exception));
        return this;
    }

    public NotificationRequest setLeadPin(String leadPin) {
        this.leadPin = leadPin;
        return this;
    }

    /**
     * Replaces any earlier requestor; only one is kept.
     */
    public NotificationRequest setRequestor(String name, String email) {
        requestor = this.new Requestor(name, email);
        return this;
    }

    /**
     * Appends rather than replaces, so calling it twice yields two piece pins.
     */
    public NotificationRequest setTrackedPin(String trackedPin) {
        piecePins.add(this.new NotificationPin(trackedPin));
        return this;
    }

    public class Requestor {
        /**
         * RequestorName
         */
        public String name;

        /**
         * RequestorEmail
         */
        public String email;



        public Requestor(String name, String email) {
            this.name = name;
            this.email = email;
        }
    }


    public class Notification {
        /**
         * Notification Email
         */
        public String email;

        /**
         * Notification Name
         */
        public String name;

        /**
         * List of notification events
         */
        public List<String> events;

        /**
         * Language of notification email: fr or en
         */
        public String language;

        /**
         * Events come from the flags: xml adds "POD", exception adds "Exception". Both true gives
         * ["POD","Exception"] and both false gives an empty list.
         */
        public Notification(Context context, String name, String email, boolean xml, boolean exception) {
            this.name = name;
            this.email = email;

            events = new ArrayList<>();
            if(xml)
                events.add("POD");
            if(exception)
                events.add("Exception");

            // A French locale from LocaleUtils gives "fr"; every other locale gives "en".
            language = LocaleUtils.isFrench(context) ? "fr" : "en";
        }
    }

    public class NotificationPin {
        /**
         * PackageTrackingNumber
         */
        String pin;

        public NotificationPin(String trackedPin) {
            pin = trackedPin;
        }
    }
}
