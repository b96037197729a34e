package com.teltelio.game.dicedishoom.services;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.teltelio.game.dicedishoom.models.User;
import com.teltelio.game.dicedishoom.ui.GameActivity;

import java.util.Map;

/**
 * Receives the pushes that the functions server sends. An invite opens the online game with its
 * sender, who moves first ("x"), so this side plays "o" under the sender's id as the game id.
 */
public class AppMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if ("invite".equals(data.get("type"))) {
            User opponent = new User();
            opponent.setKey(data.get("fromId"));
            opponent.setName(data.get("fromName"));
            opponent.setEmail(data.get("fromEmail"));
            opponent.setPicUrl(data.get("fromPicUrl"));
            opponent.setPushId(data.get("fromPushId"));

            Intent intent = GameActivity.onlineGameIntent(this, opponent, data.get("fromId"), "o");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
