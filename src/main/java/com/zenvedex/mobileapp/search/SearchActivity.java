/*
 * Runs the shipment search flow for drawer screens: a portrait search bar or a toolbar SearchView,
 * a suggestion fragment shown while typing, and a tracking-number request built from typed text,
 * search intents, deep links or scans. onSearchRequested normalizes the input and queues a
 * Retrofit request. SearchCallback then stores the returned shipments and packages, and either
 * opens the detail screen, opens a refine dialog on a conflict, or shows an error. Views are bound
 * in onResume, after handleIntent runs from onCreate, so an early ACTION_SEARCH query waits in
 * savedSearchQuery until a bar exists. Subclasses must supply replaceView before the fragment is
 * shown or hidden, because those paths use it without a null check.
 */
package com.zenvedex.mobileapp.search;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.ShipmentService;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.api.models.shipments.PackageShipment;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.ScanEvent;
import com.zenvedex.mobileapp.api.models.shipments.SearchRequest;
import com.zenvedex.mobileapp.api.models.shipments.SearchResponse;
import com.zenvedex.mobileapp.api.models.shipments.SearchResult;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.api.models.shipments.ShipmentUtils;
import com.zenvedex.mobileapp.api.models.shipments.TrackingShipmentResponse;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.data.TrackingSearchHistory;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.pages.home.HomeCallbacks;
import com.zenvedex.mobileapp.pages.home.ScannerHelpDialog;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedHistory;
import com.zenvedex.mobileapp.pages.shipment.ShipmentDetailActivity;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.ScanUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.BasicDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses provide a layout with layout_searchfragment_holder and/or sv_drawer. Either view may
 * be absent, so every use of searchFragmentHolder and searchBar checks for null.
 */
public abstract class SearchActivity extends DrawerActivity implements HomeCallbacks {

    /**
     * Compared in onRequestPermissionsResult. Only a granted result for this code starts barcode
     * scanning.
     */
    public static final int CAMERA_REQUEST_CODE = 2;
    // Shortcuts
    public static final String SEARCH_SHORTCUT_INTENT = "com.zenvedex.mobileapp.SEARCH";
    /**
     * Used both to launch the detail screen and to read a scan result back in onActivityResult. A
     * RESULT_OK for this code is therefore expected to carry a "SCAN_RESULT" parcelable with at
     * least one code.
     */
    public static final int REQUEST_DETAILS = 10000;
    /**
     * Filled by the injector in onResume. A child count above zero is the test used throughout for
     * "suggestion fragment is showing".
     */
    FrameLayout searchFragmentHolder;
    SearchView searchBar;
    /**
     * Bundle key used by onSaveInstanceState and onRestoreInstanceState for the text of whichever
     * search bar exists.
     */
    private final String KEY_SEARCH_QUERY = "searchbarQuery";
    /**
     * searchWithFilters sets these filter values, and SearchCallback resets them to "" once a
     * response has no conflict. buildSearchArguments passes countryCode and the dates to the
     * refine dialog.
     */
    private String postalCode;
    private String countryCode;
    private String accountNumber;
    private String dateFrom;
    private String dateTo;
    /**
     * Set to true before each request is queued and to false in onSaveInstanceState. Only the
     * postal-code fallback in SearchCallback checks it, so a response that arrives after state is
     * saved cannot open that path.
     */
    private boolean isInstanceAlive;
    /**
     * The content view that swaps visibility with searchFragmentHolder. It is set only through
     * setReplaceView.
     */
    private View replaceView;
    /**
     * Set by the shortcut intent in handleIntent and consumed once by clearShortcutFlag.
     */
    private boolean trackPackageFromShortcut;
    /**
     * A query waiting for a search view to display it. onResume or setupSearchView shows it and
     * nulls it, so it is applied once.
     */
    private String savedSearchQuery;
    /**
     * Set only in setupSearchView, which onCreateOptionsMenu calls on portrait tablets. Each place
     * that fills a bar prefers searchBar and falls back to this one.
     */
    private SearchView landscapeSearchbar;

    /**
     * Splits the payload on '|' and keeps the text after the first '~' of each field; a field
     * without '~' is kept whole, because indexOf returns -1 and substring starts at 0. For
     * example, "A~x|B~y" becomes ["x", "y"]. Fixed indexes up to 20 are read, so the payload needs
     * at least 21 fields or get throws IndexOutOfBoundsException. Only field 10 is returned.
     */
    public static String parseBarcodeString(String s) {

        List<String> elephantList = Arrays.asList(s.split("\\|"));
        List<String> parsedList = new ArrayList<>();
        ZenvedexPackage pkg = new ZenvedexPackage();
        List<ScanEvent> scanEventList = new ArrayList<>();
        ScanEvent srs = new ScanEvent();
        Shipment shp = new Shipment();

        for (int i = 0; i < elephantList.size(); i++) {

            int pos = elephantList.get(i).indexOf("~");
            String str = elephantList.get(i).substring(pos + 1);
            parsedList.add(str);

        }

        pkg.authOriginalPostalCode = parsedList.get(1);
        srs.scanDetail.deliveryContact.name = parsedList.get(2);
        scanEventList.add(srs);
        String senderAttention = parsedList.get( 3 );
        if(!senderAttention.isEmpty()){
        }
        String address = parsedList.get( 4 );
        if(!address.isEmpty()){
            shp.destinationInformation.address.streetNumber = address;
        }
        shp.destinationInformation.address.addressLine1 = parsedList.get( 5 );
        String addressLine2 = parsedList.get( 6 );
        if(addressLine2.isEmpty()){
            shp.destinationInformation.address.addressLine2 = addressLine2;
        }
        shp.destinationInformation.address.city = parsedList.get( 7 );
        shp.destinationInformation.address.postalCode = parsedList.get( 8 );
        //receive PostalCode
        pkg.authDestinationPostalCode = parsedList.get( 8 );;
        pkg.shipmentPin = parsedList.get( 9 );
        shp.pin = parsedList.get( 9 );
        //tracking Id
        pkg.pin = parsedList.get( 10 );
        //date
        shp.shipmentDate = parsedList.get( 16 );
        pkg.serviceDate = parsedList.get( 16 );
        //weight
        shp.weightDeclared = Double.parseDouble( parsedList.get( 20 ) );
        shp.weightUnitOfMeasurement = "LB";


        return pkg.pin;
    }

    /**
     * Builds the refine-dialog arguments. It collects every business account number and every
     * saved address's postal code, and takes the country code from the first saved address when
     * that code is non-empty. When the code is empty or there are no addresses, the existing
     * countryCode field is passed unchanged. The countryCode field is overwritten as a side
     * effect.
     */
    private Bundle buildSearchArguments() {
        Bundle arguments = new Bundle();
        ArrayList<String> accounts = new ArrayList<>();
        ArrayList<String> postalCodes = new ArrayList<>();

        List<UserAddress> addresses = Utils.getSavedAddresses(this);
        List<BusinessAccount> businessAccounts = BusinessAccount.getBusinessAccounts(this);

        for (BusinessAccount ba : businessAccounts) {
            accounts.add(ba.accountNumber);
        }

        for (UserAddress address : addresses) {
            postalCodes.add(address.postalCode);
        }

        UserAddress preferredAddress = null;
        if (!addresses.isEmpty()) {
            preferredAddress = addresses.get(0);
        }

        if (preferredAddress != null) {
            String usersCountryCode = preferredAddress.countryCode;
            if (!TextUtils.isEmpty(usersCountryCode)) {
                Locale locale = new Locale("", usersCountryCode);
                countryCode = usersCountryCode;
            }
        }

        arguments.putString("countryCode", countryCode);
        arguments.putStringArrayList("postal_code", postalCodes);
        arguments.putStringArrayList("account", accounts);
        arguments.putString("date_from", dateFrom);
        arguments.putString("date_to", dateTo);

        return arguments;
    }

    /**
     * Restores replaceView and empties the holder. Removing the children is what makes the
     * getChildCount() > 0 checks report the fragment as closed.
     */
    private void hideSearchFragment() {
        replaceView.setVisibility(View.VISIBLE);
        searchFragmentHolder.removeAllViews();
        searchFragmentHolder.setVisibility(View.GONE);
    }

    /**
     * Shows the scanner help dialog until the user has declined it in preferences, and otherwise
     * opens the scanner directly with single-scan settings. In this code it runs only after the
     * camera permission is granted.
     */
    private void startBarcodeScan() {
        Analytics.trackScanBarcodeScreen(this);

        ZenvedexPreferences prefsCache = (ZenvedexPreferences) PreferencesHelper.loadPreferences(this);
        if (!prefsCache.hasDeclinedScanHelp) {
            Analytics.trackScanBarcodeHelpScreen(this);

            DialogFragment newFragment = new ScannerHelpDialog();
            Bundle args = new Bundle();
            args.putBoolean(ScannerHelpDialog.SCAN_MULTIPLE, false);
            newFragment.setArguments(args);
            newFragment.show(getFragmentManager(), "Notifications");
        } else {
            ScanUtils.launchScanner(this, null, false);
        }
    }

    /**
     * Ignores null or empty scans. The normalized code is shown in the bar, but the raw scan goes
     * to onSearchRequested, which strips spaces and normalizes it again.
     */
    private void handleScanResult(String scanResult) {
        if (scanResult == null || scanResult.isEmpty()) return;
        savedSearchQuery = ScanUtils.normalizeBarcode(scanResult);
        if (searchBar != null) {
            searchBar.setQuery(savedSearchQuery, false);
        } else if (landscapeSearchbar != null) {
            landscapeSearchbar.setQuery(savedSearchQuery, false);
        }
        onSearchRequested(scanResult, SearchType.BARCODE_SCAN);
    }

    /**
     * Sends the current filter arguments plus the ambiguous entry text, so the dialog can offer
     * the refine choices.
     */
    private void showPreRefineDialog(String entryText) {
        DialogFragment newFragment = new PreRefineDialog();
        Bundle args = buildSearchArguments();
        args.putString("entryText", entryText);
        newFragment.setArguments(args);
        newFragment.show(getFragmentManager(), "Prerefine");
    }

    private void showSearchErrorDialog() {
        Bundle dialogArgs = new Bundle();
        dialogArgs.putString("title", getString(R.string.search_error_title));
        dialogArgs.putString("message", getString(R.string.search_error_message));

        BasicDialog.show(SearchActivity.this, dialogArgs);
    }

    /**
     * When hideKeyboard is true (focus on the portrait bar), a fresh fragment replaces any
     * fragment already showing. When it is false (typing, toolbar focus, shortcut), the call
     * returns early if a fragment is already up. Holder and replaceView visibility switch before
     * the asynchronous commit so the swap shows at once.
     */
    private void showSearchFragment(boolean hideKeyboard) {
        if (searchFragmentHolder == null) return;
        if (searchFragmentHolder.getChildCount() > 0 && !hideKeyboard) return;


        Analytics.trackTrackSearchScreen(this);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.slide_up_from_bottom, 0);
        transaction.replace(R.id.layout_searchfragment_holder, SearchFragment.newInstance());
        searchFragmentHolder.setVisibility(View.VISIBLE);
        replaceView.setVisibility(View.GONE);
        transaction.commit();
    }

    /**
     * Logs the analytics screen for the search source. HISTORY and NONE log nothing.
     */
    private void trackSearchType(SearchType type) {
        switch (type) {
            case BARCODE_SCAN: {
                Analytics.trackScanBarcodeSuccessScreen(this);
                break;
            }
            case SEARCH_BAR: {
                Analytics.trackSearchResultsScreen(this);
                break;
            }
        }
    }

    /**
     * Closes the suggestion fragment, if open, when the current drawer item is selected again.
     */
    @Override
    public void onCurrentItemSelected() {
        if (searchFragmentHolder != null) {
            if (searchFragmentHolder.getChildCount() > 0) {
                hideSearchFragment();
            }
        }
    }

    /**
     * Handles the starting intent and each new one. A shortcut only sets a flag. ACTION_SEARCH
     * keeps the query for onResume when no search view exists yet, and searches either way.
     * ACTION_VIEW searches the first "pin" query parameter of the URI.
     */
    protected void handleIntent() {
        Intent intent = getIntent();
        // Cleared first, so any later non-shortcut intent leaves the flag off.
        trackPackageFromShortcut = false;

        if (SEARCH_SHORTCUT_INTENT.equals(intent.getAction())) {
            trackPackageFromShortcut = true;
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // A missing query becomes "" and is still searched.
            query = (query == null) ? "" : ScanUtils.stripPunctuation(query);
            if (searchBar != null) {
                searchBar.setQuery(query, false);
            } else if (landscapeSearchbar != null) {
                landscapeSearchbar.setQuery(query, false);
            } else {
                savedSearchQuery = query;
            }
            onSearchRequested(query, SearchType.SEARCH_BAR);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = getIntent().getData();
            List<String> params = data.getQueryParameters("pin");
            // A link without a "pin" parameter does nothing.
            if (params.size() <= 0) return;

            String barcode = params.get(0);
            if (barcode == null) return;

            onSearchRequested(barcode, SearchType.SEARCH_BAR);
        }
    }

    /**
     * Spaces are removed first, so "1234 5678" is sent as "12345678".
     */
    @Override
    public void onSearchRequested(String entryText, SearchType searchType) {
        entryText = entryText.replace(" ", "");

        String validatedString;
        // Payloads with this marker are multi-field barcodes; only the tracking id returned by
        // parseBarcodeString is searched.
        if (entryText.contains("V01~A01")) {
            // Multi-field barcode payload
            validatedString = parseBarcodeString(entryText);
        } else {
            // Validate
            boolean isDigitsOrSpaces = Utils.isDigitsOrSpaces(entryText);
            validatedString = ScanUtils.normalizeBarcode(entryText);
            // This second space removal applies only when the space-free input is all digits,
            // because normalizeBarcode's output is otherwise kept as is.
            if (isDigitsOrSpaces) {
                validatedString = validatedString.replace(" ", "");
            }
        }

        if (searchBar != null) {
            searchBar.setQuery(validatedString, false);
        } else if (landscapeSearchbar != null) {
            landscapeSearchbar.setQuery(validatedString, false);
        }

        // Uppercasing uses the device's default locale. The same uppercase value is later stored
        // in search history.
        String formattedBarcode = validatedString.toUpperCase(Locale.getDefault());

        SearchRequest request = new SearchRequest(formattedBarcode, LocaleUtils.getLanguage(this));
        ShipmentService service = ZenvedexApplication.getInstance().getShipmentTrackingService();
        // Marked alive before the request is queued, so the fallback path stays open unless state
        // is saved before the response returns.
        isInstanceAlive = true;
        service.searchByTrackingNumber(request).enqueue(new SearchCallback(formattedBarcode, searchType));

        // Closes the suggestion fragment at once, without waiting for the response and without the
        // child-count check hideSearchFragment's callers use.
        if (searchFragmentHolder != null) {
            searchFragmentHolder.removeAllViews();
            searchFragmentHolder.setVisibility(View.GONE);
            replaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs a filtered search and stores the filters so that, if the response conflicts again,
     * buildSearchArguments can pass the dates back to the refine dialog. SearchType.NONE means no
     * analytics screen and no scan flag.
     */
    public void searchWithFilters(String query, String postalCode, String accountNumber, String dateFrom, String dateTo) {
        SearchRequest request = new SearchRequest(query, postalCode, accountNumber, dateFrom, dateTo, LocaleUtils.getLanguage(this));

        this.countryCode = countryCode;
        this.postalCode = postalCode;
        this.accountNumber = accountNumber;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;

        ShipmentService service = ZenvedexApplication.getInstance().getShipmentTrackingService();
        isInstanceAlive = true;
        service.searchByTrackingNumber(request).enqueue(new SearchCallback(query, SearchType.NONE));
    }

    /**
     * Wires the toolbar SearchView and closes any open suggestion fragment. A pending
     * savedSearchQuery is applied here as well as in onResume.
     */
    public void setupSearchView(Menu menu) {
        MenuItem search = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Reset first, so a menu without action_search leaves no stale view from an earlier menu.
        landscapeSearchbar = null;

        if (search != null) {
            landscapeSearchbar = (SearchView) search.getActionView();
        }

        if (searchFragmentHolder != null) {
            if (searchFragmentHolder.getChildCount() > 0) {
                hideSearchFragment();
            }
        }

        if (landscapeSearchbar != null) {
            final EditText editText = (EditText )landscapeSearchbar.findViewById( R.id.search_src_text );
            if(editText != null) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Strips spaces as they are typed and puts the caret where the space was
                        // typed. For example, typing a space after "123" (start 3) leaves "123"
                        // with the caret at 3. setText calls this watcher again, but the second
                        // pass finds no space and stops.
                        if (s.toString().contains(" ")) {
                            editText.setText(s.toString().replace(" ", ""));
                            editText.setSelection(start);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            if (savedSearchQuery != null) {
                landscapeSearchbar.setQuery(savedSearchQuery, false);
                savedSearchQuery = null;
            }
            landscapeSearchbar.setIconifiedByDefault(false);
            landscapeSearchbar.setFocusable(false);
            landscapeSearchbar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));


            // Widens the bar to 1.2 times its first laid-out width, for example 300 px to 360 px.
            // The listener removes itself so the width does not grow on every later layout.
            landscapeSearchbar.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    landscapeSearchbar.setMaxWidth((int)( landscapeSearchbar.getWidth() * 1.2f));
                    landscapeSearchbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            landscapeSearchbar.setOnQueryTextFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View v, boolean hasFocus ) {
                    if ( hasFocus ) {
                        showSearchFragment( false );
                    }
                }
            } );

            landscapeSearchbar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    if (query.length() > 0) {
                        showSearchFragment( false );
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });

            // The close button clears the query, closes the fragment and hides the keyboard. Focus
            // moves to replaceView so the bar does not regain focus and reopen the fragment.
            ImageView iconButton = (ImageView) landscapeSearchbar.findViewById(R.id.search_close_btn);
            if (iconButton != null) {
                iconButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        landscapeSearchbar.setQuery("", false);

                        if (searchFragmentHolder != null) {
                            if (searchFragmentHolder.getChildCount() > 0) {
                                hideSearchFragment();
                            }
                        }
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(landscapeSearchbar.getWindowToken(), 0);
                        replaceView.requestFocus();
                    }
                });
            }
        }
    }

    /**
     * Only a RESULT_OK for REQUEST_DETAILS is treated as a scan, and the first decoded code is
     * searched. The super call still runs for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DETAILS) {
            // If the response comes form barcode scan we shall handle it here
            if (resultCode == Activity.RESULT_OK) {
                String scanResult = ((com.zenvedex.barcodescanner.ScanResult) data.getParcelableExtra("SCAN_RESULT")).codes.get(0);
                handleScanResult(scanResult);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back first closes an open suggestion fragment; only when none is open does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (searchFragmentHolder != null) {
            if (searchFragmentHolder.getChildCount() > 0) {
                hideSearchFragment();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before views are injected, so a search query here goes to savedSearchQuery (see
        // onResume).
        handleIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        // The toolbar search view is wired only for portrait tablets. Other devices rely on the
        // injected search bar.
        if (Utils.isPortrait(this) && Utils.isTablet(this)) {
            setupSearchView(menu);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first, because handleIntent reads getIntent rather than the
        // argument.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denied or empty permission result does nothing.
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBarcodeScan();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // onResume runs after this, so the restored text reaches the search bar there.
        savedSearchQuery = savedInstanceState.getString(KEY_SEARCH_QUERY);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The views are injected here and not in onCreate. Because of that, handleIntent in
        // onCreate sees a null searchBar on the first launch, and ACTION_SEARCH leaves its query
        // in savedSearchQuery for the bar below.
        ButterKnife.inject(this);

        // Runs on every resume, because the views are injected again each time.
        if (searchBar != null) {
            final EditText editText = (EditText )searchBar.findViewById( R.id.search_src_text );
            if(editText != null) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.toString().contains(" ")) {
                            editText.setText(s.toString().replace(" ", ""));
                            editText.setSelection(start);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            // Shows a query deferred by handleIntent or restored state, then clears it so it is
            // applied once.
            if (savedSearchQuery != null) {
                searchBar.setQuery(savedSearchQuery, false);
                savedSearchQuery = null;
            }
            // Focus is cleared so resuming does not trigger the focus listener below and open the
            // suggestion fragment.
            searchBar.clearFocus();

            /* removing border from search widget */
            View plate = searchBar.findViewById( R.id.search_plate );
            View submitArea = searchBar.findViewById( R.id.submit_area );
            ImageView icon = (ImageView) searchBar.findViewById( R.id.search_voice_btn );

            // The search plate and submit area are assumed to exist in the SearchView layout;
            // their backgrounds become transparent, and the voice icon gets 16 px left and 10 px
            // right padding.
            plate.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            submitArea.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            icon.setPadding(16, 0, 10, 0);

            searchBar.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus on this bar passes true, which forces a fresh fragment even if one
                        // is showing.
                        showSearchFragment( true );
                    }
                }
            });

            searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    if (query.length() > 0) {
                        showSearchFragment( false );
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });

            ImageView iconButton = (ImageView) searchBar.findViewById(R.id.search_close_btn);
            if (iconButton != null) {
                iconButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchBar.setQuery("", false);

                        if (searchFragmentHolder != null) {
                            if (searchFragmentHolder.getChildCount() > 0) {
                                hideSearchFragment();
                            }
                        }
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                        replaceView.requestFocus();
                    }
                });
            }
        } else if (landscapeSearchbar != null) {
            landscapeSearchbar.clearFocus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (searchBar != null) {
            // Saves whichever bar's text exists. The flag is then cleared so the postal-code
            // fallback in SearchCallback is not taken after this point.
            savedInstanceState.putString(KEY_SEARCH_QUERY, searchBar.getQuery().toString());
        } else if (landscapeSearchbar != null) {
            savedInstanceState.putString(KEY_SEARCH_QUERY, landscapeSearchbar.getQuery().toString());
        }
        isInstanceAlive = false;

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * For a launch from the shortcut, opens the suggestion fragment once, then clears the flag so
     * later calls do nothing.
     */
    public void clearShortcutFlag() {
        if (trackPackageFromShortcut) {
            showSearchFragment( false );
            trackPackageFromShortcut = false;
        }
    }

    /**
     * Must be called before the suggestion fragment is shown or hidden.
     */
    public void setReplaceView(View replaceView) {
        this.replaceView = replaceView;
    }

    /**
     * Holds the uppercase entry text and the search source for one request, so the response can be
     * matched, logged and flagged.
     */
    private class SearchCallback implements Callback<SearchResponse> {
        private String entryText;
        private SearchType searchType;


        public SearchCallback(final String entryText, SearchType searchType) {
            this.entryText = entryText;
            this.searchType = searchType;
        }

        @Override
        public void onFailure(Call<SearchResponse> call, Throwable throwable) {

        }

        /**
         * An unsuccessful HTTP response, a null body or an empty result list shows the error
         * dialog. Otherwise the results are scanned, the shipments are saved, and one of three
         * outcomes follows: detail screen, pending placeholder, or error.
         */
        @Override
        public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
            if (response.isSuccessful()) {
                SearchResponse searchResponse = response.body();

                if (searchResponse != null && !searchResponse.getSearchResult().isEmpty()) {

                    ZenvedexPackage searchPackage = null;
                    String textStringRef = entryText;
                    String textRefType = null;
                    Integer shipmentId = 0;

                    // These are independent ifs: FOUND with type REFERENCE marks the entry as a
                    // reference, and any FOUND records its shipment index, with the last FOUND
                    // winning. A CONFLICT opens the refine dialog and returns before the filters
                    // are cleared or anything is saved.
                    for (SearchResult searchResult : searchResponse.getSearchResult()) {
                        if (Objects.equals(searchResult.getStatus(), "FOUND") && Objects.equals(searchResult.getType(), "REFERENCE")) { //Text string field is a reference
                            textRefType = entryText;
                        } if (Objects.equals(searchResult.getStatus(), "FOUND")) { //shipment Id of the found package using the search package ref
                            shipmentId = searchResult.getShipmentIndex();
                        } if (Objects.equals(searchResult.getStatus(), "CONFLICT")) {
                            showPreRefineDialog( entryText );
                            return;
                        }
                    }

                    // Cleared only after a response with no conflict, so the filters survive into
                    // the refine dialog.
                    countryCode = "";
                    postalCode = "";
                    accountNumber = "";
                    dateFrom = "";
                    dateTo = "";

                    if (!searchResponse.getShipment().isEmpty() && shipmentId != null) {
                        for (TrackingShipmentResponse trackingShipment : searchResponse.getShipment()) {
                            // For a reference search, the match target becomes the matched
                            // shipment's pin. For example, entry "ORDER42" found as a REFERENCE in
                            // shipment 7 with shipment pin P1 means a package with pin P1 is
                            // tagged "ORDER42". The new target carries over to shipments processed
                            // later in the loop.
                            if(Objects.equals( trackingShipment.getId(), shipmentId )) {
                                if (textRefType != null) {
                                    textStringRef = trackingShipment.getShipmentPin();
                                }
                            }

                            List<ZenvedexPackage> packageList = new ArrayList<>();
                            for (PackageShipment packageShipment : trackingShipment.getPackageList()) {
                                // A package is stored only when its shipment has both a creation
                                // value and a shipment pin.
                                if(trackingShipment.getShipmentCreated() != null && trackingShipment.getShipmentPin() != null) {
                                    ZenvedexPackage zenvedexPackage = ShipmentUtils.INSTANCE.getPackageDBObject( trackingShipment.getShipmentCreated(), packageShipment, trackingShipment.getShipmentPin(), trackingShipment );
                                    packageList.add( zenvedexPackage );
                                    DataManager.saveByIdValue(zenvedexPackage);
                                    // The package whose pin equals the target is saved again with
                                    // the reference as both reference and nickname, added to
                                    // recently tracked history, and chosen as the screen to open.
                                    if (Objects.equals(packageShipment.getPin(), textStringRef)) {
                                        zenvedexPackage.reference = textRefType;
                                        zenvedexPackage.nickname = textRefType;
                                        DataManager.saveByIdValue(zenvedexPackage);
                                        DataManager.saveByIdValue(new RecentlyTrackedHistory(zenvedexPackage.pin));
                                        searchPackage = zenvedexPackage; //navigate only when this is not null!
                                    } else {
                                        DataManager.saveByIdValue(zenvedexPackage);
                                    }
                                }
                            }
                            // The shipment is stored with exactly the packages built for it above;
                            // it is empty when the null checks skipped them all.
                            Shipment shipmentInfo = (Shipment)ShipmentUtils.INSTANCE.getShipmentDBObject( trackingShipment );
                            shipmentInfo.packages = packageList;
                            DataManager.saveByIdValue(shipmentInfo);
                        }
                    }

                    // Navigation needs three things: stored shipments, the first search result
                    // FOUND, and a matched package. A FOUND result that is not first is not
                    // enough.
                    if (!searchResponse.getShipment().isEmpty() && Objects.equals(searchResponse.getSearchResult().get(0).getStatus(), "FOUND") && searchPackage != null) {
                        trackSearchType(searchType);
                        DataManager.saveByIdValue(new TrackingSearchHistory(entryText));

                        Intent intent = new Intent(SearchActivity.this, ShipmentDetailActivity.class);
                        intent.putExtra("extra_pin", searchPackage.pin);

                        if (searchBar != null) {
                            searchBar.setQuery("", false);
                        } else if (landscapeSearchbar != null) {
                            landscapeSearchbar.setQuery("", false);
                        }

                        // Add barcode scan result flag to intent
                        if (searchType == SearchType.BARCODE_SCAN) {
                            intent.putExtra("SCAN_RESULT", true);
                        }

                        // update app preferences
                        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getApplicationContext());
                        // Counts tracking cards created; the preferences are loaded and saved back
                        // around the increment.
                        preferences.trackingCardsCreated++;
                        PreferencesHelper.savePreferences(getApplicationContext(), preferences);

                        startActivityForResult(intent, REQUEST_DETAILS);
                    } else if (isInstanceAlive && textStringRef.length() > 8 && textStringRef.length() < 13 && Utils.isValidPostalOrZip(textStringRef)) {
                        ZenvedexPackage currentPackage = new ZenvedexPackage();
                        currentPackage.pin = textStringRef;
                        currentPackage.packagePin = textStringRef;
                        currentPackage.packageLifeCycleStatus = PackageLifecycleStatus.PENDING.text;
                        DataManager.saveByIdValue(currentPackage);
                        DataManager.saveByIdValue(new RecentlyTrackedHistory(textStringRef));
                        DataManager.saveByIdValue(new TrackingSearchHistory(entryText));

                        Intent intent = new Intent(SearchActivity.this, ShipmentDetailActivity.class);
                        intent.putExtra("extra_pin", textStringRef);

                        if (searchBar != null) {
                            searchBar.setQuery("", false);
                        } else if (landscapeSearchbar != null) {
                            landscapeSearchbar.setQuery("", false);
                        }

                        // Add barcode scan result flag to intent
                        if (searchType == SearchType.BARCODE_SCAN) {
                            intent.putExtra("SCAN_RESULT", true);
                        }

                        // update app preferences
                        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getApplicationContext());
                        preferences.trackingCardsCreated++;
                        PreferencesHelper.savePreferences(getApplicationContext(), preferences);

                        startActivityForResult(intent, REQUEST_DETAILS);
                    } else {
                        showSearchErrorDialog();
                    }
                } else {
                    showSearchErrorDialog();
                }
            } else {
                showSearchErrorDialog();
            }
        }
    }

    /**
     * The search source. It chooses the analytics screen in trackSearchType and adds the
     * SCAN_RESULT flag to the detail intent for BARCODE_SCAN.
     */
    public enum SearchType {
        SEARCH_BAR, BARCODE_SCAN, HISTORY, NONE
    }
}
