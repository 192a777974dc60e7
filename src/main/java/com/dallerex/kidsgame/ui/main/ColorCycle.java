package com.dallerex.kidsgame.ui.main;

import java.util.Arrays;
import java.util.Collections;
import java.util.Stack;

/**
 * Splits a fixed set of 20 colors between two stacks; together they always hold all 20.
 */
public class ColorCycle {

  private Stack<Integer> usedColors = new Stack<>();
  private Stack<Integer> availableColors;

  {
    availableColors = new Stack<>();
    Integer[] colors = {
        0xFFF44336, // Red
        0xFFE91E63, // Pink
        0xFF9C27B0, // Purple
        0xFF673AB7, // Deep Purple
        0xFF3F51B5, // Indigo
        0xFF2196F3, // Blue
        0xFF03A9F4, // Light Blue
        0xFF00BCD4, // Cyan
        0xFF009688, // Teal
        0xFF4CAF50, // Green
        0xFF8BC34A, // Light Green
        0xFFCDDC39, // Lime
        0xFFFFEB3B, // Yellow
        0xFFFFC107, // Amber
        0xFFFF9800, // Orange
        0xFFFF5722, // Deep Orange
        0xFF795548, // Brown
        0xFF9E9E9E, // Gray
        0xFF607D8B, // Blue Gray
        0xFF333333 // Dark Gray
    };
    availableColors.addAll(Arrays.asList(colors));
  }

  // Hands out every color once in shuffled order before reshuffling.
  public int nextColor() {
    // Refills and reshuffles only once every color has been handed out. The last color of one
    // round can therefore come first in the next.
    if (usedColors.size() == 0) {
      while (!availableColors.isEmpty()) {
        usedColors.push(availableColors.pop());
      }
      Collections.shuffle(usedColors);
    }
    // Each call moves exactly one color from usedColors back to availableColors.
    Integer color = usedColors.pop();
    availableColors.push(color);
    return color;
  }
}
