/*
 * Document lookup result that Simple XML fills from the response and callers read through getters.
 * The Documents list is required in the incoming XML, while ResponseInformation may be absent,
 * which leaves getResponseInfo returning null.
 */
package com.zenvedex.mobileapp.api.soap.getDocuments;

import com.zenvedex.mobileapp.api.soap.common.DocumentElement;
import com.zenvedex.mobileapp.api.soap.generic.ResponseInfoElement;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class GetDocumentsResponse {

	@ElementList(name="Documents")
	private List<DocumentElement> documents;

	@Element(name="ResponseInformation", required=false)
	private ResponseInfoElement responseInfo;

	public List<DocumentElement> getDocuments() {
		return documents;
	}

	public ResponseInfoElement getResponseInfo() {
		return responseInfo;
	}
}
