/*
 * Read-only mapping of one option price, filled by deserialization since only getters exist.
 * Amount is a primitive float, so a missing Amount element reads as 0.0 rather than null.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * {@link Root} element for the OptionPrice field.
 */
@Root(name = "OptionPrice")
public class OptionPriceElement {

    @Element(name = "Amount", required = false)
    private float amount;

    @Element(name = "Description", required = false)
    private String desc;

    @Element(name = "ID", required = false)
    private String id;

    public float getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

}
