/*
 * Holds one notice with its text fields and the answer, question and user it may point to. It is
 * Serializable, and so are Answer, Question and User, which serializing a Notice with them set
 * requires.
 */
package com.prisaria.love.model;

import java.io.Serializable;

public class Notice implements Serializable {

	private String addTime = "";
	/**
	 * answer, question and user have no default and stay null until set. NoticeUserClickListener
	 * opens no profile when user is null.
	 */
	private Answer answer;
	private String content = "";
	private String isDeal = "";
	private String isDelete = "";
	private String isRead = "";
	/**
	 * Like the other String fields, nid starts as "" rather than null.
	 */
	private String nid = "";
	private Question question;
	private String type = "";
	private String uid = "";
	private User user;

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public void setContent(String content) {
		this.content = content;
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

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getAddTime() {
		return addTime;
	}

	public Answer getAnswer() {
		return answer;
	}

	public String getIsDeal() {
		return isDeal;
	}

	public String getNid() {
		return nid;
	}

	public Question getQuestion() {
		return question;
	}

	public User getUser() {
		return user;
	}
}
