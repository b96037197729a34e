package com.teltelio.game.dicedishoom.utils;

import android.content.Context;

import com.teltelio.game.dicedishoom.helpers.AppPreferences;

public class Util {
    /**
     * The id that LoginActivity stored for the signed-in user; empty when none is stored.
     */
    public static String getCurrentUserId(Context context) {
        return new AppPreferences(context).getUserid();
    }
}
