/*
 * Holds one player account's profile fields and makes copies of it. Every field is set through its
 * own setter, and copyAccount builds a new instance by passing each current value to those
 * setters. Gender maps an int code to one of three constants and falls back to UNKNOW for any code
 * it does not know.
 */
package com.drateno.android.dmp;

public class Yodo1DMPAccount {

	private String accountType;// 帐号类型

	private String accountId;

	private String accountName;

	private String gameServer;

	/**
	 * Starts at -100, as age does, and keeps that value until its setter is called; a copy carries
	 * it over unchanged.
	 */
	private int level = -100;

	private String from;

	private Gender gender = Gender.UNKNOW;// 1：男；2：女

	private int age = -100;

	/**
	 * Each constant pairs the int code returned by getValue with the text label returned by
	 * getName.
	 */
	public enum Gender {
		UNKNOW(0, "未知"), // 未知
		MELE(1, "男"), FEMALE(2, "女");
		private int value;
		private String label;

		Gender(int value, String label) {
			this.value = value;
			this.label = label;
		}

		public int getValue() {
			return this.value;
		}

		public String getName() {
			return this.label;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code matches, so
		 * getEntry(2) gives FEMALE, while getEntry(7) or getEntry(-1) gives UNKNOW instead of
		 * null.
		 */
		public static Gender getEntry(int value) {
			for (Gender entry : Gender.values()) {
				if (entry.getValue() == value) {
					return entry;
				}
			}
			return UNKNOW;
		}
	}

	/**
	 * 拷贝 Account 对象
	 * 
	 * @return
	 */
	public Yodo1DMPAccount copyAccount() {
		// Values are assigned directly, so the copy shares the same String and Gender references;
		// a later setter call on either object does not change the other.
		Yodo1DMPAccount account = new Yodo1DMPAccount();
		account.setAccountId(this.accountId);
		account.setAccountName(this.accountName);
		account.setAccountType(this.accountType);
		account.setAge(this.age);
		account.setFrom(this.from);
		account.setGameServer(this.gameServer);
		account.setGender(this.gender);
		account.setLevel(this.level);
		return account;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountType() {
		return accountType;
	}

	public int getAge() {
		return age;
	}

	public String getFrom() {
		return from;
	}

	public String getGameServer() {
		return gameServer;
	}

	public Gender getGender() {
		return gender;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * 设置用户 id 对象
	 * 
	 * @param accountId
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * 设置用户名称
	 * 
	 * @param accountName
	 */
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * 设置用户账户类型
	 * 
	 * @param accountType
	 */
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	/**
	 * 设置用户年龄
	 * 
	 * @param age
	 */
	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * 设置用户相关信息
	 * 
	 * @param from
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * 设置游戏服务器
	 * 
	 * @param gameServer
	 */
	public void setGameServer(String gameServer) {
		this.gameServer = gameServer;
	}

	/**
	 * 设置用户性别
	 * 
	 * @param gender
	 */
	public void setGender(Gender gender) {
		this.gender = gender;
	}

	/**
	 * 设置用户等级
	 * 
	 * @param level
	 */
	public void setLevel(int level) {
		this.level = level;
	}
}
