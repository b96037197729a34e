/*
 * Checks the menu screen's side effects: the user's status in users/ann following the connection
 * and the activity lifecycle, the share chooser Intent, and sign-out. setUp resets the shared
 * state, stores Ann's prefs and an ONLINE record, then builds the menu through setup and drains
 * the main looper so its database writes have landed.
 */
package com.teltelio.game.dicedishoom.ui;

import static com.teltelio.game.dicedishoom.ui.Host.idle;
import static com.teltelio.game.dicedishoom.ui.Host.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.teltelio.game.dicedishoom.R;
import com.teltelio.game.dicedishoom.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameModeActivityTest {
    /**
     * Kept as a controller so tests can drive pause, resume, stop and destroy themselves.
     */
    private ActivityController<GameModeActivity> menu;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.signedIn(RuntimeEnvironment.getApplication(), "ann", "Ann");
        menu = Robolectric.buildActivity(GameModeActivity.class).setup();
        idle();
    }

    private void click(int id) {
        menu.get().findViewById(id).performClick();
        idle();
    }

    @Test
    public void presenceFollowsTheMenu() {
        assertEquals("ONLINE", read("users/ann/status").getValue());
        assertEquals("Ann", read("users/ann").getValue(User.class).getName());
        // Dropping the database connection alone, before any lifecycle call, must turn the status
        // to OFFLINE.
        FirebaseDatabase.getInstance().goOffline();
        assertEquals("OFFLINE", read("users/ann/status").getValue());
        // Resuming must write ONLINE back.
        menu.pause().resume();
        assertEquals("ONLINE", read("users/ann/status").getValue());
        // Tearing the menu down writes OFFLINE again, while the rest of the record, such as the
        // email, must survive every status write.
        menu.pause().stop().destroy();
        assertEquals("OFFLINE", read("users/ann/status").getValue());
        assertEquals("ann@example.com", read("users/ann").getValue(User.class).getEmail());
    }

    @Test
    public void shareOffersTheStoreLink() {
        click(R.id.btn_share);

        Intent chooser = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Check out Dice Dishoom http://play.google.com/store/apps/details?id=com.teltelio.game.dicedishoom",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signOutReturnsToLogin() {
        // Ann is also signed in to FirebaseAuth, so sign-out has a current user to clear.
        Host.authSignIn("ann@example.com", "Ann");
        click(R.id.btn_sign_out);

        assertEquals("OFFLINE", read("users/ann/status").getValue());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(menu.get().isFinishing());
        Intent login = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // With no auth user left, the login screen built from that Intent must stay open instead
        // of forwarding back to the menu.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
