/*
 * Hosts the shipment history list in the navigation drawer screen, with its title and layout set
 * through the navigation config, and on creation places a ShipmentHistoryFragment into its
 * container as a back-stack entry.
 */
package com.zenvedex.mobileapp.pages.shipmentHistory;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;

public class ShipmentHistoryActivity extends DrawerActivity {
    @Override
    public void onBackPressed() {
        // When the platform fragment manager has no back-stack entries, the whole support back
        // stack is popped before default back handling runs.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectIndex(5);
        getSupportFragmentManager().beginTransaction().replace(R.id.ship_history_container, new ShipmentHistoryFragment()).addToBackStack(null).commit();
    }

    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig config = new NavigationConfig();
        config.setTitle(getString(R.string.nav_shipment_history));
        config.setMainLayout(R.layout.activity_shipment_history);
        return config;
    }
}
