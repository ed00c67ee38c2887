/*
 * The signed-in user; the pay requests send all three fields.
 */
package com.game.sdk.domain;

public class UserInfo {

	public String username;
	public String appuid;
	public String loginToken;
}
