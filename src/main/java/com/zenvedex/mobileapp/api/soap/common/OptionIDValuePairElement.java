/*
 * Maps one option as an ID and value pair under the root name v2:OptionIDValuePair. A list of
 * these declared without an explicit entry name, as in OptionsElement, takes that root name for
 * each item. Either field is left out while null.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * {@link Root} element for the OptionIDValuePair field.
 */
@Root(name = "v2:OptionIDValuePair")
public class OptionIDValuePairElement {

    @Element(name = "v2:ID", required = false)
    private String a_id;

    @Element(name = "v2:Value", required = false)
    private String b_value;

    public String getId() {
        return a_id;
    }

    public String getValue() {
        return b_value;
    }

    public void setId(String id) {
        this.a_id = id;
    }

    public void setValue(String value) {
        this.b_value = value;
    }
}
