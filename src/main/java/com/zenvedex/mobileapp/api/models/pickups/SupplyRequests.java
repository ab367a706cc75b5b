/*
 * Holds three supply request flags for a pickup; the no-argument constructor sets all of them to
 * false and the other constructor sets each from its argument.
 */
package com.zenvedex.mobileapp.api.models.pickups;

public class SupplyRequests {

    public boolean expressEnvelope;
    public boolean expressPack;
    public boolean labelope;

    public SupplyRequests() {
        this.expressEnvelope = false;
        this.expressPack = false;
        this.labelope = false;
    }

    public SupplyRequests(boolean expressEnvelope, boolean expressPack, boolean labelope) {

        this.expressEnvelope = expressEnvelope;
        this.expressPack = expressPack;
        this.labelope = labelope;
    }
}
