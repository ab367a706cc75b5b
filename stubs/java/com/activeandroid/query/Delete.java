// Stands in for ActiveAndroid (not served by any registry): the members this app uses, over android.database.sqlite.
package com.activeandroid.query;

import com.activeandroid.Model;

/** DELETE FROM the table of a Model class. */
public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
