/*
 * Stores the signed-in user's id, name, email, picture URL and push token as strings in the
 * private DiceDishoom preferences file. The constructor opens the file and creates one editor that
 * every setter reuses. Each setter writes its own key and commits at once. Each getter returns an
 * empty string for a key that was never written.
 */
package com.teltelio.game.dicedishoom.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        this.context = context;
        // The file name must match wherever else these values are read.
        pref = context.getSharedPreferences("DiceDishoom", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setUserid(String userId) {
        editor.putString("user_id", userId);
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // setter returns.
        editor.commit();
    }

    public String getUserid() {
        return pref.getString("user_id", "");
    }

    public void setUserName(String name) {
        editor.putString("username", name);
        editor.commit();
    }

    public String getUserName() {
        return pref.getString("username", "");
    }

    public void setUserEmail(String email) {
        editor.putString("user_email", email);
        editor.commit();
    }

    public String getUserEmail() {
        return pref.getString("user_email", "");
    }

    public void setUserPicUrl(String url) {
        editor.putString("user_pic_url", url);
        editor.commit();
    }

    public String getUserPicUrl() {
        return pref.getString("user_pic_url", "");
    }

    public void setUserPushId(String token) {
        editor.putString("user_push_id", token);
        editor.commit();
    }

    public String getUserPushId() {
        return pref.getString("user_push_id", "");
    }

}
