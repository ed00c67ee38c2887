package com.game.sdk.domain;

/**
 * The real-name check's reply: is_auth "1" asks for the real-name page at web, is_skip "1" lets
 * the user skip it.
 */
public class GameRealName {

	private String is_auth;
	/**
	 * Only "1" shows the skip button in RealNameDialog.
	 */
	private String is_skip;
	private String web;
	private String auth_text;

	public String getIs_auth() {
		return is_auth;
	}

	public String getIs_skip() {
		return is_skip;
	}

	public String getWeb() {
		return web;
	}

	public String getAuth_text() {
		return auth_text;
	}
}
