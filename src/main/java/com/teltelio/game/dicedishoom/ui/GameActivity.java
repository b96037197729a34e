/*
 * Runs a three-round dice game between the user and an opponent, who is another person on the same
 * device, the computer, or a remote player whose rolls arrive through a Firebase Realtime Database
 * node under "games". onCreate loads the ads, caches the six dice drawables, reads the mode,
 * opponent and "me" from the Intent, and calls toss to pick who starts. Each roll goes through
 * rollDice, which animates on a worker thread and then, on the UI thread, records the result for
 * whoever holds mCurrentTurn. It then either swaps turns locally or writes the score list to the
 * database, where the listener from setGameId reads it back and swaps turns. checkWin ends the
 * game once both sides have three counted rolls, and otherwise schedules the computer's next roll,
 * while paused, rolling and rollPending keep rolls from overlapping or running while the screen is
 * paused.
 */
package com.teltelio.game.dicedishoom.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.gson.Gson;
import com.teltelio.game.dicedishoom.R;
import com.teltelio.game.dicedishoom.Turn;
import com.teltelio.game.dicedishoom.common.activity.BaseActivity;
import com.teltelio.game.dicedishoom.enums.GameModes;
import com.teltelio.game.dicedishoom.helpers.AppPreferences;
import com.teltelio.game.dicedishoom.models.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class GameActivity extends BaseActivity {
    private static final String TAG = GameActivity.class.getName();
    @BindView(R.id.main_dice)
    ImageView mMainDice;
    @BindView(R.id.btn_roll)
    Button mBtnRoll;
    @BindView(R.id.turn_status)
    TextView mTvTurnStatus;
    @BindView(R.id.user_total)
    TextView mTvUserTotal;
    @BindView(R.id.opponent_total)
    TextView mTvOpponentTotal;
    @BindView(R.id.opponent_name)
    TextView mTvOpponentName;
    @BindView(R.id.opponent_image)
    CircleImageView mImgOpponent;
    @BindView(R.id.user_name)
    TextView mTvUserName;
    @BindView(R.id.user_image)
    CircleImageView mImgUser;
    @BindViews({R.id.user_score_one, R.id.user_score_two, R.id.user_score_three})
    List<ImageView> mImgUserScores;
    @BindViews({R.id.opponent_score_one, R.id.opponent_score_two, R.id.opponent_score_three})
    List<ImageView> mImgOpponentScores;

    /**
     * Number of animation frames per roll; with the 15 ms sleep in doRoll, a roll animates for at
     * least about 750 ms before its result is applied.
     */
    private final int rollAnimations = 50;
    private Handler animationHandler;
    /**
     * Index i holds the face showing value i + 1; onCreate loads dice in the same order, so value
     * v is drawn as dice[v - 1].
     */
    private final int[] diceImages = {R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4, R.drawable.d5, R.drawable.d6};
    private Drawable[] dice = new Drawable[6];
    private final Random randomGen = new Random();
    /**
     * Only roll[0] is read: the face index 0–5 of the latest frame, which doRoll sets before each
     * message the handler acts on.
     */
    private int[] roll = new int[]{6, 6};
    /**
     * Face value 1–6 of the latest frame; the value left by the last of the rollAnimations frames
     * is the roll's result.
     */
    private int diceResultValue;
    private boolean paused = false;
    /**
     * Set from the start of a roll until its result is applied; a roll asked for meanwhile is
     * ignored.
     */
    private boolean rolling = false;
    /**
     * A roll asked for while paused, such as the computer's delayed roll; it runs on resume.
     */
    private boolean rollPending = false;
    /**
     * Sums of each side's rolls; in online mode the listener recomputes them from the full score
     * list instead of adding.
     */
    private int mUserTotal = 0;
    private int mOpponentTotal = 0;
    /**
     * Three slots per side, one per round; 0 marks a round not yet rolled, which updateUI leaves
     * undrawn.
     */
    private List<Integer> mUserScores = new ArrayList<>();
    private List<Integer> mOpponentScores = new ArrayList<>();
    /**
     * Rounds counted per side; each is both the slot rollDice fills next and the count checkWin
     * compares with 3.
     */
    private int mCountUserTurn = 0;
    private int mCountOpponentTurn = 0;
    /**
     * Decides whose total and slot a finished roll goes to; toss sets it before the first roll.
     */
    private Turn mCurrentTurn = Turn.USER;
    private boolean isGameOver = false;
    private GameModes mGameMode;
    /**
     * mMe is the "me" extra, kept so restart can repeat the same toss.
     */
    private String mUserId, opponentId, gameId, mMe;
    private User mOpponent;

    private InterstitialAd mInterstitialAd;
    /**
     * The online game's listener, removed when the screen is destroyed.
     */
    private ChildEventListener mGameListener;

    @Override
    public void injectDependency() {

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Banner ad, loaded once for the screen.
        AdView adView = findViewById(R.id.adView);
        AdRequest adReqs = new AdRequest.Builder().build();

        adView.loadAd(adReqs);

        AdRequest adRequest = new AdRequest.Builder().build();


        // Loads in the background; until onAdLoaded runs, mInterstitialAd stays null and checkWin
        // just logs instead of showing it.
        InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;

                    }
                });


        // Drawables are loaded once so each animation frame only swaps an image.
        Resources res = getResources();
        for (int i = 0; i < 6; i++) {
            dice[i] = res.getDrawable(diceImages[i]);
        }
        // rollDice writes by index with set, so both lists must already hold three entries.
        for (int i = 0; i < 3; i++) {
            mUserScores.add(0);
            mOpponentScores.add(0);
        }

        // Clicks after the game is over do nothing; a failing roll is logged rather than crashing
        // the click.
        mBtnRoll.setOnClickListener(v -> {
            if (!isGameOver) {
                try {
                    rollDice();
                } catch (Exception e) {
                    Log.e(TAG, Objects.requireNonNull(e.getMessage()));
                }
            }
        });

        // Created on the UI thread, so handleMessage runs there; this is how the worker thread in
        // rollDice updates the dice image. It reads roll[0] when the message is delivered, so a
        // frame may show a later value than the one current when it was sent.
        animationHandler = new Handler() {
            public void handleMessage(Message m) {
                mMainDice.setImageDrawable(dice[roll[0]]);
            }
        };

        Intent intent = getIntent();
        String opponent = intent.getStringExtra("opponent");
        // The mode arrives as an enum ordinal, defaulting to LOCAL when the extra is absent.
        int type = intent.getIntExtra("type", GameModes.LOCAL.ordinal());


        if (type == GameModes.LOCAL.ordinal()) {
            mGameMode = GameModes.LOCAL;
        } else if (type == GameModes.COMPUTER.ordinal()) {
            mGameMode = GameModes.COMPUTER;
        } else if (type == GameModes.ONLINE.ordinal()) {
            mGameMode = GameModes.ONLINE;
            opponentId = intent.getStringExtra("withId");
            String gameId = intent.getStringExtra("gameId");
            // Clears whatever the game node holds before the listener is attached, so scores from
            // an earlier game are removed first.
            FirebaseDatabase.getInstance().getReference().child("games").child(gameId).setValue(null);

            setGameId(gameId);

            Log.e(TAG, "opponentId: " + opponentId + "\nGameid: " + gameId);
        }
        // setupInfo reads this object's key, so every mode needs an "opponent" extra.
        mOpponent = new Gson().fromJson(opponent, User.class);
        setupInfo(mOpponent);

        // In online mode toss compares this with "x", so it must be present there.
        mMe = intent.getStringExtra("me");
        toss(mMe);

        updateUI();
    }

    private void setupInfo(User opponent) {
        // Overwrites opponentId with the opponent's key; onlineGameIntent puts the same key in
        // "withId".
        opponentId=opponent.getKey();
        String name = opponent.getName();
        String imageUrl = opponent.getPicUrl();
        mTvOpponentName.setText(name);


        // An empty URL (a user without a photo) is passed as null, which Picasso shows as the
        // placeholder instead of throwing.
        Picasso.get().load(TextUtils.isEmpty(imageUrl) ? null : imageUrl).placeholder(R.drawable.profile_placeholder).fit().centerCrop().into(mImgOpponent);
        AppPreferences appPreferences = new AppPreferences(this);
        // Online score writes are stored under this id, and the listener matches incoming keys
        // against it.
        mUserId = appPreferences.getUserid();
        String myName = appPreferences.getUserName();
        String myImageUrl = appPreferences.getUserPicUrl();
        mTvUserName.setText(myName);
        Picasso.get().load(TextUtils.isEmpty(myImageUrl) ? null : myImageUrl).placeholder(R.drawable.profile_placeholder).fit().centerCrop().into(mImgUser);


    }

    private void toss(String value) {

        if (mGameMode == GameModes.ONLINE) {

            // Online, the first mover is fixed by "me" rather than by chance, so both devices
            // agree on who starts, as long as exactly one of them was given "x".
            if (value.equals("x")) {
                mCurrentTurn = Turn.USER;
            } else {
                mCurrentTurn = Turn.OPPONENT;
            }
        } else {


            // nextInt(2) returns 0 or 1; 1 gives the opponent the first roll.
            if (randomGen.nextInt(2) > 0) {
                mCurrentTurn = Turn.OPPONENT;
            } else {
                mCurrentTurn = Turn.USER;
            }
        }

        if (mCurrentTurn == Turn.USER) {
            mTvTurnStatus.setText(R.string.your_turn);
        } else {
            mTvTurnStatus.setText(R.string.opponent_turn);
        }

        // Only computer and online games change the button; in local mode both players share it,
        // so it stays enabled.
        if (mGameMode == GameModes.COMPUTER && mCurrentTurn == Turn.USER) {
            mBtnRoll.setEnabled(true);
        } else if (mGameMode == GameModes.COMPUTER && mCurrentTurn == Turn.OPPONENT) {
            mBtnRoll.setEnabled(false);
            // The computer rolls one second after the toss; isGameOver is checked when the delay
            // ends, not when it is scheduled.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (!isGameOver) {
                    try {
                        rollDice();
                    } catch (Exception e) {
                        Log.e(TAG, Objects.requireNonNull(e.getMessage()));
                    }
                }
            }, 1000);
        } else if (mGameMode == GameModes.ONLINE && mCurrentTurn == Turn.OPPONENT) {
            mBtnRoll.setEnabled(false);
        }
    }

    /**
     * Animates on a background thread, then applies the result on the UI thread. Asked for while
     * the activity is paused, it waits for onResume; asked for during another roll, it is ignored.
     */
    private void rollDice() {
        // A roll asked for while paused is remembered and run by onResume instead of animating off
        // screen.
        if (paused) {
            rollPending = true;
            return;
        }
        if (rolling) {
            return;
        }
        // Set before the thread starts, so a second click during the animation returns at the
        // check above.
        rolling = true;
        // Runs all frames off the UI thread so the sleeps in doRoll do not freeze the screen.
        new Thread(() -> {
            for (int i = 0; i < rollAnimations; i++) {
                doRoll();
            }

            runOnUiThread(() -> {
                // Cleared first so a roll scheduled by checkWin below is not ignored.
                rolling = false;
                if (mCurrentTurn == Turn.USER) {
                    mUserTotal += diceResultValue;
                    // The slot is picked by the round count; for example a 4 in the user's first
                    // round makes mUserScores [4, 0, 0].
                    mUserScores.set(mCountUserTurn, diceResultValue);


                    // Online, the count and turn swap are left to the listener. The child is
                    // removed and then written again so it reappears as an added child, since
                    // onChildAdded is the only callback that reads scores.
                    if (mGameMode == GameModes.ONLINE) {
                        FirebaseDatabase.getInstance().getReference().child("games")
                                .child(gameId)
                                .child(mUserId).setValue(null);
                        FirebaseDatabase.getInstance().getReference().child("games")
                                .child(gameId)
                                .child(mUserId).setValue(mUserScores);

                    } else {
                        mCountUserTurn++;

                        // updateUI draws only the side whose turn it is, so it must run before
                        // mCurrentTurn switches.
                        updateUI();

                        mCurrentTurn = Turn.OPPONENT;
                        mTvTurnStatus.setText(R.string.opponent_turn);
                    }

                } else if (mCurrentTurn == Turn.OPPONENT) {
                    mOpponentTotal += diceResultValue;
                    mOpponentScores.set(mCountOpponentTurn, diceResultValue);
                    if (mGameMode == GameModes.ONLINE) {
                        FirebaseDatabase.getInstance().getReference().child("games")
                                .child(gameId)
                                .child(opponentId).setValue(null);
                        FirebaseDatabase.getInstance().getReference().child("games")
                                .child(gameId)
                                .child(opponentId).setValue(mOpponentScores);
                    } else {
                        mCountOpponentTurn++;
                        updateUI();
                        mCurrentTurn = Turn.USER;
                        mTvTurnStatus.setText(R.string.your_turn);

                    }


                }


                // Against the computer the button follows the turn, so the user cannot roll during
                // the computer's turn.
                if (mGameMode == GameModes.COMPUTER && mCurrentTurn == Turn.USER) {
                    mBtnRoll.setEnabled(true);
                } else if (mGameMode == GameModes.COMPUTER && mCurrentTurn == Turn.OPPONENT) {
                    mBtnRoll.setEnabled(false);
                }

                checkWin();
            });

        }).start();
        MediaPlayer player = MediaPlayer.create(this, R.raw.roll);
        // The player releases itself when the sound ends; the sound plays while the worker thread
        // animates.
        player.setOnCompletionListener(MediaPlayer::release);
        try
        {
            player.prepare();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        player.start();
    }

    private void checkWin() {
        // The game ends only when both sides have counted three rolls; for example totals 12 and
        // 11 show you_win, and equal totals show tie.
        if (mCountUserTurn == 3 & mCountOpponentTurn == 3) {
            if (mUserTotal > mOpponentTotal) {

                mTvTurnStatus.setText(R.string.you_win);

            } else if (mUserTotal < mOpponentTotal) {

                mTvTurnStatus.setText(R.string.opponent_win);

            } else {

                mTvTurnStatus.setText(R.string.tie);

            }
            isGameOver = true;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        } else {
            // While the game goes on and it is the computer's turn, its next roll is scheduled one
            // second later, so each computer roll triggers the next.
            if (mGameMode == GameModes.COMPUTER && mCurrentTurn == Turn.OPPONENT) {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (!isGameOver) {
                        try {
                            rollDice();
                        } catch (Exception e) {
                            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Redraws both totals but only the dice of the side whose turn it is; for example a slot
     * holding 3 shows dice[2].
     */
    private void updateUI() {
        mTvUserTotal.setText(String.valueOf(mUserTotal));
        mTvOpponentTotal.setText(String.valueOf(mOpponentTotal));
        if (mCurrentTurn == Turn.USER) {
            for (int i = 0; i < mUserScores.size(); i++) {
                int value = mUserScores.get(i);
                if (value > 0) {
                    mImgUserScores.get(i).setImageDrawable(dice[value - 1]);
                }
            }
        } else if (mCurrentTurn == Turn.OPPONENT) {
            for (int i = 0; i < mOpponentScores.size(); i++) {
                int value = mOpponentScores.get(i);
                if (value > 0) {
                    mImgOpponentScores.get(i).setImageDrawable(dice[value - 1]);
                }
            }
        }
    }

    /**
     * Called on the worker thread from rollDice; nextInt(6) gives 0–5, so the value is 1–6.
     */
    private void doRoll() {
        roll[0] = randomGen.nextInt(6);
        diceResultValue = roll[0] + 1;
        synchronized (getLayoutInflater()) {
            animationHandler.sendEmptyMessage(0);
        }

        try {
            // Paces the frames; without the sleep all 50 messages would be sent at once and the
            // animation would not be seen.
            Thread.sleep(15);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Runs the roll deferred by rollDice while the screen was paused, such as the computer's
        // delayed roll.
        if (rollPending) {
            rollPending = false;
            rollDice();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // mGameListener is set only by setGameId, that is in online mode, so other modes skip
        // this.
        if (mGameListener != null) {
            FirebaseDatabase.getInstance().getReference().child("games").child(gameId).removeEventListener(mGameListener);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
        Log.d(TAG, "setGameId: " + gameId);
        // Listens to the children of the game node: "restart" starts a new game, and any other key
        // is a player id holding that player's score list.
        mGameListener = FirebaseDatabase.getInstance().getReference().child("games").child(gameId).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                // Removing a child to rewrite it can leave a null value; those events are skipped.
                if (snapshot.getValue() == null) {
                    return;
                }
                String key = snapshot.getKey();

                if (key.equals("restart")) {
                    restart();
                } else {

                    GenericTypeIndicator<List<Integer>> t = new GenericTypeIndicator<List<Integer>>() {
                    };
                    List<Integer> value = snapshot.getValue(t);

                    // The incoming list replaces the local one and the total is recomputed from
                    // it; for example [3, 5, 0] gives 8.
                    if (key.equalsIgnoreCase(opponentId)) {
                        mCountOpponentTurn++;
                        Toast.makeText(GameActivity.this, "Opponent: " + value, Toast.LENGTH_SHORT).show();
                        mOpponentScores.clear();
                        mOpponentScores.addAll(value);
                        mOpponentTotal = 0;

                        for (int i = 0; i < mOpponentScores.size(); i++) {
                            int diceVal = mOpponentScores.get(i);
                            mOpponentTotal += diceVal;
                        }

                        updateUI();

                        mCurrentTurn = Turn.USER;
                        mTvTurnStatus.setText(R.string.your_turn);
                        // The remote player has rolled, so the turn and button pass to this
                        // device.
                        mBtnRoll.setEnabled(true);

                    } else if (key.equalsIgnoreCase(mUserId)) {

                        // The user's own write comes back here too, which is where the online
                        // round count and turn swap happen.
                        mCountUserTurn++;
                        Toast.makeText(GameActivity.this, "User: " + value, Toast.LENGTH_SHORT).show();
                        mUserScores.clear();
                        mUserScores.addAll(value);
                        mUserTotal = 0;

                        for (int i = 0; i < mUserScores.size(); i++) {
                            int diceVal = mUserScores.get(i);
                            mUserTotal += diceVal;
                        }

                        updateUI();

                        mCurrentTurn = Turn.OPPONENT;
                        mTvTurnStatus.setText(R.string.opponent_turn);
                        mBtnRoll.setEnabled(false);
                    }


                    // Runs after either player's update, so the last incoming score ends the game
                    // on both devices.
                    checkWin();
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                if (snapshot.getValue() == null) {
                    return;
                }
                String key = snapshot.getKey();
                // A changed "restart" child also restarts; score changes arrive through remove and
                // add, not here.
                if (key.equals("restart")) {
                    restart();
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * The Intent of an online game against opponent, whose key is its user id; "x" moves first.
     */
    public static Intent onlineGameIntent(Context context, User opponent, String gameId, String me) {
        Intent intent = new Intent(context, GameActivity.class);
        // These extras are what onCreate reads: mode, opponent as JSON, opponent id, game id and
        // "me".
        intent.putExtra("type", GameModes.ONLINE.ordinal());
        intent.putExtra("opponent", new Gson().toJson(opponent));
        intent.putExtra("withId", opponent.getKey());
        intent.putExtra("gameId", gameId);
        intent.putExtra("me", me);
        return intent;
    }

    /**
     * Starts the game over: empty rounds, zero totals and a new toss with the same "me".
     */
    private void restart() {
        mUserTotal = 0;
        mOpponentTotal = 0;
        mCountUserTurn = 0;
        mCountOpponentTurn = 0;
        isGameOver = false;
        mUserScores.clear();
        mOpponentScores.clear();
        for (int i = 0; i < 3; i++) {
            mUserScores.add(0);
            mOpponentScores.add(0);
            // Images are cleared here because updateUI skips zero slots and would leave the old
            // dice showing.
            mImgUserScores.get(i).setImageDrawable(null);
            mImgOpponentScores.get(i).setImageDrawable(null);
        }
        mBtnRoll.setEnabled(true);
        // A new toss decides who starts, and in computer mode may schedule the computer's roll.
        toss(mMe);
        updateUI();
    }
}
