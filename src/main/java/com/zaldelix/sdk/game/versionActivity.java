/*
 * Shows a version screen chosen by channel for five seconds, then either finishes or launches
 * CTR2Activity. onCreate first sets up an immersive full-screen window and picks the layout from
 * the channel name given by Yodo1SDKHelper. It then posts a delayed Runnable on a Handler, which
 * onDestroy removes so it cannot fire after the activity is gone. When it runs, the Runnable reads
 * the integer extra "tag" from the launching Intent: 1 only closes this screen, and any other
 * value continues into the game through gotoGame.
 */
package com.zaldelix.sdk.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaldelix.ctr2.CTR2Activity;
import com.zaldelix.zframework.billing.Yodo1SDKHelper;

public class versionActivity extends Activity {

	private static final String TAG = versionActivity.class.getSimpleName();

	private Handler mHandler;
	private Runnable mRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 Window window = getWindow();
		 // On API 21 and above the window draws its own system bar backgrounds and the status bar
		 // is not translucent.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		 window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 }
		 // On API 28 and above content extends into the short-edge display cutout, and both system
		 // bars are made transparent.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
		 WindowManager.LayoutParams attributes = window.getAttributes();
		 // 设置使用刘海区域
		 attributes.layoutInDisplayCutoutMode =
		 WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		 window.setAttributes(attributes);
		 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 window.setStatusBarColor(Color.TRANSPARENT);
		 window.setNavigationBarColor(Color.TRANSPARENT);
		 // The current visibility bits are read first, so the immersive-sticky, hide-navigation
		 // and full-screen bits are OR-ed in without clearing any already set.
		 int flag = window.getDecorView().getSystemUiVisibility();
		 flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		 flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		 flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		 flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		 flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		 flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		 window.getDecorView().setSystemUiVisibility(flag);
		 }

		// This runs on every API level and must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The equals calls below assume a non-null channel name.
		String channelName = Yodo1SDKHelper.getChannelName();
		Log.d("versionActivity", "channel:" + channelName);

		// Layouts are resolved by name at runtime; getIdentifier returns 0 when no resource has
		// that name.
		int versionId = getResources().getIdentifier("version_view", "layout", getPackageName());
		// These three channel names switch to the version_view_hw layout.
		if(channelName.equals("TXYYB") || channelName.equals("TXQQGJ")
				|| channelName.equals("TXQQLLQ")) {
			versionId = getResources().getIdentifier("version_view_hw", "layout", getPackageName());
		}

		View versionView = getLayoutInflater().inflate(versionId, null);
		// For channel "CU" the versionInfo view is hidden, which needs that id to exist in the
		// inflated layout, since findViewById would return null otherwise.
		if(channelName.equals("CU")) {
			int versionInfoId = getResources().getIdentifier("versionInfo", "id", getPackageName());
			View versionInfoView = versionView.findViewById(versionInfoId);
			versionInfoView.setVisibility(View.GONE);
			Log.d("versionActivity", "=====versionInfoView=====gone=====");
		}

		setContentView(versionView);

		mHandler = new Handler();
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// Defaults to 0, so a null Intent or a missing extra both lead to gotoGame.
				int type = 0;
				Intent intent = getIntent();
				if(intent != null) {
					type = intent.getIntExtra("tag", 0);
				}
				if(type == 1) {
					finish();
				} else {
					gotoGame();
				}
			}
		};
		mHandler.postDelayed(mRunnable, 5000);

		Log.d(TAG, "============versionActivity========onCreate==========");
	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.d(TAG, "============versionActivity========onStart==========");
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "============versionActivity========onResume==========");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending Runnable keeps gotoGame or finish from running after the activity
		// is destroyed.
		mHandler.removeCallbacks(mRunnable);
	}

	/**
	 * Starts the game activity and then finishes this one, so Back does not return to the version
	 * screen.
	 */
	private void gotoGame() {
		Intent mainIntent = new Intent(this, CTR2Activity.class);
		startActivity(mainIntent);

		Log.d(TAG, "============versionActivity========gotoGame==========");
		finish();
	}
}
