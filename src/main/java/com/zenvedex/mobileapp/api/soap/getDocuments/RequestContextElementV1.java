/*
 * Request context for v1 calls, carrying version, language, group, request reference and user
 * token as v1 elements. The initializer gives every field a default, so the user token is the only
 * value a caller can change before serialization.
 */
package com.zenvedex.mobileapp.api.soap.getDocuments;

import com.zenvedex.mobileapp.api.soap.generic.SoapNilConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

public class RequestContextElementV1 {

    @Element(name="v1:Version")
    private String version;

	@Element(name="v1:Language")
	private String language;

	/**
	 * The three fields marked with SoapNilConverter are written and read through that converter
	 * rather than as plain text.
	 */
	@Element(name="v1:GroupID")
	@Convert(SoapNilConverter.class)
	private String groupID;

	@Element(name="v1:RequestReference")
	@Convert(SoapNilConverter.class)
	private String requestReference;

	@Element(name="v1:UserToken")
	@Convert(SoapNilConverter.class)
	private String userToken;

	{
		version = "1.3";
		language = "en";
		groupID = "";
		requestReference = "";
		userToken = "";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
