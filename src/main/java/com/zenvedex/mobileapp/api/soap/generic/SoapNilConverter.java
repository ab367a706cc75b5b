package com.zenvedex.mobileapp.api.soap.generic;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Overrides the default SOAP field conversion:
 * If the string is not null and not empty, regular conversion;
 * otherwise the converter will insert a self-closing tag in the XML
 * with a xsi:nil = true attribute.
 */
public class SoapNilConverter implements Converter<String> {

    /**
     * Reading gives the element's text value, so fields using this converter pick up the value
     * from a parsed response.
     */
    @Override
    public String read(InputNode node) throws Exception {
        return node.getValue();
    }

    @Override
    public void write(OutputNode node, String value) throws Exception {
        // Null and "" are both written as nil; whitespace-only strings are not empty and are
        // written as-is.
        if (value != null && !value.isEmpty()) {
            node.setValue(value);
        } else {
            node.setAttribute("xsi:nil", "true");
            // The xsi namespace is declared on this element because the envelope does not declare
            // it.
            node.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        }
    }
}
