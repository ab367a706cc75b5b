/*
 * Stores favourite entries as ActiveAndroid rows in the FavouriteHistory table, reusing the
 * columns of TrackingSearchHistory. Static helpers look up a row by its query, list rows newer
 * than a time, and delete rows by age or by query.
 */
package com.zenvedex.mobileapp.pages.favourites;

import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.data.TrackingSearchHistory;

import java.util.List;

@Table(name = "FavouriteHistory")
public class FavouriteHistory extends TrackingSearchHistory {
    public FavouriteHistory() {}
    public FavouriteHistory(String query) {
        super(query);
    }

    public static FavouriteHistory findByQuery(String query) {
        Select select = new Select();

        return (FavouriteHistory) select.from(FavouriteHistory.class).where("Query = ?", query).executeSingle();
    }

    /**
     * Returns only rows created strictly after the given time, with the most recently queried
     * first.
     */
    public static List<FavouriteHistory> loadSince(long time) {
        Select select = new Select();

        return select.from(FavouriteHistory.class)
                .orderBy("LastQueried DESC")
                .where("DatabaseCreationTime > ?", time)
                .execute();
    }

    /**
     * Deletes every row created strictly before dctime. A String argument selects the other
     * overload instead, which deletes by query.
     */
    public static void delete(long dctime) {
        new Delete()
                .from(FavouriteHistory.class)
                .where("DatabaseCreationTime < ?", dctime)
                .execute();
    }

    public static void delete(String query) {
        new Delete()
                .from(FavouriteHistory.class)
                .where("Query = ?", query)
                .execute();
    }
}
