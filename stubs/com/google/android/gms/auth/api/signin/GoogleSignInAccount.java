// Stand-in for Google Sign-In's account: its id token names the account by its claims
// (email, displayName, photoUrl), encoded as a URI query.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String email, String displayName, String photoUrl) {
        idToken = new Uri.Builder()
                .appendQueryParameter("email", email)
                .appendQueryParameter("displayName", displayName == null ? "" : displayName)
                .appendQueryParameter("photoUrl", photoUrl == null ? "" : photoUrl)
                .build().getEncodedQuery();
    }

    public String getIdToken() {
        return idToken;
    }
}
