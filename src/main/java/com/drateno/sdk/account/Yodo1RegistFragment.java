package com.drateno.sdk.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drateno.account.service.AccountService;

/**
 * Register page: user name and password go to the sign-in service and its answer to
 * registCallback. After a success the login page opens with the new account filled in; a refusal
 * is also shown as a toast.
 */
public class Yodo1RegistFragment extends Yodo1Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout form = form();
		final EditText user = field(form, Yodo1AccountActivity.KEY_USERNAME, "drateno_account_username_hint", false);
		final EditText password = field(form, Yodo1AccountActivity.KEY_PASSWORD, "drateno_account_password_hint", true);
		button(form, "drateno_account_regist", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regist(user.getText().toString(), password.getText().toString());
			}
		});
		return form;
	}

	private void regist(final String user, final String password) {
		if (!filled(user, password)) {
			return;
		}
		AccountService.register(getActivity(), user, password, new AccountService.Callback() {
			@Override
			public void onResult(boolean success, String msg) {
				if (success) {
					remember(user, password);
					activity.registCallback(Yodo1AccountActivity.CODE_SUCCESS, msg);
					activity.selectView(0);
				} else {
					activity.registCallback(Yodo1AccountActivity.CODE_FAILED, msg);
					activity.showToast(msg);
				}
			}
		});
	}
}
