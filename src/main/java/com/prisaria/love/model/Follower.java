/*
 * Pairs a User with a follow time; getUser returns null until setUser is called.
 */
package com.prisaria.love.model;

import java.io.Serializable;

public class Follower implements Serializable {

	private String addTime = "";
	private User user;

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getAddTime() {
		return addTime;
	}

	public User getUser() {
		return user;
	}
}
