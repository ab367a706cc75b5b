package com.zenvedex.mobileapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvedex.mobileapp.pages.favourites.FavouriteHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Favourites stored, found and deleted in SQLite the way the app does it (DataManager merges a
 * query saved twice); the application opens the database.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelStoreTest {

    @Test
    public void favouritesAreMergedByQueryInTheirOwnTable() {
        DataManager.saveByIdValue(new FavouriteHistory("329000000001"));
        // Saving the same query twice keeps one row, so three saves leave two favourites.
        DataManager.saveByIdValue(new FavouriteHistory("329000000001"));
        DataManager.saveByIdValue(new FavouriteHistory("329000000002"));

        assertEquals(2, FavouriteHistory.loadSince(0).size());
        // Favourites go to their own table, not to the tracking search history.
        assertTrue(TrackingSearchHistory.getHistory(0).isEmpty());

        // Deleting by query removes only that favourite.
        FavouriteHistory.delete("329000000001");
        assertNull(FavouriteHistory.findByQuery("329000000001"));
        assertNotNull(FavouriteHistory.findByQuery("329000000002"));
    }
}
