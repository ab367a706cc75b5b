package com.zenvedex.mobileapp.api.soap.generic;

import org.simpleframework.xml.Element;

/**
 * SOAP element containing a ResponseContext tree.
 */
public class ResponseContextElement {
    /**
     * Unprefixed because responses carry no v2 prefix; this field has no getter and is only
     * parsed.
     */
    @Element(name = "ResponseReference")
    private String responseReference;
}
