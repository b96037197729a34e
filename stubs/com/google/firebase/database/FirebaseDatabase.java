// Stand-in for Firebase Realtime Database (the game's server, not rebuilt): one in-memory JSON tree
// per process. Values go to and from JSON with Gson; setValue stores (null removes) and tells the
// child listeners, until they are removed, what was added, changed or removed; events come on the
// main thread after the call returns; onDisconnect values are kept aside until goOffline.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Gson gson = new Gson();
    private JsonObject root = new JsonObject();
    private final List<Map.Entry<String, ChildEventListener>> childListeners = new ArrayList<>();
    final Map<String, Object> onDisconnectValues = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** As when the connection drops: the server writes the values kept by onDisconnect(). */
    public void goOffline() {
        onDisconnectValues.forEach(this::set);
        onDisconnectValues.clear();
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private static JsonElement get(JsonObject tree, String path) {
        JsonElement node = tree;
        for (String key : keys(path)) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        return node;
    }

    synchronized DataSnapshot snapshot(String path) {
        String[] keys = keys(path);
        JsonElement value = get(root, path);
        return new DataSnapshot(this, keys.length == 0 ? null : keys[keys.length - 1], value == null ? null : value.deepCopy());
    }

    synchronized void listen(String path, ChildEventListener listener) {
        childListeners.add(Map.entry(path, listener));
        for (DataSnapshot child : snapshot(path).getChildren()) {
            post(() -> listener.onChildAdded(child, null));
        }
    }

    synchronized void unlisten(String path, ChildEventListener listener) {
        childListeners.remove(Map.entry(path, listener));
    }

    synchronized void set(String path, Object value) {
        JsonObject before = root.deepCopy();
        // Values are turned into JSON by Gson's field rules, not by Firebase's own mapping of
        // public getters and fields.
        JsonElement json = value == null ? null : gson.toJsonTree(value);
        String[] keys = keys(path);
        if (keys.length == 0) {
            root = json instanceof JsonObject ? (JsonObject) json : new JsonObject();
        } else {
            JsonObject node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(node.get(keys[i]) instanceof JsonObject)) {
                    node.add(keys[i], new JsonObject());
                }
                node = node.getAsJsonObject(keys[i]);
            }
            if (json == null) {
                // An emptied parent stays here as an empty object, while Firebase deletes nodes
                // left with no children, so a listener above sees a change here where Firebase
                // reports a removal.
                node.remove(keys[keys.length - 1]);
            } else {
                node.add(keys[keys.length - 1], json);
            }
        }
        JsonObject after = root.deepCopy();
        for (Map.Entry<String, ChildEventListener> entry : childListeners) {
            tell(entry.getValue(), get(before, entry.getKey()), get(after, entry.getKey()));
        }
    }

    private void tell(ChildEventListener listener, JsonElement was, JsonElement now) {
        JsonObject old = was instanceof JsonObject ? (JsonObject) was : new JsonObject();
        JsonObject current = now instanceof JsonObject ? (JsonObject) now : new JsonObject();
        for (String key : old.keySet()) {
            if (!current.has(key)) {
                DataSnapshot removed = new DataSnapshot(this, key, old.get(key));
                post(() -> listener.onChildRemoved(removed));
            }
        }
        for (String key : current.keySet()) {
            DataSnapshot child = new DataSnapshot(this, key, current.get(key));
            if (!old.has(key)) {
                // previousChildName is always null here, while Firebase passes the key of the
                // preceding sibling, and null only for the first child.
                post(() -> listener.onChildAdded(child, null));
            } else if (!old.get(key).equals(current.get(key))) {
                post(() -> listener.onChildChanged(child, null));
            }
        }
    }
}
