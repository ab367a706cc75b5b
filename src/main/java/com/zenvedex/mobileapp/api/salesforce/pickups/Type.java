/*
 * Party codes S, R and P. The constructor discards its label, so no label can be read back.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups;

public enum Type {
    S("Shipper"),
    R("Receiver"),
    P("Payer");

    Type(String def) {}
}
