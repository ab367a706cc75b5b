/*
 * Builds and caches the Retrofit services for the CRM backend in one process-wide instance. Every
 * service shares one HostInterceptor, which stamps auth and client headers on each request and can
 * send all requests to another host through updateHost. The auth service's client omits
 * SalesForceAuthInterceptor, while the locator and pickups clients include it.
 */
package com.zenvedex.mobileapp.api.salesforce.client

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.zenvedex.mobileapp.ZenvedexApplication
import com.zenvedex.mobileapp.api.salesforce.services.SalesforceAuthService
import com.zenvedex.mobileapp.api.salesforce.services.SalesforceLocatorService
import com.zenvedex.mobileapp.api.salesforce.services.SalesforcePickupsService
import com.zenvedex.mobileapp.utils.Interceptors.SalesForceAuthInterceptor
import com.zenvedex.mobileapp.utils.LocaleUtils
import com.zenvedex.mobileapp.utils.PreferencesHelper
import com.zenvedex.mobileapp.utils.ZenvedexPreferences

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ZenvedexRetrofitClient {

    /**
     * Built against the fixed default host; only a URL set through updateHost redirects its
     * requests.
     */
    val salesforceAuthService: SalesforceAuthService by lazy {
        Retrofit.Builder()
            .baseUrl("https://crm-instance.example")
            .client(getHttpOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(SalesforceAuthService::class.java)
    }

    /**
     * Both OkHttp clients use this one instance, so one setUrl call affects every service built
     * here.
     */
    val hostInterceptor by lazy { HostInterceptor() }


    val salesforceLocatorService: SalesforceLocatorService by lazy { createSalesforceServices(SalesforceLocatorService::class.java) }
    val salesforcePickupsService: SalesforcePickupsService by lazy { createSalesforceServices(SalesforcePickupsService::class.java) }

    /**
     * Reads the stored sub base URL only when a lazy service is first accessed, so later
     * preference changes do not rebuild a service that already exists.
     */
    private fun <T> createSalesforceServices(clazz: Class<T>): T {
        val prefs = PreferencesHelper.loadPreferences(ZenvedexApplication.getApp()) as ZenvedexPreferences
        // Fall back to the default host when no sub base URL is stored
        val host = prefs.salesForceSubBaseURL.takeIf { !it.isNullOrEmpty() } ?: "https://crm-instance.example"

        return Retrofit.Builder()
            .baseUrl(host)
            .client(getHttpOkHttpClientWithSalesforceAuth())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            // callbacks on the main thread, as Retrofit runs them on a device
            .callbackExecutor(android.os.Handler(android.os.Looper.getMainLooper())::post)
            .build()
            .create(clazz)
    }

    /**
     * The logging interceptor at level NONE records nothing, and the whole call is capped at four
     * minutes whatever the per-phase timeouts.
     */
    private fun getHttpOkHttpClient(): OkHttpClient {
        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        return OkHttpClient.Builder()
            .addInterceptor(hostInterceptor)
            .addInterceptor(interceptor)
            .callTimeout(4, TimeUnit.MINUTES)
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .retryOnConnectionFailure(true)
            .build()
    }

    private fun getHttpOkHttpClientWithSalesforceAuth(): OkHttpClient {
        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        // Interceptors run in the order added, so SalesForceAuthInterceptor receives the request
        // after HostInterceptor has set its headers and host.
        return OkHttpClient.Builder()
            .addInterceptor(hostInterceptor)
            .addInterceptor(SalesForceAuthInterceptor())
            .addInterceptor(interceptor)
            .callTimeout(4, TimeUnit.MINUTES)
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .retryOnConnectionFailure(true)
            .build()
    }

    class HostInterceptor : Interceptor {
        /**
         * Null until setUrl is called; while null, requests keep the host from their Retrofit base
         * URL.
         */
        private var url: String? = null

        override fun intercept(chain: Interceptor.Chain): Response {
            // Preferences are read on every request, so a newly stored token takes effect without
            // rebuilding any client.
            val prefs = PreferencesHelper.loadPreferences(ZenvedexApplication.getApp()) as ZenvedexPreferences
            val req = chain.request().newBuilder()
                .header("Authorization", "Bearer ${prefs.salesForceToken}")
                .header("clientId", "MBL")
                .header("ApplicationID", "Salesforce")
                .header("Accept-Language", LocaleUtils.getLocaleHeaderV2(ZenvedexApplication.getApp()))
                .build()
            // If the stored URL cannot be parsed, parse returns null and the request keeps its own
            // host.
            val base = url?.let { okhttp3.HttpUrl.parse(it) }
            return chain.proceed(if (base == null) req else req.newBuilder().url(req.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()).build())
        }

        fun setUrl(newUrl: String) {
            url = newUrl
        }
    }

    companion object {
        /**
         * Creates the singleton if needed, then redirects every later request of every service.
         */
        fun updateHost(url: String) {
            getInstance().hostInterceptor.setUrl(url)
        }

        @Volatile private var INSTANCE: ZenvedexRetrofitClient? = null

        fun getInstance(): ZenvedexRetrofitClient {
            // The volatile read skips the lock once the instance is set, and the second check
            // inside synchronized keeps two threads from creating separate instances.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ZenvedexRetrofitClient().also { INSTANCE = it }
            }
        }
    }
}
