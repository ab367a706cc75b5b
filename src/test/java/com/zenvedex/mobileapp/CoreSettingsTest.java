package com.zenvedex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvedex.mobileapp.models.FirebaseConfigEnum;
import com.zenvedex.mobileapp.utils.PermissionUtilsKt;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The preferences round trip, the settings file read into the services, and the permission rule.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesRoundTripAndStartUnset() {
        ZenvedexPreferences fresh = PreferencesHelper.loadPreferences(context);
        assertNull(fresh.selectedBusinessAccount);
        assertFalse(fresh.hasAcceptedTerms);

        fresh.selectedBusinessAccount = 42L;
        fresh.hasAcceptedTerms = true;
        fresh.defaultAutoRefresh = 3;
        fresh.salesForceToken = "token";
        PreferencesHelper.savePreferences(context, fresh);

        ZenvedexPreferences loaded = PreferencesHelper.loadPreferences(context);
        assertEquals(Long.valueOf(42L), loaded.selectedBusinessAccount);
        assertTrue(loaded.hasAcceptedTerms);
        assertEquals(3, loaded.defaultAutoRefresh);
        assertEquals("token", loaded.salesForceToken);
    }

    @Test
    public void servicesUseTheSettingsSectionOfTheBuildType() throws Exception {
        JsonObject settings;
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("remote_config.json"), StandardCharsets.UTF_8)) {
            settings = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String remoteName = FirebaseConfigEnum.valueOf(settings.get("buildType").getAsString()).getRemoteName();
        JsonObject section = settings.getAsJsonObject(remoteName);

        ZenvedexApplication app = ZenvedexApplication.getInstance();
        assertEquals(section.get("puroBaseUrl").getAsString(), app.getZenvedexApiRetrofit().baseUrl().toString());
        assertEquals(settings.get("googleApiKey").getAsString(), app.getGoogleApiKey());
    }

    @Test
    public void aCancelledPermissionRequestGrantsNothing() {
        assertFalse(PermissionUtilsKt.isAllGranted(new int[0]));
        assertFalse(PermissionUtilsKt.isAllGranted(new int[]{0, -1}));
        assertTrue(PermissionUtilsKt.isAllGranted(new int[]{0, 0}));
    }
}
