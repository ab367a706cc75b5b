// Stands in for ActiveAndroid (not served by any registry): the members this app uses, over android.database.sqlite.
package com.activeandroid.query;

import com.activeandroid.Model;

/** SELECT * FROM the table of a Model class. */
public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
