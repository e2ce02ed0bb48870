package com.prisaria.love.model;

/**
 * A visit to my profile: the visitor and the time, like a match entry, and whether I have seen it.
 */
public class Visit extends Follower {

	private String isKnown = "";

	public void setIsKnown(String isKnown) {
		this.isKnown = isKnown;
	}

	public String getIsKnown() {
		return isKnown;
	}
}
