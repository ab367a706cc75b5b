/*
 * Holds the data gathered across the create-shipment steps in one mutable object. This covers
 * sender and receiver details, package items and type, service options, reference and bill-to
 * data, the selected account, and estimate and shipment data. It is a plain holder with getters
 * and setters and does no validation. The activity creates one per flow, and fragments reach it
 * through getSession. Setters keep the references they are given, so later changes to a passed
 * list or object show through here.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateRequest;
import com.zenvedex.mobileapp.api.models.estimates.EstimatesHistory;
import com.zenvedex.mobileapp.api.soap.common.ShipmentElement;
import com.zenvedex.mobileapp.api.soap.common.ShipmentEstimateElement;
import com.zenvedex.mobileapp.api.soap.getFullEstimate.GetFullEstimateDataResponse;
import com.zenvedex.mobileapp.api.soap.paymentCreateShip.CreateShipmentDataResponse;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto.BillToData;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece.PackageItem;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails.ShipmentReferenceData;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions.ServiceOptionsData;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderReceiverData;

import java.util.List;

public final class CreateShipmentSession {

    /**
     * Stays false until setMetric is called.
     */
    private boolean isMetric;
    private String accountNumber;
    private BillToData billToData;
    /**
     * Stored apart from billToData; setting one leaves the other unchanged.
     */
    private BillToType billToType;
    private CreateEstimateRequest createEstimateRequest;
    private CreateShipmentDataResponse createShipmentDataResponse;
    private GetFullEstimateDataResponse estimateDataResponse;
    private EstimatesHistory estimatesHistory;
    private List<PackageItem> packageItems;
    private CommonTypes.PackageType packageType;
    /**
     * Starts at -1 rather than the int default of 0, so an unset id can be told apart from id 0.
     */
    private int packageTypeId = -1;
    private SenderReceiverData receiverData;
    /**
     * Kept independently of accountNumber; nothing in this class keeps the two in step.
     */
    private BusinessAccount selectedAccount;
    /**
     * Sender and receiver share one type but live in separate fields, so each side's setter
     * affects only its own field.
     */
    private SenderReceiverData senderData;
    private ServiceOptionsData serviceOptionsData;
    private ShipmentElement shipmentElement;
    private ShipmentEstimateElement shipmentEstimate;
    private ShipmentReferenceData shipmentReferenceData;
    private String templateName;

    /**
     * Every field starts at its Java default, null or false, except packageTypeId, which starts at
     * -1.
     */
    public CreateShipmentSession() {

    }

    /**
     * Each object getter returns null until its setter has run on this session.
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    public BillToData getBillToData() {
        return billToData;
    }

    public BillToType getBillToType() {
        return billToType;
    }

    public CreateEstimateRequest getCreateEstimateRequest() {
        return createEstimateRequest;
    }

    public CreateShipmentDataResponse getCreateShipmentDataResponse() {
        return createShipmentDataResponse;
    }

    public GetFullEstimateDataResponse getEstimateDataResponse() {
        return estimateDataResponse;
    }

    public EstimatesHistory getEstimatesHistory() {
        return estimatesHistory;
    }

    /**
     * Returns the stored list itself, so callers can change the session's items through it; it is
     * null until setPackageItems runs.
     */
    public List<PackageItem> getPackageItems() {
        return packageItems;
    }

    public CommonTypes.PackageType getPackageType() {
        return packageType;
    }

    public int getPackageTypeId() {
        return packageTypeId;
    }

    public SenderReceiverData getReceiverData() {
        return receiverData;
    }

    public BusinessAccount getSelectedAccount() {
        return selectedAccount;
    }

    public SenderReceiverData getSenderData() {
        return senderData;
    }

    public ServiceOptionsData getServiceOptionsData() {
        return serviceOptionsData;
    }

    public ShipmentElement getShipmentElement() {
        return shipmentElement;
    }

    public ShipmentEstimateElement getShipmentEstimate() {
        return shipmentEstimate;
    }

    public ShipmentReferenceData getShipmentReferenceData() {
        return shipmentReferenceData;
    }

    public String getTemplateName() {
        return templateName;
    }

    public boolean isMetric() {
        return isMetric;
    }

    /**
     * Setters replace the field outright with no checks, and passing null clears it.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBillToData(BillToData billToData) {
        this.billToData = billToData;
    }

    public void setBillToType(BillToType billToType) {
        this.billToType = billToType;
    }

    public void setCreateShipmentDataResponse(CreateShipmentDataResponse createShipmentDataResponse) {
        this.createShipmentDataResponse = createShipmentDataResponse;
    }

    public void setEstimateDataResponse(GetFullEstimateDataResponse estimateDataResponse) {
        this.estimateDataResponse = estimateDataResponse;
    }

    public void setEstimatesHistory(EstimatesHistory estimatesHistory) {
        this.estimatesHistory = estimatesHistory;
    }

    public void setMetric(boolean isMetric) {
        this.isMetric = isMetric;
    }

    public void setPackageItems(List<PackageItem> packageItems) {
        this.packageItems = packageItems;
    }

    public void setPackageType(CommonTypes.PackageType packageType) {
        this.packageType = packageType;
    }

    /**
     * Any int is accepted, including -1, which puts the id back to its unset value.
     */
    public void setPackageTypeId(int packageTypeId) {
        this.packageTypeId = packageTypeId;
    }

    public void setReceiverData(SenderReceiverData receiverData) {
        this.receiverData = receiverData;
    }

    public void setSelectedAccount(BusinessAccount selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public void setSenderData(SenderReceiverData senderData) {
        this.senderData = senderData;
    }

    public void setServiceOptionsData(ServiceOptionsData serviceOptionsData) {
        this.serviceOptionsData = serviceOptionsData;
    }

    public void setShipmentElement(ShipmentElement shipmentElement) {
        this.shipmentElement = shipmentElement;
    }

    public void setShipmentEstimate(ShipmentEstimateElement shipmentEstimate) {
        this.shipmentEstimate = shipmentEstimate;
    }

    public void setShipmentReferenceData(ShipmentReferenceData shipmentReferenceData) {
        this.shipmentReferenceData = shipmentReferenceData;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
