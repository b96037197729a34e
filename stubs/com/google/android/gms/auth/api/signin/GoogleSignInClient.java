// Stand-in for Google Sign-In's client: hands out the Intent of the host's account chooser, and
// signs the last account in again without it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** The chooser answers with the extras email, displayName and photoUrl of the chosen account. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final int SIGN_IN_REQUIRED = 4;

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * The last account signed in, whose ID token is then fresh (these tokens never expire); fails
     * when no account was signed in.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        return account == null ? Task.forException(new ApiException(SIGN_IN_REQUIRED)) : Task.forResult(account);
    }
}
