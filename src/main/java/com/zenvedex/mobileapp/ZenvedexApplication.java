/*
 * Builds, at process start, the network clients the app uses and holds them with the bus and Gson
 * for the rest of the process; screens reach them through the static getters. onCreate runs in a
 * fixed order: the database, then the bundled settings, whose chosen section must be parsed before
 * any Retrofit is built because the base URLs and credentials come from it, then the clients, and
 * last the alerts request, which needs alertService. JSON clients are built by buildRetrofit and
 * SOAP ones by buildSoapRetrofit; both use httpClientBuilder's timeouts, withBasicAuth's header
 * and retrofitBuilder's main-thread callbacks.
 */
package com.zenvedex.mobileapp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.activeandroid.ActiveAndroid;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Bus;
import com.zenvedex.mobileapp.api.AccountService;
import com.zenvedex.mobileapp.api.APIConstants;
import com.zenvedex.mobileapp.api.AlertService;
import com.zenvedex.mobileapp.api.EstimatesService;
import com.zenvedex.mobileapp.api.GoogleAPIService;
import com.zenvedex.mobileapp.api.ShipmentService;
import com.zenvedex.mobileapp.api.salesforce.client.ZenvedexRetrofitClient;
import com.zenvedex.mobileapp.api.soap.DocumentsService;
import com.zenvedex.mobileapp.api.soap.EstimateService;
import com.zenvedex.mobileapp.api.soap.ShippingService;
import com.zenvedex.mobileapp.models.FirebaseConfigData;
import com.zenvedex.mobileapp.models.FirebaseConfigEnum;
import com.zenvedex.mobileapp.utils.LocaleUtils;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The app's single instance: the event bus, the shared Gson, the database and the services. The
 * services' addresses come from the settings file that ships with the app,
 * assets/remote_config.json: its "buildType" names a FirebaseConfigEnum, whose remote name picks
 * the FirebaseConfigData section; the Salesforce host, the Google API base URL and key stand
 * beside the sections.
 */
public class ZenvedexApplication extends Application {

    /**
     * The file is opened through getAssets(), so it must sit in the assets folder; readSettings
     * turns a failure to read it into an IllegalStateException that ends startup.
     */
    private static final String SETTINGS_FILE = "remote_config.json";

    /**
     * Set at the start of onCreate; until then getInstance and getApp, which both return this
     * field, give null.
     */
    private static ZenvedexApplication instance;

    /**
     * One bus for the whole process, handed out by getBus; ZenvedexToolbarActivity posts its
     * LocationsEvent here.
     */
    private final Bus bus = new Bus();
    /**
     * The same Gson parses the settings and the config section, and backs each Gson converter
     * built in onCreate.
     */
    private final Gson gson = new Gson();

    /**
     * The settings section picked by buildType; the puro, alerts and SOAP addresses and all the
     * basic-auth credentials come from it, and buildSoapRetrofit's interceptor reads its
     * credentials again on each request.
     */
    private FirebaseConfigData config;
    private String googleApiKey;
    private String googleApiBaseUrl;
    /**
     * Stays null until fetchAlerts gets a successful response whose body is a JSON object.
     */
    private JsonObject alertsJson;

    /**
     * Kept beside the two services built from it, so getZenvedexApiRetrofit can hand the same
     * client and credentials to other callers.
     */
    private Retrofit zenvedexApiRetrofit;
    private ShipmentService shipmentTrackingService;
    private EstimatesService estimatesService;
    private ShippingService shippingService;
    private DocumentsService documentsService;
    private EstimateService estimateService;
    private AccountService accountService;
    private GoogleAPIService googleApiService;
    private AlertService alertService;

    public static ZenvedexApplication getInstance() {
        return instance;
    }

    public static ZenvedexApplication getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActiveAndroid.initialize(this);

        JsonObject settings = readSettings();
        // valueOf throws IllegalArgumentException when buildType names no FirebaseConfigEnum
        // constant, and a missing key makes settings.get return null, so getAsString throws;
        // either way startup ends here.
        FirebaseConfigEnum buildType = FirebaseConfigEnum.valueOf(settings.get("buildType").getAsString());
        // The chosen constant's remote name is used as a key of the same settings object; if that
        // key is missing, fromJson receives null and config ends up null, so the first config call
        // below throws.
        config = gson.fromJson(settings.get(buildType.getRemoteName()), FirebaseConfigData.class);
        googleApiKey = settings.get("googleApiKey").getAsString();
        // Places is set up with the same key that getGoogleApiKey later hands out.
        Places.initialize(this, googleApiKey);
        // Gives ZenvedexRetrofitClient its host from the same settings file, separately from the
        // Retrofits built in this class.
        ZenvedexRetrofitClient.Companion.updateHost(settings.get("salesforceHost").getAsString());

        // JSON services under puroBaseUrl; SOAP services each under its endpoint's host
        zenvedexApiRetrofit = buildRetrofit(config.getPuroBaseUrl(), GsonConverterFactory.create(gson),
                config.getPuroAuthorizationUsername(), config.getPuroAuthorizationPassword());
        // Both services share zenvedexApiRetrofit, so they share its client, converter and puro
        // credentials.
        shipmentTrackingService = zenvedexApiRetrofit.create(ShipmentService.class);
        estimatesService = zenvedexApiRetrofit.create(EstimatesService.class);
        // One converter for all four SOAP clients; createNonStrict lets a response carry elements
        // the classes do not map, and AnnotationStrategy makes SimpleXML honour Convert
        // annotations on the mapped classes.
        SimpleXmlConverterFactory soap = SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy()));
        // A null or empty endpoint makes buildSoapRetrofit fall back to servicesBaseUrl, so each
        // SOAP service can share that host when its own endpoint is not set.
        shippingService = buildSoapRetrofit(config.getVoidShippingServiceEndpoint(), soap).create(ShippingService.class);
        documentsService = buildSoapRetrofit(config.getDocumentServiceEndpoint(), soap).create(DocumentsService.class);
        estimateService = buildSoapRetrofit(config.getEstimationServiceEndpoint(), soap).create(EstimateService.class);
        // The mixed factory decides per Java type, SimpleXML for a class with Root and Gson for
        // anything else, so this one client can serve both XML and JSON calls.
        accountService = buildSoapRetrofit(config.getServicesBaseUrl(), new SoapOrJsonConverterFactory(soap, GsonConverterFactory.create(gson)))
                .create(AccountService.class);
        // Retrofit's baseUrl rejects a URL whose path does not end in a slash, so this value must
        // keep its trailing slash.
        googleApiBaseUrl = settings.get("googleApiBaseUrl").getAsString();
        // A null user makes withBasicAuth leave requests unchanged, so Google and alerts calls go
        // out without an Authorization header.
        googleApiService = buildRetrofit(googleApiBaseUrl, GsonConverterFactory.create(gson), null, null)
                .create(GoogleAPIService.class);
        alertService = buildRetrofit(config.getPuroAlertsUrl(), GsonConverterFactory.create(gson), null, null).create(AlertService.class);

        // Called last because it needs alertService; the call is queued, so onCreate returns
        // before alertsJson is set.
        fetchAlerts();
    }

    private JsonObject readSettings() {
        try (Reader reader = new InputStreamReader(getAssets().open(SETTINGS_FILE), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("The settings file " + SETTINGS_FILE + " cannot be read", e);
        }
    }

    /**
     * The alerts card of the home screen, in the app's language; none on any failure.
     */
    private void fetchAlerts() {
        // The app's current language from LocaleUtils decides which language the alerts are
        // requested in.
        alertService.getAlerts("", LocaleUtils.getLanguage(this))
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // A non-2xx status, an empty body or a body that is an array or a
                        // primitive leaves alertsJson unchanged.
                        if (response.isSuccessful() && response.body() != null && response.body().isJsonObject()) {
                            alertsJson = response.body().getAsJsonObject();
                        }
                    }

                    // Failures are dropped on purpose here; alertsJson keeps its previous value,
                    // null if it was never set.
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                    }
                });
    }

    /**
     * A SOAP endpoint, or the services' base URL when the endpoint is not set. A SOAP call's
     * Retrofit tag picks its credentials: the credit card (crypto) ones, else the account ones.
     */
    private Retrofit buildSoapRetrofit(String endpoint, Converter.Factory converter) {
        // Example: an endpoint of null or "" gives servicesBaseUrl; any other string is used as it
        // stands.
        String baseUrl = endpoint == null || endpoint.isEmpty() ? config.getServicesBaseUrl() : endpoint;
        // The interceptor runs on each request, so the credentials are chosen per call rather than
        // per client.
        OkHttpClient client = httpClientBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            // request.tag(String.class) reads the String tag the call was made with; only a tag
            // equal to SERVICES_TYPE_CREDIT_CARD selects the crypto pair, and any other tag or
            // none selects the account pair.
            boolean creditCard = APIConstants.SERVICES_TYPE_CREDIT_CARD.equals(request.tag(String.class));
            String user = creditCard ? config.getCryptoAuthorizationUsername() : config.getAuthorizationUsername();
            String password = creditCard ? config.getCryptoAuthorizationPassword() : config.getAuthorizationPassword();
            // If the chosen user is null or empty, withBasicAuth passes the request on unchanged.
            return chain.proceed(withBasicAuth(request, user, password));
        }).build();
        return retrofitBuilder(baseUrl, client, converter).build();
    }

    /**
     * The user and password are captured once when the client is built; a null user means no
     * Authorization header on any call.
     */
    private Retrofit buildRetrofit(String baseUrl, Converter.Factory converter, String user, String password) {
        OkHttpClient client = httpClientBuilder()
                .addInterceptor(chain -> chain.proceed(withBasicAuth(chain.request(), user, password)))
                .build();
        return retrofitBuilder(baseUrl, client, converter).build();
    }

    /**
     * Callbacks run on the main thread, as Retrofit does by itself on a device, wherever the app runs.
     */
    private static Retrofit.Builder retrofitBuilder(String baseUrl, OkHttpClient client, Converter.Factory converter) {
        // Posting each callback to a Handler on the main looper makes every Callback method run on
        // the main thread, so fetchAlerts writes alertsJson there.
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(converter).callbackExecutor(mainThread::post);
    }

    private static OkHttpClient.Builder httpClientBuilder() {
        // One minute to connect and two to read, the same for every client built in this class.
        return new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES);
    }

    private static Request withBasicAuth(Request request, String user, String password) {
        // A null or empty user skips authentication entirely and returns the request unchanged.
        if (user == null || user.isEmpty()) {
            return request;
        }
        // A null password is sent as an empty one, and header() replaces any Authorization header
        // the request already had.
        return request.newBuilder().header("Authorization", Credentials.basic(user, password == null ? "" : password)).build();
    }

    /**
     * For a service that mixes both kinds of call: SimpleXML for the types it maps (those with a
     * Root annotation), Gson for the others.
     */
    private static class SoapOrJsonConverterFactory extends Converter.Factory {
        private final Converter.Factory soap;
        private final Converter.Factory json;

        SoapOrJsonConverterFactory(Converter.Factory soap, Converter.Factory json) {
            this.soap = soap;
            this.json = json;
        }

        private Converter.Factory pick(Type type) {
            // Example: SoapResponseEnvelope carries Root, so it goes to SimpleXML; a parameterised
            // type such as a List of some class is not a Class, so it goes to Gson even when its
            // element class has Root.
            return type instanceof Class && ((Class<?>) type).isAnnotationPresent(Root.class) ? soap : json;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Only the chosen factory is asked, so a type SimpleXML would also accept is never
            // offered to Gson, and the other way round.
            return pick(type).responseBodyConverter(type, annotations, retrofit);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return pick(type).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }

    public Bus getBus() {
        return bus;
    }

    public Gson getGson() {
        return gson;
    }

    public Retrofit getZenvedexApiRetrofit() {
        return zenvedexApiRetrofit;
    }

    public ShipmentService getShipmentTrackingService() {
        return shipmentTrackingService;
    }

    public EstimatesService getEstimatesService() {
        return estimatesService;
    }

    public ShippingService getShippingService() {
        return shippingService;
    }

    public DocumentsService getDocumentsService() {
        return documentsService;
    }

    public EstimateService getEstimateService() {
        return estimateService;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public GoogleAPIService getGoogleApiService() {
        return googleApiService;
    }

    public String getGoogleApiKey() {
        return googleApiKey;
    }

    /** The base URL of the Google APIs, ending in a slash. */
    public String getGoogleApiBaseUrl() {
        return googleApiBaseUrl;
    }

    /**
     * Null until the alerts request succeeds, unless setAlertsJson has set it first.
     */
    public JsonObject getAlertsJson() {
        return alertsJson;
    }

    /**
     * A value set here can still be overwritten by a pending fetchAlerts response that arrives
     * later.
     */
    public void setAlertsJson(JsonObject alertsJson) {
        this.alertsJson = alertsJson;
    }
}
