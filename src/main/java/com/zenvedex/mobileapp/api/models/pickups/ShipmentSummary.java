package com.zenvedex.mobileapp.api.models.pickups;

/**
 * Summary of one kind of shipment in a pickup (an entry of PickupShipments.shipmentSummaries).
 */
public class ShipmentSummary {

    /**
     * The mode text equals the constant name, so Mode.valueOf(mode) gives the constant back.
     */
    public enum Mode {
        /**
         * Renaming a constant breaks the Mode.valueOf(mode) round trip unless the text is changed
         * too.
         */
        Ground("Ground"),
        Air("Air");

        public final String mode;

        Mode(String mode) {
            this.mode = mode;
        }
    }
}
