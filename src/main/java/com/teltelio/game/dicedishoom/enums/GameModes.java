/*
 * Three play modes: local, against the computer, or online.
 */
package com.teltelio.game.dicedishoom.enums;

public enum GameModes {LOCAL, COMPUTER, ONLINE}
