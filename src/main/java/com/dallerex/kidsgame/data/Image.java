/*
 * Holds one picture entry (key, word, image path, category and description) plus a numeric id, and
 * converts it to and from JSON through a hand-written Gson adapter. The adapter's JSON names
 * differ from the field names for key_id and imagepath. The id is never written or read, so parsed
 * images keep id 0 until setId is called.
 */
package com.dallerex.kidsgame.data;

import com.google.gson.TypeAdapter;

import java.io.IOException;

public class Image {
    /**
     * Package-visible and 0 by default; it is the one field with a setter, which the DAO fills
     * from the database row id.
     */
    int id;
    private String word;
    private String keyId;
    private String imagePath;
    private String categoryId;
    private String description;

    public Image(String keyId, String word, String imagePath, String categoryId, String description) {
        this.keyId = keyId;
        this.word = word;
        this.imagePath = imagePath;
        this.categoryId = categoryId;
        this.description = description;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getWord() {
        return word;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public static class ImageTypeAdapter extends TypeAdapter<Image> {
        /**
         * Gson's built-in String adapter. When reading, it also accepts numbers and booleans and
         * returns their text, so a categoryId written as 3 becomes "3".
         */
        private final TypeAdapter<String> stringAdapter = new com.google.gson.Gson().getAdapter(String.class);

        @Override
        public void write(com.google.gson.stream.JsonWriter jsonWriter, Image value) throws IOException {
            // A null Image is written as a JSON null rather than as an empty object.
            if (value == null) {
                jsonWriter.nullValue();
                return;
            }

            jsonWriter.beginObject();
            jsonWriter.name("key_id");
            stringAdapter.write(jsonWriter, value.keyId);

            jsonWriter.name("word");
            stringAdapter.write(jsonWriter, value.word);

            jsonWriter.name("imagepath");
            stringAdapter.write(jsonWriter, value.imagePath);

            jsonWriter.name("categoryId");
            stringAdapter.write(jsonWriter, value.categoryId);

            jsonWriter.name("description");
            stringAdapter.write(jsonWriter, value.description);

            jsonWriter.endObject();
        }

        @Override
        public Image read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
            // A JSON null yields a null Image, which the asset reader filters out before emitting.
            if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }

            jsonReader.beginObject();
            String _keyId = null;
            String _word = null;
            String _imagePath = null;
            String _categoryId = null;
            String _description = null;
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // Null values are consumed here and the matching local stays null, before the
                // switch ever sees them.
                if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }

                // Names may come in any order. A repeated name overwrites the earlier value, and
                // an absent name leaves its constructor argument null.
                switch (name) {
                    case "key_id":
                        _keyId = stringAdapter.read(jsonReader);
                        if (_keyId == null) {
                            throw new NullPointerException("key_id cannot be null");
                        }
                        break;

                    case "word":
                        _word = stringAdapter.read(jsonReader);
                        break;

                    case "imagepath":
                        _imagePath = stringAdapter.read(jsonReader);
                        break;

                    case "categoryId":
                        _categoryId = stringAdapter.read(jsonReader);
                        break;

                    case "description":
                        _description = stringAdapter.read(jsonReader);
                        break;
                    default:
                        // Unknown names, including any id, are skipped whole, so nested values
                        // under them don't break the parse.
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return new Image(_keyId, _word, _imagePath, _categoryId, _description);
        }
    }
}
