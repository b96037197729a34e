// Stand-in for Firebase Auth's signed-in user.
package com.google.firebase.auth;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Holds only a uid, email, name and photo URL, unlike Firebase's FirebaseUser, which also gives ID
 * tokens.
 */
public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private final String photoUrl;

    FirebaseUser(String uid, String email, String displayName, String photoUrl) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return TextUtils.isEmpty(photoUrl) ? null : Uri.parse(photoUrl);
    }
}
