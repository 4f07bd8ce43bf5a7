/*
 * Carries the signed-in user's account, status and personal data as a plain bean, and it is
 * Serializable so it can be kept in the HTTP session. AccessControlTest stores it in the session
 * under WebKeys.SESSION_USER_KEY and shows that a user whose admin flag is true passes
 * module-checked URLs even with no usable modules.
 */
package com.obvivex.pub.framework.access;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 登录用户信息，保存在session中
 */
public class AppUser implements Serializable {

	/**
	 * The fixed ID lets Java serialization keep reading stored instances after fields are added or
	 * removed; changing it makes previously serialized sessions fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String password;
	private String realName;
	private String state;
	private Timestamp pwdChangeTime;
	/**
	 * Count of failed login attempts; as a primitive it reads 0 until set.
	 */
	private int invalidLogin;
	private Timestamp lastLoginTime;
	/**
	 * Defaults to false; GenericLoginServletTest expects the loaded admin account to have it set
	 * and to receive the modules of all groups.
	 */
	private boolean admin;
	private Date birthday;
	private String email;
	private String idNo;
	private String idType;
	private String gender;
	private String phone;
	private String organId;
	private String description;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setPwdChangeTime(Timestamp pwdChangeTime) {
		this.pwdChangeTime = pwdChangeTime;
	}

	public void setInvalidLogin(int invalidLogin) {
		this.invalidLogin = invalidLogin;
	}

	public void setLastLoginTime(Timestamp lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
