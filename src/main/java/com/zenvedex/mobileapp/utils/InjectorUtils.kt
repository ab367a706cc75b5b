/*
 * Hands out the locator and pickups service interfaces. Each is read from the singleton retrofit
 * client on every call, so all callers share that client's setup instead of building their own.
 */
package com.zenvedex.mobileapp.utils

import com.zenvedex.mobileapp.api.salesforce.client.ZenvedexRetrofitClient
import com.zenvedex.mobileapp.api.salesforce.services.SalesforceLocatorService
import com.zenvedex.mobileapp.api.salesforce.services.SalesforcePickupsService

/**
 * The Salesforce services, one getter each, from the shared ZenvedexRetrofitClient.
 */
object InjectorUtils {

    fun getSalesforceService(): SalesforceLocatorService = ZenvedexRetrofitClient.getInstance().salesforceLocatorService

    fun getPickupsService(): SalesforcePickupsService = ZenvedexRetrofitClient.getInstance().salesforcePickupsService
}
