/*
 * Checks that ColorCycle gives 20 distinct colours in its first 20 calls and the same set again in
 * the next 20, so the colours repeat only after the whole set has been used.
 */
package com.dallerex.kidsgame.ui.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class ColorCycleTest {

    @Test
    public void handsOutAllTwentyColoursOnceBeforeStartingAgain() {
        ColorCycle cycle = new ColorCycle();
        Set<Integer> first = new HashSet<>();
        Set<Integer> second = new HashSet<>();
        for (int i = 0; i < 20; i++) first.add(cycle.nextColor());
        for (int i = 0; i < 20; i++) second.add(cycle.nextColor());
        assertEquals(20, first.size());
        assertEquals(first, second);
    }
}
