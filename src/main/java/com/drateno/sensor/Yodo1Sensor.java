/*
 * Wraps one shared SensorsAgent behind static methods that report analytics only when init found
 * the online switch on. init reads the remote switch, the debug flag and the server URL through
 * the online config, using the application context it stores. It must run first: every other
 * public call except getSensorVersion returns early, or returns an empty string, while
 * sensorEnabled is false. track merges config-driven report fields into the caller's properties
 * before sending. The startup and quit pair times a session with the timer named "end".
 */
package com.drateno.sensor;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.app.YAppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1Sensor {

	/**
	 * Fetched once at class load and shared by every static method. init checks isInitialized on
	 * it, so a second init call changes nothing.
	 */
	private static SensorsAgent sensorsAgent = SensorsAgent.getInstance();
	/**
	 * Set only by init. It stays false until init runs with the switch on, and while false every
	 * tracking call is a no-op.
	 */
	private static boolean sensorEnabled = false;
	/**
	 * Saved by init before the config reads, because isSensorSwitchOn, isDebugMode, getServerUrl
	 * and addReportFields all pass it to the online config.
	 */
	private static Context appContext;

	public static String getAnonymousId() {
		String anonymousId = "";
		if (!sensorEnabled) return anonymousId;
		YLog.d("[Yodo1Sensor] The getAnonymousId method is called...");
		anonymousId = sensorsAgent.getAnonymousId();
		return anonymousId;
	}
	
	public static String getLoginId() {
		String loginId = "";
		if (!sensorEnabled) return loginId;
		YLog.d("[Yodo1Sensor] The getLoginId method is called...");
		loginId = sensorsAgent.getLoginId();
		return loginId;
	}

	public static String getSensorVersion() {
		return "1.0.2";
	}
	
	public static void destroy(){
		//App 退出时的释放资源方法
		if (!sensorEnabled) return;
		YLog.d("[Yodo1Sensor] The onDestroy of activity life cycle method is called...");
		sensorsAgent.destroy();
	}
	
	private static boolean isSensorSwitchOn(){
		// A missing value defaults to "on", so tracking is enabled unless the online config turns
		// it off. Any other value, e.g. "On" or "off", disables it, because equals is
		// case-sensitive.
		String sensorSwitch = Yodo1OnlineConfig.getInstance().getConfigParam(appContext, "Sensors_Switch", "on");
		YLog.d("[Yodo1Sensor] ","The sensor debugMode enabled = " + sensorSwitch);
		return sensorSwitch.equals("on");
	}
	
	private static boolean isDebugMode(){
		// Debug mode defaults to off and is on only for the exact value "on".
		String debugMode = Yodo1OnlineConfig.getInstance().getConfigParam(appContext, "Sensors_Switch_DebugMode", "off");
		return debugMode.equals("on");
	}
	
	private static String getServerUrl(Context context){
		// Both branches read the same Sensors_ServerUrl key. The manifest flag only picks which
		// default applies when the key has no value.
		return isLocalProduction(context) ?  Yodo1OnlineConfig.getInstance().getConfigParam(appContext, "Sensors_ServerUrl", "https://sensors.analytics.example/sa?project=production")
				: Yodo1OnlineConfig.getInstance().getConfigParam(appContext, "Sensors_ServerUrl", "https://sensors.analytics.example/sa?project=default");
	}

	private static boolean isLocalProduction(Context context){
		String isProduction = YAppUtils.getMetedataStr(context, "LocalIsSensorProduction");
		YLog.d("[Yodo1Sensor] ","isLocalProductionEvn isProduction = " + isProduction);
		// TextUtils.equals accepts a null metadata value, which counts as not production.
		return TextUtils.equals(isProduction, "true");
	}

	/**
	 * 初始化神策
	 */
	public static void init(Context applicationContext) {
		YLog.d("[Yodo1Sensor] The Yodo1Sensor init  method is called...");
		// Returning here keeps the first context and switch state if the agent is already set up.
		if (sensorsAgent.isInitialized()) return;
		appContext = applicationContext;

		if (isSensorSwitchOn()) {
			sensorEnabled = true;
			YLog.d("[Yodo1Sensor] The sensor is turn on....");
			String dataServerUrl = getServerUrl(applicationContext);
			if (!TextUtils.isEmpty(dataServerUrl)){
				sensorsAgent.init(applicationContext, dataServerUrl, isDebugMode());
			}
		} else {
			sensorEnabled = false;
			YLog.d("[Yodo1Sensor] The sensor is turn off....");
		}
	}

	/**
	 * 登录时调用进行设置用户 id
	 */
	public static void login(String user_id) {
		if (!sensorEnabled) return;
		YLog.d("[Yodo1Sensor] The login method is called...");
		sensorsAgent.login(user_id);
	}

	/**
	 * 追加用户属性
	 */
	public static void profileSet(JSONObject jsonObj) {
		if (!sensorEnabled) return;
		YLog.d("[Yodo1Sensor] The profileSet method is called...");
		sensorsAgent.profileSet(jsonObj);
	}

	/**
	 * 登出时调用 loginOut
	 */
	public static void loginOut() {
		if (!sensorEnabled) return;
		YLog.d("[Yodo1Sensor] The loginOut method is called...");
		sensorsAgent.logout();
	}

	/**
	 * 自定义事件
	 * @param event_id 事件 id
	 * @param jsonObj 事件属性
	 */
	public static void track(String event_id, JSONObject jsonObj) {
		if (!sensorEnabled) return;
		YLog.d("[Yodo1Sensor] The track method is called...");
		// Mutates the caller's JSONObject in place, adding or overwriting keys from the report
		// fields before the event is sent.
		addReportFields(jsonObj);
		sensorsAgent.track(event_id, jsonObj);
	}

	/**
	 * 统计app启动时长信息
	 */
	public static void trackAppStartup() {
		if (!sensorEnabled) return;
		// Sends a startup event, then starts the timer named "end". trackAppQuit ends the same
		// name, so the pair spans from startup to quit.
		track("startup", new JSONObject());
		sensorsAgent.trackTimerStart("end");
		YLog.d("[Yodo1Sensor]  track event : startup");

	}

	/**
	 * 统计app退出时长信息
	 */
	public static void trackAppQuit() {
		if (!sensorEnabled) return;
		sensorsAgent.trackTimerEnd("end", new JSONObject());
		YLog.d("[Yodo1Sensor]  track event : end");
	}

	/**
	 * Each config entry is read as an object with "key" and "value". Entries with a missing or
	 * empty key are skipped. A missing value puts null, which org.json's put treats as removing
	 * that key. A malformed entry prints its stack trace and the loop goes on.
	 */
	private static void addReportFields(JSONObject jsonObj) {
		JSONArray reportFields = Yodo1OnlineConfig.getInstance().getReportFields(appContext);
		if (reportFields!=null && reportFields.length() > 0) {
			for (int i=0;i<reportFields.length();i++) {
				try {
					JSONObject object = reportFields.getJSONObject(i);
					String key = object.has("key") ? object.getString("key") : null;
					String value = object.has("value") ? object.getString("value") : null;
					if (!TextUtils.isEmpty(key)) {
						jsonObj.put(key, value);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
