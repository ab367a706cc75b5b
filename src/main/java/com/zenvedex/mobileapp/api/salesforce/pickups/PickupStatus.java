/*
 * Only two pickup states exist: scheduled or cancelled.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups;

public enum PickupStatus {
    SCHEDULED,
    CANCELLED
}
