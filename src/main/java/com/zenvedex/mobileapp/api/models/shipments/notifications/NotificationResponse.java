package com.zenvedex.mobileapp.api.models.shipments.notifications;

/**
 * Subscribe result; stays false if the field is missing from the response.
 */
public class NotificationResponse {

    /**
     * Success or Failure indicator
     */
    public boolean subscribeStatus;
}
