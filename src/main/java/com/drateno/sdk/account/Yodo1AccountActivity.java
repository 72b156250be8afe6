/*
 * Hosts the login, registration and account-recovery screens as fragments swapped into one
 * container, with a tab bar whose look follows the current screen. onCreate inflates the layout,
 * stores the FragmentManager in the static fm, sets the orientation from the launching intent,
 * reads the forced name-verification flag and opens the login screen. Fragments navigate through
 * selectView or changeFragment and end the flow through callback, which returns a result code and
 * message to the caller and finishes the activity. Back presses are routed to the fragment
 * currently shown.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.ToastUtils;

public class Yodo1AccountActivity extends Activity{

	private LinearLayout layout_tab_1;
	private RelativeLayout layout_tab_2;
	private RelativeLayout layout_tab_3;
	private RelativeLayout layout_tab_4;
	
	private Button btn_login;
	private Button btn_regist;
	
	/**
	 * Fragment most recently passed to changeFragment; onBackPressed delegates to it.
	 */
	private Yodo1Fragment selectFragment;
	/**
	 * Static and reassigned by every onCreate, so it refers to the FragmentManager of the most
	 * recently created instance.
	 */
	public static FragmentManager fm;
	
	/**
	 * Static flag refreshed from the online config in each onCreate; it keeps its last value after
	 * the activity finishes.
	 */
	public static boolean needNameVerfied_force = false;
	
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_CANCEL = 2;//关闭界面，取消登录
	public static final int CODE_FAILED = 0;
	
	public static final String KEY_USERNAME = "drateno_account_username";
	public static final String KEY_PASSWORD = "drateno_account_password";
	public static final String KEY_VERIFIED_NUM = "drateno_account_nameverified_num";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RR.layout(this, "drateno_games_layout_account"));
		fm = getFragmentManager();
		initView();
		// A missing extra defaults to portrait. Only an explicit portrait value keeps portrait;
		// any other value, such as 0 for landscape or a sensor-landscape constant, forces plain
		// landscape.
		int orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		needNameVerfied_force = YOnlineConfigUtils.isForceTrunOnNameVerified();
		// Starts on the login screen; this also sets selectFragment before any back press can
		// arrive.
		selectView(0);
	}
	
	private void initView(){
		layout_tab_1 = (LinearLayout) findViewById(RR.id(this, "drateno_tab_1"));
		layout_tab_2 = (RelativeLayout) findViewById(RR.id(this, "drateno_tab_2"));
		layout_tab_3 = (RelativeLayout) findViewById(RR.id(this, "drateno_tab_3"));
		layout_tab_4 = (RelativeLayout) findViewById(RR.id(this, "drateno_tab_4"));
		ImageButton btn_back = (ImageButton) findViewById(RR.id(this, "drateno_account_btn_back"));
		btn_login = (Button) findViewById(RR.id(this, "drateno_account_bar_login"));
		btn_regist = (Button) findViewById(RR.id(this, "drateno_account_bar_regist"));
		// The recovery screen's back button returns to login instead of closing the activity.
		ImageButton btn_modify_back = (ImageButton) findViewById(RR.id(this, "drateno_account_btn_modify_back"));
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(0);
			}
		});
		
		btn_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(1);
			}
		});
		btn_modify_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(0);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing from the header reports CODE_CANCEL with an empty message to the caller.
				callback(CODE_CANCEL, "");
			}
		});
	}
	
	//0=login  1=regist  2=getBack
	public void selectView(int type){
		// Any type other than 1 or 2 falls to the login branch, and each call builds a new
		// fragment instead of reusing one.
		Yodo1Fragment fragment;
		if(type == 1){
			layout_tab_1.setVisibility(View.VISIBLE);
			layout_tab_2.setVisibility(View.GONE);
			layout_tab_3.setVisibility(View.GONE);
			layout_tab_4.setVisibility(View.GONE);
			btn_login.setBackgroundResource(RR.drawable(this, "drateno_account_bar_login"));
			btn_login.setTextColor(RR.colorTo(this, "drateno_gary"));
			btn_regist.setBackgroundResource(RR.drawable(this, "drateno_account_bar_regist_enable"));
			btn_regist.setTextColor(Color.WHITE);
			
			fragment = new Yodo1RegistFragment();
			fragment.setActivity(Yodo1AccountActivity.this);
			changeFragment(fragment, true);
		}else if(type == 2){
			// The recovery view shows tab 2 instead of tab 1 and does not restyle the login and
			// register buttons.
			layout_tab_1.setVisibility(View.GONE);
			layout_tab_2.setVisibility(View.VISIBLE);
			layout_tab_3.setVisibility(View.GONE);
			layout_tab_4.setVisibility(View.GONE);
			fragment = new Yodo1GetBackFragment();
			fragment.setActivity(Yodo1AccountActivity.this);
			changeFragment(fragment, true);
		}else{
			layout_tab_1.setVisibility(View.VISIBLE);
			layout_tab_2.setVisibility(View.GONE);
			layout_tab_3.setVisibility(View.GONE);
			layout_tab_4.setVisibility(View.GONE);
			btn_login.setBackgroundResource(RR.drawable(this, "drateno_account_bar_login_enable"));
			btn_login.setTextColor(Color.WHITE);
			btn_regist.setBackgroundResource(RR.drawable(this, "drateno_account_bar_regist"));
			btn_regist.setTextColor(RR.colorTo(this, "drateno_gary"));
			fragment = new Yodo1LoginFragment();
			fragment.setActivity(Yodo1AccountActivity.this);
			changeFragment(fragment, true);
		}
	}
	
	/**
	 * With isFist true the container is replaced without a back-stack entry, so system back never
	 * returns to the previous fragment; selectView always passes true.
	 */
	public void changeFragment(Yodo1Fragment newFragment, boolean isFist){
		selectFragment = newFragment;
		FragmentTransaction transaction = fm.beginTransaction();
		// Replacing removes the previous fragment from the container; it is not merely hidden.
		transaction.replace(RR.id(this, "drateno_account_layout"), newFragment);
		if(!isFist){
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
	
	public void callback(int code, String msg){//code取值：CODE_SUCCESS,CODE_CANCEL,CODE_FAILED
		// The message is put on the launching intent and returned with the code as result code,
		// and finish follows immediately.
		Intent intent=getIntent();  
        intent.putExtra("msg", msg);  
		setResult(code,intent);
		finish();
	}
	
	public void registCallback(int code, String msg){
		// Unlike callback, this reports through the helper singleton and leaves the activity open.
		Yodo1AccountHelper.getInstance().callbackForYodo1RegistView(code, msg);
	}
	
	public void showToast(String msg){
		ToastUtils.showToast(this, msg);
	}
	
	@Override
	public void onBackPressed() {
		// The current fragment decides what back means; the default activity behaviour is used
		// only when no fragment has been selected.
		if(selectFragment != null){
			selectFragment.onBack(this);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is tracked here, so its release reaches onBackPressed
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.startTracking();
			// Returning true consumes the down event so the default key handling does not act on
			// it.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
