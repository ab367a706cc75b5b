/*
 * Closed set of three destination codes: DOM, INTL and USA.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups;

public enum DestinationCode {
    DOM,
    INTL,
    USA
}
