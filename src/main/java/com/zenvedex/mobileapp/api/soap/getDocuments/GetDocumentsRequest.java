/*
 * Request body for a document lookup, written by Simple XML with v1-prefixed element names.
 * Callers fill it through the setters before serialization, and synchronous stays false unless
 * set.
 */
package com.zenvedex.mobileapp.api.soap.getDocuments;

import com.zenvedex.mobileapp.api.soap.common.DocumentCriteriaElement;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class GetDocumentsRequest {

	@Element(name="v1:Synchronous")
	private boolean synchronous;

	@Element(name="v1:OutputType")
	private String outputType;

	/**
	 * Each criteria object becomes a v1:DocumentCriteria entry inside a single
	 * v1:DocumentCriterium wrapper element.
	 */
	@ElementList(entry="v1:DocumentCriteria", name="v1:DocumentCriterium")
	private List<DocumentCriteriaElement> criterium;

    {
		synchronous = false;
	}

	public void setCriterium(List<DocumentCriteriaElement> criterium) {
		this.criterium = criterium;
	}

	public void setOutputType(String outputType) {
		this.outputType = outputType;
	}

	public void setSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
	}
}
