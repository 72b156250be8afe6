/*
 * Hosts the app's main screen. onCreate puts the window into edge-to-edge fullscreen, asks the
 * subclass for its ZView through createView, wraps it in a RelativeLayout and keeps the screen on.
 * Lifecycle, key, sensor, result and state callbacks are forwarded to that view, to the billing
 * SDK helper, or to both. The launch intent and each new intent go through an optional
 * AbstractIntentInterpreter, and the event id it returns is queued on the view. The static main
 * flag is raised on creation and lowered on finish or destroy, and destroying the main instance
 * ends the whole process.
 */
package com.zaldelix.zframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaldelix.zframework.billing.Yodo1SDKHelper;
import com.zaldelix.zframework.utils.ZLog;

import java.util.Map;
import java.util.TreeMap;

public abstract class ZActivity extends Activity implements DialogInterface.OnDismissListener, SensorEventListener {
	/**
	 * Passed to the SDK helper's initSDK at the end of onCreate, so it must be set before the
	 * activity is created to have any effect.
	 */
	public static boolean flag = true;
	private static final String TAG = ZActivity.class.getSimpleName();
    /**
     * Shared by all instances: true from a main activity's onCreate until its finish or onDestroy.
     */
    private static boolean main = false;
	
	
	public ZView view;
	/**
	 * Set only in onCreate; the view forwarding in onStart through onDestroy runs only when this
	 * is true.
	 */
	private boolean isMainActivity = false;
	private Activity currentActivity;
	
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Portrait is requested again on every configuration change, so the screen stays upright
		// after a rotation event; the new config is then handed to the SDK helper.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d(TAG, "=========onConfigurationChanged========" + config.orientation);
		Yodo1SDKHelper.onConfigurationChanged(this, config);
	}

	/**
	 * Holds the flag set last built by setFullScreen, so running it again reapplies the same
	 * flags.
	 */
	private Runnable immersiveRunnable = null;

	/**
	 * On API 16+ the fullscreen flags are ORed into the decor view's current flags, with
	 * immersive-sticky, hide-navigation and layout flags added on 19+, and applied at once. Below
	 * 16 it falls back to no-title plus FLAG_FULLSCREEN, and requestWindowFeature there must run
	 * before setContentView.
	 */
	private void setFullScreen(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			int currentUiOptions = getWindow().getDecorView().getSystemUiVisibility();


			int uiOptions = currentUiOptions | View.SYSTEM_UI_FLAG_FULLSCREEN;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					getWindow().setStatusBarColor(Color.TRANSPARENT);
					getWindow().setNavigationBarColor(Color.TRANSPARENT);
				}
			}

			// Copied into a final local because the anonymous Runnable can only capture
			// effectively final values.
			final int uiFlags = uiOptions;

			immersiveRunnable = new Runnable(){
				@Override
				public void run() {
					getWindow().getDecorView().setSystemUiVisibility(uiFlags);
				}
			};
			immersiveRunnable.run();

		} else {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Stores the interpreter and passes it on to the view if the view already exists. In onCreate
	 * the view is built first, so an interpreter set from setUpIntentInterpreter reaches it.
	 */
	public void setIntentInterpreter(final AbstractIntentInterpreter interpreter) {
		this.intentInterpreter = interpreter;
		if(view != null) {
			view.setIntentInterpreter(this.intentInterpreter);
		}
	}


	private AbstractIntentInterpreter intentInterpreter;

	/**
	 * Hook for subclasses; the default installs no interpreter, which makes readIntentData ignore
	 * every intent.
	 */
	protected void setUpIntentInterpreter() {
		setIntentInterpreter(null);
	}

	/**
	 * The interpreter turns the intent into an event id, which is queued on the view; view must be
	 * non-null whenever an interpreter is set.
	 */
	private void readIntentData(final Intent intent) {
		if(this.intentInterpreter != null) {
			int eventID = this.intentInterpreter.processIntent(intent);
			view.addEvent(eventID);
		}
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On API 19+ the immersive-sticky fullscreen flags are added to whatever the decor
			// view already has, the same set as setFullScreen's 19+ branch.
			int uiOptions = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// The bar colours exist from API 21 on.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
				window.setNavigationBarColor(Color.TRANSPARENT);
			}
			window.getDecorView().setSystemUiVisibility(uiOptions);
		}

		// On API 28+ content may extend into the display cutout along the short edges.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}


		// Marks this instance as the main one before any lifecycle forwarding; main is the
		// process-wide counterpart.
		isMainActivity = true;
		main = true;
		currentActivity = this;
		final RelativeLayout layout = new RelativeLayout(this);
		// The subclass builds its view for this layout. setUpIntentInterpreter runs after it so
		// setIntentInterpreter can reach the view, and the launch intent is read only once both
		// exist.
		view = createView(layout);

		setUpIntentInterpreter();
		layout.addView(view);
		readIntentData(this.getIntent());

		
		this.setContentView(layout);

		if(window != null)
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   // Без этого выключается экран


		// The view starts out paused and is resumed later by onResume.
		view.onPause();
		Yodo1SDKHelper.onCreate(this, icicle);

        // The SDK helper gets onCreate before initSDK, which receives the static flag.
        Yodo1SDKHelper.initSDK(flag);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.view.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Called once, from onCreate; the returned view is added to the layout and used without a null
	 * check by every forwarding method.
	 */
	protected abstract ZView createView(RelativeLayout layout);
		
	@Override
	protected void onRestart() {
		super.onRestart();
		Yodo1SDKHelper.onRestart(this);
	}

    @Override
    public void onStart() {
        super.onStart();
        if( isMainActivity )
        {
            view.onStart();
        }
		Yodo1SDKHelper.onStart(this);
    }

    @Override
	public void onResume() {
		super.onResume();
        if( isMainActivity )
        {
            view.onResume();
        }
		Yodo1SDKHelper.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
        if( isMainActivity )
            view.onPause();
		Yodo1SDKHelper.onPause(this);
	}

    @Override
    public void onStop() {
        super.onStop();
        if( isMainActivity ) {
			view.onStop();
		}
		Yodo1SDKHelper.onStop(this);
    }

    @Override
	protected void onDestroy() {
		// The SDK helper is told first, then the view is destroyed and finishes its jobs.
		// System.exit(0) then terminates the process, so nothing after it runs and every other
		// component in the same process ends with it.
		super.onDestroy();
		Yodo1SDKHelper.onDestroy(this);
		if( isMainActivity ) {
			main = false;
			ZLog.i(TAG, "blood-activity destroyed");
			view.onDestroy();
		}
		if( isMainActivity ) {
			view.finishJobs();
			System.runFinalization();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		// Back and search key releases are consumed, so the default back handling on release never
		// runs; the back press itself reaches the view from onKeyDown.
		if( keyCode == KeyEvent.KEYCODE_BACK  ) {
			return true;
		}

		if( keyCode == KeyEvent.KEYCODE_SEARCH ) {
			return true;
		}
		
		return super.onKeyUp( keyCode, event );
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Back and menu presses go to the view, search is consumed with no action, and any other
		// key keeps its default handling.
		switch( keyCode ) {
		case KeyEvent.KEYCODE_BACK:
			view.onBackPressed();
			return true;
		case KeyEvent.KEYCODE_MENU:
			view.onMenuPressed();
			return true;
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		default:
			return super.onKeyDown( keyCode, event );
		}
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}
	
	@Override
	public void onDismiss( DialogInterface dialog ) {
	}

	@Override
	public void onAccuracyChanged( Sensor sensor, int accuracy ) {
		
	}

	@Override
	public void onSensorChanged( SensorEvent event ) {
		// Sensor readings go to the view unchanged; accuracy changes are ignored.
		view.onSensorChanged( event );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 is treated as the video player returning. The native callback is queued
		// on the view rather than called here, and every result, code 0 included, is still passed
		// on to the view and the SDK helper.
		if (requestCode == 0) {
			view.queueEvent(new Runnable() {
				@Override
				public void run() {
					ZVideoActivity.nativePlaybackFinished();
				}
			});
		}

		view.onActivityResult(requestCode, resultCode, data);

        Yodo1SDKHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// View state is written first, then the SDK helper's, with null as its third argument.
		view.saveState(outState);
		Yodo1SDKHelper.onSaveInstanceState(this, outState, null);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A bundle with no entries skips the view restore.
		if (savedInstanceState.isEmpty()) return;

		view.restoreState(savedInstanceState);
	}

	@Override
	public void finish() {
        super.finish();

		// Only the main instance clears the process-wide flag.
		if(isMainActivity) {
            main = false;
        }

		if(!isFinishing()) {
			this.finish();
		}
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents that arrive while running go to the SDK helper first, then through the
        // interpreter, the same way as the launch intent in onCreate.
        Yodo1SDKHelper.onNewIntent(this, intent);
		readIntentData(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Yodo1SDKHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

	/**
	 * Reads the developer setting that finishes activities as soon as they are left, from
	 * Settings.Global on API 17+ and from Settings.System before that, with 0 as the default. If
	 * it is nonzero, shows a one-button alert in the device language.
	 */
	private void tryShowDontKeepActivitiesPopup() {
		Map<String, String> localesTitles = new TreeMap<String, String>();
		localesTitles.put("en", "Warning");
		localesTitles.put("ru", "Внимание");
		localesTitles.put("fr", "Attention ");
		localesTitles.put("de", "Warnung");
		localesTitles.put("ko", "경고");
		localesTitles.put("zh", "警告");
		localesTitles.put("ja", "警告");
		localesTitles.put("es", "¡Advertencia!");
		localesTitles.put("it", "Attenzione");
		localesTitles.put("nl", "Let op");
		localesTitles.put("br", "Aviso");
		localesTitles.put("tr", "Uyarı");
		localesTitles.put("he", "אזהרה");
		localesTitles.put("ar", "تحذير");
		Map<String, String> localesMes = new TreeMap<String, String>();
		localesMes.put("en", "Please disable the \"Do not keep activities\" option in the device settings (Settings -> Developer options -> Do not keep activities).");
		localesMes.put("ru", "В настройках устройства выключите параметр «Не сохранять операции» (Настройки -> Параметры разработчика -> Не сохранять операции).");
		localesMes.put("fr", "Désactivez l'option \"Ne pas garder les activités\" dans les paramètres de l'appareil (Paramètres -> Options pour les développeurs -> Ne pas conserver activités).");
		localesMes.put("de", "Bitte deaktivieren Sie die \"Aktivitäten nicht beibehalten\"-Option in den Einstellungen des Geräts (Einstellungen -> Entwickleroptionen -> Aktionen nicht speichern).");
		localesMes.put("ko", "장치 설정에서 “액티비티 유지 안함” 옵션을 비활성화시키세요 (설정 -> 개발자 옵션 -> 액티비티 유지 안함)");
		localesMes.put("zh", "请在设备设置里取消“不要保存活动”选项 （设置－＞开发商选项－＞不要保存活动）。");
		localesMes.put("ja", "端末の設定の「アクティビティを保持しない」オプションを無効にしてください (「設定」→「開発者向けオプション」→「アクティビティを保持しない」)。");
		localesMes.put("es", "Deshabilita la opción \"No mantener actividades\" en los ajustes del dispositivo (Ajustes -> Opciones del desarrollo -> Destruir actividades).");
		localesMes.put("it", "Disattiva l'opzione \"Non conservare le attività\" nelle impostazioni del dispositivo (Impostazioni -> Opzioni sviluppatore -> Non conservare attività).");
		localesMes.put("nl", "Schakel de optie 'Activiteiten niet opslaan' uit in de apparaatinstellingen (Instellingen -> Opties voor ontwikkelaars -> Activiteiten niet opslaan).");
		localesMes.put("br", "Desative a opção \"Não manter atividades\" nas configurações do dispositivo (Configurações -> Opções do desenvolvedor -> Não manter atividades).");
		localesMes.put("tr", "Cihaz ayarlarında (Ayarlar -> Geliştirici seçenekleri -> Etkinlikleri saklama) \"Etkinlikleri saklama\" seçeneğini lütfen devre dışı bırakın.");
		localesMes.put("he", "בטל את האפשרות \"אל תשמור פעילויות\" בהגדרות המכשיר (הגדרות > אפשרויות מפתח > אל תשמור פעילויות).");
		localesMes.put("ar", "الرجاء تعطيل الخيار \"عدم الاحتفاظ بالأنشطة\" في إعدادات الجهاز (الإعدادات -> خيارات المطور -> عدم الاحتفاظ بالأنشطة).");
		String loc = ZSystemInfo.getLocaleStatic();
		// A locale code missing from the title map falls back to "en". Only the title map is
		// checked, so both maps must keep the same keys or the message comes back null.
		if (!localesTitles.containsKey(loc)) {
			loc = "en";
		}
		int alwaysFinishActivitiesInt;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			alwaysFinishActivitiesInt = Settings.Global.getInt(ZActivity.this.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
		} else {
			alwaysFinishActivitiesInt = Settings.System.getInt(ZActivity.this.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
		}
		if (alwaysFinishActivitiesInt != 0) {
			new AlertDialog.Builder(this)
					.setTitle(localesTitles.get(loc))
					.setMessage(localesMes.get(loc))
					.setNeutralButton("Ok", null)
					.show();
		}
	}

}
