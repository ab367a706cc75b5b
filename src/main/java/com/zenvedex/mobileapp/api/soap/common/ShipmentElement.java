/*
 * Models the shipment part of a SOAP request as a Simple XML mapped object: each field becomes a
 * child element with a v2-prefixed name, and callers fill it through setters before the enclosing
 * envelope is serialized. Fields marked required=false are left out when null. The required ones
 * must hold a value at write time, which is why pickup and other information start with empty
 * instances. The getters let the same object be read back after it has been populated.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * Shipment element used to submit shipment creation requests to the
 * services and retrieve its details.
 */
public class ShipmentElement {

    /**
     * Required, like receiver and package information; since these three have no default instance,
     * a caller must set all of them before serialization or Simple XML reports a missing value.
     */
    @Element(name="v2:SenderInformation")
    private SenderInfoElement senderInformation;

    @Element(name="v2:ReceiverInformation")
    private ReceiverInfoElement receiverInformation;

    /**
     * A primitive, so it is never null and is always written, appearing as false when unset;
     * required=false only matters when reading.
     */
    @Element(name="v2:FromOnLabelIndicator", required=false)
    private boolean fromOnLabelIndicator;

    /**
     * Omitted while null; setFromOnLabelIndicator does not populate it, so the indicator and this
     * block are set independently.
     */
    @Element(name="v2:FromOnLabelInformation", required=false)
    private FromOnLabelInfoElement fromOnLabelInfo;

    /**
     * Date and PIN are plain strings written unchanged, so any format the service expects must be
     * applied by the caller.
     */
    @Element(name="v2:ShipmentDate", required=false)
    private String shipmentDate;

    @Element(name="v2:ShipmentPIN", required=false)
    private String shipmentPIN;

    @Element(name="v2:PackageInformation")
    private PackageInfoElement packageInformation;

    @Element(name="v2:PaymentInformation", required=false)
    private PaymentInfoElement paymentInformation;

    @Element(name="v2:NotificationInformation", required=false)
    private NotificationInfoElement notificationInformation;

    @Element(name="v2:TrackingReferenceInformation", required=false)
    private TrackingRefInfoElement trackingRefInfoElement;

    @Element(name="v2:ProactiveNotification", required=false)
    private ProactiveNotificationElement proactiveNotification;

    /**
     * Pre-built so this required element is emitted as an empty block when the caller never sets
     * it; passing null to setPickupInformation removes that guarantee.
     */
    @Element(name="v2:PickupInformation")
    private PickupInfoElement pickupInformation = new PickupInfoElement();

    /**
     * Same default as pickup information: a fresh instance keeps the required OtherInformation
     * element present.
     */
    @Element(name="v2:OtherInformation")
    private OtherInfoElement otherInfoElement = new OtherInfoElement();

    // Getters
    public NotificationInfoElement getNotificationInformation() {
        return notificationInformation;
    }
    public OtherInfoElement getOtherInfoElement() {
        return otherInfoElement;
    }
    public PackageInfoElement getPackageInformation() {
        return packageInformation;
    }
    public PaymentInfoElement getPaymentInformation() {
        return paymentInformation;
    }
    public PickupInfoElement getPickupInformation() {
        return pickupInformation;
    }
    public ReceiverInfoElement getReceiverInformation() {
        return receiverInformation;
    }
    public SenderInfoElement getSenderInformation() {
        return senderInformation;
    }
    public String getShipmentDate() {
        return shipmentDate;
    }
    public String getShipmentPIN() {
        return shipmentPIN;
    }
    public TrackingRefInfoElement getTrackingRefInfoElement() {
        return trackingRefInfoElement;
    }
    public boolean isFromOnLabelIndicator() {
        return fromOnLabelIndicator;
    }

    // Setters
    public void setFromOnLabelIndicator(boolean fromOnLabelIndicator) {
        this.fromOnLabelIndicator = fromOnLabelIndicator;
    }
    public void setFromOnLabelInfo(FromOnLabelInfoElement fromOnLabelInfo) {
        this.fromOnLabelInfo = fromOnLabelInfo;
    }
    public void setNotificationInformation(NotificationInfoElement notificationInformation) {
        this.notificationInformation = notificationInformation;
    }
    public void setOtherInfoElement(OtherInfoElement otherInfoElement) {
        this.otherInfoElement = otherInfoElement;
    }
    public void setPackageInformation(PackageInfoElement packageInformation) {
        this.packageInformation = packageInformation;
    }
    public void setPaymentInformation(PaymentInfoElement paymentInformation) {
        this.paymentInformation = paymentInformation;
    }
    public void setPickupInformation(PickupInfoElement pickupInformation) {
        this.pickupInformation = pickupInformation;
    }
    public void setProactiveNotification(ProactiveNotificationElement proactiveNotification) {
        this.proactiveNotification = proactiveNotification;
    }
    public void setReceiverInformation(ReceiverInfoElement receiverInformation) {
        this.receiverInformation = receiverInformation;
    }
    public void setSenderInformation(SenderInfoElement senderInformation) {
        this.senderInformation = senderInformation;
    }
    public void setShipmentDate(String shipmentDate) {
        this.shipmentDate = shipmentDate;
    }
    public void setShipmentPIN(String shipmentPIN) {
        this.shipmentPIN = shipmentPIN;
    }
    public void setTrackingRefInfoElement(TrackingRefInfoElement trackingRefInfoElement) {
        this.trackingRefInfoElement = trackingRefInfoElement;
    }
}
