/*
 * Fixed strings for the game's name, a cloud functions base address and share text;
 * SHARE_MESSAGE_PREFIX keeps one %s format slot.
 */
package com.teltelio.game.dicedishoom;

public class Constants {
    public static final String GAME_NAME = "Dice Dishoom";
    public static final String FIREBASE_CLOUD_FUNCTIONS_BASE_URL = "https://functions.example";
    public static final String SHARE_TITLE = "Share!";
    public static final String SHARE_MESSAGE_PREFIX = "Check out " + GAME_NAME + " %s";
}
