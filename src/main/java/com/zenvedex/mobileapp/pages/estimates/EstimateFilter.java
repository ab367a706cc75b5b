/*
 * Holds flags that say which estimate options and defaults apply, as plain public fields that
 * callers read and write directly. Every flag starts false except isDestinationDomestic, which
 * starts true.
 */
package com.zenvedex.mobileapp.pages.estimates;

public class EstimateFilter
{
	public boolean specialHandlingAvailable = false;
	public boolean multiplePiecesAvailable = false;
	public boolean dangerousGoodsAvailable = false;
	public boolean expressChequeAvailable = false;
	public boolean signatureRequiredAvailable = false;
	public boolean dimensionsEnabled = false;
	public boolean hasDefaultWeight = false;
	public boolean hasDefaultDimensions = false;
	public boolean weightLocked = false;
	public boolean isDestinationDomestic = true;
	public boolean saturdayDeliveryAvailable = false;
	public boolean holdForPickupAvailable = false;
	public boolean lowDensityDestinationAvailable = false;

	private static final String SH_KEY = "PCH_SPEC_HAND_VALIDITY";

	private static final String EC_KEY = "PCH_EXPRESS_CHEQUE_VALIDITY";
	private static final String DG_KEY = "PCH_DG_VALIDITY";
	private static final String HP_KEY = "PCH_HOLD_FOR_PU_VALIDITY";
	private static final String SR_KEY = "PCH_LOW_DENSITY_DEST";

	/**
	 * The array is public, static and mutable, so writing to one of its elements changes the
	 * shared default for every reader.
	 */
	public static final float DefaultLWH[] = { 12, 12, 1 };
}
