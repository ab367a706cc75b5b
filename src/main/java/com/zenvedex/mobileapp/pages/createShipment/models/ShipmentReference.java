/*
 * Holds up to five reference strings for a shipment, linked to it by ShipmentPIN and grouped under
 * a template name. ShipmentTemplate.getReference reads one row by PIN, and deleteByTemplateName
 * clears a template's rows.
 */
package com.zenvedex.mobileapp.pages.createShipment.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;

@Table(name = "ShipmentReference")
public class ShipmentReference extends Model {

    @Column(name = "ShipmentPIN")
    public String shipmentPIN;

    @Column(name = "TemplateName")
    public String templateName;

    @Column(name = "Ref1")
    public String ref1;

    @Column(name = "Ref2")
    public String ref2;

    @Column(name = "Ref3")
    public String ref3;

    @Column(name = "Ref4")
    public String ref4;

    @Column(name = "Ref5")
    public String ref5;

    /**
     * Removes every reference row with this template name, however many share it. Template rows
     * themselves are removed separately by ShipmentTemplate.deleteByTemplateName.
     */
    public static void deleteByTemplateName(String templateName){
        new Delete().from(ShipmentReference.class).where("TemplateName = ?", templateName).execute();
    }
}
