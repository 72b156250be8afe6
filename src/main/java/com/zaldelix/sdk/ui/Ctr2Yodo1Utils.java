package com.zaldelix.sdk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.sdk.kit.Yodo1NetWorkUtils;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

public class Ctr2Yodo1Utils {
	/**
	 * Characters per line of a message the game shows.
	 */
	static final int LINE_LENGTH = 15;

	/**
	 * index is the pressed button: 1 the first (ok), 2 the second (cancel), 3 the third.
	 */
	public interface AlertCallback {
		void onResult(int index);
	}

	public static boolean netWorkCheck() {
		return Yodo1NetWorkUtils.isNetAvailable(Yodo1SDKHelper.mainActivity);
	}

	/**
	 * An alert with up to three buttons; an empty label means no such button.
	 */
	public static void showAlert(final String title, final String msg, final String ok, final String cancel,
			final String third, final AlertCallback callback) {
		Yodo1SDKHelper.mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.onResult(which == DialogInterface.BUTTON_POSITIVE ? 1
									: which == DialogInterface.BUTTON_NEGATIVE ? 2 : 3);
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(Yodo1SDKHelper.mainActivity)
						.setTitle(title).setMessage(msg).setCancelable(false);
				if (!TextUtils.isEmpty(ok)) {
					builder.setPositiveButton(ok, listener);
				}
				if (!TextUtils.isEmpty(cancel)) {
					builder.setNegativeButton(cancel, listener);
				}
				if (!TextUtils.isEmpty(third)) {
					builder.setNeutralButton(third, listener);
				}
				builder.show();
			}
		});
	}

	/**
	 * Breaks a message into lines of LINE_LENGTH characters for the game's text box; null gives "".
	 */
	public static String wrapString(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder wrapped = new StringBuilder();
		int column = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != '\n' && column == LINE_LENGTH) {
				wrapped.append('\n');
				column = 0;
			}
			wrapped.append(c);
			column = c == '\n' ? 0 : column + 1;
		}
		return wrapped.toString();
	}

	public static void yodo1Callback(String method, Ctr2Yodo1Result result) {
		Yodo1BridgeUtils.log("Ctr2Yodo1Utils yodo1Callback : method " + method + ", resulType " + result.flag
				+ ", code " + result.resultCode + ", error " + result.errorMsg);
	}
}
