/*
 * Room database for images, exposing its DAO through imageDao.
 */
package com.dallerex.kidsgame.data;

public abstract class ImageDatabase extends androidx.room.RoomDatabase {
    public abstract ImageDao imageDao();
}
