/*
 * Holds three privacy flags, starting as consent given, not age-restricted and selling allowed,
 * and exposes them through getters, a combined reporting check and a JSON object. toJson writes
 * the flags into one JSONObject held by the instance and returns that same object each time.
 */
package com.drateno.sdk.kit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要限制数据共享范围，请调用此设置
 */
@Deprecated
public class Yodo1Privacy {
    private JSONObject json = new JSONObject();

    private boolean hasUserConsent = true;
    private boolean ageRestrictedUser = false;
    private boolean doNotSell = false;

    public boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public boolean isDoNotSell() {
        return doNotSell;
    }

    public boolean isHasUserConsent() {
        return hasUserConsent;
    }

    /**
     * Data may be reported only when all three flags allow it: for example consent true,
     * age-restricted false and do-not-sell true gives false.
     */
    public boolean isReportData() {
        return hasUserConsent && !ageRestrictedUser && !doNotSell;
    }

    /**
     * 设置用户是否受年龄限制<p>
     * true: 用户受年龄限制，默认为false<p>
     * false: 否则<p>
     */
    public void setAgeRestrictedUser(boolean ageRestrictedUser) {
        this.ageRestrictedUser = ageRestrictedUser;
    }

    /**
     * 设置是否禁止出售数据<p>
     * true: 禁止出售数据<p>
     * false: 否则，默认为false<p>
     */
    public void setDoNotSell(boolean doNotSell) {
        this.doNotSell = doNotSell;
    }

    /**
     * 设置最终用户是否同意《隐私政策》<p>
     * true: 如果用户同意，默认为true <p>
     * false：如果用户拒绝，请选择false <p>
     */
    public void setHasUserConsent(boolean hasUserConsent) {
        this.hasUserConsent = hasUserConsent;
    }

    public JSONObject toJson(){
        try {
            // Two keys differ from the field names (isAgeRestrictedUser, isDoNotSell), so readers
            // of the JSON must use these exact keys.
            json.put("hasUserConsent",hasUserConsent);
            json.put("isAgeRestrictedUser",ageRestrictedUser);
            json.put("isDoNotSell",doNotSell);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
