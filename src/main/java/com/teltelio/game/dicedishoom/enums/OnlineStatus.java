/*
 * Two presence states; RecyclerAdapter matches the ONLINE name against a user's status ignoring
 * case.
 */
package com.teltelio.game.dicedishoom.enums;

public enum OnlineStatus {ONLINE, OFFLINE}
