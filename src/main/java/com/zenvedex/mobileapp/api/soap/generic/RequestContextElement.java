package com.zenvedex.mobileapp.api.soap.generic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

/**
 * SOAP element containing a RequestContext tree (header), used in the
 * generic SOAP envelope for all services requests.
 */
public class RequestContextElement {

    /**
     * Version and Language default to "2.0" and "en" and are sent in every request unless changed;
     * only language has a setter.
     */
    @Element(name = "v2:Version")
    private String version = "2.0";

    @Element(name = "v2:Language")
    private String language = "en";

    /**
     * The converter writes an empty or null ID as xsi:nil instead of an empty element.
     */
    @Element(name = "v2:GroupID")
    @Convert(SoapNilConverter.class) //Hack, to avoid empty @Elements
    private String groupID = "";

    @Element(name = "v2:RequestReference")
    @Convert(SoapNilConverter.class)
    private String requestReference = "Courierline Android App";

    /**
     * No converter here, so an unset token is sent as an empty element, not as nil.
     */
    @Element(name = "v2:UserToken")
    private String userToken = "";


    // Setters
    public void setLanguage(String language) {
        this.language = language;
    }
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
