package com.dallerex.kidsgame.data;

/**
 * Declares the image DAO; the concrete subclass builds the schema.
 */
public abstract class ImageDatabase extends b.p.f_2 {
    public abstract ImageDao imageDao();
}
