// Stand-in for Firebase Auth (a sign-in service, not rebuilt): signs in the account that a
// credential's id token names, keeps the current user for this process and signs out.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        Uri claims = Uri.parse("?" + credential.idToken);
        String email = claims.getQueryParameter("email");
        if (email == null || email.isEmpty()) {
            return Task.forException(new IllegalArgumentException("The id token names no account"));
        }
        // The same account always gets the same uid.
        String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        currentUser = new FirebaseUser(uid, email, claims.getQueryParameter("displayName"), claims.getQueryParameter("photoUrl"));
        return Task.forResult(currentUser);
    }

    public void signOut() {
        currentUser = null;
    }
}
