/*
 * Destination address held as country, post, region and city codes.
 */
package com.zenvedex.mobileapp.api.models.estimates;

public class DestinationAddress
{
    public String countryCode;
    public String postCode;
    public String regionCode;
    public String cityCode;
}
