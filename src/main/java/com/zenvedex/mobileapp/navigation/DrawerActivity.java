/*
 * Base screen for the app's top-level pages. It inflates the layout a subclass describes, sets up
 * the toolbar title and menu icon, and fills a side drawer. refreshDrawer rebuilds that drawer as
 * a header, then either the main menu or the business-account list, then the social-links footer
 * and a build label. Tapping a menu row only records the chosen index and closes the drawer; the
 * screen switch happens in navigateToSelected once the drawer reports it has closed. The header's
 * expand toggle switches between menu and account mode, and choosing an account stores its id in
 * preferences.
 */
package com.zenvedex.mobileapp.navigation;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.commonsware.cwac.merge.MergeAdapter;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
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
import com.zenvedex.mobileapp.pages.tutorial.TutorialActivity;
import com.zenvedex.mobileapp.utils.CustomTypefaceSpan;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.views.AddAccountWarningDialog;
import com.zenvedex.mobileapp.views.AddAccountWarningDialogListener;

import java.util.List;

public abstract class DrawerActivity extends ZenvedexToolbarActivity implements NavigationHeaderView.NavigationHeaderListener {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private MergeAdapter mMergeAdapter;
    private ActionBarDrawerToggle mDrawerToggle;

    private String mTitle;
    /**
     * True while the drawer lists business accounts instead of the menu; reopening the drawer or
     * selecting an account rebuilds it in this same mode.
     */
    private boolean mIsShowingAccounts;

    private Toolbar mToolbar;
    private Intent mCurrentIntent;
    private NavigationConfig navConfig;

    /**
     * Drawer list positions: the header is position 0 in the merged adapter and the eleven menu
     * rows follow in this order, so a clicked menu position equals its constant and
     * NavigationDrawerAdapter's row is the constant minus one.
     */
    public static final int HEADER = 0;
    public static final int TRACK_A_SHIPMENT = 1;
    public static final int RECENTLY_TRACKED = 2;
    public static final int ESTIMATES = 3;
    public static final int CREATE_SHIPMENT = 4;
    public static final int SHIPMENT_HISTORY = 5;
    public static final int PICKUPS = 6;
    public static final int LOCATION_FINDER = 7;
    public static final int SETTINGS = 8;
    public static final int CONTACT_US = 9;
    public static final int TUTORIAL = 10;
    public static final int LEGAL = 11;

    private NavigationDrawerAdapter mNavigationListAdapter;
    /**
     * Menu constant to open when the drawer next closes; it starts at 0 (HEADER), which
     * navigateToSelected maps to no screen.
     */
    private int selectedIndex;
    /**
     * Set just before a Settings choice made from the account list or the warning dialog;
     * navigateToSelected passes it as an intent extra and then clears it.
     */
    private boolean launchSettingsWithDialog = false;

    /**
     * Supplies layout, title and drawer flag; read at the start of onCreate, before
     * setContentView, since the layout id comes from it.
     */
    @Override
    protected abstract NavigationConfig createNavigationConfig();

    private View createVersionView() {
        int padding = getResources().getDimensionPixelSize(R.dimen.versionView_padding);

        TextView versionView = new TextView(this);
        versionView.setText(getString(R.string.build_message, "4.0.9"));
        versionView.setPadding(padding, padding, padding, padding);

        return versionView;
    }

    /**
     * Hides the soft keyboard for the given view's window; a null view is skipped, and a
     * NullPointerException from the call is printed rather than thrown.
     */
    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            try {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new merged list each time, so fresh account data appears. Positions count across
     * all sections in order: header at 0, then menu or account rows, then footer and version
     * label.
     */
    private void refreshDrawer(boolean showAccounts) {
        mIsShowingAccounts = showAccounts;
        mMergeAdapter = new MergeAdapter();
        NavigationHeaderView headerView = new NavigationHeaderView(this);
        NavigationBottomView bottomView = new NavigationBottomView(this);

        headerView.setAccounts(this);
        headerView.setNavigationHeaderListener(this);
        headerView.setShowingAccounts(mIsShowingAccounts);
        mMergeAdapter.addView(headerView);

        // Show accounts, OR main navigation menu
        if (!showAccounts) {
            mNavigationListAdapter = new NavigationDrawerAdapter(this);
            mMergeAdapter.addAdapter(mNavigationListAdapter);
        } else {
            // Account rows start at position 1, which the click listener undoes with position - 1.
            mMergeAdapter.addAdapter(new NavigationAccountAdapter(this));
        }

        mMergeAdapter.addView(bottomView);
        mMergeAdapter.addView(createVersionView());

        mDrawerList.setAdapter(mMergeAdapter);
        DrawerItemClickListener itemClickListener = new DrawerItemClickListener();
        itemClickListener.setShowAccounts(showAccounts);
        // Syncs selectedIndex with the running screen; highlighting the row is left to selectIndex
        // and onDrawerOpened.
        updateSelectedIndex(this);

        mDrawerList.setOnItemClickListener(itemClickListener);

    }

    /**
     * Maps the running activity's type to its menu constant, e.g. inside EstimatesActivity it
     * becomes 3; for any other type selectedIndex keeps its previous value.
     */
    private void updateSelectedIndex(Context context) {
        int index = -1;
        if (context instanceof HomeActivity)
            index = TRACK_A_SHIPMENT;
        else if (context instanceof RecentlyTrackedActivity)
            index = RECENTLY_TRACKED;
        else if (context instanceof EstimatesActivity)
            index = ESTIMATES;
        else if (context instanceof CreateShipmentActivity)
            index = CREATE_SHIPMENT;
        else if (context instanceof ShipmentHistoryActivity)
            index = SHIPMENT_HISTORY;
        else if (context instanceof PrePickupsActivity)
            index = PICKUPS;
        else if (context instanceof LocationActivity)
            index = LOCATION_FINDER;
        else if (context instanceof SettingsActivity)
            index = SETTINGS;
        else if (context instanceof TutorialActivity)
            index = TUTORIAL;
        else if (context instanceof ContactActivity)
            index = CONTACT_US;
        else if (context instanceof LegalActivity)
            index = LEGAL;
        if (index != -1)
            selectedIndex = index;
    }

    @Override
    public void onExpandToggled(boolean showAccounts) {
        refreshDrawer(showAccounts);
    }

    /**
     * Saves the account id as the selected one and rebuilds the drawer in its current mode so the
     * highlighted account row moves.
     */
    public void selectBusinessAccount(BusinessAccount account) {
        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(DrawerActivity.this);
        preferences.selectedBusinessAccount = account.getId();
        PreferencesHelper.savePreferences(DrawerActivity.this, preferences);
        refreshDrawer(mIsShowingAccounts);
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        private boolean showAccounts;

        public void setShowAccounts(boolean showAccounts) {
            this.showAccounts = showAccounts;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
            // Account rows sit at positions 1..n and the add-account row at n + 1. With 2
            // accounts, position 2 selects the second account, while position 3 or any later one
            // opens Settings with the dialog flag set.
            if (showAccounts) {
                List<BusinessAccount> accounts = BusinessAccount.getBusinessAccounts(DrawerActivity.this);
                if (position - 1 < accounts.size()) {
                    selectBusinessAccount(accounts.get(position - 1));
                } else {
                    launchSettingsWithDialog = true;
                    selectIndex(SETTINGS);
                }
            } else if (position != 0) {
                selectIndex(position);
            }
        }
    }

    /**
     * Hook run by navigateToSelected when the chosen entry is the screen already showing; empty
     * here for subclasses to override.
     */
    public void onCurrentItemSelected() {

    }

    /**
     * Turns selectedIndex into an activity class and launches it. When launching, the current
     * screen is finished unless the target is Settings or the current screen is HomeActivity, so
     * those stay underneath. Choosing the current screen calls onCurrentItemSelected instead of
     * relaunching.
     */
    protected void navigateToSelected() {
        Class selectedClass = null;
        switch (selectedIndex) {
            case TRACK_A_SHIPMENT:
                selectedClass = HomeActivity.class;
                break;
            case SHIPMENT_HISTORY:
                selectedClass = ShipmentHistoryActivity.class;
                break;
            case CREATE_SHIPMENT:
                selectedClass = CreateShipmentActivity.class;
                break;
            case RECENTLY_TRACKED:
                selectedClass = RecentlyTrackedActivity.class;
                break;
            case ESTIMATES:
                selectedClass = EstimatesActivity.class;
                break;
            case SETTINGS:
                selectedClass = SettingsActivity.class;
                break;
            case TUTORIAL:
                selectedClass = TutorialActivity.class;
                break;
            case PICKUPS:
                selectedClass = PrePickupsActivity.class;
                break;
            case LOCATION_FINDER:
                selectedClass = LocationActivity.class;
                break;
            case CONTACT_US:
                selectedClass = ContactActivity.class;
                break;
            case LEGAL:
                selectedClass = LegalActivity.class;
                break;
        }

        if (selectedClass != null && !selectedClass.equals(getClass())) {
            mCurrentIntent = new Intent(this, selectedClass);
            if (selectedClass.equals(SettingsActivity.class)) {
                mCurrentIntent.putExtra("extra_launch_with_dialog", launchSettingsWithDialog);
            } else if (!(this instanceof HomeActivity)) {
                finish();
            }
            startActivity(mCurrentIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.stay_static);
            applyToolbarTitle(mTitle);
        } else if (selectedClass != null && selectedClass.equals(getClass())) {
            onCurrentItemSelected();
        }
        // Cleared whichever branch ran, so the dialog flag never carries over to a later
        // navigation.
        launchSettingsWithDialog = false;
    }

    /**
     * Records a menu choice and closes the drawer; the navigation itself follows from
     * onDrawerClosed. Create Shipment needs a selected business account with a non-empty account
     * key; without one, the warning is shown and nothing is recorded.
     */
    public void selectIndex(int index) {
        if (index == CREATE_SHIPMENT) {
            BusinessAccount account = BusinessAccount.getSelectedBusinessAccount(this);
            if (account == null || account.accountKey.isEmpty()) {
                showAddAccountWarning();
                return;
            }
        }

        if (mDrawerLayout.isDrawerOpen(mDrawerList))
            mDrawerLayout.closeDrawer(mDrawerList);
        selectedIndex = index;
        // HEADER (0) is never highlighted, because the adapter shifts the index down by one.
        if (index >= 1)
            mNavigationListAdapter.setSelected(selectedIndex);
    }

    /**
     * Continue closes the screen only when it is Create Shipment; Cancel routes to Settings with
     * the add-account dialog flag set.
     */
    public void showAddAccountWarning() {
        AddAccountWarningDialog dialog = new AddAccountWarningDialog(this, new AddAccountWarningDialogListener() {
            @Override
            public void onContinue() {
                if (DrawerActivity.this instanceof CreateShipmentActivity) {
                    DrawerActivity.this.finish();
                }
            }

            @Override
            public void onCancel() {
                launchSettingsWithDialog = true;
                selectIndex(SETTINGS);
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config must come first because both the layout and the title come from it; the
        // drawer views must be found before refreshDrawer uses them.
        navConfig = createNavigationConfig();
        setContentView(navConfig.getMainLayout());

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        refreshDrawer(false);

        mTitle = navConfig.getTitle();

        mToolbar = (Toolbar) findViewById(R.id.actionBar);
        setSupportActionBar(mToolbar);
        mToolbar.setBackgroundColor(ContextCompat.getColor(DrawerActivity.this, R.color.white));

        // An empty title hides the title text and shows the logo as the navigation icon.
        if (mTitle.equals("")) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbar.setNavigationIcon(R.drawable.img_logo_menu);
        } else {
            // Capitalises the first letter of each space-separated word and appends a space after
            // each, so "recently tracked" becomes "Recently Tracked "; the trailing space is why
            // the Legal check below trims.
            String[] words = mTitle.split(" ");
            mTitle = "";
            for (String word : words) {
                word = word.substring(0, 1).toUpperCase() + word.substring(1);
                mTitle += word + " ";
            }
            SpannableString title = new SpannableString(mTitle);
            title.setSpan(new CustomTypefaceSpan(this, "Roboto-Regular"), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(title);
            // Legal opened without the drawer gets no menu icon and a 24 px start inset instead.
            if (mTitle.trim().equals(getString(R.string.nav_legal)) && !navConfig.enableDrawer) {
                mToolbar.setNavigationIcon(null);
                mToolbar.setContentInsetsRelative(24, 0);
            } else {
                mToolbar.setNavigationIcon(R.drawable.ic_menu_title_padding);
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Only these two layouts carry the search view; when it is found, it is tied to this
        // activity's searchable configuration.
        if (navConfig.getMainLayout() == R.layout.activity_home || navConfig.getMainLayout() == R.layout.activity_recently_tracked) {
            SearchView searchView;
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) findViewById(R.id.sv_drawer);
            if (searchView != null)
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        if (navConfig.enableDrawer) {
            // Installed only when the config enables the drawer; otherwise mDrawerToggle stays
            // null, which onOptionsItemSelected guards against.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                // Each open rebuilds the list in the current mode and hides the keyboard from the
                // search field (the drawer one, else the toolbar one) and from the focused view.
                // It then re-highlights the remembered selection.
                @Override
                public void onDrawerOpened(View drawerView) {
                    invalidateOptionsMenu();

                    if (navConfig.getMainLayout() == R.layout.activity_home || navConfig.getMainLayout() == R.layout.activity_recently_tracked) {
                        SearchView searchView = (SearchView) findViewById(R.id.sv_drawer);

                        if (searchView == null) {
                            searchView = (SearchView) findViewById(R.id.action_search);
                        }

                        hideKeyboard(searchView);
                    }
                    refreshDrawer(mIsShowingAccounts);
                    hideKeyboard(getCurrentFocus());

                    mNavigationListAdapter.setSelected(selectedIndex);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    invalidateOptionsMenu();
                    mNavigationListAdapter.notifyDataSetChanged();
                    // Runs the choice recorded by selectIndex once the drawer has closed; if
                    // selectedIndex still names this screen, onCurrentItemSelected runs instead.
                    navigateToSelected();
                }
            };

            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (navConfig.enableDrawer) {
            // The toggle handles the navigation button to open or close the drawer; other items
            // fall through to the superclass.
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the foreground, the drawer goes back to menu mode with fresh account data
        // and the running screen's index.
        refreshDrawer(false);
    }
}
