package com.dallerex.kidsgame.data;

import io.reactivex.Single;

import java.util.List;

public interface ImageDao {
    /**
     * Inserts every image in one transaction, replacing any row with the same id.
     */
    void insert(List<Image> images);

    /**
     * Number of images whose categoryId matches the given value.
     */
    Single<Integer> countByCategory(int categoryId);

    // Up to four random images of the category whose word is not excluded.
    Single<List<Image>> getRandomImages(List<String> excludedWord, int categoryId);

    // One random image of the category whose word is not excluded.
    Single<Image> getRandomImage(List<String> excludedWord,int categoryId);
}
