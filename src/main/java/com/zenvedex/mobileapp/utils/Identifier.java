package com.zenvedex.mobileapp.utils;

/**
 * How a created shipment's label was used; ShipmentRecord keeps the names, comma separated.
 */
public enum Identifier {
    /**
     * The names are stored, so renaming a constant breaks the records already kept.
     */
    PRINTER,
    QRCODE
}
