/*
 * Read-only mapping of one document entry, filled by deserialization because only getters exist.
 * DocumentStatus and DocumentType are required, so parsing fails if either is missing. Data,
 * Description and URL may be absent and then read as null.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * SOAP element for the DocumentDetail field.
 */
public class DocumentDetailElement {

    @Element(name = "Data", required = false)
    private String data;

    @Element(name = "Description", required = false)
    private String description;

    @Element(name = "DocumentStatus")
    private String documentStatus;

    @Element(name = "DocumentType")
    private String documentType;

    @Element(name = "URL", required = false)
    private String url;

    public String getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getUrl() {
        return url;
    }
}
