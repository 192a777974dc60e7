/*
 * Checks ImageDao against a real Room database filled with the shipped images. It covers counting
 * by category, random picks that leave out given words, and the empty result when nothing is left.
 * It also covers replacing a row by id and an insert that fails part-way. Each query is subscribed
 * on io and blocked on, because Room rejects main-thread access.
 */
package com.dallerex.kidsgame.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.room.EmptyResultSetException;

import com.dallerex.kidsgame.TestHost;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Room DAO over the shipped data, where category 1 holds the words A to E. */
@RunWith(RobolectricTestRunner.class)
public class ImageDaoTest {

    @Test
    public void countsPicksWithoutExcludedWordsAndInsertsInOneTransaction() throws Exception {
        TestHost.prepare();
        TestHost.insert(TestHost.shippedImages());
        ImageDao dao = ImageDatabaseHolder.getImageDao(RuntimeEnvironment.getApplication());
        assertEquals(5, count(dao, 1));

        // From five rows, a pick with nothing excluded returns four distinct words, so the query
        // does not repeat rows.
        List<String> four = words(dao.getRandomImages(Collections.emptyList(), 1).subscribeOn(Schedulers.io()).blockingGet());
        assertEquals(4, new HashSet<>(four).size());
        assertTrue(Arrays.asList("A", "B", "C", "D", "E").containsAll(four));
        // Excluding A and B leaves only three, so fewer than four rows come back rather than an
        // error.
        assertEquals(new HashSet<>(Arrays.asList("C", "D", "E")), new HashSet<>(words(dao.getRandomImages(
                Arrays.asList("A", "B"), 1).subscribeOn(Schedulers.io()).blockingGet())));
        Image last = dao.getRandomImage(Arrays.asList("A", "B", "C", "D"), 1).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("E", last.getWord());
        // With every word excluded no row exists, which Room's Single reports as
        // EmptyResultSetException rather than a null value.
        assertThrows(EmptyResultSetException.class, () -> dao.getRandomImage(
                Arrays.asList("A", "B", "C", "D", "E"), 1).subscribeOn(Schedulers.io()).blockingGet());

        // The same id replaces the row.
        Image replacement = new Image(last.getKeyId(), "F", last.getImagePath(), "1", "");
        // Copying the id makes the insert hit the existing primary key; the count staying at 5
        // shows a replacement, not an added row.
        replacement.setId(last.getId());
        TestHost.insert(Collections.singletonList(replacement));
        assertEquals(5, count(dao, 1));
        assertEquals("F", dao.getRandomImage(Arrays.asList("A", "B", "C", "D"), 1)
                .subscribeOn(Schedulers.io()).blockingGet().getWord());

        // A list that fails part-way leaves none of its rows behind.
        assertThrows(NullPointerException.class, () -> TestHost.insert(Arrays.asList(new Image("x", "Zed", "", "98", ""), null)));
        assertEquals(0, count(dao, 98));
        // The splash screen's insert reports that failure to its observer.
        TestObserver<Void> insert = new ImageInsertObservable(dao, Arrays.asList(new Image("x", "Zed", "", "98", ""), null))
                .subscribeOn(Schedulers.io()).test();
        // Waits up to 5 seconds for a terminal event; true means one arrived in time.
        assertTrue(insert.await(5, TimeUnit.SECONDS));
        insert.assertError(NullPointerException.class);
    }

    private static int count(ImageDao dao, int categoryId) {
        return dao.countByCategory(categoryId).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static List<String> words(List<Image> images) {
        List<String> words = new ArrayList<>();
        for (Image image : images) words.add(image.getWord());
        return words;
    }
}
