/*
 * Pairs one character of the word with the letter the player or a hint placed on it, and records
 * whether the tile has been filled.
 */
package com.dallerex.kidsgame.ui.game.adapter;

public class LetterTile {
    Character letter;
    Character userLetter;
    boolean revealed = false;
    boolean isSpace = false;

    public LetterTile(Character c){
        letter = c;
        // Space tiles start with a space as their user letter, so they count as filled when the
        // answer is joined.
        if(letter==' '){
            isSpace = true;
            userLetter = letter;
        }
    }
    public Character getLetter(){
        return letter;
    }
    public Character getUserLetter(){
        return userLetter;
    }

    public boolean isSpaceTile() {
        return isSpace;
    }

    public void setRevealed(boolean revealed) {
        this.revealed = revealed;
    }

    /**
     * Also marks the tile revealed, which decides how the answer adapter draws it.
     */
    public void setUserLetter(Character userLetter) {
        this.userLetter = userLetter;
        this.revealed = true;
    }
}
