package com.drateno.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Get-back page: tells the user how to recover the account; back returns to the login page.
 */
public class Yodo1GetBackFragment extends Yodo1Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout form = form();
		TextView info = new TextView(getActivity());
		info.setText(text("drateno_account_get_back_info"));
		form.addView(info);
		return form;
	}

	@Override
	public void onBack(Activity activity) {
		((Yodo1AccountActivity) activity).selectView(0);
	}
}
