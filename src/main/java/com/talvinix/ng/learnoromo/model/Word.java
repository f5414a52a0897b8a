package com.talvinix.ng.learnoromo.model;

/**
 * One row of the learn table: an English word, its Oromo ("bini") translation, the name of its raw
 * sound and its category.
 */
public class Word {

    private int id;
    private String english;
    private String bini;
    private String sound;
    private boolean favourite;
    private String type;

    public Word(int id, String english, String bini, String sound, boolean favourite, String type) {
        this.id = id;
        this.english = english;
        this.bini = bini;
        this.sound = sound;
        this.favourite = favourite;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getEnglish() {
        return english;
    }

    public String getBini() {
        return bini;
    }

    public String getSound() {
        return sound;
    }

    public String getType() {
        return type;
    }
}
