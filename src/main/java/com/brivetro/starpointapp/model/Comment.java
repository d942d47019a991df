/*
 * An immutable item holding a numeric id, its display text and an enabled flag, all set by the
 * constructor and only read afterwards.
 */
package com.brivetro.starpointapp.model;

public class Comment {

    private final int id;
    private final String text;
    private final boolean enabled;

    public Comment(int id, String text, boolean enabled) {
        this.id = id;
        this.text = text;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
