package com.zenvedex.mobileapp.pages.estimates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateResponse;
import com.zenvedex.mobileapp.api.models.estimates.Dimensions;
import com.zenvedex.mobileapp.api.models.estimates.PackageDetails;
import com.zenvedex.mobileapp.api.models.estimates.ShipmentEstimate;

import org.junit.Test;

import java.util.Arrays;

/**
 * The weight and size limits of a piece, the services' limits, and the lookups of codes.
 */
public class EstimatesLimitsTest {

    private static PackageDetails piece(float weight, float length, float width, float height) {
        PackageDetails piece = new PackageDetails();
        piece.weight = weight;
        piece.dimensions = new Dimensions();
        piece.dimensions.length = length;
        piece.dimensions.width = width;
        piece.dimensions.height = height;
        return piece;
    }

    @Test
    public void weightLimitsFollowPackTypeAndSaturday() {
        assertTrue(piece(150, 10, 10, 10).isValidWeight(false, false, false));
        assertFalse(piece(151, 10, 10, 10).isValidWeight(false, false, false));
        assertFalse(piece(71, 10, 10, 10).isValidWeight(false, true, false));
        assertFalse(piece(51, 10, 10, 10).isValidWeight(false, true, true));
        assertFalse(piece(0.9f, 10, 10, 10).isValidWeight(false, false, false));
        assertTrue(piece(68, 10, 10, 10).isValidWeight(true, false, false));
        assertFalse(piece(69, 10, 10, 10).isValidWeight(true, false, false));
        assertFalse(piece(0.9f, 10, 10, 10).isValidWeight(true, false, false));
    }

    @Test
    public void sizeLimitsInEachUnit() {
        assertTrue(piece(5, 108, 10, 10).areDimensionsValid(false));
        assertFalse(piece(5, 109, 10, 10).areDimensionsValid(false));
        assertFalse(piece(5, 10, 10, 0.5f).areDimensionsValid(false));
        assertTrue(piece(5, 274, 20, 20).areDimensionsValid(true));
        assertFalse(piece(5, 275, 20, 20).areDimensionsValid(true));
    }

    @Test
    public void estimatesGiveTheHighestLimitOfTheirServices() {
        ShipmentEstimate timed = new ShipmentEstimate();
        timed.productNbr = "ZenvedexExpress9AM";
        timed.transportationMode = CommonTypes.TransportationMode.Air;
        ShipmentEstimate ground = new ShipmentEstimate();
        ground.productNbr = "ZenvedexGround";
        ground.transportationMode = CommonTypes.TransportationMode.Ground;
        CreateEstimateResponse response = new CreateEstimateResponse();

        response.shipmentEstimates = Arrays.asList(timed);
        assertEquals(70f, response.getMaxWeight(false), 0f);
        assertEquals(213f, response.getMaxDim(true), 0f);
        response.shipmentEstimates = Arrays.asList(timed, ground);
        assertEquals(150f, response.getMaxWeight(false), 0f);
        assertEquals(274f, response.getMaxDim(true), 0f);
    }

    @Test
    public void unknownCodesGetNoServiceAndTheGeneralError() {
        assertNull(EstimatesConstants.ServiceCode.fromProductNumber("QuickShip"));
        assertNull(EstimatesConstants.getInstance().getServiceContent("QuickShip"));
        assertEquals(EstimatesConstants.ErrorCode.GENERIC, EstimatesConstants.ErrorCode.fromCode("9"));
        assertEquals(EstimatesConstants.ErrorCode.C1101, EstimatesConstants.ErrorCode.fromCode("1101"));
    }
}
