/*
 * Lets the user pick an address by typing, by tapping a recent search, a device contact or a place
 * suggestion, or by choosing a saved home, work or other address. Typed text goes through the
 * adapter's filter. The filter merges contact matches from searchContacts with place suggestions
 * published by the view model, and it starts the next place search. A tapped row is resolved in
 * onSearchItemSelected. Place details lookups run asynchronously, and their results reach the host
 * either as a Bundle through LocationSearchInterface or as a map move in LocationActivity.
 * onCreateView must inject views and create the view model before onResume builds the adapter,
 * whose constructor subscribes to that view model.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.GoogleAPIService;
import com.zenvedex.mobileapp.api.ZenvedexErrorHandler;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.locator.SearchQuery;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderReceiverData;
import com.zenvedex.mobileapp.pages.estimates.EstimatesActivity;
import com.zenvedex.mobileapp.pages.settings.SettingsActivity;
import com.zenvedex.mobileapp.search.SearchListView;
import com.zenvedex.mobileapp.utils.LocationUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.MultipurposeView;
import com.zenvedex.mobileapp.views.PreferencesOptionDialog;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchLocationFragment extends Fragment implements OnListItemClickListener {
    private static final String LOG_TAG = "ZENVEDEX_SEARCH_LOGS";

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms; onResume deletes saved searches older than this.
     */
    private static final long SEARCH_EXPIRATION = 1000 * 60 * 60 * 24; // 24hrs in milliseconds

    /** Recently searched addresses header */
    TextView mRecentAddressesTitle;
    /** Enter manual layout */
    RelativeLayout mEnterManuallyContainer;

    /**
     * These view fields are filled by the generated injector during onCreateView and nulled by its
     * reset.
     */
    LinearLayout mPreferredLocationsAndManualLayout;
    LinearLayout mPreferredLocationsContainer;
    MultipurposeView mPreferredHomeMPV;
    MultipurposeView mPreferredWorkMPV;
    MultipurposeView mPreferredOtherMPV;

    SearchListView listviewSearch;
    RelativeLayout mUseLocation;
    /**
     * Read from the arguments on every onResume and passed unchanged to every searchPlaces call.
     */
    private Boolean shouldRestrictCountryWise = false;
    @Deprecated
    private List<String> recentSearchesWithReferences = new ArrayList<>();
    /**
     * The view model replaces this list, and the references list, with the second element of each
     * result pair; onSearchItemSelected indexes both by the row position minus the count of
     * non-place rows.
     */
    private List<String> recentSearchesWithPlaceIds = new ArrayList<>();
    //stores contact entries keyed by contact name + '\n' + formatted address
    private HashMap<String,SenderReceiverData> contactSearches = new HashMap<>();

    /** Adapter listing recent searches and search results. */
    SearchResultsAdapter resultsAdapter;

    /** boolean indicating whether to show preferred locations at all */
    private boolean showPreferredLocations = true;
    /**
     * Static, so a location stored while picking a sender address is still there when a later
     * receiver search runs, even in a new fragment instance.
     */
    private static LatLng fromLocation;

    /**
     * Holds the "from" argument. It is compared with string resources and literals to tell sender
     * screens from receiver screens, and it is passed to every analytics call.
     */
    String parentAddressViewTitle;
    /**
     * Written in onSearchItemSelected and read later inside the asynchronous place-details
     * callbacks, so a newer selection can change it before an older callback reads it.
     */
    String reference;

    /**
     * Created in onCreateView; SearchResultsAdapter subscribes to it in its constructor, so it
     * must exist before onResume.
     */
    private SearchLocationViewModel searchLocationViewModel;

    /**
     * Extracts latitude and longitude values from a place details response and saves them in fromLocation variable
     * @param geocodingResult - place details response
     *
     */
    final void storeFromLocation(JsonObject geocodingResult) {
        // Reads result.geometry.location; if any node is missing, the resulting exception is
        // reported to Crashlytics and fromLocation keeps its previous value.
        try {
            JsonObject location = geocodingResult.getAsJsonObject("result").getAsJsonObject("geometry").getAsJsonObject("location");
            // The JSON numbers are turned into text and parsed back into doubles, for example
            // "43.65" becomes 43.65.
            double lat = Double.parseDouble(location.get("lat").toString());
            double lng = Double.parseDouble(location.get("lng").toString());
            fromLocation = new LatLng(lat,lng);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     *
     * Queries place suggestions for the user's query. For a receiver address the stored fromLocation
     * is used to bias the results; otherwise the device's last known location (gps, network, then passive) is used.
     * fromLocation is cleared afterwards.
     * @param searchAddress - address the user is searching for
     *
     */
    private void runLocationSearch(String searchAddress){
        // On a receiver screen (the to-address title, or "receiver's information" in any case), a
        // stored sender location biases the search. That path returns early and leaves
        // fromLocation set.
        if(parentAddressViewTitle.equals(getString(R.string.estimates_to_address)) || (parentAddressViewTitle.
                equalsIgnoreCase("receiver's information"))) {
            if(fromLocation!=null) {
                searchLocationViewModel.searchPlaces(searchAddress, fromLocation, shouldRestrictCountryWise);
                return;
            }
        }

        // All three providers are read up front; the first non-null one wins, in the order GPS,
        // network, passive. With none, the search runs without a bias point.
        Location loc_gps = LocationUtils.getGpsLocation(getActivity());
        Location loc_network = LocationUtils.getNetworkLocation(getActivity(), null);
        Location loc_passive = LocationUtils.getPassiveLocation(getActivity(), null);

        if(loc_gps != null) {
            searchLocationViewModel.searchPlaces(searchAddress, new LatLng(loc_gps.getLatitude(), loc_gps.getLongitude()), shouldRestrictCountryWise);
        }
        else if(loc_network != null) {
            searchLocationViewModel.searchPlaces(searchAddress, new LatLng(loc_network.getLatitude(), loc_network.getLongitude()), shouldRestrictCountryWise);
        }
        else if(loc_passive != null) {
            searchLocationViewModel.searchPlaces(searchAddress, new LatLng(loc_passive.getLatitude(), loc_passive.getLongitude()), shouldRestrictCountryWise);
        }
        else {
            searchLocationViewModel.searchPlaces(searchAddress, null, shouldRestrictCountryWise);
        }
        // Only the fallback path clears fromLocation, so it is used for one receiver search only
        // after a device location has been tried.
        fromLocation = null;
    }

    /**
     *
     * Searches the device contacts for searchString and appends the matching entries to addresses.
     * Each entry is also stored in contactSearches, keyed by contact name + '\n' + formatted address,
     * or by contact name + '\n' for a contact without a postal address.
     *
     * @param searchString - string to search in native address book
     * @param addresses - existing aggregated addresses list
     * @return addresses- addresses list aggregated with newly added address
     *
     */
    private ArrayList<String> searchContacts(String searchString, ArrayList<String> addresses) {

        // Text of zero or one character clears the contact map and returns addresses unchanged.
        // Longer text adds to the map without clearing it, so entries from earlier searches stay.
        if (searchString.length() <= 1) {
            contactSearches.clear();
        } else {
            try {
                ContentResolver cr = getActivity().getContentResolver();
                // The contacts filter URI matches contacts against the encoded search text; each
                // matching contact is then expanded below.
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,
                        Uri.encode(searchString));
                Cursor nameCursor = cr.query(uri, null, null, null, null);
                if (nameCursor.getCount() > 0) {
                    while (nameCursor.moveToNext()) {
                        // The lookup key selects this contact's structured postal rows from the
                        // Data table.
                        String lookup = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                        String whereAddress = ContactsContract.Data.LOOKUP_KEY + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                        String[] whereAddressParameters = {lookup, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
                        Cursor rawAddresses = cr.query(ContactsContract.Data.CONTENT_URI, null, whereAddress, whereAddressParameters, null);
                        String id = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // The phone is found by exact display name, so two contacts sharing a name
                        // may get each other's number.
                        String phone = getContactPhone(cr, name);

                        String email = "";
                        // Emails are keyed by their TYPE code. A later email of the same type
                        // overwrites an earlier one, and each postal row below looks up its own
                        // TYPE code here, pairing, for example, a home address with a home email.
                        Map<String, String> addressMap = new HashMap<>();
                        Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
                        while (emails.moveToNext()) {
                            String emailType = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                            String emailMatched = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            addressMap.put(emailType, emailMatched);
                        }
                        emails.close();
                        // A contact without a postal address still gets a row keyed by name plus a
                        // newline. Its email is the last value containing the search text, or else
                        // the first value in HashMap iteration order, which is unspecified.
                        if (rawAddresses.getCount() == 0) {
                            if (addressMap.size() > 0) {
                                email = "";
                                for (int i = 0; i < addressMap.values().toArray().length; i++) {
                                    if (addressMap.values().toArray()[i].toString().contains(searchString)) {
                                        email = addressMap.values().toArray()[i].toString();
                                    }
                                }
                                if (email.isEmpty())
                                    email = addressMap.values().toArray()[0].toString();
                            }

                            SenderReceiverData senderReceiverData = buildContactData(name, "", "", "", "", "","", "", phone, email);
                            addresses.add(name + "\n");
                            contactSearches.put(name + "\n", senderReceiverData);

                        }
                        // Each postal address becomes its own row, so a contact with two addresses
                        // appears twice.
                        while (rawAddresses.moveToNext()) {
                            String fullAdrress = rawAddresses.getString(rawAddresses.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
                            String streetAddress = rawAddresses.getString(rawAddresses.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                            String city = rawAddresses.getString(rawAddresses.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                            String state = rawAddresses.getString(rawAddresses.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                            String area = rawAddresses.getString(rawAddresses.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
                            String postalCode = rawAddresses.getString(rawAddresses.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                            String country = rawAddresses.getString(rawAddresses.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                            // A country stored as "canada", in any case, is replaced with
                            // Locale.CANADA's country code "CA"; other country names pass through
                            // as written.
                            if (country != null && country.equalsIgnoreCase("canada")) {
                                Locale loc = Locale.CANADA;
                                country = loc.getCountry();
                            }
                            email = "";
                            if (addressMap.containsKey(rawAddresses.getString(rawAddresses.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)))) {
                                email = addressMap.get(rawAddresses.getString(rawAddresses.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)));
                            }
                            SenderReceiverData senderReceiverData = buildContactData(name, fullAdrress, streetAddress, city, state, area,postalCode, country, phone, email);

                            // The row text is also the map key, so two contacts with the same name
                            // and address share one map entry (the later one wins) while the list
                            // holds both rows.
                            addresses.add(name + "\n" + fullAdrress);
                            contactSearches.put(name + "\n" + fullAdrress, senderReceiverData);
                        }
                        rawAddresses.close();
                    }
                }
                nameCursor.close();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return addresses;
    }


    /**
     * retrieve a contact phone number; a number of any type other than home or work is preferred,
     * then the home number, then the work number
     * @param context - content resolver used for the lookup
     * @param name - contact name
     * @return phone- return's contact's phone number
     *
     */
    private String getContactPhone(ContentResolver context, String name) {
        // Holds one candidate per category; within a category the last row read wins.
        String phone = null;
        String phoneHome = null;
        String phoneWork = null;

        String selectionClause = ContactsContract.Contacts.DISPLAY_NAME + " = ?";

        // Only the first contact whose display name equals name is used.
        Cursor query =  context.query( ContactsContract.Contacts.CONTENT_URI, null,selectionClause, new String[]{String.valueOf(name)}, null);
        if (query.moveToFirst()) {

            String id = query.getString(query.getColumnIndex(ContactsContract.Contacts._ID));

            // The contact id is concatenated into the selection instead of being passed as an
            // argument.
            Cursor pCur = context.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                    null, null);
            while (pCur.moveToNext()) {
                String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int phoneNoType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                // Any type other than home or work goes to phone. For example, rows mobile then
                // home return the mobile number; home then work return the home number.
                switch (phoneNoType) {
                    default:
                        phone = phoneNo;
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                        phoneHome = phoneNo;
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                        phoneWork = phoneNo;
                        break;
                }

            }
            pCur.close();

        }
        query.close();

        // Returns null when the contact has no phone rows or no contact matched the name.
        if (phone != null) {
            return phone;
        } else if (phoneHome != null) {
            return phoneHome;
        } else {
            return phoneWork;
        }
    }

    /**
     * It creates a SenderReceiverData instance and fills its params and returns the instance.
     * @param name - contactname
     * @param address - full address
     * @param streetAddress - street address
     * @param city - city
     * @param state - state
     * @param area - area
     * @param postalCode - postalCode
     * @param country - country
     * @param phone - phone number
     * @param email - email address
     * @return contactData- contact data filled instance of SenderReceiverData
     * @see SenderReceiverData
     */
    private SenderReceiverData buildContactData(String name, String address, String streetAddress, String city, String state, String area,
                                                String postalCode, String country, String phone, String email) {
        // Copies each argument into the new object; empty strings passed for a contact without an
        // address stay empty.
        SenderReceiverData contactData = new SenderReceiverData();
        contactData.setStreetName(streetAddress);
        contactData.setCity(city);
        contactData.setNeighborhood(area);
        contactData.setPostalCode(postalCode);
        contactData.setStateProvince(state);
        contactData.setCity(city);
        contactData.setCountry(country);
        contactData.setFormattedContactAddress(address);
        contactData.setName(name);
        contactData.setPhoneNumber(phone);
        contactData.setEmail(email);
        return contactData;
    }

    /** Required constructor */
    public SearchLocationFragment () {
    }

    /**
     * Resolves a tapped row into a result. A saved SearchQuery whose text matches the row supplies
     * stored placeId and reference values. Otherwise the row is a contact, looked up in
     * contactSearches, or a place suggestion indexed into the view model's lists. The result is
     * then sent to LocationActivity or to a LocationSearchInterface host.
     */
    private void onSearchItemSelected (final int position, final String searchAddress) {
        SearchQuery query = SearchQuery.load(resultsAdapter.getItem(position));
        String placeId = null;
        SenderReceiverData senderReceiverData = null;

        //Check if user selects Enter Manually option
        if(searchAddress.equals(getActivity().getString(R.string.search_manual))) {
            if(getActivity() instanceof LocationSearchInterface) {
                ((LocationSearchInterface) getActivity()).onSearchResults(new Bundle());
            }
        } else {
            int itemIndex = 0;

            //If query is null, create a new one
            if (query == null) {
                query = new SearchQuery();
                query.search = searchAddress;
                // itemIndex counts the rows before the place suggestions. For example, with 5 rows
                // and 3 references, itemIndex is 2, so the row at position 3 maps to place result
                // 1.
                itemIndex = resultsAdapter.getCount()-recentSearchesWithReferences.size();
                if(getActivity() instanceof LocationSearchInterface && contactSearches!=null){
                    // A contact row sets reference to its formatted address and keeps its data;
                    // placeId stays null, so the contact Bundle branch is used below.
                    if(contactSearches.get(resultsAdapter.getItem(position))!=null){
                        reference =  contactSearches.get(resultsAdapter.getItem(position)).getFormattedContactAddress();
                        senderReceiverData = contactSearches.get(resultsAdapter.getItem(position));
                    }
                    else {
                        // place results follow the contact entries in the list
                        int resultIndex = position - itemIndex;
                        // When resultIndex is outside the references list, the raw position is
                        // tried as the index instead; if neither fits, placeId stays null.
                        if (resultIndex < recentSearchesWithPlaceIds.size()) {
                            if (resultIndex >= 0 && resultIndex < recentSearchesWithReferences.size()) {
                                query.placeId = recentSearchesWithReferences.get(resultIndex);
                                placeId = recentSearchesWithReferences.get(resultIndex);
                            }
                            else if (position >= 0 && position < recentSearchesWithReferences.size()) {
                                query.placeId = recentSearchesWithReferences.get(position);
                                placeId = recentSearchesWithReferences.get(position);
                            }
                        }
                        if (resultIndex >= 0 && resultIndex < recentSearchesWithPlaceIds.size() - itemIndex) {
                            query.reference = recentSearchesWithReferences.get(resultIndex);
                            reference = recentSearchesWithReferences.get(resultIndex);
                        }
                        // The new query is saved so the row can appear as a recent search.
                        // onResume later deletes it if its placeId is still null.
                        DataManager.saveByIdValue(query);
                    }
                }
                else {
                    // place results follow the contact entries in the list
                    int resultIndex = position - itemIndex;
                    // Same index mapping as the contact-aware branch above, used when the host is
                    // not a LocationSearchInterface or no contact map is present.
                    if (resultIndex < recentSearchesWithPlaceIds.size()) {
                        if (resultIndex >= 0 && resultIndex < recentSearchesWithReferences.size()) {
                            query.placeId = recentSearchesWithReferences.get(resultIndex);
                            placeId = recentSearchesWithReferences.get(resultIndex);
                        }
                        else if (position >= 0 && position < recentSearchesWithReferences.size()) {
                            query.placeId = recentSearchesWithReferences.get(position);
                            placeId = recentSearchesWithReferences.get(position);
                        }
                    }
                    if (resultIndex >= 0 && resultIndex < recentSearchesWithPlaceIds.size()) {
                        query.reference = recentSearchesWithReferences.get(resultIndex);
                        reference = recentSearchesWithReferences.get(resultIndex);
                    }
                    DataManager.saveByIdValue(query);
                }
            }

            else {
                // A recent search reuses the ids saved when it was first chosen, with no index
                // arithmetic.
                placeId = query.placeId;
                reference = query.reference;
            }

            GoogleAPIService googleAPIService = ZenvedexApplication.getInstance().getGoogleApiService();

            // The row text goes into the tablet search bar when the tablet container is visible;
            // otherwise it goes into the phone search bar.
            if (getActivity() instanceof LocationActivity){
                (((LocationActivity) getActivity()).mTabletSearchContainer != null && ((LocationActivity) getActivity()).mTabletSearchContainer.getVisibility() == View.VISIBLE ?
                        ((LocationActivity) getActivity()).mTabletSearchBar : ((LocationActivity) getActivity()).searchBar).setText(resultsAdapter.getItem(position));
                // Without a place id, LocationActivity geocodes the row text itself.
                if(placeId == null) {
                    ((LocationActivity) getActivity()).geocodeAndSearch(resultsAdapter.getItem(position));
                } else {
                    // Looks up the place id first. If the status is not "OK", the details are
                    // requested again by reference. Either way, a successful result moves the
                    // activity to the returned coordinates.
                    googleAPIService.getPlaceDetails(ZenvedexApplication.getInstance().getGoogleApiKey(), placeId).enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            if(response.isSuccessful()) {
                                JsonElement geocodingElement = response.body();
                                if (geocodingElement != null) {
                                    JsonObject geocodingResult = geocodingElement.getAsJsonObject();
                                    // The status string comes from the response body; only the
                                    // exact value "OK" counts as success.
                                    String status = geocodingResult.get("status").getAsString();
                                    if (!status.equals("OK")) {
                                        googleAPIService.getPlaceDetailsReference(ZenvedexApplication.getInstance().getGoogleApiKey(), reference).enqueue(new Callback<JsonElement>() {
                                            @Override
                                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                                if(response.isSuccessful()) {
                                                    JsonElement geocodingElement = response.body();
                                                    if (geocodingElement != null) {
                                                        JsonObject geocodingResult = geocodingElement.getAsJsonObject();
                                                        String status = geocodingResult.get("status").getAsString();
                                                        if (status.equals("OK")) {
                                                            JsonObject result = geocodingResult.getAsJsonObject("result");
                                                            JsonObject geometry = result.getAsJsonObject("geometry");
                                                            Location moveToLocation = new Location("location");
                                                            moveToLocation.setLatitude(geometry.getAsJsonObject("location").get("lat").getAsDouble());
                                                            moveToLocation.setLongitude(geometry.getAsJsonObject("location").get("lng").getAsDouble());
                                                            ((LocationActivity) getActivity()).fetchLocationsNear(moveToLocation);
                                                        }
                                                    }
                                                }
                                                else{
                                                    ZenvedexErrorHandler.handleError(getActivity(), response);
                                                }
                                            }

                                            // A transport failure leaves the screen unchanged.
                                            @Override
                                            public void onFailure(Call<JsonElement> call, Throwable t) {

                                            }
                                        });
                                    } else {
                                        JsonObject result = geocodingResult.getAsJsonObject("result");
                                        JsonObject geometry = result.getAsJsonObject("geometry");
                                        Location moveToLocation = new Location("location");
                                        moveToLocation.setLatitude(geometry.getAsJsonObject("location").get("lat").getAsDouble());
                                        moveToLocation.setLongitude(geometry.getAsJsonObject("location").get("lng").getAsDouble());
                                        // The activity type is checked again because the fragment
                                        // may have been moved to a different host while the
                                        // request ran.
                                        if (getActivity() instanceof LocationActivity) ((LocationActivity) getActivity()).fetchLocationsNear(moveToLocation);
                                    }
                                }
                            } else {
                                ZenvedexErrorHandler.handleError(getActivity(), response);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {

                        }
                    });
                }
            } else if(getActivity() instanceof LocationSearchInterface) {
                // Without a place id, a contact row sends its stored fields with reference as
                // "address"; any other row sends only its text as "address".
                if(placeId == null) {
                    if(reference != null && senderReceiverData != null) {
                        Bundle resultData = new Bundle();
                        resultData.putString("country",senderReceiverData.getCountry());
                        resultData.putString("city",senderReceiverData.getCity());
                        resultData.putString("province",senderReceiverData.getStateProvince());
                        resultData.putString("postalCode",senderReceiverData.getPostalCode());
                        resultData.putString("streetName",senderReceiverData.getStreetName());
                        resultData.putString("address",reference);
                        resultData.putString("name",senderReceiverData.getName());
                        resultData.putString("phoneNumber",senderReceiverData.getPhoneNumber());
                        resultData.putString("email",senderReceiverData.getEmail());

                        ((LocationSearchInterface) getActivity()).onSearchResults(resultData);
                    }
                    else{
                        Bundle resultData = new Bundle();
                        resultData.putString("address",resultsAdapter.getItem(position));
                        ((LocationSearchInterface) getActivity()).onSearchResults(resultData);
                    }
                } else {
                    // Uses the same id-then-reference lookup as above. When the host is a sender
                    // screen, the result is stored with storeFromLocation so a later receiver
                    // search is biased toward it; handleGeocodeResult then builds the Bundle.
                    googleAPIService.getPlaceDetails(ZenvedexApplication.getInstance().getGoogleApiKey(), placeId).enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            if(response.isSuccessful()) {
                                JsonElement geocodingElement = response.body();
                                if (geocodingElement != null) {
                                    JsonObject geocodingResult = geocodingElement.getAsJsonObject();
                                    String status = geocodingResult.get("status").getAsString();
                                    if (!status.equals("OK")) {
                                        googleAPIService.getPlaceDetailsReference(ZenvedexApplication.getInstance().getGoogleApiKey(), reference).enqueue(new Callback<JsonElement>() {
                                            @Override
                                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                                if(response.isSuccessful()) {
                                                    JsonElement geocodingElement = response.body();
                                                    if (geocodingElement != null) {
                                                        JsonObject geocodingResult = geocodingElement.getAsJsonObject();
                                                        String status = geocodingResult.get("status").getAsString();
                                                        if (status.equals("OK")) {
                                                            if (parentAddressViewTitle.equals(getString(R.string.estimates_from_address)) || (parentAddressViewTitle.equalsIgnoreCase("sender's information"))) {
                                                                storeFromLocation(geocodingResult);
                                                            }
                                                            handleGeocodeResult(searchAddress, geocodingResult);
                                                        }
                                                    }

                                                } else {
                                                    ZenvedexErrorHandler.handleError(getActivity(), response);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<JsonElement> call, Throwable t) {

                                            }
                                        });
                                    } else {
                                        if (parentAddressViewTitle.equals(getString(R.string.estimates_from_address)) || (parentAddressViewTitle.equalsIgnoreCase("sender's information"))) {
                                            storeFromLocation(geocodingResult);
                                        }
                                        handleGeocodeResult(searchAddress, geocodingResult);
                                    }
                                }
                            } else {
                                ZenvedexErrorHandler.handleError(getActivity(), response);
                            }
                        }

                        // A transport failure sends nothing to the host.
                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Called from the list's touch listener, so touching the results hides the keyboard.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The title and restriction flag travel in the arguments and are read in onResume, so they
     * apply again after every resume.
     */
    public static SearchLocationFragment newInstance(String address, Boolean shouldRestrictCountryWise) {
        SearchLocationFragment searchLocationFragment = new SearchLocationFragment();
        Bundle args = new Bundle();
        args.putString("from", address);
        args.putBoolean("shouldRestrictCountryWise", shouldRestrictCountryWise);
        searchLocationFragment.setArguments(args);
        return searchLocationFragment;
    }

    /**
     * Turns a place-details result into a Bundle of country, city, province, postal code and
     * street. The "from" text, which is the tapped row's text, helps choose which component
     * becomes the city.
     */
    final void handleGeocodeResult(String from, JsonObject geocodingResult) {
        JsonObject         result;
        JsonArray          addressComponents;
        JsonObject singleResult;
        JsonArray          types;
        String             country              = "";
        String             province             = "";
        String             city                 = "";
        String             streetName           = "";
        String             streetNumber         = "";
        String             postalCode           = "";

        result = geocodingResult.getAsJsonObject("result");
        addressComponents = result.getAsJsonArray("address_components");
        // This first pass only finds the province short name, because the city rule in the second
        // pass depends on whether it equals "QC".
        for(int j = 0; j < addressComponents.size(); j++) {
            singleResult = addressComponents.get(j).getAsJsonObject();
            types = singleResult.getAsJsonArray("types");
            for (int i = 0; i < types.size(); i++) {
                switch (types.get(i).getAsString()) {
                    case "administrative_area_level_1":
                        province = singleResult.get("short_name").getAsString();
                        break;
                }
            }
        }

        // The components are read in order, and later matches overwrite city.
        for(int j = 0; j < addressComponents.size(); j++) {
            singleResult = addressComponents.get(j).getAsJsonObject();
            types = singleResult.getAsJsonArray("types");
            for(int i = 0; i < types.size(); i++) {
                String type = types.get(i).getAsString() ;

                if(!province.equals("QC")) {

                    // Outside "QC", sublocality_level_1 always sets city. A locality, neighborhood
                    // or sublocality sets it only when the "from" text contains its long name or
                    // city is still empty. Example: neighborhood "Annex" then locality "Toronto"
                    // with the text "1 Main St, Toronto" sets city to "Annex", then to "Toronto".
                    if (type.equals("sublocality_level_1") ||
                            (from.contains(singleResult.get("long_name").getAsString()) || city == null || city.isEmpty())
                                    && type.equals("locality") ||
                            (from.contains(singleResult.get("long_name").getAsString()) || city == null || city.isEmpty())
                                    && (type.equals("neighborhood") || type.equals("sublocality"))) {

                        city = singleResult.get("long_name").getAsString();
                    }
                } else{
                        // For "QC", a locality always sets city; a neighborhood or sublocality
                        // sets it only if the "from" text contains its name or city is still
                        // empty.
                        if(type.equals("locality") || (from.contains(singleResult.get("long_name").getAsString()) || city == null || city.isEmpty())
                                && (type.equals("neighborhood") || type.equals("sublocality"))){

                            city = singleResult.get("long_name").getAsString();
                        }
                    }




                if (type.equals("street_number")) {
                    streetNumber = singleResult.get("long_name").getAsString();
                } else if(type.equals("route") | type.equals("street_address")) {
                    streetName = singleResult.get("long_name").getAsString();
                } else if(type.equals("country")) {
                    country = singleResult.get("short_name").getAsString();
                } else if(type.equals("administrative_area_level_1")) {
                    province = singleResult.get("short_name").getAsString();
                } else if(type.equals("postal_code")) {
                    postalCode = singleResult.get("long_name").getAsString();
                }

            }

        }
        if(getActivity() instanceof LocationSearchInterface) {
            Bundle resultData = new Bundle();
            resultData.putString("country", country);
            // The city key is left out when the city is blank after trimming, and "Old Toronto" is
            // reported as "Toronto".
            if(StringUtils.trimToNull(city) != null)
            resultData.putString("city", StringUtils.trimToNull(city).equals("Old Toronto") ? "Toronto" : StringUtils.trimToNull(city));
            resultData.putString("province", province);
            resultData.putString("postalCode", postalCode);
            // Number and name are always joined with a space, so a result with no street number
            // gives " Main St", with a leading space.
            resultData.putString("streetName", streetNumber + " " + streetName);
            resultData.putBoolean("lookBookUsed", true);
            ((LocationSearchInterface) getActivity()).onSearchResults(resultData);
        }
    }



    /**
     * Tracks preferred location selection with the given address type
     * @param addressType - address type to track
     */
    private void trackPreferredClick(String addressType) {
        // The type is compared with the same resource strings used to build the listeners; a type
        // matching none of them is not tracked.
        if(addressType.equals(getString(R.string.search_preferred_home))) {
            Analytics.trackSelectHomeLocationClick(getActivity(), parentAddressViewTitle);
        } else if(addressType.equals(getString(R.string.search_preferred_work))) {
            Analytics.trackSelectWorkLocationClick(getActivity(), parentAddressViewTitle);
        } else if(addressType.equals(getString(R.string.search_preferred_other))) {
            Analytics.trackSelectOtherLocationClick(getActivity(), parentAddressViewTitle);
        }
    }

    @Override
    public void onItemClick(final int position, String searchAddress) {
            // Each adapter row calls this through the listener passed in onResume.
            onSearchItemSelected(position, searchAddress);
    }

    /**
     * manualClicked listener for onclick event of enter manually option
     */
    @OnClick(R.id.tv_searchresult_manual)
    void manualClicked() {
        // Only LocationSearchInterface hosts get a result; the Bundle is empty except that
        // EstimatesActivity gets country "CA" preset.
        if(getActivity() instanceof LocationSearchInterface) {
            Analytics.trackEnterAddressManuallyClick(getActivity(), parentAddressViewTitle);
            Bundle resultData = new Bundle();
            if(getActivity() instanceof EstimatesActivity) {
                resultData.putString("country","CA");
            }
            ((LocationSearchInterface) getActivity()).onSearchResults(resultData);
        }
    }


    /**
     * Does nothing until onResume has created the adapter. Filtering runs performFiltering on a
     * worker thread and then publishes the rows on the main thread.
     */
    public void filterSearch(String text){
        if(resultsAdapter!=null){
            mRecentAddressesTitle.setVisibility(View.GONE);
            resultsAdapter.getFilter().filter(text);

        }
    }

    /**
     * Use current location.
     * If location is granted, use that location; else display a snackbar asking to allow permission.
     */
    @OnClick(R.id.layout_usecurrentlocation)
    void useCurrentLocation() {
        // With fine location permission, LocationActivity searches near the user's location and
        // fills the search bar from a reverse geocode. Other address hosts record the click and
        // hide the search.
        if(Utils.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                if(getActivity() instanceof LocationActivity) {
                    //search locations near the user's location
                    Location loc = ((LocationActivity) getActivity()).getUserLocation();
                    ((LocationActivity) getActivity()).fetchLocationsNear(loc);
                    // fetchLocationsNear has already been called with the location even when it is
                    // null; only the reverse geocode needs a non-null location.
                    if (loc != null){
                        Geocoder geocoder;
                        List<Address> addresses;
                        geocoder = new Geocoder(getActivity());
                        try {
                            // Asks for at most one address; an empty or null list leaves the
                            // search bar empty.
                            addresses = geocoder.getFromLocation(((LocationActivity) getActivity()).getUserLocation().getLatitude(), ((LocationActivity) getActivity()).getUserLocation().getLongitude(), 1);
                            ((LocationActivity) getActivity()).searchBar.setText("");
                            ((LocationActivity) getActivity()).searchBar.setText(addresses != null && !addresses.isEmpty() ? addresses.get(0).getAddressLine(0) : "");
                            ((LocationActivity) getActivity()).exitSearchMode();

                        } catch (IOException e) {
                            // A geocoder I/O error leaves the search bar as it was and stays in
                            // search mode.
                            e.printStackTrace();
                        }

                    }
                } else if(getActivity() instanceof LocationSearchInterface) {
                    Analytics.trackUseCurrentLocationClick(getActivity(), parentAddressViewTitle);
                    ((LocationSearchInterface) getActivity()).hideSearch();
                }
        } else {
            // When Android asks for a rationale, a snackbar explains why and offers an ALLOW
            // action; otherwise the permission is requested directly. Both paths use request code
            // 1, so the activity receives the result.
            if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show snackbar
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(listviewSearch.getWindowToken(), 0);
                Snackbar snackbar = Snackbar.make(listviewSearch, getString(R.string.permissions_currentlocation_error), Snackbar.LENGTH_LONG)
                        .setAction("ALLOW", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
                            }
                        });
                // The action text and message text are recolored after the snackbar is built; the
                // message view is found by the snackbar's own text id.
                snackbar.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.btn_light_blue));
                View sbview = snackbar.getView();
                TextView sbtext = sbview.findViewById(R.id.snackbar_text);
                sbtext.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                snackbar.show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_location, container, false);
        // Runs the generated injector, so every bound field is set before anything below uses it.
        ButterKnife.inject(this, v);
        // The view model is scoped to this fragment, so it survives configuration changes as long
        // as the fragment is kept.
        searchLocationViewModel = new ViewModelProvider(this).get(SearchLocationViewModel.class);

        // showPreferredLocations is checked once, when the view is created.
        if(!showPreferredLocations) {
            mPreferredLocationsContainer.setVisibility(View.GONE);
        }


        listviewSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                // Returning false leaves the touch to the list, so scrolling and row clicks still
                // work.
                return false;
            }
        });
        // Forces the soft keyboard open when the view is created.
        Utils.toggleSoftInput2(getActivity(), InputMethodManager.SHOW_FORCED);



        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are read on each resume, before the title and flag are used by searches and
        // analytics.
        parentAddressViewTitle = getArguments().getString("from");
        shouldRestrictCountryWise = getArguments().getBoolean("shouldRestrictCountryWise");
        //If the host screen takes an address, show the user's preferred locations
        if(getActivity() instanceof LocationSearchInterface) {
            mPreferredLocationsAndManualLayout.setVisibility(View.VISIBLE);
            if(getActivity() instanceof SettingsActivity)
            {
                mPreferredLocationsContainer.setVisibility(View.GONE);
            }
            else {
                // A saved address gets a subtitle and a listener that sends its Bundle; no saved
                // address gets a listener that opens an explanatory dialog. An address whose
                // single line is empty shows no subtitle but stays selectable.
                if (UserProfile.getHomeAddress(getActivity()) != null) {
                    UserAddress address = UserProfile.getHomeAddress(getActivity());
                    String singleLineAddress = address.toSingleLine();
                    if (singleLineAddress.isEmpty()) {
                        this.mPreferredHomeMPV.setSubtitleVisibility(false);
                    } else {
                        this.mPreferredHomeMPV.setSubtitleText(singleLineAddress);
                        this.mPreferredHomeMPV.setSubtitleVisibility(true);
                    }
                    this.mPreferredHomeMPV.setOnClickListener(new PickupsAddressOnClickListener(getString(R.string.search_preferred_home), address));
                } else {
                    this.mPreferredHomeMPV.setSubtitleVisibility(false);
                    this.mPreferredHomeMPV.setOnClickListener(new NoAddressListener(getString(R.string.search_preferred_home)));
                }

                if (UserProfile.getWorkAddress(getActivity()) != null) {
                    UserAddress address = UserProfile.getWorkAddress(getActivity());
                    String singleLineAddress = address.toSingleLine();
                    if (singleLineAddress.isEmpty()) {
                        this.mPreferredWorkMPV.setSubtitleVisibility(false);
                    } else {
                        this.mPreferredWorkMPV.setSubtitleText(singleLineAddress);
                        this.mPreferredWorkMPV.setSubtitleVisibility(true);
                    }
                    this.mPreferredWorkMPV.setOnClickListener(new PickupsAddressOnClickListener(getString(R.string.search_preferred_work), address));
                } else {
                    this.mPreferredWorkMPV.setSubtitleVisibility(false);
                    this.mPreferredWorkMPV.setOnClickListener(new NoAddressListener(getString(R.string.search_preferred_work)));
                }

                if (UserProfile.getOtherAddress(getActivity()) != null) {
                    UserAddress address = UserProfile.getOtherAddress(getActivity());
                    String singleLineAddress = address.toSingleLine();
                    if (singleLineAddress.isEmpty()) {
                        this.mPreferredOtherMPV.setSubtitleVisibility(false);
                    } else {
                        this.mPreferredOtherMPV.setSubtitleText(singleLineAddress);
                        this.mPreferredOtherMPV.setSubtitleVisibility(true);


                    }
                    this.mPreferredOtherMPV.setOnClickListener(new PickupsAddressOnClickListener(getString(R.string.search_preferred_other), address));
                } else {
                    this.mPreferredOtherMPV.setSubtitleVisibility(false);
                    this.mPreferredOtherMPV.setOnClickListener(new NoAddressListener(getString(R.string.search_preferred_other)));
                }
            }
        }
        else {
            // Other hosts keep the outer layout, which holds the use-current-location row, but
            // hide the preferred addresses and manual entry.
            mPreferredLocationsAndManualLayout.setVisibility(View.VISIBLE);
            mPreferredLocationsContainer.setVisibility(View.GONE);
            mEnterManuallyContainer.setVisibility(View.GONE);
        }


        // Builds the initial rows from saved searches. Ones at most 24 hours old with a place id
        // are kept, and up to 4 are shown; the rest are deleted. For example, a search 25 hours
        // old is deleted, while a fifth recent one is kept but not listed.
        ArrayList<String> addresses = new ArrayList<>();
        Collection<SearchQuery> searches = SearchQuery.loadAll();
        for(SearchQuery query : searches) {
            long searchDate = query.databaseCreationTime;

            // keep recent searches that have a place id, delete the rest
            if (new Date().getTime() - searchDate <= SEARCH_EXPIRATION) {
                if (query.placeId != null) {
                    mRecentAddressesTitle.setVisibility(View.VISIBLE);
                    if (addresses.size() < 4) {
                        addresses.add(query.search);
                    }
                    continue;
                }
            }
            query.delete();

        }

        // A new adapter is made on each resume, replacing the rows left by any earlier filtering.
        resultsAdapter = new SearchResultsAdapter(getActivity(), R.layout.item_searchresult, addresses, this::onItemClick);
        listviewSearch.setAdapter(resultsAdapter);
    }

    /**
     * Sends a saved preferred address to the host through onSearchStarted rather than
     * onSearchResults.
     */
    private class PickupsAddressOnClickListener implements View.OnClickListener {
        private String addressType;
        private UserAddress userAddress;

        public PickupsAddressOnClickListener(String addressType, UserAddress userAddress) {
            this.addressType = addressType;
            this.userAddress = userAddress;
        }

        @Override
        public void onClick(View view) {
            if(getActivity() instanceof LocationSearchInterface) {
                trackPreferredClick(this.addressType);
                Bundle resultData = userAddress.toBundle();
                ((LocationSearchInterface) getActivity()).onSearchStarted(resultData);
            }
        }
    }

    /**
     * Displays recentSearches, which starts as the saved searches and is replaced by each filter
     * result made of contact rows followed by place suggestions.
     */
    public class SearchResultsAdapter extends ArrayAdapter<String> {

        private ArrayList<String> recentSearches;
        /**
         * Synchronized because the view model observer fills it on the main thread while
         * performFiltering reads it on a worker thread.
         */
        private final List<String> addressResults = Collections.synchronizedList(new ArrayList<>());
        private OnListItemClickListener onListItemClickListener;

        public SearchResultsAdapter(Context context, int resource, ArrayList<String> recentSearches, OnListItemClickListener listener) {
            super(context, resource, recentSearches);
            this.recentSearches = recentSearches;
            this.onListItemClickListener = listener;

            //listen for changes to the viewmodel
            searchLocationViewModel.getSearchResults().observe(SearchLocationFragment.this, (pair) -> { updateResults(pair); });
        }

        /**
         * Does not refresh the list. New suggestions appear on the next filter pass, so the place
         * rows shown come from the last completed search, not from the request started by the
         * current one.
         */
        private void updateResults(Pair<List<String>, List<String>> pair) {
            addressResults.clear();
            addressResults.addAll(pair.getFirst());
            recentSearchesWithPlaceIds = pair.getSecond();
            recentSearchesWithReferences = pair.getSecond();
        }

        @Override
        public String getItem(int position) {
            // Reads the field rather than the superclass list, because filtering replaces only the
            // field.
            return this.recentSearches.get(position);
        }

        @Override
        public int getCount() {
            return this.recentSearches.size();
        }

        @Override
        public Filter getFilter(){
            Filter listFilter=new Filter(){

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint returns empty results, which publishResults treats as no
                    // change.
                    if(constraint!=null){
                        ArrayList<String> searches= searchContacts(constraint.toString(), new ArrayList<>());

                        // Contacts come first and place suggestions after them;
                        // onSearchItemSelected's index arithmetic relies on this order.
                        searches.addAll(addressResults);
                        filterResults.values=searches;
                        filterResults.count = searches.size();

                        //NOTE WE HIT THE LOCATION SEARCH HERE!
                        runLocationSearch(constraint.toString());
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // An empty result keeps the previous rows and only invalidates the view.
                    if (results != null && results.count > 0) {
                        recentSearches = (ArrayList<String>) results.values;
                        notifyDataSetChanged();
                    }else  notifyDataSetInvalidated();
                }
            };
            return listFilter;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; its listeners and background are set again below, so
            // they match the current position.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.item_searchresult, null);
            }

            final String item = recentSearches.get(position);

            v.findViewById(R.id.tv_searchresult).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SearchResultsAdapter.this.onListItemClickListener.onItemClick(position, item);
                }
            });

            RobotoTextView textView = v.findViewById(R.id.tv_searchresult);
            textView.setText(item);

            // For 3 rows: row 0 gets the top-rounded card, row 1 the unrounded card and row 2 the
            // bottom-rounded card; a single row is rounded on all corners.
            if(position == 0 && recentSearches.size() == 1) {
                v.setBackgroundResource(R.drawable.card_allrounded);
            } else if(position == 0) {
                v.setBackgroundResource(R.drawable.card_toprounded);
            } else if (position == (recentSearches.size() - 1)) {
                v.setBackgroundResource(R.drawable.card_bottomrounded);
            } else {
                v.setBackgroundResource(R.drawable.card_nonerounded);
            }

            v.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deletes the saved search with this text, if any, and always removes the row
                    // from the displayed list.
                    SearchQuery searchQuery = SearchQuery.load(recentSearches.get(position));
                    if (searchQuery != null) {
                        searchQuery.delete();
                    }

                    recentSearches.remove(position);
                    SearchResultsAdapter.this.notifyDataSetChanged();
                }
            });


            return v;
        }
    }

    /**
     * Opens a dialog telling the user that no address is saved for this category; the category
     * fills the message's format argument.
     */
    private class NoAddressListener implements View.OnClickListener {
        private String category;

        public NoAddressListener(String category) {
            this.category = category;
        }

        @Override
        public void onClick(View view) {
            PreferencesOptionDialog dialog = new PreferencesOptionDialog();
            // The dialog is shown through the static show method with these arguments.
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.search_no_preferred_address_title));
            args.putString("message", String.format(getString(R.string.search_no_preferred_address_desc), category));
            PreferencesOptionDialog.show(getActivity(), args);
        }
    }
}
