/*
 * Holds remote configuration values as strings, parsed from JSON through Gson annotations.
 */
package com.zenvedex.mobileapp.models

import com.google.gson.annotations.SerializedName

data class FirebaseConfigData(
    @SerializedName("environment")
    val environment: String = "",
    @SerializedName("authorizationUsername")
    val authorizationUsername: String = "",
    @SerializedName("authorizationPassword")
    val authorizationPassword: String = "",
    @SerializedName("cryptoAuthorizationUsername")
    val cryptoAuthorizationUsername: String = "",
    @SerializedName("cryptoAuthorizationPassword")
    val cryptoAuthorizationPassword: String = "",
    @SerializedName("cpwaFormSubmitAction")
    val cpwaFormSubmitAction: String = "",
    @SerializedName("serviceAccountNumber")
    val serviceAccountNumber: String = "",
    @SerializedName("servicesBaseUrl")
    val servicesBaseUrl: String = "",
    @SerializedName("cryptoServiceEndpoint")
    val cryptoServiceEndpoint: String = "",
    @SerializedName("documentServiceEndpoint")
    val documentServiceEndpoint: String = "",
    @SerializedName("estimationServiceEndpoint")
    val estimationServiceEndpoint: String = "",
    @SerializedName("voidShippingServiceEndpoint")
    val voidShippingServiceEndpoint: String = "",
    @SerializedName("puroAuthorizationUsername")
    val puroAuthorizationUsername: String = "",
    @SerializedName("puroAuthorizationPassword")
    val puroAuthorizationPassword: String = "",
    @SerializedName("puroBaseUrl")
    val puroBaseUrl: String = "",
    @SerializedName("liveChatUrlEn")
    val liveChatUrlEn: String = "",
    @SerializedName("liveChatUrlFr")
    val liveChatUrlFr: String = "",
    @SerializedName("puroSiteId")
    val puroSiteId: String = "",
    @SerializedName("puroAlertsUrl")
    val puroAlertsUrl: String = "",
    @SerializedName("minSupportedVer")
    val minSupportedVer: String = ""
)
