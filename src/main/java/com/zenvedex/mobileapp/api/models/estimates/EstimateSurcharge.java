/*
 * A surcharge's type string paired with its price amount.
 */
package com.zenvedex.mobileapp.api.models.estimates;

public class EstimateSurcharge
{
    public String type;
    public EstimatePrice amount;
}
