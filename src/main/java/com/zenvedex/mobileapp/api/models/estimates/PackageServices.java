package com.zenvedex.mobileapp.api.models.estimates;

public class PackageServices {


    /**
     * Whether a special handling type other than None applies.
     */
    public boolean specialHandling;

    /**
     * Value of a CommonTypes.SpecialHandlingType.
     */
    public int specialHandlingType;

}
