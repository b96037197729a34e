/*
 * Adapts a list of User objects to rows inflated from item_list, each showing the user's picture,
 * name, an online or offline icon and an invite button. onCreateViewHolder always builds a
 * LeaderViewHolder, and onBindViewHolder fills it from the user at that position. Tapping invite
 * hands that user to the OnClickListener given at construction. The list is held by reference and
 * must not be null, since getItemCount and binding read it directly.
 */
package com.teltelio.game.dicedishoom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelio.game.dicedishoom.enums.OnlineStatus;
import com.teltelio.game.dicedishoom.models.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the only view type returned, so every holder is a LeaderViewHolder and the cast in
     * onBindViewHolder always holds.
     */
    private final static int MENU_ITEM_VIEW_TYPE = 0;
    private final Context mContext;
    private List<User> mRecyclerViewItems;
    private OnClickListener listener;

    public RecyclerAdapter(Context context, List<User> recyclerViewItems, OnClickListener clickListener) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        this.listener = clickListener;
    }

    /**
     * Swaps the list reference only and notifies no observer, so the visible rows and an observing
     * EmptyRecyclerView update only after the caller issues a notify call.
     */
    public void setData(List<User> recyclerViewItems) {
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        return new LeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LeaderViewHolder leaderHolder = (LeaderViewHolder) holder;
        User user = mRecyclerViewItems.get(position);
        leaderHolder.setImage(user.getPicUrl());
        leaderHolder.setName(user.getName());
        // A null status clears the icon, which a recycled holder may still show for another user.
        if (user.getStatus() != null) {
            // The comparison ignores case, so "online" also counts; any other non-null status, not
            // only OFFLINE, gets the offline icon.
            if (user.getStatus().equalsIgnoreCase(OnlineStatus.ONLINE.name())) {
                leaderHolder.onlineStatus.setImageResource(R.drawable.ic_online);
            } else {
                leaderHolder.onlineStatus.setImageResource(R.drawable.ic_offline);
            }
        } else {
            leaderHolder.onlineStatus.setImageDrawable(null);
        }
        // A fresh listener on each bind captures this position's user and replaces the one left
        // from the holder's previous use.
        leaderHolder.invite.setOnClickListener(view -> listener.onClick(user));
    }

    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Receives the user whose invite button was tapped.
     */
    public interface OnClickListener {
        void onClick(User user);
    }

    public class LeaderViewHolder extends RecyclerView.ViewHolder {
        View mView;
        LinearLayout leaderBoardRoot;
        CircleImageView ci, onlineStatus;
        TextView tv;
        private Button invite;

        /**
         * Looks up the row's child views once, so each later bind reuses them instead of searching
         * again.
         */
        LeaderViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            leaderBoardRoot = mView.findViewById(R.id.leader_board_root);
            ci = this.mView.findViewById(R.id.circleImageLeader);
            onlineStatus = this.mView.findViewById(R.id.online_status);
            tv = this.mView.findViewById(R.id.userName);
            invite = this.mView.findViewById(R.id.invite);
        }

        public void setImage(String imageUrl) {
            // An empty URL (a user without a photo) is passed as null: Picasso throws on "".
            Picasso.get().load(TextUtils.isEmpty(imageUrl) ? null : imageUrl).placeholder(R.drawable.ic_launcher_foreground).fit().centerCrop().into(ci);
        }

        public void setName(String name) {
            tv.setText(name);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
