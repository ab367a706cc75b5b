/*
 * Stores tracking scan events per shipment pin, with date, description and terminal name as
 * columns. The nested scan and address details live only in memory. The natural ordering puts
 * later dates first.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "ScanEvents")
public class ScanEvent extends Model implements Comparable<ScanEvent> {

    @Column(name = "ShipmentPin")
    public String shipmentPin;

    @Column(name = "Date")
    public Date date;

    @Column(name = "Description")
    public String description;

    @Column(name = "ScanTerminalName")
    public String scanTerminalName;

    public class AddressType {
        public String provinceCode;
    }

    public class ExtendedScanDetail {
        public AddressType senderAddress;
        public AddressType receiverAddress;
    }

    public class DeliveryContact {
        public String name;
    }

    public class SignatureImage {
        public String data;
    }

    public class ScanDetail {
        public boolean signatureAvailable;
        public SignatureImage signatureImage;
        public DeliveryContact deliveryContact;
    }

    public ExtendedScanDetail extendedScanDetails;

    public ScanDetail scanDetail;

    /**
     * Pre-creating scanDetail and its delivery contact lets callers read
     * scanDetail.deliveryContact.name without null checks, unless something later replaces them.
     */
    public ScanEvent() {
        super();
        scanDetail = new ScanDetail();
        scanDetail.deliveryContact = new DeliveryContact();
    }

    @Override
    public int compareTo(ScanEvent another) {
        // Compares another against this, so a later date sorts before an earlier one; if either
        // date is null, this event is ranked first.
        if (another.date == null || date == null) {
            return -1;
        }
        return another.date.compareTo(date);
    }
}
