/*
 * Describes a package for a request: its service, description, total weight and piece count, the
 * list of pieces and an options block. Every serialized child is optional, so a null object field
 * is left out, while the primitive count and the flag always carry a value. legacyServiceID has no
 * annotation, so the serializer skips it and it exists only in memory alongside the mapped fields.
 */
package com.zenvedex.mobileapp.api.soap.common;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * SOAP element for the PackageInfo field.
 */
public class PackageInfoElement {

    @Element(name = "v2:ServiceID", required = false)
    private String a_serviceID;

    @Element(name = "v2:Description", required = false)
    private String b_description;

    @Element(name = "v2:TotalWeight", required = false)
    private WeightElement c_totalWeight;

    /**
     * Because this is a primitive int, it is written as 0 when unset, and a missing element on
     * read leaves it at 0.
     */
    @Element(name = "v2:TotalPieces", required = false)
    private int d_totalPieces;

    /**
     * Each item is written as v2:Piece inside v2:PiecesInformation. TotalPieces is a separate
     * field and is not derived from the size of this list.
     */
    @ElementList(entry = "v2:Piece", name = "v2:PiecesInformation", required = false)
    private List<PieceElement> e_pieces;

    @Element(name = "v2:OptionsInformation", required = false)
    private OptionsElement g_optionsInfo;

    private String legacyServiceID;

    /**
     * Defaults to false and, being primitive, is always written.
     */
    @Element(name = "v2:DangerousGoodsDeclarationDocumentIndicator", required = false)
    private boolean f_dangerousGoodsDocIndicator = false;

    public String getDescription() {
        return b_description;
    }

    public String getLegacyServiceID() {
        return legacyServiceID;
    }

    public OptionsElement getOptionsInfo() {
        return g_optionsInfo;
    }

    public List<PieceElement> getPieces() {
        return e_pieces;
    }

    public String getServiceID() {
        return a_serviceID;
    }

    public int getTotalPieces() {
        return d_totalPieces;
    }

    public WeightElement getTotalWeight() {
        return c_totalWeight;
    }

    public boolean isDangerousGoodsDocIndicator() {
        return f_dangerousGoodsDocIndicator;
    }

    public void setDangerousGoodsDocIndicator(boolean dangerousGoodsDocIndicator) {
        this.f_dangerousGoodsDocIndicator = dangerousGoodsDocIndicator;
    }

    public void setDescription(String description) {
        this.b_description = description;
    }

    public void setLegacyServiceID(String legacyServiceID) {
        this.legacyServiceID = legacyServiceID;
    }

    public void setOptionsInfo(OptionsElement optionsInfo) {
        this.g_optionsInfo = optionsInfo;
    }

    public void setPieces(List<PieceElement> pieces) {
        this.e_pieces = pieces;
    }

    public void setServiceID(String serviceID) {
        this.a_serviceID = serviceID;
    }

    public void setTotalPieces(int totalPieces) {
        this.d_totalPieces = totalPieces;
    }

    public void setTotalWeight(WeightElement totalWeight) {
        this.c_totalWeight = totalWeight;
    }
}
