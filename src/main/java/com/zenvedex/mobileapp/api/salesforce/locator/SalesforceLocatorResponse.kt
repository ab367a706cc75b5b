/*
 * Holds the returned locations as one list of SalesforceZenvedexLocation values, possibly empty.
 */
package com.zenvedex.mobileapp.api.salesforce.locator

data class SalesforceLocatorResponse(
    val locations: List<SalesforceZenvedexLocation>
    )
