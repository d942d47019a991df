/*
 * Represents one node of a menu tree: each node holds its own label, level, url, icon and code
 * plus a list of child nodes, so a whole menu is built by nesting nodes through setChildren.
 */
package com.brivetro.starpointapp.model;

import java.io.Serializable;
import java.util.List;

public class MenuNode implements Serializable {
    private String code;
    /**
     * These four fields have package access, so other classes in this package can read or write
     * them without going through the accessors.
     */
    String label;
    int level;
    String url;
    String icon;
    private List<MenuNode> children;

    public MenuNode() {
        super();
    }

    /**
     * Sets only level and icon; label, url, code and children stay null until their setters run.
     */
    public MenuNode(int level, String iconFile) {
        this.level = level;
        this.icon = iconFile;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setChildren(List<MenuNode> children) {
        this.children = children;
    }

    public String getLabel() {
        return this.label;
    }

    public int getLevel() {
        return this.level;
    }

    public String getUrl() {
        return this.url;
    }

    public String getIcon() {
        return this.icon;
    }

    public List<MenuNode> getChildren() {
        return this.children;
    }


    // The setters below without a field discard their values.
    public void setTag(String tag) {
    }

    public void setSortOrder(int sortOrder) {
    }

    public void setDepth(int depth) {
    }

    public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setTitle(String title) {
    }

    public void setPosition(int position) {
    }


}
