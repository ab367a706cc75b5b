/*
 * Four pickup type codes, used exactly as the names BLK, HAZ, REG, VAL.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups;

public enum PickupType {
    BLK,
    HAZ,
    REG,
    VAL
}
