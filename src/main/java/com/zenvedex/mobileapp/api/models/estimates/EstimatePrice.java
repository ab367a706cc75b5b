/*
 * A price amount paired with its CAD or USD currency.
 */
package com.zenvedex.mobileapp.api.models.estimates;

public class EstimatePrice
{
    public enum CurrencyCode
    {
        CAD,
        USD
    }
    public float value;
    public CurrencyCode currencyCode;
}
