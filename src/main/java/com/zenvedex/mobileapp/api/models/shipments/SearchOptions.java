/*
 * Options sent with a tracking search. The constructor turns every include flag on except
 * consolidated scans, enables substitution of internal scan descriptions and sets signature format
 * "G", and PrivacySearchOptions inherits these defaults.
 */
package com.zenvedex.mobileapp.api.models.shipments;

public class SearchOptions {

    public boolean includeAllScans;
    public boolean includeInternalScans;
    public boolean includeConsolidatedScans;
    public boolean includeExtendedScanDetail;
    public boolean includeSignatureImage;
    public String signatureImageFormat;
    public boolean includeComment;
    public boolean subsituteInternalScanDescription;

    public SearchOptions() {
        this.includeAllScans = true;
        this.includeInternalScans = true;
        this.includeConsolidatedScans = false;
        this.includeExtendedScanDetail = true;
        this.includeSignatureImage = true;
        this.signatureImageFormat = "G";
        this.includeComment = true;
        this.subsituteInternalScanDescription = true;
    }
}
