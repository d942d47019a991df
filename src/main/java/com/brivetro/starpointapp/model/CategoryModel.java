/*
 * A serializable category id and name, both null until written through their setters, with a fixed
 * serialVersionUID.
 */
package com.brivetro.starpointapp.model;

import java.io.Serializable;

public class CategoryModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryId;
	private String categoryName;

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
