/*
 * A forum post that the realtime database maps by its getter names, with nested comments held in
 * commentList. Positions in that list are the numeric child keys, so the first comment lives at
 * commentList/0. Any list that has no stored data is null rather than empty.
 */
package com.talvinix.ng.learnoromo.model;

import java.io.Serializable;
import java.util.List;

/**
 * A forum post as stored under posts/<id>. The id is the node's key and is set after reading; the
 * date is day:month:year with a zero-based month.
 */
public class Post implements Serializable {

    private String id;
    private String title;
    private String description;
    private String userID;
    private String time;
    private String date;
    /**
     * The forum tests show a toggled vote removing this child entirely, and the fifth down vote
     * deleting the post.
     */
    private List<String> plusVotes;
    private List<String> downVotes;
    private List<Comment> commentList;

    /**
     * Needed by the database to create a Post before it fills the fields through the setters.
     */
    public Post() {
    }

    /**
     * A new post starts with null vote and comment lists, which the database then writes as absent
     * children.
     */
    public Post(String title, String description, String userID, String time, String date) {
        this.title = title;
        this.description = description;
        this.userID = userID;
        this.time = time;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    /**
     * Becomes null again once the last comment is deleted, which the tests check by reading
     * commentList back as absent.
     */
    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }
}
