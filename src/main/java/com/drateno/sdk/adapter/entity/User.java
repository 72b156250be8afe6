/*
 * Holds one player's account, role and third-party login data, and converts it to and from JSON.
 * getEntry parses a JSON string field by field. It turns numeric fields into ints and "true"
 * strings into booleans, then fills a new User through the setters. toJson writes every field back
 * out except yid. The third-party channel travels as a nested object {"channel": n}: toJson nests
 * the int, and setThirdpartyChannel expects that object as JSON text and unwraps the int again.
 */
package com.drateno.sdk.adapter.entity;

import android.text.TextUtils;

import com.drateno.sdk.kit.JsonUtils;

import org.json.JSONObject;

public class User {
	/**
	 * Channel codes for the int thirdpartyChannel; a User whose channel was never parsed keeps the
	 * default 0, the value of CONST_CHANNEL_UNKNOWN.
	 */
	public static final int CONST_CHANNEL_UNKNOWN = 0;
    public static final int CONST_CHANNEL_WECHAT = 1;
    public static final int CONST_CHANNEL_QQ = 2;
    public static final int CONST_CHANNEL_QQ_HALL = 4;
    public static final int CONST_CHANNEL_SINA_WEIBO = 5;

	/**
	 * Gender codes for the gender field; a missing or non-numeric gender leaves the field at 0,
	 * which matches neither code.
	 */
	public static final int CONST_GENDER_MALE = 1;
	public static final int CONST_GENDER_FEMALE = 2;
	
	private boolean isLogin; // 判断是否已经登录
	private boolean isNewUser; // 标识是否新用户
	
	private int partyid; // 帮会id
	private String partyname; // 帮会名称
	private int partyroleid; // 帮会等级
	private String partyrolename; // 帮会等级名称
	private String roleCTime; // 创建角色时间
	private String type; // 登录类型
	private int power; // 游戏战力

    private String playerId;
    private String opsUid;
    private String opsToken;
    /**
     * Stored as an int but set from JSON text such as {"channel":2}; see setThirdpartyChannel.
     */
    private int thirdpartyChannel;
    /**
     * Reached only through its getter and setter; getEntry and toJson neither read nor write it.
     */
    private String yid;

    private String thirdpartyUid;
    private String thirdpartyToken;

    private String from;
    private String nickName;
    private int level;
    private int age;
    private int gender;
    private String gameServerId;

    
    /**
     * 把data作为json，返回user实例
     * @param data json
     * @return User实例，解析失败时为null
     */
    public static User getEntry(String data) {
        User user = null;
        try {
			// Any exception from here to the end of the outer try, including a failure to parse
			// data, makes the method return null rather than a partly filled User.
			JsonUtils.WrapJSONObject obj = JsonUtils.toJSONObject(data);
			String playerId = obj.optString("playerId");
			String opsUid = obj.optString("opsUid");
			String opsToken = obj.optString("opsToken");
			String thirdpartyUid = obj.optString("thirdpartyUid");
			String thirdpartyToken = obj.optString("thirdpartyToken");
			String thirdpartyChannel = obj.optString("thirdpartyChannel");
			// A bare "0" is rewritten as {"channel":0} so setThirdpartyChannel can parse it as an
			// object; any other value is passed through unchanged.
			if(thirdpartyChannel.equals("0")){
					JSONObject objchannel;
				try {
					objchannel = new JSONObject();
					objchannel.put("channel", 0);
					thirdpartyChannel = objchannel.toString();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String from = obj.optString("from");
			String nickName = obj.optString("nickName");
			String level = obj.optString("level");
			String age = obj.optString("age");
			String gender = obj.optString("gender");
			String gameServerId = obj.optString("gameServerId");
			String isLogin = obj.optString("isLogin");
			String isNewUser = obj.optString("isNewUser");
			String partyid = obj.optString("partyid");
			String partyname = obj.optString("partyname");
			String partyroleid = obj.optString("partyroleid");
			String partyrolename = obj.optString("partyrolename");
			String power = obj.optString("power");
			String type = obj.optString("type");
			String roleCTime = obj.optString("roleCTime");
			
        	// String fields are copied as read; numeric and boolean fields are converted further
        	// down.
        	user = new User();
            user.setPlayerId(playerId);
            user.setOpsUid(opsUid);
            user.setOpsToken(opsToken);
            user.setThirdpartyChannel(thirdpartyChannel);
            user.setFrom(from);
            user.setNickName(nickName);
            user.setPartyname(partyname);
            user.setPartyrolename(partyrolename);
            user.setType(type);
            user.setRoleCTime(roleCTime);
            user.setThirdpartyUid(thirdpartyUid);
            user.setThirdpartyToken(thirdpartyToken);
            
            // Each int field is parsed in its own try, so one bad value only leaves that field at
            // 0; for example level "abc" with age "18" gives level 0 and age 18.
            try {
                user.setPower(Integer.parseInt(power));
			} catch (Exception e) {
				e.printStackTrace();
			}
            try {
                user.setPartyid(Integer.parseInt(partyid));
			} catch (Exception e) {
				e.printStackTrace();
			}
            try {
                user.setPartyroleid(Integer.parseInt(partyroleid));
			} catch (Exception e) {
				e.printStackTrace();
			}
            try {
            	user.setLevel(Integer.parseInt(level));
			} catch (Exception e) {
				e.printStackTrace();
			}
            try {
            	user.setAge(Integer.parseInt(age));
			} catch (Exception e) {
				e.printStackTrace();
			}
            try {
            	user.setGender(Integer.parseInt(gender));
			} catch (Exception e) {
				e.printStackTrace();
			}
            user.setGameServerId(gameServerId);

			// Only the exact lowercase text "true" counts; "TRUE", "1" or a missing key all give
			// false, and isNewUser below follows the same rule.
			if ("true".equals(isLogin)) {
				user.setIsLogin(true);
			}else{
				user.setIsLogin(false);
			}
			
			if ("true".equals(isNewUser)) {
				user.setIsNewUser(true);
			}else{
				user.setIsNewUser(false);
			}
            
        } catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        return user;
    }
    
    /**
     * 返回当前user的json
     * @return json字符串，失败时为null
     */
    public String toJson() {
    	String data = null;
		try {
            // put can throw JSONException, in which case data stays null and the method returns
            // null instead of a partial string.
            JSONObject obj = new JSONObject();
            obj.put("playerId", playerId);
            obj.put("opsUid", opsUid);
            obj.put("opsToken", opsToken);
            // The int channel is wrapped as {"channel": n}, the same shape setThirdpartyChannel
            // unwraps, e.g. 2 becomes {"channel":2}.
            obj.put("thirdpartyChannel", new JSONObject().put("channel", thirdpartyChannel));
            obj.put("from", from);
            obj.put("nickName", nickName);
            obj.put("level", level);
            obj.put("age", age);
            obj.put("gender", gender);
            obj.put("gameServerId", gameServerId);
            obj.put("isLogin", isLogin);
            obj.put("isNewUser", isNewUser);
            obj.put("partyid", partyid);
            obj.put("partyname", partyname);
            obj.put("partyroleid", partyroleid);
            obj.put("partyrolename", partyrolename);
            obj.put("power", power);
            obj.put("type", type);
            obj.put("roleCTime", roleCTime);
            obj.put("thirdpartyUid", thirdpartyUid);
            obj.put("thirdpartyToken", thirdpartyToken);
            data = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return data;
    }


	public int getPartyid() {
		return partyid;
	}

	public void setPartyid(int partyid) {
		this.partyid = partyid;
	}

	public String getPartyname() {
		return partyname;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public int getPartyroleid() {
		return partyroleid;
	}

	public void setPartyroleid(int partyroleid) {
		this.partyroleid = partyroleid;
	}

	public String getPartyrolename() {
		return partyrolename;
	}

	public void setPartyrolename(String partyrolename) {
		this.partyrolename = partyrolename;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}

	public boolean isNewUser() {
		return isNewUser;
	}

	public void setIsNewUser(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getOpsUid() {
		return opsUid;
	}

	public void setOpsUid(String opsUid) {
		this.opsUid = opsUid;
	}

	public String getOpsToken() {
		return opsToken;
	}

	public void setOpsToken(String opsToken) {
		this.opsToken = opsToken;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(String gameServerId) {
		this.gameServerId = gameServerId;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getThirdpartyUid() {
		return thirdpartyUid;
	}

	public void setThirdpartyUid(String thirdpartyUid) {
		this.thirdpartyUid = thirdpartyUid;
	}

	public String getThirdpartyToken() {
		return thirdpartyToken;
	}

	public void setThirdpartyToken(String thirdpartyToken) {
		this.thirdpartyToken = thirdpartyToken;
	}

	public String getYid() {
		return yid;
	}
	public void setYid(String yid) {
		this.yid = yid;
	}

	public int getThirdpartyChannel() {
		return thirdpartyChannel;
	}

	public void setThirdpartyChannel(String thirdpartyChannel) {
		// Null, empty, or text ending in "newonline" is ignored and the previous value kept, as is
		// text that fails to parse as JSON; a parsed object without a channel key stores 0 through
		// optInt.
		if (!TextUtils.isEmpty(thirdpartyChannel)&& !thirdpartyChannel.endsWith("newonline")) {
			try {
				JSONObject obj = new JSONObject(thirdpartyChannel);
				this.thirdpartyChannel = obj.optInt("channel");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
