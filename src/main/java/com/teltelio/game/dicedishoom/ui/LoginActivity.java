/*
 * Signs the user in with a Google account through Firebase Auth, records the profile in
 * preferences and in the realtime database, then opens the game mode menu. onCreate sets up the
 * ad, the push token fetch, the sign-in client and the button. onStart checks for an existing
 * Firebase user and sends any such user straight through updateUI, which writes the profile and
 * finishes this screen. A button tap runs signIn, which either launches the Google chooser, whose
 * result arrives in onActivityResult, or signs in silently. Both paths end in
 * firebaseAuthWithGoogle and, on success, in updateUI.
 */
package com.teltelio.game.dicedishoom.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.teltelio.game.dicedishoom.R;
import com.teltelio.game.dicedishoom.common.activity.BaseActivity;
import com.teltelio.game.dicedishoom.enums.OnlineStatus;
import com.teltelio.game.dicedishoom.helpers.AppPreferences;
import com.teltelio.game.dicedishoom.models.User;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.googleBtn)
    SignInButton googleBtn;
    /**
     * Request code that matches the chooser result in onActivityResult to the launches in signIn.
     */
    private static final int RC_SIGN_IN = 1;
    private FirebaseAuth mAuth;
    private AppPreferences mAppPreferences;
    private GoogleSignInClient mGoogleSignInClient;
    private TelephonyManager tm;
    private DatabaseReference mDatabase;

    @Override
    protected boolean isFullScreen()
    {
        return true;
    }

    @Override
    public void injectDependency()
    {
        //no need
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        // Status bar coloring needs API 21 or later; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        mAppPreferences = new AppPreferences(getApplicationContext());
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        googleBtn.setSize(SignInButton.SIZE_WIDE);
        googleBtn.setColorScheme(SignInButton.COLOR_DARK);

        // The token arrives asynchronously and is saved to preferences. updateUI reads the push id
        // back from preferences when it builds the user record, so it gets whatever value
        // preferences hold at that moment.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if(task.isSuccessful())
                {
                    String token = task.getResult();
                    mAppPreferences.setUserPushId(token);
                }
            }
        });

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.client_auth))
                .requestEmail()
                .build();

        // requestIdToken with the client_auth string is what makes acct.getIdToken() non-null
        // later for the Firebase credential; requestEmail adds the email address to the account.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        googleBtn.setOnClickListener(v -> {
            signIn();
        });

        // LinkMovementMethod makes any clickable spans in the agreement text respond to taps, and
        // the transparent highlight hides the pressed color.
        SpannableString spannableString = new SpannableString(getString(R.string.agree));
        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void updateDrawState(@NonNull TextPaint textPaint)
            {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View view)
            {

            }
        };
        TextView agreementView = findViewById(R.id.aggrement);
        agreementView.setText(spannableString);
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so a user already signed in to Firebase passes through this screen
        // straight to the menu.
        FirebaseUser firebaseUser = mAuth.getCurrentUser();
        updateUI(firebaseUser);
    }

    /**
     * A null user means nobody is signed in, and the screen stays as it is. For a signed-in user,
     * a missing photo URL becomes an empty string, so preferences and the record always get a
     * string, and the status is stored as ONLINE.
     */
    private void updateUI(FirebaseUser firebaseUser)
    {
        if (firebaseUser != null)
        {
            String uid = firebaseUser.getUid();
            String email = firebaseUser.getEmail();
            String name = firebaseUser.getDisplayName();
            String picURL = firebaseUser.getPhotoUrl() == null ? "" : firebaseUser.getPhotoUrl().toString();
            String status = OnlineStatus.ONLINE.name();

            mAppPreferences.setUserid(uid);
            mAppPreferences.setUserName(name);
            mAppPreferences.setUserEmail(email);
            mAppPreferences.setUserPicUrl(picURL);

            User user = new User();
            user.setName(name);
            user.setEmail(email);
            user.setPicUrl(picURL);
            user.setStatus(status);
            user.setPushId(mAppPreferences.getUserPushId());

            // setValue replaces the whole users/<uid> node with the fields of User, and the write
            // is not awaited before the screen moves on.
            FirebaseDatabase.getInstance().getReference().child("users").child(uid).setValue(user);

            hideProgressDialog();
            Intent intent = new Intent(LoginActivity.this, GameModeActivity.class);
            // CLEAR_TOP clears any screens above an existing menu instance in the task; together
            // with finish, login is not left under the menu.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void signIn()
    {
        // With no cached Google account, the chooser opens. With a cached account and no stored
        // user id, Firebase sign-in runs directly, with the fresh ID token of a silent sign-in (the
        // cached one may have expired); the chooser opens if that fails. If an id is already
        // stored, the chooser opens again.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(LoginActivity.this);
        if(account == null)
        {
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
        }
        else
        {
            // The dialog is shown here only on the cached-account path; the chooser path shows it
            // in onActivityResult instead.
            showProgressDialog();
            if(TextUtils.isEmpty(mAppPreferences.getUserid()))
            {
                // Passing the activity scopes the listener to its lifecycle, so the listener is
                // removed if the activity stops before the task completes.
                mGoogleSignInClient.silentSignIn().addOnCompleteListener(LoginActivity.this, task -> {
                    if (task.isSuccessful())
                    {
                        firebaseAuthWithGoogle(task.getResult());
                    } else
                    {
                        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
                    }
                });
            }
            else
            {
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code go only to the base class.
        if (requestCode == RC_SIGN_IN)
        {
            try {
                showProgressDialog();
                // getResult(ApiException.class) throws ApiException when the chooser was cancelled
                // or sign-in failed, which leads to the catch that hides the dialog and shows the
                // toast.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null)
                {
                    firebaseAuthWithGoogle(account);
                }
            } catch (ApiException e)
            {
                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(LoginActivity.this, "Authentication Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct)
    {
        // Only the Google ID token is passed, with null as the access token; that token exists
        // because the sign-in options requested it.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(LoginActivity.this, task -> {
                    if (task.isSuccessful())
                    {
                        updateUI(mAuth.getCurrentUser());
                    } else
                    {
                        hideProgressDialog();
                        Toast.makeText(LoginActivity.this, "Authentication Failed.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
