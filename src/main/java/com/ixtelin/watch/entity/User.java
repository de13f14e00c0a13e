/*
 * Holds a login name and password; PopMessageService reads the login name from the saved user to
 * poll messages.
 */
package com.ixtelin.watch.entity;

public class User {

	private String LoginName;
	private String PassWord;

	public String getLoginName() {
		return LoginName;
	}

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public String getPassWord() {
		return PassWord;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
}
