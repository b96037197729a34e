/*
 * Two constants telling the user's turn apart from the opponent's.
 */
package com.teltelio.game.dicedishoom;

public enum Turn {
    USER, OPPONENT
}
