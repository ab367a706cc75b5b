/*
 * Robolectric tests of the location finder reached from the drawer, listing locations from the
 * local server. Before each test, start resets the process, starts the server and grants fine
 * location. finderWithList places the device at King and Bay before openFinder, so the first list
 * is built from that position. listed, filter, searchAndPick and favourite drive or read the
 * finder's ListView and dialogs, and Host.until waits for asynchronous loads before each
 * assertion. One test skips setting the device position to show what the filter does without it.
 */
package com.zenvedex.mobileapp.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenvedex.host.Host;
import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.api.models.locator.LocatorFavorites;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.locator.FavouriteLocationsActivity;
import com.zenvedex.mobileapp.pages.locator.LocationActivity;
import com.zenvedex.mobileapp.pages.locator.LocationDetailsActivity;
import com.zenvedex.mobileapp.pages.locator.SearchLocationViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The location finder from the drawer, on the locations of the local server: the list near the
 * device, the filter, the place search, a location's details and the favourites.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class LocatorJobsTest {

    /**
     * The expected names near King and Bay, nearest first, in the order the local server's
     * locations produce.
     */
    private static final List<String> NEAR_KING_AND_BAY = Arrays.asList("Drop Box King and Bay", "Union Station Kiosk",
            "Zenvedex Shipping Centre Front Street", "Queen West Pharmacy", "Yonge Print and Copy");

    @Before
    public void start() {
        // Location permission is granted here, before any finder opens, so the finder can read the
        // device position.
        Host.freshProcess();
        LocalServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device stands at King and Bay, Toronto. */
    private static void deviceAtKingAndBay() {
        // Fixes the last known GPS position at 43.65, -79.38, stamped with the current time.
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(43.65);
        device.setLongitude(-79.38);
        device.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
    }

    /**
     * Home, the drawer's location finder entry. The host has no Google Play services app: the
     * finder says so in a dialog at each resume, which the user closes with its button.
     */
    private static LocationActivity openFinder() {
        // setup creates, starts and resumes HomeActivity before its drawer opens the finder.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LocationActivity finder = (LocationActivity) Host.fromDrawer(home, DrawerActivity.LOCATION_FINDER);
        // The latest dialog must be the Play services AlertDialog, and its positive button closes
        // it.
        AlertDialog playServices = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(playServices.isShowing());
        playServices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.frames(finder);
        return finder;
    }

    /** The names in the finder's list, top to bottom. */
    private static List<String> listed(LocationActivity finder) {
        ListView list = finder.findViewById(R.id.lv_locator);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only ZenvedexLocation items count; other adapter rows, such as the no-results row,
            // are skipped, so an empty result means no locations are listed.
            if (item instanceof ZenvedexLocation) {
                names.add(((ZenvedexLocation) item).locationName);
            }
        }
        return names;
    }

    private static LocationActivity finderWithList() {
        deviceAtKingAndBay();
        LocationActivity finder = openFinder();
        // The list fills asynchronously from the server, so the wait ends once the first location
        // appears.
        Host.until(finder, "the locations near the device", () -> !listed(finder).isEmpty());
        Host.frames(finder);
        return finder;
    }

    /** Ticks the filter dialog's rows at the given positions and closes it with Done. */
    private static void filter(LocationActivity finder, int... rows) {
        finder.findViewById(R.id.btn_filter).performClick();
        Host.frames(finder);
        // The filter dialog is the latest dialog; performItemClick ticks each given row by its
        // position before Done applies the choice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.lv_locator_filter);
        for (int row : rows) {
            options.performItemClick(null, row, row);
        }
        dialog.findViewById(R.id.btn_filter_done).performClick();
        Host.frames(finder);
    }

    /**
     * Enters the text in the search bar at once (pasted); once its places have come, one more key (a
     * space) shows them, as the list shows the places found on the keystroke after them. Picks the
     * first.
     */
    private static void searchAndPick(LocationActivity finder, String text) {
        EditText bar = finder.findViewById(R.id.et_search_map);
        bar.performClick();
        Host.frames(finder);
        bar.append(text);
        // ViewModelProvider returns the same instance for the same owner, so this is the view
        // model the fragment in layout_searchfragment_holder fills.
        SearchLocationViewModel search = new ViewModelProvider(finder.getSupportFragmentManager()
                .findFragmentById(R.id.layout_searchfragment_holder)).get(SearchLocationViewModel.class);
        Host.until(finder, "the places for the whole text", () -> {
            List<String> found = search.getSearchResults().getValue().getFirst();
            // Results for a shorter prefix may arrive first, so the wait holds until every place
            // found contains the whole text, for example "Old P".
            return !found.isEmpty() && found.stream().allMatch(place -> place.contains(text));
        });
        bar.append(" ");
        ListView places = finder.findViewById(R.id.lv_searchresults);
        Host.until(finder, "the places listed", () -> places.getChildCount() > 0);
        // Clicks the first row's result text rather than the row itself.
        places.getChildAt(0).findViewById(R.id.tv_searchresult).performClick();
    }

    /**
     * Saves the listed location as a favourite directly in the store, as Gson JSON, without going
     * through the details screen; an unlisted name fails the test.
     */
    private static LocatorFavorites favourite(LocationActivity finder, String name) {
        ListView list = finder.findViewById(R.id.lv_locator);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ZenvedexLocation && name.equals(((ZenvedexLocation) item).locationName)) {
                LocatorFavorites favourite = new LocatorFavorites();
                favourite.name = name;
                favourite.zenvedexLocationJSON = new Gson().toJson(item);
                favourite.save();
                return favourite;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void theLocationsNearTheDeviceAreListedNearestFirst() throws IOException {
        LocationActivity finder = finderWithList();

        Host.screenshot(finder, "locator-1-nearby");
        // List equality checks both the names and their order.
        assertEquals(NEAR_KING_AND_BAY, listed(finder));
    }

    @Test
    public void aTypeFilterListsOnlyThatType() throws IOException {
        LocationActivity finder = finderWithList();

        // Row 0 of the filter dialog leaves only the drop box out of the five nearby locations.
        filter(finder, 0);

        Host.until(finder, "the drop boxes", () -> listed(finder).size() == 1);
        Host.screenshot(finder, "locator-2-filtered");
        assertEquals(Arrays.asList("Drop Box King and Bay"), listed(finder));
    }

    @Test
    public void aChosenPlaceListsTheLocationsNearIt() throws IOException {
        LocationActivity finder = finderWithList();

        searchAndPick(finder, "Old P");

        // Waits until the Toronto kiosk drops out, then checks the two Montreal locations and the
        // place name now shown in the bar.
        Host.until(finder, "the locations in Montreal", () -> !listed(finder).contains("Union Station Kiosk"));
        Host.screenshot(finder, "locator-3-place");
        assertEquals(Arrays.asList("Zenvedex Shipping Centre Old Montreal", "Drop Box Place Ville Marie"), listed(finder));
        assertTrue(((EditText) finder.findViewById(R.id.et_search_map)).getText().toString().startsWith("Old Port of Montreal"));
    }

    @Test
    public void aLocationsDetailsShowItAndItsStarKeepsItAsAFavourite() throws IOException {
        LocationActivity finder = finderWithList();
        ListView list = finder.findViewById(R.id.lv_locator);

        // Position 1 holds the first location here, Drop Box King and Bay; its details open
        // through the intent that Host.startedBy reads.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = Host.startedBy(finder);
        assertEquals(LocationDetailsActivity.class.getName(), opened.getComponent().getClassName());
        LocationDetailsActivity details = Host.open(opened);
        Host.frames(details);
        // The star on the details screen's bottom bar saves the location as a favourite.
        details.findViewById(R.id.layout_bottombar_favourite).performClick();
        Host.frames(details);

        Host.screenshot(details, "locator-4-details");
        assertEquals("Drop Box King and Bay", ((Toolbar) details.findViewById(R.id.actionBar)).getTitle());
        assertNotNull(LocatorFavorites.load("Drop Box King and Bay"));
    }

    @Test
    public void theFavouritesListShowsEachFavouriteUntilItsStarRemovesIt() throws IOException {
        LocationActivity finder = finderWithList();
        favourite(finder, "Queen West Pharmacy");

        // The menu item starts FavouriteLocationsActivity, which Host.follow opens.
        Shadows.shadowOf(finder).clickMenuItem(R.id.menu_location_favourite);
        FavouriteLocationsActivity favourites = (FavouriteLocationsActivity) Host.follow(finder);
        RecyclerView cards = favourites.findViewById(R.id.recycler_favouritelocs);
        Host.screenshot(favourites, "locator-5-favourites");
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("Queen West Pharmacy", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_card_location_fav_title)).getText().toString());

        // Tapping the card's star removes the favourite from the store and shows the empty text.
        cards.getChildAt(0).findViewById(R.id.iv_card_location_fav_favorite).performClick();

        assertNull(LocatorFavorites.load("Queen West Pharmacy"));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_favouritelocs_none).getVisibility());
    }

    @Test
    public void theFavouritesFilterKeepsOnlyFavouriteLocations() {
        LocationActivity finder = finderWithList();
        favourite(finder, "Queen West Pharmacy");

        // With Queen West Pharmacy saved as the only favourite, ticking row 17 leaves just that
        // location in the list.
        filter(finder, 17);

        Host.until(finder, "the favourites", () -> listed(finder).size() == 1);
        assertEquals(Arrays.asList("Queen West Pharmacy"), listed(finder));
    }

    @Test
    public void aPlaceWithNoLocationNearShowsTheNoResultsRow() {
        LocationActivity finder = finderWithList();

        // "Hali" picks a place with no locations near it; the list then holds no location, and the
        // row at position 1 shows tv_no_locations.
        searchAndPick(finder, "Hali");

        Host.until(finder, "the answer for Halifax", () -> listed(finder).isEmpty());
        ListView list = finder.findViewById(R.id.lv_locator);
        Host.frames(finder);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_no_locations).getVisibility());
    }

    @Test
    public void withoutADeviceLocationTheFilterSaysTheLocationsCannotLoad() {
        // The finder opens here without a device position being set, so no list loads; the filter
        // then only shows the err_get_locations toast, and the list stays empty.
        LocationActivity finder = openFinder();

        filter(finder, 0);

        assertEquals(finder.getString(R.string.err_get_locations), ShadowToast.getTextOfLatestToast());
        assertTrue(listed(finder).isEmpty());
    }
}
