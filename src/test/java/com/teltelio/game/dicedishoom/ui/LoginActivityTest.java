/*
 * Covers LoginActivity's Google sign-in flow. The signIn helper clicks the Google button, takes
 * the chooser Intent the activity started and answers it with RESULT_OK and the account extras, or
 * with RESULT_CANCELED and no data. The tests then check the stored prefs, the users/<uid> record
 * and its push id, and whether the menu was started and the login screen finished.
 */
package com.teltelio.game.dicedishoom.ui;

import static com.teltelio.game.dicedishoom.ui.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.teltelio.game.dicedishoom.R;
import com.teltelio.game.dicedishoom.helpers.AppPreferences;
import com.teltelio.game.dicedishoom.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** Presses the Google button and answers the host's account chooser with the given account. */
    private static LoginActivity signIn(Intent account) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.googleBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivity();
        // A null account plays the user dismissing the chooser, so the result code becomes
        // RESULT_CANCELED.
        shadow.receiveResult(chooser, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
        idle();
        return activity;
    }

    @Test
    public void chosenAccountIsStoredAndOpensMenu() {
        LoginActivity activity = signIn(new Intent().putExtra("email", "ann@example.com")
                .putExtra("displayName", "Ann").putExtra("photoUrl", "file:///ann.png"));

        AppPreferences prefs = new AppPreferences(activity);
        String uid = prefs.getUserid();
        // The uid is assigned by FirebaseAuth, so only that it is non-empty is checked; it then
        // locates the record.
        assertFalse(uid.isEmpty());
        assertEquals("Ann", prefs.getUserName());
        assertEquals("ann@example.com", prefs.getUserEmail());
        assertEquals("file:///ann.png", prefs.getUserPicUrl());
        User stored = Host.read("users/" + uid).getValue(User.class);
        assertEquals("Ann", stored.getName());
        assertEquals("ann@example.com", stored.getEmail());
        assertEquals("file:///ann.png", stored.getPicUrl());
        assertEquals("ONLINE", stored.getStatus());
        // The push id in prefs must match the stored record, since invites are addressed to the
        // record's pushId.
        assertFalse(prefs.getUserPushId().isEmpty());
        assertEquals(prefs.getUserPushId(), stored.getPushId());
        assertEquals(GameModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAccountFromChooserFailsAndStays() {
        LoginActivity activity = signIn(null);

        assertEquals("Authentication Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertTrue(new AppPreferences(activity).getUserid().isEmpty());
        // Reading users gives null, so no record at all was written for the failed sign-in.
        assertNull(Host.read("users").getValue());
    }

    @Test
    public void signedInUserSkipsLogin() {
        // FirebaseAuth already has a user before the screen opens, so onCreate alone must forward
        // to the menu and store that user's name.
        Host.authSignIn("bob@example.com", "Bob");

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(GameModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Bob", new AppPreferences(activity).getUserName());
    }
}
