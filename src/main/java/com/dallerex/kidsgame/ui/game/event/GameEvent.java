/*
 * Shared base of the game events; its package-private constructor keeps subclasses inside this
 * package.
 */
package com.dallerex.kidsgame.ui.game.event;

public abstract class GameEvent {
  GameEvent() {}
}
