/*
 * A forum member whose fields the realtime database fills by getter and setter names. The forum
 * tests read name and email back at users/<uid>. They also use notificationToken as the "to"
 * address of the push sent when someone comments on the member's post.
 */
package com.talvinix.ng.learnoromo.model;

import java.io.Serializable;

/**
 * A forum member as stored under users/<uid>. The id is the node's key and is set after reading.
 */
public class User implements Serializable {

    private String id;
    private String name;
    private String email;
    private String profileImg;
    private String notificationToken;

    /**
     * The database's reflective reading needs this constructor to exist and to be public.
     */
    public User() {
    }

    /**
     * Leaves profileImg and notificationToken null. The token must be set before a comment push
     * can address this user.
     */
    public User(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }
}
