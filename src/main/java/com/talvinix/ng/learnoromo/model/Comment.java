/*
 * A forum comment that the realtime database maps to and from fields through its getters and
 * setters. The getter names decide the stored keys, so getComment_txt is what the tests read as
 * comment_txt. Each vote list stays null when the stored node has no such child.
 */
package com.talvinix.ng.learnoromo.model;

import java.io.Serializable;
import java.util.List;

/**
 * A comment in a post's commentList. The id is its key in that list and is set after reading.
 */
public class Comment implements Serializable {

    private String id;
    private String comment_txt;
    private String time;
    private String date;
    private String userID;
    private List<String> plusVotes;
    private List<String> downVotes;

    /**
     * The database's reflective mapping needs this public no-argument constructor to create
     * instances while reading.
     */
    public Comment() {
    }

    /**
     * Leaves id and both vote lists null. The forum tests show a list node appearing only once a
     * vote is cast.
     */
    public Comment(String comment_txt, String time, String date, String userID) {
        this.comment_txt = comment_txt;
        this.time = time;
        this.date = date;
        this.userID = userID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment_txt() {
        return comment_txt;
    }

    public void setComment_txt(String comment_txt) {
        this.comment_txt = comment_txt;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Null, not empty, when nothing has been voted. The forum tests expect the node to disappear
     * once its last vote is withdrawn.
     */
    public List<String> getPlusVotes() {
        return plusVotes;
    }

    public void setPlusVotes(List<String> plusVotes) {
        this.plusVotes = plusVotes;
    }

    public List<String> getDownVotes() {
        return downVotes;
    }

    public void setDownVotes(List<String> downVotes) {
        this.downVotes = downVotes;
    }
}
