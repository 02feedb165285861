/*
 * Holds one user's profile: name, login code, sex, region address, detail address, avatar
 * location, a local image and an int id. The no-argument constructor sets every string field to
 * "", and id starts at 0 in both constructors. getAddress/getUserAddress and
 * setAddress/setUserAddress read and write the same address field.
 */
package com.minedex.dmportal.user.bean;

public class User {

	/**
	 * Every string starts as "" so getters return non-null values until a setter stores null.
	 */
	public User() {
		this.userName = "";
		this.userCode = "";
		this.sex = "";
		this.address = "";
		this.userDetailAddress = "";
		this.headPortrait = "";
		this.localImage = "";
	}

	@Override
	public String toString() {
		// The id is printed unquoted as a number; for example a fresh User prints id=0.
		return "User{" +
				"userName='" + userName + '\'' +
				", userCode='" + userCode + '\'' +
				", sex='" + sex + '\'' +
				", address='" + address + '\'' +
				", userDetailAddress='" + userDetailAddress + '\'' +
				", headPortrait='" + headPortrait + '\'' +
				", localImage='" + localImage + '\'' +
				", id=" + id +
				'}';
	}

	/**
	 * Neither constructor sets it, so it stays 0 until setId is called.
	 */
	private int id;
	private String userName; //用户姓名
	private String userCode; //用户登录号码
	private String sex; //性别
	/**
	 * Region part of the address; the full street address is kept apart in userDetailAddress.
	 */
	private String address; //地址（省、市、区）
	private String userDetailAddress; //详细地址
	private String headPortrait; //头像地址
	private String localImage;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Returns the same field as getAddress; both names refer to one value.
	 */
	public String getUserAddress() {
		return address;
	}

	/**
	 * Writes the same field as setAddress, so the later call of the two wins.
	 */
	public void setUserAddress(String address) {
		this.address = address;
	}

	public String getUserDetailAddress() {
		return userDetailAddress;
	}

	public void setUserDetailAddress(String userDetailAddress) {
		this.userDetailAddress = userDetailAddress;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getLocalImage() {
		return localImage;
	}

	public void setLocalImage(String localImage) {
		this.localImage = localImage;
	}

	/**
	 * Stores the strings as given, so a null passed here stays null, unlike the "" defaults of the
	 * no-argument constructor; id stays 0.
	 */
	public User(String userName, String userCode, String sex, String address, String userDetailAddress, String region, String headPortrait, String localImage) {
		this.userName = userName;
		this.userCode = userCode;
		this.sex = sex;
		this.address = address;
		this.userDetailAddress = userDetailAddress;
		this.headPortrait = headPortrait;
		this.localImage = localImage;
	}
}
