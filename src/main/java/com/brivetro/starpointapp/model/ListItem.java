/*
 * Holds one selectable list entry with an id, display name, key, count, type label and enabled and
 * selected flags, each with a default so a no-argument instance is usable. It can be serialized
 * and sorts by name.
 */
package com.brivetro.starpointapp.model;

import java.io.Serializable;

public class ListItem implements Serializable, Comparable<ListItem> {
    private int id = -1;
    private String name = "";
    private String key = "";
    private boolean enabled = false;
    private boolean selected = false;
    private String type = "ITEM";
    private int count = 0;

    public ListItem() {
    	
    }
    
    // key and count are stored along with the id and name
    public ListItem(int index, String name, String key, int count) {
        // Only these four fields are set; enabled and selected stay false and type stays ITEM.
        this.id = index;
        this.name = name;
        this.key = key;
        this.count = count;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getKey() {
        return this.key;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getCount() {
	    return this.count;
    }
    public boolean isEnabled() {
	    return this.enabled;
    }

    public String getType() {
	    return this.type;
    }

	@Override
	public int compareTo(ListItem another) {
		// Ordering is case-sensitive String comparison, so "Zeta" sorts before "alpha"; a null
		// name on either item throws NullPointerException.
		return getName().compareTo(another.getName());
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}
	public void setCount(int count) {
		this.count = count;
	}

	public void setType(String type) {
		this.type = type;
	}


}
