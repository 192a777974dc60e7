/*
 * Holds one keyboard key's character and whether it is still shown; keys stay visible until
 * hidden.
 */
package com.dallerex.kidsgame.ui.game.adapter;

public class KeyItem {
     Character letter;
    boolean visible = true;

    public KeyItem(Character c){
        letter = c;
    }
    public Character getLetter(){
        return letter;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


}
