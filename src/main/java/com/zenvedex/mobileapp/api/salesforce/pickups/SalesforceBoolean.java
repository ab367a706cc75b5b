/*
 * Yes/No values whose constant names keep their mixed case.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups;

public enum SalesforceBoolean {
    Yes,
    No
}
