// Stand-in for Firebase Realtime Database's disconnect hook: the value is kept aside and written
// when the database goes offline.
package com.google.firebase.database;

public class OnDisconnect {
    private final FirebaseDatabase database;
    private final String path;

    OnDisconnect(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public void setValue(Object value) {
        synchronized (database) {
            database.onDisconnectValues.put(path, value);
        }
    }
}
