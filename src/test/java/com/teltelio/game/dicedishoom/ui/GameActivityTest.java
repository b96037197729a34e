/*
 * Drives GameActivity in local and computer modes, starting it from the game-mode menu. Each test
 * resets shared state through Host.start, signs Ann in, clicks a menu button and builds the game
 * from the Intent the menu started. Rolls finish asynchronously, so the helpers wait for the
 * turn-status text to change, then read each side's rounds back from the dice drawables and check
 * them against the totals and the result text.
 */
package com.teltelio.game.dicedishoom.ui;

import static com.teltelio.game.dicedishoom.ui.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.teltelio.game.dicedishoom.R;
import com.teltelio.game.dicedishoom.helpers.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Index i holds the drawable for face i + 1, so indexOf plus one turns a slot's resource back
     * into its value.
     */
    private static final List<Integer> FACES = Arrays.asList(R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4, R.drawable.d5, R.drawable.d6);

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.signedIn(RuntimeEnvironment.getApplication(), "ann", "Ann");
    }

    /**
     * Going through the menu means the game gets exactly the extras GameModeActivity sends, not
     * hand-built ones.
     */
    private static ActivityController<GameActivity> startFromMenu(int button) {
        GameModeActivity menu = Robolectric.buildActivity(GameModeActivity.class).setup().get();
        menu.findViewById(button).performClick();
        idle();
        Intent game = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(GameActivity.class, game).setup();
    }

    private static String status(GameActivity game) {
        return game.mTvTurnStatus.getText().toString();
    }

    /** Waits until the roll that is under way has given its result. */
    private static void awaitResult(GameActivity game) throws InterruptedException {
        // The wait ends on any change to the status text, so a roll that left the text unchanged
        // would hit Host.idleUntil's ten-second timeout.
        String before = status(game);
        Host.idleUntil(() -> !status(game).equals(before));
    }

    /** The three rounds of one side, read from the dice faces in its slots (0 for an empty slot). */
    private static int[] rounds(List<ImageView> slots) {
        // For example d4 sits at index 3 and reads as 4; a drawable not in FACES gives -1 + 1 = 0,
        // the same as an empty slot.
        return slots.stream().mapToInt(slot -> slot.getDrawable() == null ? 0
                : FACES.indexOf(shadowOf(slot.getDrawable()).getCreatedFromResId()) + 1).toArray();
    }

    /** Both sides played three rounds, each total is the sum of its slots, and the result fits. */
    private static void assertFinished(GameActivity game) {
        int user = Integer.parseInt(game.mTvUserTotal.getText().toString());
        int opponent = Integer.parseInt(game.mTvOpponentTotal.getText().toString());
        // Every one of the six slots must hold a face from 1 to 6, so an empty slot, read as 0,
        // fails.
        for (int[] rounds : new int[][]{rounds(game.mImgUserScores), rounds(game.mImgOpponentScores)}) {
            for (int round : rounds) {
                assertTrue(round >= 1 && round <= 6);
            }
        }
        assertEquals(user, Arrays.stream(rounds(game.mImgUserScores)).sum());
        assertEquals(opponent, Arrays.stream(rounds(game.mImgOpponentScores)).sum());
        // For example totals 11 and 9 expect you_win, 9 and 11 opponent_win, and 9 and 9 tie.
        int result = user > opponent ? R.string.you_win : user < opponent ? R.string.opponent_win : R.string.tie;
        assertEquals(game.getString(result), status(game));
        // A roll whose sound fails logs an error under GameActivity's tag.
        assertTrue(ShadowLog.getLogsForTag(GameActivity.class.getName()).stream().noneMatch(log -> log.type == Log.ERROR));
        // The log under the literal tag "TAG" must also contain a "wasn't ready" message at least
        // once during the game.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.contains("wasn't ready")));
    }

    @Test
    public void localGamePlaysThreeRoundsEach() throws Exception {
        GameActivity game = startFromMenu(R.id.btn_local).get();
        assertEquals("Player2", game.mTvOpponentName.getText().toString());
        assertEquals("Ann", game.mTvUserName.getText().toString());
        assertEquals(0, Arrays.stream(rounds(game.mImgUserScores)).sum());

        // Each click rolls for the side whose turn it is, so six clicks give each side its three
        // rounds.
        for (int roll = 0; roll < 6; roll++) {
            game.mBtnRoll.performClick();
            awaitResult(game);
        }
        assertFinished(game);

        // A seventh tap after the result must change neither total; the sleep lets any background
        // roll finish before the looper is drained.
        String totals = game.mTvUserTotal.getText() + ":" + game.mTvOpponentTotal.getText();
        game.mBtnRoll.performClick();
        Thread.sleep(1000);
        idle();
        assertEquals(totals, game.mTvUserTotal.getText() + ":" + game.mTvOpponentTotal.getText());
    }

    @Test
    public void computerRollsByItself() throws Exception {
        GameActivity game = startFromMenu(R.id.btn_computer).get();
        assertEquals("Computer", game.mTvOpponentName.getText().toString());

        for (int roll = 0; roll < 6; roll++) {
            // The status decides the branch: on the user's turn the button must be enabled, on the
            // computer's turn it must be disabled and one second of looper time lets the computer
            // roll.
            if (status(game).equals(game.getString(R.string.your_turn))) {
                assertTrue(game.mBtnRoll.isEnabled());
                game.mBtnRoll.performClick();
            } else {
                assertFalse(game.mBtnRoll.isEnabled());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            awaitResult(game);
        }
        assertFinished(game);
    }

    @Test
    public void tapDuringARollIsIgnored() throws Exception {
        GameActivity game = startFromMenu(R.id.btn_local).get();
        // Both taps land before the first roll has finished, so after the wait exactly one slot
        // across both sides may be filled.
        game.mBtnRoll.performClick();
        game.mBtnRoll.performClick();
        Thread.sleep(2000);
        idle();

        int played = (int) Arrays.stream(rounds(game.mImgUserScores)).filter(round -> round > 0).count()
                + (int) Arrays.stream(rounds(game.mImgOpponentScores)).filter(round -> round > 0).count();
        assertEquals(1, played);
    }

    @Test
    public void computerRollsAfterAPause() throws Exception {
        ActivityController<GameActivity> controller = startFromMenu(R.id.btn_computer);
        GameActivity game = controller.get();
        // If the user moves first, one roll is played so that the computer holds the turn before
        // the pause.
        if (status(game).equals(game.getString(R.string.your_turn))) {
            game.mBtnRoll.performClick();
            awaitResult(game);
        }

        // Pausing through the computer's turn and resuming must still produce its roll and hand
        // the turn back to the user.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.resume();
        awaitResult(game);
        assertEquals(game.getString(R.string.your_turn), status(game));
    }

    @Test
    public void userWithoutPhotoOpensGame() {
        // An empty picture URL must not stop the game screen from opening.
        new AppPreferences(RuntimeEnvironment.getApplication()).setUserPicUrl("");
        GameActivity game = startFromMenu(R.id.btn_local).get();
        assertEquals("Ann", game.mTvUserName.getText().toString());
    }
}
