/*
 * Reads remote_config.json from the assets and picks the section named by the FirebaseConfigEnum
 * constant that buildType names. It then checks that the application's API Retrofit uses that
 * section's puroBaseUrl, and that the Google key comes from the top level of the file.
 */
package com.zenvedex.mobileapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvedex.mobileapp.models.FirebaseConfigEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The settings file read into the services.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void servicesUseTheSettingsSectionOfTheBuildType() throws Exception {
        JsonObject settings;
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("remote_config.json"), StandardCharsets.UTF_8)) {
            settings = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // valueOf throws on a buildType that is not a constant name, which fails the test.
        String remoteName = FirebaseConfigEnum.valueOf(settings.get("buildType").getAsString()).getRemoteName();
        JsonObject section = settings.getAsJsonObject(remoteName);

        ZenvedexApplication app = ZenvedexApplication.getInstance();
        // The value is compared with the printed form of the Retrofit base URL, so the file has to
        // hold the URL exactly as it prints.
        assertEquals(section.get("puroBaseUrl").getAsString(), app.getZenvedexApiRetrofit().baseUrl().toString());
        assertEquals(settings.get("googleApiKey").getAsString(), app.getGoogleApiKey());
    }
}
