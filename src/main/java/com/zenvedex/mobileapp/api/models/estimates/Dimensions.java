/*
 * Holds three box sides and answers zero checks, the largest and shortest side, and a combined
 * total size.
 */
package com.zenvedex.mobileapp.api.models.estimates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Dimensions
{
    public float length;
    public float width;
    public float height;

    public boolean hasAllZeroes()
    {
        return length == 0 && width == 0 && height == 0;
    }

    /**
     * Mixed zero and non-zero sides make both this check and hasAllZeroes false.
     */
    public boolean hasAllNonZero()
    {
        return length > 0 && width > 0 && height > 0;
    }

    /**
     * The 2D checks ignore height.
     */
    public boolean hasAllZeroes2D()
    {
        return length == 0 && width == 0;
    }

    public boolean hasAllNonZero2D()
    {
        return length > 0 && width > 0;
    }

    /**
     * Clamped at 0, so all-negative sides give 0; shortestDimension has no such floor.
     */
    public float largestDimension()
    {
        return Math.max(0, Math.max(length, Math.max(width, height)));
    }

    public float shortestDimension()
    {
        return Math.min(length, Math.min(width, height));
    }

    /**
     * Sorts ascending so index 2 holds the longest side: sides 3, 10 and 4 give 10 + (4 + 3) * 2 =
     * 24.
     */
    public float totalSize()
    {
        Float[] arr = {length, width, height};
        List<Float> list = new ArrayList(Arrays.asList(arr));
        Collections.sort(list, new Comparator<Float>()
        {
            @Override
            public int compare(final Float object1, final Float object2)
            {
                return object1.compareTo(object2);
            }
        });
        // longest side plus twice the sum of the other two
        return list.get(2) + ((list.get(1) + list.get(0)) * 2);
    }
}
