/*
 * Lazily builds one Room database stored in images.db and hands out its DAO. The first call
 * creates the static instance, and later calls reuse it.
 */
package com.dallerex.kidsgame.data;

import android.content.Context;

public final class ImageDatabaseHolder {
    private static ImageDatabase database;

    private static ImageDatabase getDatabase(final Context context) {
        if (database == null) {
            Context applicationContext = context.getApplicationContext();
            database = androidx.room.Room.databaseBuilder(applicationContext, ImageDatabase.class, "images.db").build();
        }
        return database;
    }

    public static ImageDao getImageDao(final Context context) {
        return getDatabase(context).imageDao();
    }
}
