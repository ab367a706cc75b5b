package com.zenvedex.mobileapp.data;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

/**
 * This object stores past tracking searches
 */
@Table(name = "TrackingSearchHistory")
public class TrackingSearchHistory extends ZenvedexModel {
    @Column(name = "Query")
    public String query;

    // When this query was last made
    @Column(name = "LastQueried", index = true)
    public long lastQueried;

    /**
     * No-argument constructor left for ActiveAndroid to build rows from the database.
     */
    public TrackingSearchHistory() {}

    public TrackingSearchHistory(String query) {
        this.query = query;
        lastQueried = (new Date()).getTime();
    }

    @Override
    public String getIdColumn() {
        // Searches are matched by query text, so repeating a search updates one row rather than
        // adding another.
        return "Query";
    }

    @Override
    public String getIdValue() {
        return query;
    }

    // Returns the searches created after the given time, most recently queried first
    public static List<TrackingSearchHistory> getHistory(long creationTime) {
        // Uses a strict greater-than, so a row created exactly at creationTime is left out.
        return new Select().from(TrackingSearchHistory.class)
                .orderBy("LastQueried DESC")
                .where("DatabaseCreationTime > ?", creationTime)
                .execute();
    }

    // Deletes the searches created before the given time
    public static void delete(long creationTime) {
        // Uses a strict less-than, so rows created exactly at creationTime are kept.
        new Delete().from(TrackingSearchHistory.class).where("DatabaseCreationTime < ?", creationTime).execute();
    }

}
