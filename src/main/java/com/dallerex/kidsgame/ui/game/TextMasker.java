/*
 * Masks a string for display by keeping spaces, showing the first non-space characters and
 * replacing the rest with '*'.
 */
package com.dallerex.kidsgame.ui.game;

public final class TextMasker {

    public static String maskText(String str, int revealCount) {
        StringBuilder result = new StringBuilder();
        int count = 0;
        for (int i = 0, length = str.length(); i < length; ++i) {
            char c = str.charAt(i);
            if (' ' == c) {
                result.append(c);
            } else {
                // Never reveals more than revealCount characters nor all of length;
                // maskText("cat", 5) gives "ca*", and maskText("big dog", 2) gives "bi* ***".
                if (count < revealCount && count < length - 1) {
                    ++count;
                    result.append(c);
                } else {
                    result.append('*');
                }
            }

        }
        return result.toString();
    }
}
