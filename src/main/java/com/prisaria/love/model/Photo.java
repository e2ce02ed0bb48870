/*
 * Holds one photo's id, caption and two image urls. Every field is a String that starts as "", so
 * an unset url reads as "" rather than null.
 */
package com.prisaria.love.model;

import java.io.Serializable;

public class Photo implements Serializable {

	private String content = "";
	private String pid = "";
	private String url = "";
	/**
	 * urlLarge is set on its own; setting url leaves it unchanged.
	 */
	private String urlLarge = "";

	public void setContent(String content) {
		this.content = content;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlLarge(String urlLarge) {
		this.urlLarge = urlLarge;
	}

	public String getContent() {
		return content;
	}

	public String getPid() {
		return pid;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlLarge() {
		return urlLarge;
	}
}
