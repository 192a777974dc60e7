/*
 * Immutable value holder for one category: id, display name and image resource id, all fixed at
 * construction.
 */
package com.dallerex.kidsgame.ui.main;

public class Category {
  private final int id;
  private final String name;
  private final int imageResId;

  public Category(int id, String name, int imageResId) {
    this.id = id;
    this.name = name;
    this.imageResId = imageResId;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getImageResId() {
    return imageResId;
  }
}
