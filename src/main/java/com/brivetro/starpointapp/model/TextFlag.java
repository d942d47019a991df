/*
 * Pairs a piece of text with a boolean flag, both fixed at construction and read through getters.
 */
package com.brivetro.starpointapp.model;

public class TextFlag {

    private String text;
    private boolean flagged;

    public TextFlag(int index, String text, boolean flagged) {
        this.text = text;
        this.flagged = flagged;
    }

    public String getText() {
        return this.text;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

}
