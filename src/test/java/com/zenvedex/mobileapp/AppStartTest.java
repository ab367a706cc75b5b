/*
 * Host.freshProcess is called before each test. Each test builds activities with Robolectric and
 * follows them through the intents that Host.startedBy reports. The first test walks splash, terms
 * and home, and checks that accepting the terms is kept in the preferences. The second opens a new
 * HomeActivity for every drawer entry in turn and checks the screen that each entry starts.
 */
package com.zenvedex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import com.zenvedex.host.Host;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.pages.contact.ContactActivity;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.pages.estimates.EstimatesActivity;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.legal.LegalActivity;
import com.zenvedex.mobileapp.pages.locator.LocationActivity;
import com.zenvedex.mobileapp.pages.pickups.PrePickupsActivity;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedActivity;
import com.zenvedex.mobileapp.pages.settings.SettingsActivity;
import com.zenvedex.mobileapp.pages.shipmentHistory.ShipmentHistoryActivity;
import com.zenvedex.mobileapp.pages.splash.SplashActivity;
import com.zenvedex.mobileapp.pages.tutorial.TutorialActivity;
import com.zenvedex.mobileapp.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The program's start and its drawer, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void firstRunShowsTheTermsAndAcceptingThemLeadsHomeForGood() {
        // With nothing stored yet, the splash is expected to start the terms screen.
        Intent terms = Host.startedBy(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LegalActivity.class.getName(), terms.getComponent().getClassName());
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class, terms).setup().get();
        View accept = legal.findViewById(R.id.btn_accept);
        assertEquals(View.VISIBLE, accept.getVisibility());

        accept.performClick();

        assertEquals(HomeActivity.class.getName(), Host.startedBy(legal).getComponent().getClassName());
        // The acceptance has to reach the stored preferences, since the second splash below
        // depends on it.
        assertTrue(PreferencesHelper.loadPreferences(legal).hasAcceptedTerms);
        // A second start from the splash now skips the terms and goes straight home.
        Intent again = Host.startedBy(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        BusinessAccount account = new BusinessAccount();
        account.accountNumber = "9999999";
        account.accountKey = "KEY-123";
        account.accountName = "Acme";
        // The account is stored encrypted and selected, the same way CreateFlow.selectAccount
        // does, so a business account is selected for the whole run.
        account.saveEncrypted(RuntimeEnvironment.getApplication());
        BusinessAccount.setSelectedBusinessAccount(RuntimeEnvironment.getApplication(), account);
        // Listed in drawer order: entry i is expected to open screens[i - 1], so TRACK_A_SHIPMENT
        // has to be 1 and the range up to LEGAL has to fit these eleven screens.
        Class<?>[] screens = {HomeActivity.class, RecentlyTrackedActivity.class, EstimatesActivity.class,
                CreateShipmentActivity.class, ShipmentHistoryActivity.class, PrePickupsActivity.class,
                LocationActivity.class, SettingsActivity.class, ContactActivity.class, TutorialActivity.class,
                LegalActivity.class};

        for (int index = DrawerActivity.TRACK_A_SHIPMENT; index <= DrawerActivity.LEGAL; index++) {
            // A new home screen is built each time, so an intent started by an earlier entry is
            // not picked up again.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The entry index is passed as both position and id to the click on the drawer's list.
            Host.openDrawer(home).performItemClick(null, index, index);
            Host.frames(home);

            Intent opened = Host.startedBy(home);
            Class<?> screen = screens[index - 1];
            // The home entry, chosen while home is showing, starts nothing.
            if (screen == HomeActivity.class) {
                assertNull("Home is already showing", opened);
                continue;
            }
            assertNotNull("drawer entry " + index + " opens a screen", opened);
            assertEquals("drawer entry " + index, screen.getName(), opened.getComponent().getClassName());
            // The started intent is used to build the target screen, which must then be showing.
            Activity shown = Robolectric.buildActivity(screen.asSubclass(Activity.class), opened).setup().get();
            assertTrue(screen.getSimpleName() + " shows", shown.getWindow().getDecorView().isShown());
        }
    }
}
