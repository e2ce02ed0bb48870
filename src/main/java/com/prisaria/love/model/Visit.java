package com.prisaria.love.model;

import java.io.Serializable;

public class Visit implements Serializable {

	private String addTime = "";
	private String isKnown = "";
	private User user;

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setIsKnown(String isKnown) {
		this.isKnown = isKnown;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getIsKnown() {
		return isKnown;
	}

	public User getUser() {
		return user;
	}
}
