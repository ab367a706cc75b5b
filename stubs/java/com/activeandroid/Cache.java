// Stands in for ActiveAndroid (not served by any registry): the members this app uses, over android.database.sqlite.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Cache {
    /** ActiveAndroid's default database name. */
    private static final String DATABASE_NAME = "Application.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sCreated = new HashSet<>();
    /** As in ActiveAndroid, one instance per row: a load gives back the model saved or loaded before. */
    private static final Map<String, Model> sEntities = new HashMap<>();

    private Cache() {
    }

    /**
     * A second call closes and reopens the database and empties both caches, whereas ActiveAndroid
     * ignores every call after the first.
     */
    static synchronized void initialize(Context context) {
        if (sDatabase != null) {
            sDatabase.close();
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDatabase = sContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        sCreated.clear();
        sEntities.clear();
    }

    static synchronized Model getEntity(Class<? extends Model> type, long id) {
        return sEntities.get(TableInfo.of(type).getTableName() + "@" + id);
    }

    static synchronized void addEntity(Model model) {
        sEntities.put(TableInfo.of(model.getClass()).getTableName() + "@" + model.mId, model);
    }

    static synchronized void removeEntity(Model model) {
        sEntities.remove(TableInfo.of(model.getClass()).getTableName() + "@" + model.mId);
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return sDatabase;
    }

    /** The table of a Model class, created in the database when the class is first used. */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = TableInfo.of(type);
        if (!sCreated.contains(type)) {
            SQLiteDatabase db = openDatabase();
            for (String sql : info.createStatements()) {
                db.execSQL(sql);
            }
            sCreated.add(type);
        }
        return info;
    }
}
