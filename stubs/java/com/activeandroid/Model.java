// Stands in for ActiveAndroid (not served by any registry): the members this app uses, over android.database.sqlite.
package com.activeandroid;

import com.activeandroid.query.Select;

import java.util.List;

/** A row of the table of its class (see TableInfo); the row id is kept in the "Id" column. */
public abstract class Model {
    Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row when it has no id yet, else updates it; returns the id (-1 when the insert failed). */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        if (mId == null) {
            mId = Cache.openDatabase().insert(info.getTableName(), null, info.toValues(this));
            Cache.addEntity(this);
        } else {
            Cache.openDatabase().update(info.getTableName(), info.toValues(this), TableInfo.ID_NAME + " = ?",
                    new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(info.getTableName(), TableInfo.ID_NAME + " = ?", new String[]{String.valueOf(mId)});
        Cache.removeEntity(this);
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.ID_NAME + " = ?", id).executeSingle();
    }

    /** The rows of another table whose foreignKey column holds this model's id. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(TableInfo.of(type).getTableName() + "." + foreignKey + " = ?", getId())
                .execute();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Model && mId != null) {
            Model other = (Model) obj;
            return mId.equals(other.mId)
                    && TableInfo.of(getClass()).getTableName().equals(TableInfo.of(other.getClass()).getTableName());
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        int hash = mId == null ? super.hashCode() : mId.hashCode();
        return 31 * hash + TableInfo.of(getClass()).getTableName().hashCode();
    }
}
