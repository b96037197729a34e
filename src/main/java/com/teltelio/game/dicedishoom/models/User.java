/*
 * Plain holder for a player record, with a getter and setter for each of its six fields, read from
 * and written to users/<id> in the database.
 */
package com.teltelio.game.dicedishoom.models;

/**
 * A player as stored under users/<key>; the key is the record's id and is set by the reader.
 */
public class User {
    /**
     * Not among the values a writer fills in; it is set from the sender's id when an invite push
     * arrives.
     */
    private String key;
    private String name;
    private String email;
    private String picUrl;
    /**
     * Holds an OnlineStatus name such as ONLINE or OFFLINE.
     */
    private String status;
    /**
     * Messaging token that invites are addressed to, sent to the functions server as the to
     * parameter.
     */
    private String pushId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
