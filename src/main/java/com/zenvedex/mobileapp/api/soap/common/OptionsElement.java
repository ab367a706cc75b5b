/*
 * Wraps an optional list of option pairs as v2:Options. No entry name is given, so each item takes
 * its root name, v2:OptionIDValuePair. A null list leaves the whole block out.
 */
package com.zenvedex.mobileapp.api.soap.common;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * SOAP element for the Options field.
 */
public class OptionsElement {

    @ElementList(name = "v2:Options", required = false)
    private List<OptionIDValuePairElement> options;

    public List<OptionIDValuePairElement> getOptions() {
        return options;
    }

    public void setOptions(List<OptionIDValuePairElement> options) {
        this.options = options;
    }
}
