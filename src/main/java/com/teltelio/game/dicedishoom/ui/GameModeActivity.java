/*
 * Shows the game mode menu, loads a banner ad, and keeps the signed-in user's status value in the
 * realtime database set to ONLINE while this screen lives. The status reference is built once in
 * onCreate from the stored user id. onResume, onDestroy and sign-out then share it, each writing
 * ONLINE or OFFLINE to it. Clicks from the bound buttons reach one handler, which starts a local
 * or computer game with a serialized opponent, opens the opponent list, shares a store link, or
 * signs out and returns to login.
 */
package com.teltelio.game.dicedishoom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.teltelio.game.dicedishoom.BuildConfig;
import com.teltelio.game.dicedishoom.Constants;
import com.teltelio.game.dicedishoom.R;
import com.teltelio.game.dicedishoom.common.activity.BaseActivity;
import com.teltelio.game.dicedishoom.enums.GameModes;
import com.teltelio.game.dicedishoom.enums.OnlineStatus;
import com.teltelio.game.dicedishoom.helpers.AppPreferences;
import com.teltelio.game.dicedishoom.models.User;

public class GameModeActivity extends BaseActivity {
    /**
     * Reference to this user's status value, shared by every status write in this class.
     */
    private DatabaseReference mUserStatusDb;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void injectDependency()
    {}

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_game_mode;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        String userid = new AppPreferences(this).getUserid();
        // Builds the path from the id that LoginActivity saved in preferences, so it points at a
        // child of the same users/<uid> node that login writes.
        mUserStatusDb = FirebaseDatabase.getInstance().getReference("users/" + userid + "/status");
        updateUserOnlineStatus();
    }

    /**
     * Registers the OFFLINE write with the server before writing ONLINE, so that a dropped
     * connection flips the status back even when the app no longer runs.
     */
    private void updateUserOnlineStatus()
    {
        if (mUserStatusDb != null)
        {
            // onDisconnect queues this write on the database server, which applies it when this
            // client disconnects.
            mUserStatusDb.onDisconnect().setValue(OnlineStatus.OFFLINE.name());
            mUserStatusDb.setValue(OnlineStatus.ONLINE.name());
        }
    }

    @Override
    protected void onResume()
    {
        // Sets ONLINE again each time the screen comes back to the front, for example on return
        // from a game or the opponent list.
        super.onResume();
        if (mUserStatusDb != null)
        {
            mUserStatusDb.setValue(OnlineStatus.ONLINE.name());
        }
    }

    @Override
    protected void onDestroy()
    {
        // Writes OFFLINE before super.onDestroy; the onDisconnect write registered in onCreate is
        // not cancelled and stays queued.
        if (mUserStatusDb != null)
        {
            mUserStatusDb.setValue(OnlineStatus.OFFLINE.name());
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_local, R.id.btn_computer, R.id.btn_online, R.id.btn_share, R.id.btn_sign_out})
    public void onClickHandle(View view)
    {
        // Only the five ids in the annotation above arrive here, so only those cases are handled.
        switch (view.getId())
        {
            case R.id.btn_local:
                // A local game gets an opponent that is a User with only a name, sent as a JSON
                // string under "opponent", next to the mode under "type"; GameActivity must read
                // both keys with these exact names.
                User user = new User();
                user.setName("Player2");
                Gson gson = new Gson();
                String opponentJson = gson.toJson(user);
                Intent gameIntentLocal = new Intent(this, GameActivity.class);
                // ordinal() ties the extra to the order of the GameModes constants, so reordering
                // the enum changes the number sent.
                gameIntentLocal.putExtra("type", GameModes.LOCAL.ordinal());
                gameIntentLocal.putExtra("opponent", opponentJson);
                startActivity(gameIntentLocal);
                break;
            case R.id.btn_computer:
                User computer = new User();
                computer.setName("Computer");
                String computerJson = new Gson().toJson(computer);
                Intent gameIntentComputer = new Intent(this, GameActivity.class);
                gameIntentComputer.putExtra("type", GameModes.COMPUTER.ordinal());
                gameIntentComputer.putExtra("opponent", computerJson);
                startActivity(gameIntentComputer);
                break;
            case R.id.btn_online:
                startActivity(new Intent(this, OpponentsActivity.class));
                break;

            case R.id.btn_share:
                // The store listing address is built from the application id, then formatted into
                // SHARE_MESSAGE_PREFIX, which must hold one %s for it.
                String appUrl = String.format("http://play.google.com/store/apps/details?id=%s", BuildConfig.APPLICATION_ID);
                String shareMessage = String.format(Constants.SHARE_MESSAGE_PREFIX, appUrl);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // createChooser lets the user pick which app shares the text, under the
                // SHARE_TITLE heading.
                startActivity(Intent.createChooser(shareIntent, Constants.SHARE_TITLE));
                break;

            case R.id.btn_sign_out:
                // Writes OFFLINE before Firebase sign-out, so the user is not left listed as
                // online after leaving.
                if (mUserStatusDb != null)
                {
                    mUserStatusDb.setValue(OnlineStatus.OFFLINE.name());
                }
                FirebaseAuth.getInstance().signOut();
                startActivity(new Intent(this, LoginActivity.class));
                // finish removes the menu from the back stack, so Back from the login screen does
                // not return to it.
                finish();
                break;
        }
    }
}
