/*
 * Single-method listener that receives each changed value of type T.
 */
package com.dallerex.kidsgame.network;

public interface Callback<T> {
    void onChanged(T value);
}
