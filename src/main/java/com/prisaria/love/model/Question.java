/*
 * Holds one question: its ids, text, image urls, background, time values and the asking User.
 * String fields start as "", so their getters give "" until set.
 */
package com.prisaria.love.model;

import java.io.Serializable;

public class Question implements Serializable {

	private String qid = "";
	private String uid = "";
	private String content = "";
	private String imageLarge = "";
	private String image = "";
	private String background = "";
	private String liveTime = "";
	private String addTime = "";
	/**
	 * user stays null until setUser is called. QuestionUserClickListener reads getUser().getUid()
	 * and getUsername() to open a profile, so a question shown with that listener needs its user
	 * set.
	 */
	private User user;

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageLarge(String imageLarge) {
		this.imageLarge = imageLarge;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getQid() {
		return qid;
	}

	public String getContent() {
		return content;
	}

	public String getImageLarge() {
		return imageLarge;
	}

	public String getImage() {
		return image;
	}

	public String getBackground() {
		return background;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public User getUser() {
		return user;
	}
}
