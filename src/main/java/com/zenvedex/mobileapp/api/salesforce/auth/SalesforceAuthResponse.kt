/*
 * Gson model for the token response, mapping snake_case keys such as access_token and instance_url
 * onto camelCase properties.
 */
package com.zenvedex.mobileapp.api.salesforce.auth

import com.google.gson.annotations.SerializedName

data class SalesforceAuthResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("signature") val signature: String,
    @SerializedName("scope") val scope: String,
    @SerializedName("instance_url") val instanceUrl: String,
    @SerializedName("id") val id: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("issued_at") val issuedAt: String
)
