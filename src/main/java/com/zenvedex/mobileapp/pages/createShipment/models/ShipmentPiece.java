/*
 * Holds one piece of a shipment in the ShipmentPieces table. It is tied to its shipment only by
 * the ShipmentPIN string, which the getPieces methods of ShipmentRecord and ShipmentTemplate
 * query.
 */
package com.zenvedex.mobileapp.pages.createShipment.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ShipmentPieces")
public class ShipmentPiece extends Model {

    @Column(name = "ShipmentPIN")
    public String shipmentPIN;

    /**
     * Boxed Floats, so a measurement can be stored as null when it is unknown.
     */
    @Column(name = "Weight")
    public Float weight;

    @Column(name = "Length")
    public Float length;

    @Column(name = "Width")
    public Float width;

    @Column(name = "Height")
    public Float height;

    @Column(name = "Unit")
    public String unit;

    @Column(name = "SpecialHandling")
    public String specialHandling;

    @Column(name = "LabelURL")
    public String labelURL;
}
