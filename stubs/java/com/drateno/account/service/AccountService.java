package com.drateno.account.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;

/**
 * Stand-in for the sign-in service (the account server) behind the account screen's login and
 * register forms. It keeps the registered users in its own preferences file on the device and
 * checks passwords against them. Each call answers at once through its Callback: on success msg
 * is the user's id, on failure the reason.
 */
public class AccountService {

	public interface Callback {
		void onResult(boolean success, String msg);
	}

	private static SharedPreferences users(Context context) {
		return context.getSharedPreferences("drateno_account_service", Context.MODE_PRIVATE);
	}

	private static String hash(String user, String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((user + ":" + password).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void register(Context context, String user, String password, Callback callback) {
		SharedPreferences users = users(context);
		if (users.contains("pwd_" + user)) {
			callback.onResult(false, "User name already taken");
			return;
		}
		String uid = String.valueOf(100001 + users.getInt("count", 0));
		users.edit().putInt("count", users.getInt("count", 0) + 1)
				.putString("pwd_" + user, hash(user, password))
				.putString("uid_" + user, uid).commit();
		callback.onResult(true, uid);
	}

	public static void login(Context context, String user, String password, Callback callback) {
		SharedPreferences users = users(context);
		String stored = users.getString("pwd_" + user, null);
		if (stored == null) {
			callback.onResult(false, "No such user");
		} else if (!stored.equals(hash(user, password))) {
			callback.onResult(false, "Wrong password");
		} else {
			callback.onResult(true, users.getString("uid_" + user, ""));
		}
	}
}
