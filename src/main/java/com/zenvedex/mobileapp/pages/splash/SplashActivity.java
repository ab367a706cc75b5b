/*
 * Routes each launch from the saved preferences. When the terms were accepted it starts the home
 * screen. Otherwise it starts the legal screen with a flag saying it came from here. It then
 * finishes itself, so Back does not land on this empty screen.
 */
package com.zenvedex.mobileapp.pages.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.legal.LegalActivity;
import com.zenvedex.mobileapp.utils.PreferencesHelper;

/**
 * The launcher: the terms (with accept) until they are accepted, Home after that.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (PreferencesHelper.loadPreferences(this).hasAcceptedTerms) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, LegalActivity.class);
            intent.putExtra(LegalActivity.EXTRA_FROM_SPLASH, true);
        }
        startActivity(intent);
        finish();
    }
}
