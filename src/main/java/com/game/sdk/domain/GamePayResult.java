/*
 * Holds the result of a payment request as plain mutable state: the amount to pay, coupon and
 * discount details, balance and password-free payment settings, a version number, and a list of
 * payment-channel entries. There is no logic, validation or conversion; each field is only written
 * and read through its paired setter and getter.
 */
package com.game.sdk.domain;

import java.util.ArrayList;

/**
 * Until a setter runs, the int and float fields read as 0 and the String and list fields read as
 * null, so callers cannot tell an unset value from a real zero.
 */
public class GamePayResult {

	private String data;

	/** 优惠卷ID */
	private int discount_id;

	/** 折扣金额（单位元，实际支付金额） */
	private float amount;

	/** 折扣性描述 */
	private String discount_tips;

	/** 原始充值金额 */
	private String amount_fen;

	/** 优惠总金额 */
	private String discount_amount;

	/** 余额 */
	private int ttb;

	/** 免密码额度 */
	private String ttb_pwd;

	/** 免密码记录 */
	private String ttb_record;

	/** 是否有限制 */
	private String isset;

	/** 是否有权限免密支付 */
	private String isright;

	/** 当前版本号 */
	private int version;

	/**
	 * The setter stores the caller's list reference and the getter returns that same object, so
	 * changes made through either side are seen by both.
	 */
	private ArrayList<PayConfig> list;
	/**优惠卷可使用数量*/
	private int usable_num;

	public int getUsable_num() {
		return usable_num;
	}

	public void setUsable_num(int usable_num) {
		this.usable_num = usable_num;
	}

	public ArrayList<PayConfig> getList() {
		return list;
	}

	public void setList(ArrayList<PayConfig> list) {
		this.list = list;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getIsright() {
		return isright;
	}

	public void setIsright(String isright) {
		this.isright = isright;
	}

	public String getIsset() {
		return isset;
	}

	public void setIsset(String isset) {
		this.isset = isset;
	}

	public String getTtb_record() {
		return ttb_record;
	}

	public void setTtb_record(String ttb_record) {
		this.ttb_record = ttb_record;
	}

	public String getTtb_pwd() {
		return ttb_pwd;
	}

	public void setTtb_pwd(String ttb_pwd) {
		this.ttb_pwd = ttb_pwd;
	}

	public int getTtb() {
		return ttb;
	}

	public void setTtb(int ttb) {
		this.ttb = ttb;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getDiscount_id() {
		return discount_id;
	}

	public void setDiscount_id(int discount_id) {
		this.discount_id = discount_id;
	}

	/**
	 * Because the value is a float, decimal amounts such as 0.1 are not held exactly, and sums of
	 * several amounts can drift by a small fraction.
	 */
	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getDiscount_tips() {
		return discount_tips;
	}

	public void setDiscount_tips(String discount_tips) {
		this.discount_tips = discount_tips;
	}

	public String getAmount_fen() {
		return amount_fen;
	}

	public void setAmount_fen(String amount_fen) {
		this.amount_fen = amount_fen;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	/**
	 * As a non-static inner class, each PayConfig is tied to an enclosing GamePayResult and must
	 * be created through an outer instance, as outer.new PayConfig().
	 */
	public class PayConfig {
		private String parent_key;
		private String key;
		private String name;
		private String icon;
		private String clent_flag;
		private String callbackurl;

		public String getParent_key() {
			return parent_key;
		}

		public void setParent_key(String parent_key) {
			this.parent_key = parent_key;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getClent_flag() {
			return clent_flag;
		}

		public void setClent_flag(String clent_flag) {
			this.clent_flag = clent_flag;
		}

		public String getCallbackurl() {
			return callbackurl;
		}

		public void setCallbackurl(String callbackurl) {
			this.callbackurl = callbackurl;
		}
	}
}
