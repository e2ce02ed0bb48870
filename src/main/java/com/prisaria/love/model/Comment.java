/*
 * Holds one comment's text, time and the uids of its two ends. Every field is a String that starts
 * as "".
 */
package com.prisaria.love.model;

import java.io.Serializable;

public class Comment implements Serializable {

	private String addTime = "";
	private String content = "";
	/**
	 * fid has a setter but no getter in this class.
	 */
	private String fid = "";
	private String fromUid = "";
	private String toUid = "";

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getContent() {
		return content;
	}

	public String getFromUid() {
		return fromUid;
	}
}
