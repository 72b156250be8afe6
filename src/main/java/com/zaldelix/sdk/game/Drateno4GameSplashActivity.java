/*
 * Full-screen launcher activity: onCreate removes the title bar, sets the full-screen flag and at
 * once starts another activity named by an explicit package and class name. It never sets a layout
 * and never finishes itself.
 */
package com.zaldelix.sdk.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Drateno4GameSplashActivity extends Activity {

	private static final String TAG = Drateno4GameSplashActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The target is addressed by package and class name rather than by class reference.
		Intent splashIntent = new Intent();
		splashIntent.setClassName("com.drateno.ctr2.jj", "com.drateno.android.sdk.view.Yodo1SplashActivity");

		startActivity(splashIntent);

		Log.d(TAG, "========onCreate==========");
	}
}
