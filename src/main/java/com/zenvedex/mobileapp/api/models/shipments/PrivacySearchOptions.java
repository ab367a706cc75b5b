/*
 * Extends the default search options, whose constructor runs first, and also asks for privacy
 * detail.
 */
package com.zenvedex.mobileapp.api.models.shipments;

public class PrivacySearchOptions extends SearchOptions {

    public boolean includePrivacyDetail;

    public PrivacySearchOptions() {
        this.includePrivacyDetail = true;
    }

}
