/*
 * Read-only mapping of a PIN and its document details, filled by deserialization. Both elements
 * are required, so input lacking DocumentDetails or PIN fails to parse.
 */
package com.zenvedex.mobileapp.api.soap.common;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * SOAP element for the Document field.
 */
public class DocumentElement {

    @ElementList(entry = "DocumentDetail", name = "DocumentDetails")
    private List<DocumentDetailElement> documentDetails;

    @Element(name = "PIN")
    private ValueElement pin;

    public List<DocumentDetailElement> getDocumentDetails() {
        return documentDetails;
    }

    public ValueElement getPin() {
        return pin;
    }
}
