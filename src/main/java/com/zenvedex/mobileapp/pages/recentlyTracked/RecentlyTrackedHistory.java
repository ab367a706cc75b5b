/*
 * Stores tracked queries as rows of the ActiveAndroid table RecentlyTrackedHistory and adds static
 * helpers that read recent rows or delete rows by age or by query text.
 */
package com.zenvedex.mobileapp.pages.recentlyTracked;

import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.data.TrackingSearchHistory;

import java.util.List;

@Table(name = "RecentlyTrackedHistory")
public class RecentlyTrackedHistory extends TrackingSearchHistory {
    public RecentlyTrackedHistory() {
        super();
    }

    public RecentlyTrackedHistory(String query){
        super(query);
    }

    /**
     * Returns rows created strictly after cutoffTime, newest LastQueried first; delete(long)
     * removes only rows strictly before it, so a row whose creation time equals the cutoff is
     * neither returned nor deleted.
     */
    public static List<RecentlyTrackedHistory> getRecentSince(long cutoffTime) {
        List<RecentlyTrackedHistory> result = new Select().from(RecentlyTrackedHistory.class)
                .orderBy("LastQueried DESC")
                .where("DatabaseCreationTime > ?", cutoffTime)
                .execute();

        return result;

    }
    public static void delete(long cutoffTime) {
        new Delete().from(RecentlyTrackedHistory.class)
                .where("DatabaseCreationTime < ?", cutoffTime)
                .execute();

    }
    /**
     * Removes every row whose Query equals the given text exactly, so it matches duplicates too.
     */
    public static void delete(String query) {
        new Delete().from(RecentlyTrackedHistory.class)
                .where("Query = ?", query)
                .execute();

    }
}
