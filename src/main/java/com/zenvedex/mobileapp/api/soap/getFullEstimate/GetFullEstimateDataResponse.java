/*
 * Estimate result that Simple XML fills and callers read through getters. It holds optional
 * response information, a ReturnShipmentEstimates value read through SoapNilConverter, and
 * ShipmentEstimate entries.
 */
package com.zenvedex.mobileapp.api.soap.getFullEstimate;

import com.zenvedex.mobileapp.api.soap.common.ShipmentEstimateElement;
import com.zenvedex.mobileapp.api.soap.generic.ResponseInfoElement;
import com.zenvedex.mobileapp.api.soap.generic.SoapNilConverter;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.convert.Convert;

public class GetFullEstimateDataResponse {

	@Element(name="ResponseInformation", required=false)
	private ResponseInfoElement responseInfo;

	@Element(name="ReturnShipmentEstimates", required=false)
	@Convert(SoapNilConverter.class)
	private String returnShipmentEstimates;

	/**
	 * If the ShipmentEstimates element is missing, this list stays null rather than empty, so
	 * check for null before iterating.
	 */
	@ElementList(entry="ShipmentEstimate", name="ShipmentEstimates", required=false)
	private List<ShipmentEstimateElement> shipmentEstimates;

	{
		// Gives the field a non-null starting value for when the optional element is absent from
		// the response.
		returnShipmentEstimates = "";
	}

	public ResponseInfoElement getResponseInfo() {
		return responseInfo;
	}

	public String getReturnShipmentEstimates() {
		return returnShipmentEstimates;
	}

	public List<ShipmentEstimateElement> getShipmentEstimates() {
		return shipmentEstimates;
	}
}
