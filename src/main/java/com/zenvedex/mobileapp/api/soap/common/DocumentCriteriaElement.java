/*
 * Request criteria naming one PIN and the document types wanted for it; the class has setters
 * only. Both children are required elements, so both must be set before the object is serialized.
 */
package com.zenvedex.mobileapp.api.soap.common;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * SOAP element for the DocumentCriteria field.
 */
public class DocumentCriteriaElement {

    @Element(name = "v1:PIN")
    private PINElement a_pin;

    @ElementList(entry = "v1:DocumentType", name = "v1:DocumentTypes")
    private List<String> b_documentTypes;

    public void setDocumentTypes(List<String> documentTypes) {
        this.b_documentTypes = documentTypes;
    }

    public void setPin(PINElement pin) {
        this.a_pin = pin;
    }
}
