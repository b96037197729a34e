/*
 * Lists the other players from the users node of the realtime database, online players first, and
 * sends a game invite to the player who is tapped. fetchUsers reads the node once, sorts the
 * records into two lists by status, appends both to the list the adapter was given, and refreshes
 * the adapter. A tap reads the current user's own record and calls a cloud function endpoint with
 * both players' details. A successful response then starts an online game.
 */
package com.teltelio.game.dicedishoom.ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.teltelio.game.dicedishoom.Constants;
import com.teltelio.game.dicedishoom.R;
import com.teltelio.game.dicedishoom.RecyclerAdapter;
import com.teltelio.game.dicedishoom.common.activity.BaseActivity;
import com.teltelio.game.dicedishoom.customviews.EmptyRecyclerView;
import com.teltelio.game.dicedishoom.enums.OnlineStatus;
import com.teltelio.game.dicedishoom.models.User;
import com.teltelio.game.dicedishoom.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OpponentsActivity extends BaseActivity implements RecyclerAdapter.OnClickListener
{
    @BindView(R.id.recycle_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView mEmptyView;
    @BindView(R.id.progress_bar_view)
    ProgressBar progressLoader;

    /**
     * This instance is handed to the adapter and is only ever added to in place, so the adapter
     * always sees the same list.
     */
    private List<User> mRecyclerViewItems = new ArrayList<>();
    private RecyclerAdapter mRecyclerAdapter;
    /**
     * Staging lists that fix the display order: all ONLINE players first, then the rest, each in
     * the order the database returns them.
     */
    private List<User> mOnlineUsers = new ArrayList<>();
    private List<User> mOfflineUsers = new ArrayList<>();


    @Override
    protected boolean isFullScreen() {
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
        return R.layout.activity_opponents;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerAdapter = new RecyclerAdapter(this, mRecyclerViewItems, this);
        mEmptyView.setText(getString(R.string.common_empty_list_message));
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        fetchUsers();
    }

    private void fetchUsers()
    {
        progressLoader.setVisibility(View.VISIBLE);
        // A single read of the whole users node with no live updates, so the list shows statuses
        // as they were when it loaded.
        FirebaseDatabase.getInstance().getReference().child("users").addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                progressLoader.setVisibility(View.GONE);
                for (DataSnapshot userSnapshot : dataSnapshot.getChildren())
                {
                    User user = userSnapshot.getValue(User.class);
                    // Skips records that fail to map, the current user's own entry, and entries
                    // with no status; the database key is copied onto each kept User.
                    if(user != null && userSnapshot.getKey() != null) {
                        if(!userSnapshot.getKey().equals(Util.getCurrentUserId(OpponentsActivity.this))) {
                            user.setKey(userSnapshot.getKey());
                            if(user.getStatus() != null) {
                                // The comparison ignores case, so "online" also counts, and any
                                // other non-null status goes to the offline list; for statuses
                                // ONLINE, null, OFFLINE, online, the display order is first,
                                // fourth, third, and the second is dropped.
                                if(user.getStatus().equalsIgnoreCase(OnlineStatus.ONLINE.name()))
                                    mOnlineUsers.add(user);
                                else
                                    mOfflineUsers.add(user);
                            }
                        }
                    }
                }
                mRecyclerViewItems.addAll(mOnlineUsers);
                mRecyclerViewItems.addAll(mOfflineUsers);
                mRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
                // On a cancelled read only the loader is hidden, and the list stays empty.
                progressLoader.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(final User user)
    {
        // The current user's own record is read first because the invite carries the sender's push
        // id, name, email and picture, which are stored there.
        FirebaseDatabase.getInstance().getReference().child("users").child(Util.getCurrentUserId(this)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                User selfUser = dataSnapshot.getValue(User.class);
                if(selfUser != null) {
                    OkHttpClient client = new OkHttpClient();
                    String toPushId = user.getPushId();
                    // A run may point the functions server elsewhere through this system property.
                    String url = System.getProperty("functions.base.url", Constants.FIREBASE_CLOUD_FUNCTIONS_BASE_URL);
                    // Each value passes through Uri.encode, so spaces or an & in a name cannot
                    // split the query string; type is always the fixed word invite.
                    url = String.format("%s/sendNotification?to=%s&fromPushId=%s&fromId=%s&fromName=%s&fromEmail=%s&fromPicUrl=%s&type=%s",
                            url, Uri.encode(toPushId), Uri.encode(selfUser.getPushId()), Uri.encode(Util.getCurrentUserId(OpponentsActivity.this)),
                            Uri.encode(selfUser.getName()), Uri.encode(selfUser.getEmail()), Uri.encode(selfUser.getPicUrl()), "invite");

                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    // enqueue runs the request off the main thread and calls back there too, so
                    // nothing in these callbacks touches views. Once the invite is sent, the inviter
                    // enters the game as "x", under the inviter's own id as the game id.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed request is only logged: no game starts and the screen shows
                            // nothing.
                            Log.e("onFailure" , "" + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Log.e("onResponse" , "" + response.body());
                            // The response is closed before the check; isSuccessful reads only the
                            // status code, so it still works after the body is closed.
                            response.close();
                            if (response.isSuccessful()) {
                                // Only a 2xx response starts the game, with the tapped user as
                                // opponent and the current user's id as the game id.
                                startActivity(GameActivity.onlineGameIntent(OpponentsActivity.this, user,
                                        Util.getCurrentUserId(OpponentsActivity.this), "x"));
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
                Log.e("onCancelled" , "" + databaseError.getMessage());
            }
        });

    }
}
