/*
 * Origin address held as city, postal and province codes.
 */
package com.zenvedex.mobileapp.api.models.estimates;

public class OriginAddress
{
    public String cityCode;
    public String postalCode;
    public String provinceCode;
}
