/*
 * Holds one industry's id and name, both strings that start as "".
 */
package com.prisaria.love.model;

import java.io.Serializable;

public class IndustryItem implements Serializable {

	private String id = "";
	private String name = "";

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
