/*
 * Unit tests of Image.ImageTypeAdapter under plain Gson. Reading maps the five JSON keys onto
 * Image's getters, skips unknown keys, even nested ones, and leaves fields null for JSON nulls. A
 * null document or null input yields no Image. Writing then reading gives the same fields.
 */
package com.dallerex.kidsgame.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Image's JSON adapter, registered as AssetImageSource registers it. */
public class ImageTypeAdapterTest {
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Image.class, new Image.ImageTypeAdapter()).create();

    @Test
    public void readsDataLinesSkippingNullsAndUnknownKeys() {
        Image image = gson.fromJson("{\"key_id\":\"16\",\"word\":\"Red\",\"imagepath\":\"#FF0000\","
                + "\"categoryId\":\"4\",\"description\":\"\",\"extra\":{\"a\":[1,2]}}", Image.class);
        // The unknown extra key, an object holding an array, leaves no trace in the result.
        assertEquals(Arrays.asList("16", "Red", "#FF0000", "4", ""), fields(image));

        Image sparse = gson.fromJson("{\"key_id\":null,\"word\":\"Red\",\"description\":null}", Image.class);
        assertEquals(Arrays.asList(null, "Red", null, null, null), fields(sparse));
        assertNull(gson.fromJson("null", Image.class));
        // The end of a data file reads as null.
        assertNull(gson.fromJson((String) null, Image.class));
    }

    @Test
    public void writtenImageReadsBackTheSame() {
        // A null description must survive the round trip as null.
        Image image = new Image("7", "b", "/images/c2.png", "2", null);
        assertEquals(fields(image), fields(gson.fromJson(gson.toJson(image), Image.class)));
    }

    private static List<String> fields(Image image) {
        return Arrays.asList(image.getKeyId(), image.getWord(), image.getImagePath(), image.getCategoryId(),
                image.getDescription());
    }
}
