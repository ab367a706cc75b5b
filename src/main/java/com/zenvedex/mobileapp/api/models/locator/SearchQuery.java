/*
 * Persists recent location searches in the RecentSearches table, keyed by the search text, along
 * with a reference and a place id.
 */
package com.zenvedex.mobileapp.api.models.locator;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.data.ZenvedexModel;

import java.util.List;

@Table(name = "RecentSearches")
public class SearchQuery extends ZenvedexModel {

    @Column(name = "Search")
    public String search;

    @Column(name = "Reference")
    public String reference;

    @Column(name = "PlaceId")
    public String placeId;

    /**
     * The search text and the Search column together give the row's identity.
     */
    @Override
    public String getIdValue() {
        return search;
    }

    @Override
    public String getIdColumn() {
        return "Search";
    }

    /**
     * Orders by DatabaseCreationTime, newest first, and returns at most four rows, so older
     * searches stay stored but are not listed.
     */
    public static List<SearchQuery> loadAll() {
        return new Select().from(SearchQuery.class).orderBy("DatabaseCreationTime DESC").limit(4).execute();
    }

    public static SearchQuery load(String search) {
        return new Select().from(SearchQuery.class).where("Search = ?", search).executeSingle();
    }

}
