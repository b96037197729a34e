/*
 * Plays an online game between two accounts in one Robolectric process. A MockWebServer plays the
 * functions server, reached through the functions.base.url system property. invite() clicks invite
 * on the first opponent row, captures the request and replays its query parameters as a push into
 * AppMessagingService to obtain Bob's game Intent. Both GameActivity instances share one
 * AppPreferences file and one database, so start() switches the stored id and name before each
 * build. The tests then alternate rolls, compare both screens, restart through games/ann/restart
 * and detach one side.
 */
package com.teltelio.game.dicedishoom.ui;

import static com.teltelio.game.dicedishoom.ui.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.teltelio.game.dicedishoom.R;
import com.teltelio.game.dicedishoom.enums.GameModes;
import com.teltelio.game.dicedishoom.helpers.AppPreferences;
import com.teltelio.game.dicedishoom.services.AppMessagingService;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Ann invites Bob from the opponents list, and both play the online game in one process. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one queued "sent" response covers the single invite request each test makes.
     */
    private final MockWebServer functions = new MockWebServer();
    /**
     * Set by invite() from the recorded request; the same parameters become the push data for Bob.
     */
    private HttpUrl received;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.signedIn(app, "ann", "Ann");
        Host.record("bob", "Bob", "ONLINE");
        functions.enqueue(new MockResponse().setBody("sent"));
        functions.start();
        // Cleared again in tearDown so the property does not leak into other tests in the same
        // JVM.
        System.setProperty("functions.base.url", "http://localhost:" + functions.getPort());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("functions.base.url");
        functions.shutdown();
    }

    /** Ann invites Bob; the push goes to Bob's messaging service. Answers Ann's and Bob's game Intents. */
    private Intent[] invite() throws Exception {
        OpponentsActivity list = Robolectric.buildActivity(OpponentsActivity.class).setup().get();
        idle();
        // Row 0 must be Bob, as the request's to parameter is later checked against push-bob.
        list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.invite).performClick();
        idle();
        // Blocks the test thread up to ten seconds, since the request is sent off the main thread.
        RecordedRequest request = functions.takeRequest(10, TimeUnit.SECONDS);
        received = request.getRequestUrl();
        // Ann's game Intent appears only after the reply returns, which needs background work and
        // main-looper turns, hence the polling.
        Host.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent ann = shadowOf(list).getNextStartedActivity();

        // Every query parameter becomes a data entry, so the push carries exactly what Ann's
        // request sent.
        Map<String, String> data = new HashMap<>();
        for (String name : received.queryParameterNames()) {
            data.put(name, received.queryParameter(name));
        }
        Robolectric.setupService(AppMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // The service starts the game from its own context with FLAG_ACTIVITY_NEW_TASK, so the
        // Intent is recorded on the application.
        Intent bob = shadowOf(app).getNextStartedActivity();
        return new Intent[]{ann, bob};
    }

    private GameActivity start(Intent game, String id, String name) {
        // Each activity reads the current user from the shared prefs when it is created, so the id
        // and name are switched before each build.
        new AppPreferences(app).setUserid(id);
        new AppPreferences(app).setUserName(name);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        idle();
        return activity;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Rolls for whichever side has the turn until both have played three rounds. */
    private static void play(GameActivity ann, GameActivity bob) throws Exception {
        for (int roll = 0; roll < 6; roll++) {
            // Only the side whose turn it is has its roll button enabled, so that side moves.
            GameActivity mover = ann.mBtnRoll.isEnabled() ? ann : bob;
            assertEquals(mover.getString(R.string.your_turn), text(mover.mTvTurnStatus));
            String before = text(mover.mTvTurnStatus);
            mover.mBtnRoll.performClick();
            // Waits until the mover's status text changes, which marks its roll as finished.
            Host.idleUntil(() -> !text(mover.mTvTurnStatus).equals(before));
        }
    }

    @Test
    public void inviteReachesTheFunctionsServerAndOpensBothGames() throws Exception {
        Intent[] games = invite();

        assertEquals("/sendNotification", received.encodedPath());
        assertEquals("push-bob", received.queryParameter("to"));
        assertEquals("push-ann", received.queryParameter("fromPushId"));
        assertEquals("ann", received.queryParameter("fromId"));
        assertEquals("Ann", received.queryParameter("fromName"));
        assertEquals("ann@example.com", received.queryParameter("fromEmail"));
        assertEquals("file:///ann.png", received.queryParameter("fromPicUrl"));
        assertEquals("invite", received.queryParameter("type"));
        // Ann sent the invite and plays x against Bob; Bob plays o against Ann; both sides use
        // Ann's id as the game id.
        String[][] expected = {{"x", "bob"}, {"o", "ann"}};
        for (int side = 0; side < 2; side++) {
            assertEquals(GameActivity.class.getName(), games[side].getComponent().getClassName());
            assertEquals(GameModes.ONLINE.ordinal(), games[side].getIntExtra("type", -1));
            assertEquals("ann", games[side].getStringExtra("gameId"));
            assertEquals(expected[side][0], games[side].getStringExtra("me"));
            assertEquals(expected[side][1], games[side].getStringExtra("withId"));
        }
        // The opponent extra is JSON of the User built from the push, whose key is Ann's id.
        assertTrue(games[1].getStringExtra("opponent").contains("\"key\":\"ann\""));
    }

    @Test
    public void bothSidesReachTheSameResult() throws Exception {
        Intent[] games = invite();
        GameActivity ann = start(games[0], "ann", "Ann");
        GameActivity bob = start(games[1], "bob", "Bob");
        // x moves first, so only Ann's button starts enabled.
        assertTrue(ann.mBtnRoll.isEnabled());
        assertFalse(bob.mBtnRoll.isEnabled());

        play(ann, bob);

        // Each side's own total must equal the other side's opponent total.
        assertEquals(text(ann.mTvUserTotal), text(bob.mTvOpponentTotal));
        assertEquals(text(ann.mTvOpponentTotal), text(bob.mTvUserTotal));
        int annTotal = Integer.parseInt(text(ann.mTvUserTotal));
        int bobTotal = Integer.parseInt(text(bob.mTvUserTotal));
        // Three rounds of 1 to 6 give totals from 3 to 18.
        assertTrue(annTotal >= 3 && annTotal <= 18 && bobTotal >= 3 && bobTotal <= 18);
        int[] results = annTotal > bobTotal ? new int[]{R.string.you_win, R.string.opponent_win}
                : annTotal < bobTotal ? new int[]{R.string.opponent_win, R.string.you_win} : new int[]{R.string.tie, R.string.tie};
        assertEquals(ann.getString(results[0]), text(ann.mTvTurnStatus));
        assertEquals(bob.getString(results[1]), text(bob.mTvTurnStatus));
    }

    @Test
    public void restartChildStartsTheGameOver() throws Exception {
        Intent[] games = invite();
        GameActivity ann = start(games[0], "ann", "Ann");
        GameActivity bob = start(games[1], "bob", "Bob");
        play(ann, bob);

        // Writing restart under the game's node must reset both screens: totals back to 0 and
        // every slot emptied.
        FirebaseDatabase.getInstance().getReference("games/ann/restart").setValue(true);
        idle();

        for (GameActivity side : new GameActivity[]{ann, bob}) {
            assertEquals("0", text(side.mTvUserTotal));
            assertEquals("0", text(side.mTvOpponentTotal));
            assertNull(side.mImgUserScores.get(0).getDrawable());
            assertNull(side.mImgOpponentScores.get(2).getDrawable());
        }
        // After the restart Ann, as x, moves first again.
        assertEquals(ann.getString(R.string.your_turn), text(ann.mTvTurnStatus));
        assertEquals(bob.getString(R.string.opponent_turn), text(bob.mTvTurnStatus));
        ann.mBtnRoll.performClick();
        Host.idleUntil(() -> !text(ann.mTvUserTotal).equals("0"));
        assertEquals(text(ann.mTvUserTotal), text(bob.mTvOpponentTotal));
        // Ann's roll must reach Bob's screen and hand him the turn.
        assertTrue(bob.mBtnRoll.isEnabled());
    }

    @Test
    public void closedGameStopsListening() throws Exception {
        Intent[] games = invite();
        GameActivity ann = start(games[0], "ann", "Ann");
        new AppPreferences(app).setUserid("bob");
        // Built through a controller instead of start() so that its lifecycle can be ended before
        // any roll.
        ActivityController<GameActivity> bob = Robolectric.buildActivity(GameActivity.class, games[1]).setup();
        bob.pause().stop().destroy();

        ann.mBtnRoll.performClick();
        Host.idleUntil(() -> !text(ann.mTvUserTotal).equals("0"));
        // Bob's screen was destroyed, so Ann's roll must leave its opponent total at 0.
        assertEquals("0", text(bob.get().mTvOpponentTotal));
    }
}
