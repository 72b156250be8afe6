/*
 * Builds the login form from Yodo1Fragment's helpers and prefills both fields from the stored last
 * account. The login button checks that both fields are filled, then asks AccountService; only on
 * success are the credentials stored, so the next visit fills them in. The second button switches
 * the account screen to page 2.
 */
package com.drateno.sdk.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drateno.account.service.AccountService;

/**
 * Login page: user name and password, checked by the sign-in service. Success closes the screen
 * with CODE_SUCCESS and the user's id as msg; a refusal is shown as a toast.
 */
public class Yodo1LoginFragment extends Yodo1Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout form = form();
		final EditText user = field(form, Yodo1AccountActivity.KEY_USERNAME, "drateno_account_username_hint", false);
		final EditText password = field(form, Yodo1AccountActivity.KEY_PASSWORD, "drateno_account_password_hint", true);
		// Both fields start empty when no account has been stored yet, since "" is the default for
		// a missing key.
		user.setText(account().getString(Yodo1AccountActivity.KEY_USERNAME, ""));
		password.setText(account().getString(Yodo1AccountActivity.KEY_PASSWORD, ""));
		button(form, "drateno_account_login", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(user.getText().toString(), password.getText().toString());
			}
		});
		button(form, "drateno_account_get_back", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.selectView(2);
			}
		});
		return form;
	}

	private void login(final String user, final String password) {
		// filled has already shown the toast naming the empty field, so there is nothing more to
		// report.
		if (!filled(user, password)) {
			return;
		}
		AccountService.login(getActivity(), user, password, new AccountService.Callback() {
			@Override
			public void onResult(boolean success, String msg) {
				if (success) {
					// Stored before callback closes the screen, so a later login page finds this
					// account.
					remember(user, password);
					activity.callback(Yodo1AccountActivity.CODE_SUCCESS, msg);
				} else {
					activity.showToast(msg);
				}
			}
		});
	}
}
