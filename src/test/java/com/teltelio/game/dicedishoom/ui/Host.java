package com.teltelio.game.dicedishoom.ui;

import com.teltelio.game.dicedishoom.BuildConfig;
import com.teltelio.game.dicedishoom.R;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;
import com.teltelio.game.dicedishoom.enums.OnlineStatus;
import com.teltelio.game.dicedishoom.helpers.AppPreferences;
import com.teltelio.game.dicedishoom.models.User;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: a fresh process (the stand-ins keep their state in statics, as one
 * process would), Picasso's provider, the media framework's knowledge of the roll sound, and the
 * main looper.
 */
final class Host {
    static void start() throws Exception {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().setValue(null);
        java.lang.reflect.Field account = GoogleSignIn.class.getDeclaredField("lastSignedInAccount");
        account.setAccessible(true);
        account.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.roll),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for work that ends on a background thread. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    static DataSnapshot read(String path) {
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    /** Signs the account in to the auth stand-in, as the chooser and LoginActivity would. */
    static void authSignIn(String email, String name) {
        Intent chosen = new Intent().putExtra("email", email).putExtra("displayName", name);
        String token = GoogleSignIn.getSignedInAccountFromIntent(chosen).getResult().getIdToken();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
    }

    /** The state that LoginActivity leaves after a sign-in: the prefs and users/<id>. */
    static void signedIn(Context context, String id, String name) {
        AppPreferences prefs = new AppPreferences(context);
        prefs.setUserid(id);
        prefs.setUserName(name);
        prefs.setUserPicUrl("file:///" + id + ".png");
        record(id, name, OnlineStatus.ONLINE.name());
    }

    static void record(String id, String name, String status) {
        User user = new User();
        user.setName(name);
        user.setEmail(id + "@example.com");
        user.setPicUrl("file:///" + id + ".png");
        user.setStatus(status);
        user.setPushId("push-" + id);
        FirebaseDatabase.getInstance().getReference().child("users").child(id).setValue(user);
    }
}
