// Stand-in for Firebase Realtime Database's snapshot: a copy of one node, read back with Gson.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final FirebaseDatabase database;
    private final String key;
    private final JsonElement value;

    DataSnapshot(FirebaseDatabase database, String key, JsonElement value) {
        this.database = database;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        // Whole numbers come back as Double here, while Firebase gives Long for them.
        return database.gson.fromJson(value, Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return database.gson.fromJson(value, valueType);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        return (T) database.gson.fromJson(value, typeIndicator.type);
    }

    /**
     * Children keep insertion order here, while Firebase lists them in key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(database, child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
