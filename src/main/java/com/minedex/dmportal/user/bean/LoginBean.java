/*
 * Carries login and verification data as mutable strings: a token, a user code and platform, a
 * verification phone and code, and several id and type values. Only token and userCode start as
 * empty strings; the other ten fields stay null until a setter or the three-argument constructor
 * fills them.
 */
package com.minedex.dmportal.user.bean;

public class LoginBean {

	/**
	 * Starts as "" rather than null, like userCode, so a bean made with the no-argument
	 * constructor never holds null in these two fields.
	 */
	private String token = ""; //安全令牌
	private String userCode = "";
	/**
	 * Null until set, as are all fields below; only the three-argument constructor sets this one
	 * at creation.
	 */
	private String applicationPlatform;
	private String saaPhone; //验证手机号
	private String authCode; //验证码
	private String saaAuth;
	private String rootId;
	private String structionLevel;
	private String nodeId;
	private String custStructionType;
	private String custType;
	private String sid;

	@Override
	public String toString() {
		// String concatenation turns a null field into the text null, so an unset saaPhone prints
		// as saaPhone='null' while a default token prints as token=''.
		return "LoginBean{" +
				"token='" + token + '\'' +
				", userCode='" + userCode + '\'' +
				", applicationPlatform='" + applicationPlatform + '\'' +
				", saaPhone='" + saaPhone + '\'' +
				", authCode='" + authCode + '\'' +
				", saaAuth='" + saaAuth + '\'' +
				", rootId='" + rootId + '\'' +
				", structionLevel='" + structionLevel + '\'' +
				", nodeId='" + nodeId + '\'' +
				", custStructionType='" + custStructionType + '\'' +
				", custType='" + custType + '\'' +
				", sid='" + sid + '\'' +
				'}';
	}

	/**
	 * Leaves token and userCode as "" and all other fields null.
	 */
	public LoginBean() {
	}

	public String getSaaPhone() {
		return saaPhone;
	}

	public void setSaaPhone(String saaPhone) {
		this.saaPhone = saaPhone;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getSaaAuth() {
		return saaAuth;
	}

	public void setSaaAuth(String saaAuth) {
		this.saaAuth = saaAuth;
	}

	public String getRootId() {
		return rootId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public String getStructionLevel() {
		return structionLevel;
	}

	public void setStructionLevel(String structionLevel) {
		this.structionLevel = structionLevel;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getCustStructionType() {
		return custStructionType;
	}

	public void setCustStructionType(String custStructionType) {
		this.custStructionType = custStructionType;
	}

	public String getCustType() {
		return custType;
	}

	public void setCustType(String custType) {
		this.custType = custType;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getApplicationPlatform() {
		return applicationPlatform;
	}

	public void setApplicationPlatform(String applicationPlatform) {
		this.applicationPlatform = applicationPlatform;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * Sets just these three fields; the verification, id and type fields stay null, and passing
	 * null here replaces the "" defaults of token and userCode.
	 */
	public LoginBean(String token, String userCode, String applicationPlatform) {
		this.token = token;
		this.userCode = userCode;
		this.applicationPlatform = applicationPlatform;
	}

}
