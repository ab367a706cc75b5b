/*
 * Persists favourite locations in the FavoriteStores table, keyed by store name, with each
 * location kept as a JSON string.
 */
package com.zenvedex.mobileapp.api.models.locator;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.data.ZenvedexModel;

import java.util.List;

@Table(name = "FavoriteStores")
public class LocatorFavorites extends ZenvedexModel {

    @Column(name = "StoreName")
    public String name;

    @Column(name = "StoreJson")
    public String zenvedexLocationJSON;

    /**
     * getIdValue and getIdColumn together name StoreName as the row's identity.
     */
    @Override
    public String getIdValue() {
        return name;
    }

    @Override
    public String getIdColumn() {
        return "StoreName";
    }

    public static List<LocatorFavorites> loadAll() {
        return new Select().from(LocatorFavorites.class).execute();
    }

    /**
     * Returns the first row matching the name, or null when none exists.
     */
    public static LocatorFavorites load(String name) {
        return new Select().from(LocatorFavorites.class).where("StoreName = ?", name).executeSingle();
    }

}
