package com.dallerex.kidsgame.data;

import c.b.c.v;

public class Image {
    /**
     * Stays 0 until set from a row. An insert with id 0 gets a new id from the database, through
     * nullif in the insert statement.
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

    /**
     * Serializes an Image to a JSON object; id is never written or read.
     */
    public static class ImageTypeAdapter extends v<Image> {
        private final v<String> stringAdapter = new c.b.c.f_2().a(String.class);

        @Override
        public void a(c.b.c.a0.c_2 jsonWriter, Image value) {
            // A null Image is written as JSON null.
            if (value == null) {
                jsonWriter.q();
                return;
            }

            jsonWriter.b();
            jsonWriter.e("key_id");
            stringAdapter.a(jsonWriter, value.keyId);

            jsonWriter.e("word");
            stringAdapter.a(jsonWriter, value.word);

            jsonWriter.e("imagepath");
            stringAdapter.a(jsonWriter, value.imagePath);

            jsonWriter.e("description");
            stringAdapter.a(jsonWriter, value.categoryId);

            jsonWriter.d();
        }

        @Override
        public Image a(c.b.c.a0.a_2 jsonReader) {
            // JSON null yields a null Image, not an Image with null fields.
            if (jsonReader.y() == c.b.c.a0.b_2.NULL) {
                jsonReader.w();
                return null;
            }

            jsonReader.b();
            String _keyId = null;
            String _word = null;
            String _imagePath = null;
            String _categoryId = null;
            String _description = null;
            while (jsonReader.o()) {
                String name = jsonReader.v();
                // A field with an explicit null value is skipped and stays null, as a missing
                // field does; key_id is skipped the same way.
                if (jsonReader.y() == c.b.c.a0.b_2.NULL) {
                    jsonReader.w();
                    continue;
                }

                switch (name) {
                    case "key_id":
                        _keyId = stringAdapter.a(jsonReader);
                        if (_keyId == null) {
                            throw new NullPointerException("key_id cannot be null");
                        }
                        break;

                    case "word":
                        _word = stringAdapter.a(jsonReader);
                        break;

                    case "imagepath":
                        _imagePath = stringAdapter.a(jsonReader);
                        break;

                    case "categoryId":
                        _categoryId = stringAdapter.a(jsonReader);
                        break;

                    case "description":
                        _description = stringAdapter.a(jsonReader);
                        break;
                    default:
                        // Unknown keys are skipped, so extra fields in the input are ignored.
                        jsonReader.z();
                }
            }
            jsonReader.e();
            // Whatever fields were seen are used; a missing key_id does not stop the Image being
            // built.
            return new Image(_keyId, _word, _imagePath, _categoryId, _description);
        }
    }
}
