package com.zenvedex.mobileapp.utils.Interceptors

import com.zenvedex.mobileapp.ZenvedexApplication
import com.zenvedex.mobileapp.api.salesforce.client.ZenvedexRetrofitClient
import com.zenvedex.mobileapp.utils.PreferencesHelper

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Gives Salesforce calls a Bearer token: it asks SalesforceAuthService for one when none is saved
 * and again when the server answers 401, saves it in the preferences and sends the call with it.
 */
class SalesForceAuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = PreferencesHelper.loadPreferences(ZenvedexApplication.getInstance()).salesForceToken
        // With no saved token, one is fetched first; if that fails too, the call goes out without
        // an Authorization header.
        val response = chain.proceed(withToken(chain.request(), if (token.isNullOrEmpty()) newToken() else token))
        if (response.code() != 401) {
            return response
        }
        // One retry only; when no new token comes, the 401 response goes back to the caller.
        val renewed = newToken() ?: return response
        // The first response is closed before the call is sent again, so its connection is
        // released.
        response.close()
        return chain.proceed(withToken(chain.request(), renewed))
    }

    private fun withToken(request: Request, token: String?): Request =
        if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build()

    /**
     * The new token, saved for the next calls, or null when the auth call fails.
     */
    @Synchronized
    private fun newToken(): String? {
        val app = ZenvedexApplication.getInstance()
        val body = try {
            // A non-2xx answer has no body, so it also ends as null.
            ZenvedexRetrofitClient.getInstance().salesforceAuthService.getToken("client_credentials").execute().body()
        } catch (e: java.io.IOException) {
            null
        }
        // No body or no token: nothing is saved.
        val token = body?.accessToken ?: return null
        val prefs = PreferencesHelper.loadPreferences(app)
        prefs.salesForceToken = token
        PreferencesHelper.savePreferences(app, prefs)
        return token
    }
}
