/*
 * Holds one answer as strings plus an optional User, and is Serializable. Every field it holds,
 * User included, is Serializable too, which Java serialization of an Answer requires.
 */
package com.prisaria.love.model;

import java.io.Serializable;

public class Answer implements Serializable {

	/**
	 * String fields start as "", so a getter returns "" rather than null unless a setter stored
	 * null.
	 */
	private String aid = "";
	private String addTime = "";
	private String content = "";
	private String fromUid = "";
	private String isDeal = "";
	private String isDelete = "";
	private String isRead = "";
	private String qid = "";
	private String toUid = "";
	/**
	 * user has no default and stays null until setUser is called, so callers of getUser must
	 * expect null.
	 */
	private User user;

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public void setIsDeal(String isDeal) {
		this.isDeal = isDeal;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public void setUser(User user) {
		this.user = user;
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

	public User getUser() {
		return user;
	}
}
