package com.zenvedex.mobileapp.utils;

/**
 * The app's saved settings and flags. PreferencesHelper stores the whole object as one JSON value,
 * so a field keeps its name as its key; every field starts unset (null, 0 or false).
 */
public class ZenvedexPreferences {
    /** Row id of the chosen business account; null or 0 means none. */
    public Long selectedBusinessAccount;
    public boolean hasDeclinedScanHelp;
    public int trackingCardsCreated;
    public String salesForceSubBaseURL;
    public String salesForceToken;
    /** Time in millis of the last insecure-connection warning. */
    public long lastSecurityWarning;
    public String initializationVector;
    /** Base64 AES key of the encrypted account fields. */
    public String passPhrase;
    public boolean hasClosedWelcomeCardV400;
    public boolean showOnboardSkipButton;
    public boolean hideShipmentWelcomePage;
    /** Auto refresh option of the tracked list (see Utils.getNotificationIntervalMillis). */
    public int defaultAutoRefresh;
    /**
     * defaultAutoRefresh also starts at 0, so only this flag shows whether a value was ever
     * chosen.
     */
    public boolean hasSetAutoRefresh;
    public boolean hasAcceptedTerms;
    public boolean hasDeclinedPickupConf;
}
