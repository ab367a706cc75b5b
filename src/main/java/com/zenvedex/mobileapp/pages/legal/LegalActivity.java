/*
 * Shows the legal terms screen inside the drawer navigation. The accept button is visible and the
 * drawer is enabled only by what the splash flag in the launching intent says. Accepting for the
 * first time stores the acceptance in preferences, opens HomeActivity with any alert JSON passed
 * on, and finishes this screen. If the terms were already accepted, the screen just closes.
 */
package com.zenvedex.mobileapp.pages.legal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.tutorial.TutorialActivity;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.views.RobotoButton;

public class LegalActivity extends DrawerActivity {

    public static final String EXTRA_FROM_SPLASH = "extra_fromsplash";

    private boolean fromSplash;
    private String alertsJson;

    RobotoButton acceptButton;

    @OnClick
    public void acceptTerms() {

        ZenvedexPreferences prefs = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getApplicationContext());
        if (prefs.hasAcceptedTerms) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_left);
        } else {
            prefs.hasAcceptedTerms = true;
            PreferencesHelper.savePreferences(this, prefs);

            Intent i = new Intent(this, HomeActivity.class);
            // NEW_TASK with CLEAR_TOP starts HomeActivity as the root of the flow after the first
            // acceptance.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (alertsJson != null) {
                i.putExtra("alertJson", alertsJson);
            }
            startActivity(i);

            // When this activity is hosted inside TutorialActivity, the host is finished as well,
            // so going back does not return to the tutorial.
            Activity parent = getParent();
            if (parent != null && parent instanceof TutorialActivity) {
                parent.finish();
            }

            finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // fromSplash is set before super.onCreate runs, so any call to createNavigationConfig made
        // during it already sees the real value.
        Intent intent = getIntent();
        fromSplash = intent.getBooleanExtra(EXTRA_FROM_SPLASH, false);

        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        selectIndex(11);

        // When coming from the splash screen, the up arrow is also turned off, so the user has to
        // accept to leave.
        if (fromSplash) {   // Show the accept button only when coming from the splash screen
            acceptButton.setVisibility(View.VISIBLE);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        } else {
            acceptButton.setVisibility(View.GONE);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            alertsJson = extras.getString("alertJson");
        }

        overridePendingTransition(R.anim.slide_in_right, R.anim.stay_static);

        selectIndex(11);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any menu items.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackTermsAndConditionsPage(this);
    }

    @Override
    protected NavigationConfig createNavigationConfig() {

        NavigationConfig navigationConfig = new NavigationConfig();
        navigationConfig.setTitle(getString(R.string.nav_legal));
        // Turning off the drawer when coming from the splash screen keeps first-run users on this
        // screen until they accept.
        navigationConfig.enableDrawer = !fromSplash;
        navigationConfig.setMainLayout(R.layout.activity_legal);
        return navigationConfig;
    }
}
