/*
 * Holds one user's profile: identity, contact details, avatar urls, counters, places, schools,
 * industry and self-description. Each String field starts as "" and the two int fields start as 0,
 * so a partly filled User still returns non-null text for every string that was not set to null.
 * It is Serializable, so it can be written whole inside Answer, Notice, Question and Follower.
 */
package com.prisaria.love.model;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * NoticeUserClickListener and QuestionUserClickListener pass this value as the "uid" extra,
	 * together with username, when they open a profile.
	 */
	private String uid = "";
	private String username = "";
	private String email = "";
	private String phone = "";
	private String sex = "";
	private String avatar = "";
	private String avatarLarge = "";
	/**
	 * point and the counters that follow are kept as strings. A caller must parse them, e.g.
	 * Integer.parseInt("12") gives 12, and an unset counter is "", which parseInt rejects with
	 * NumberFormatException.
	 */
	private String point = "";
	private String interactNum = "";
	private String lastTime = "";
	private String location = "";
	private String school = "";
	private String birthday = "";
	private String income = "";
	private String fansNum = "";
	private String followNum = "";
	private String hometown = "";
	private String university = "";
	private String highSchool = "";
	private String juniorSchool = "";
	/**
	 * isFollow is a String here, unlike isVip, which is an int.
	 */
	private String isFollow = "";
	/**
	 * isVip is an int that starts at 0 when setIsVip has not been called.
	 */
	private int isVip;
	private String beReportedNum = "";
	private String industry = "";
	private String selfJudge = "";
	private String requirement = "";
	/**
	 * The school, place and industry id fields are strings, except industryId.
	 */
	private String universityId = "";
	private String juniorSchoolId = "";
	/**
	 * hometownType and locationType are stored as given and have their own getters; nothing here
	 * links them to hometownId or locationId.
	 */
	private String hometownType = "";
	private String hometownId = "";
	private String locationType = "";
	private String locationId = "";
	/**
	 * industryId is an int that starts at 0, so an unset id reads as 0, not "". To send it where a
	 * String is expected, convert it, e.g. String.valueOf(getIndustryId()).
	 */
	private int industryId;
	private String highSchoolId = "";
	/**
	 * homepage, like email, phone and sex, has a setter but no getter in this class.
	 */
	private String homepage = "";

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatarLarge(String avatarLarge) {
		this.avatarLarge = avatarLarge;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setInteractNum(String interactNum) {
		this.interactNum = interactNum;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public void setUniversity(String university) {
		this.university = university;
	}

	public void setHighSchool(String highSchool) {
		this.highSchool = highSchool;
	}

	public void setJuniorSchool(String juniorSchool) {
		this.juniorSchool = juniorSchool;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	/**
	 * Takes an int, so a numeric flag from a reply must be converted before it is stored here.
	 */
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public void setBeReportedNum(String beReportedNum) {
		this.beReportedNum = beReportedNum;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setSelfJudge(String selfJudge) {
		this.selfJudge = selfJudge;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public void setUniversityId(String universityId) {
		this.universityId = universityId;
	}

	public void setJuniorSchoolId(String juniorSchoolId) {
		this.juniorSchoolId = juniorSchoolId;
	}

	public void setHometownType(String hometownType) {
		this.hometownType = hometownType;
	}

	public void setHometownId(String hometownId) {
		this.hometownId = hometownId;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	/**
	 * Takes an int, unlike the other id setters, which take strings.
	 */
	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}

	public void setHighSchoolId(String highSchoolId) {
		this.highSchoolId = highSchoolId;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatarLarge() {
		return avatarLarge;
	}

	public String getPoint() {
		return point;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getLocation() {
		return location;
	}

	public String getSchool() {
		return school;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getIncome() {
		return income;
	}

	public String getHometown() {
		return hometown;
	}

	public String getUniversity() {
		return university;
	}

	public String getHighSchool() {
		return highSchool;
	}

	public String getIndustry() {
		return industry;
	}

	public String getFansNum() {
		return fansNum;
	}

	public String getFollowNum() {
		return followNum;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public int getIsVip() {
		return isVip;
	}

	public String getSelfJudge() {
		return selfJudge;
	}

	public String getRequirement() {
		return requirement;
	}

	public String getUniversityId() {
		return universityId;
	}

	public String getHighSchoolId() {
		return highSchoolId;
	}

	public String getHometownId() {
		return hometownId;
	}

	public String getLocationId() {
		return locationId;
	}

	public String getHometownType() {
		return hometownType;
	}

	public String getLocationType() {
		return locationType;
	}

	public int getIndustryId() {
		return industryId;
	}
}
