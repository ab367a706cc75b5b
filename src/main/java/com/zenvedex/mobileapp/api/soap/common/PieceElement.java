/*
 * Describes one piece as its weight, three dimensions and an option list, under the root name
 * v2:Piece. Every child is optional, so any null field or list is left out of the output.
 */
package com.zenvedex.mobileapp.api.soap.common;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * {@link Root} element for the Piece field.
 */
@Root(name = "v2:Piece")
public class PieceElement {

    @Element(name = "v2:Weight", required = false)
    private WeightElement a_weight;

    /**
     * Length, width and height each use DimensionElement, so each dimension carries its own unit.
     */
    @Element(name = "v2:Length", required = false)
    private DimensionElement b_length;

    @Element(name = "v2:Width", required = false)
    private DimensionElement c_width;

    @Element(name = "v2:Height", required = false)
    private DimensionElement d_height;

    /**
     * Written as a v2:Options block whose items are named v2:OptionIDValuePair. This is the same
     * layout OptionsElement produces by taking the item class's root name.
     */
    @ElementList(entry = "v2:OptionIDValuePair", name = "v2:Options", required = false)
    private List<OptionIDValuePairElement> e_options;

    public DimensionElement getHeight() {
        return d_height;
    }

    public DimensionElement getLength() {
        return b_length;
    }

    public List<OptionIDValuePairElement> getOptions() {
        return e_options;
    }

    public WeightElement getWeight() {
        return a_weight;
    }

    public DimensionElement getWidth() {
        return c_width;
    }

    public void setHeight(DimensionElement height) {
        this.d_height = height;
    }

    public void setLength(DimensionElement length) {
        this.b_length = length;
    }

    public void setOptions(List<OptionIDValuePairElement> options) {
        this.e_options = options;
    }

    public void setWeight(WeightElement weight) {
        this.a_weight = weight;
    }

    public void setWidth(DimensionElement width) {
        this.c_width = width;
    }
}
