package com.drateno.sdk.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A page of the account screen. The pages build their forms in code: each field is tagged with
 * its key (KEY_USERNAME, KEY_PASSWORD) and each button with the name of its text.
 */
public class Yodo1Fragment extends Fragment {

	protected Yodo1AccountActivity activity;

	public void setActivity(Yodo1AccountActivity activity) {
		this.activity = activity;
	}

	/** What back does on this page: close the screen as cancelled. */
	public void onBack(Activity activity) {
		((Yodo1AccountActivity) activity).callback(Yodo1AccountActivity.CODE_CANCEL, "");
	}

	/** A string of the app's resources, by name. */
	protected String text(String name) {
		return getString(getResources().getIdentifier(name, "string", getActivity().getPackageName()));
	}

	protected LinearLayout form() {
		LinearLayout form = new LinearLayout(getActivity());
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(40, 40, 40, 40);
		return form;
	}

	protected EditText field(LinearLayout form, String key, String hint, boolean password) {
		EditText field = new EditText(getActivity());
		field.setTag(key);
		field.setHint(text(hint));
		field.setSingleLine(true);
		if (password) {
			field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		form.addView(field);
		return field;
	}

	protected void button(LinearLayout form, String name, View.OnClickListener listener) {
		Button button = new Button(getActivity());
		button.setTag(name);
		button.setText(text(name));
		button.setOnClickListener(listener);
		form.addView(button);
	}

	/** False, after a toast naming the empty field, when the user name or password is empty. */
	protected boolean filled(String user, String password) {
		if (TextUtils.isEmpty(user)) {
			activity.showToast(text("drateno_account_empty_username"));
		} else if (TextUtils.isEmpty(password)) {
			activity.showToast(text("drateno_account_empty_password"));
		} else {
			return true;
		}
		return false;
	}

	/** The last account used on this device, which the login page fills in. */
	protected SharedPreferences account() {
		return getActivity().getSharedPreferences("drateno_account", Context.MODE_PRIVATE);
	}

	protected void remember(String user, String password) {
		account().edit().putString(Yodo1AccountActivity.KEY_USERNAME, user)
				.putString(Yodo1AccountActivity.KEY_PASSWORD, password).commit();
	}
}
