/*
 * A serializable signed-in user parsed from server JSON. updateFrom refreshes the account figures
 * in place, and getIdText caches the id as text. fromJson requires the identity and status keys
 * but treats logonname, nickname, balance, amount, score and getui_token as optional, so absent
 * ones stay null or 0.
 */
package com.velnevia.umbrella.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {
    public int id;
    public String token;
    public String logonName;
    public String mobile;
    public String nickname;
    public String getuiToken;
    public String extra;
    public int isCertificated;
    public int category;
    public int status;
    public int umbrellaStatus;
    public int depositStatus;
    public int balance;
    public int amount;
    public int score;
    private String cachedIdText = null;

    public User() {
    }

    public static User fromJson(JSONObject usrObj) throws JSONException {
        User user = new User();
        user.id = usrObj.getInt("id");
        user.token = usrObj.getString("token");
        if(usrObj.has("logonname"))
            user.logonName = usrObj.getString("logonname");
        user.mobile = usrObj.getString("mobile");
        if(usrObj.has("nickname"))
            user.nickname = usrObj.getString("nickname");
        user.isCertificated = usrObj.getInt("is_cerificated");
        user.category = usrObj.getInt("category");
        user.status = usrObj.getInt("status");
        user.umbrellaStatus = usrObj.getInt("umbrella_status");
        user.depositStatus = usrObj.getInt("deposit_status");

        if(usrObj.has("balance")) {
            user.balance = usrObj.getInt("balance");
        }
        if(usrObj.has("amount")) {
            user.amount = usrObj.getInt("amount");
        }
        if(usrObj.has("score")) {
            user.score = usrObj.getInt("score");
        }
        if(usrObj.has("getui_token")) {
            user.getuiToken = usrObj.getString("getui_token");
        }

        return user;
    }

    /**
     * Unlike fromJson, this requires balance, score and amount. deposit_status and umbrella_status
     * change only when present, and all other fields keep their values.
     */
    public void updateFrom(JSONObject obj) throws JSONException {
        balance = obj.getInt("balance");
        score = obj.getInt("score");
        amount = obj.getInt("amount");

        if (obj.has("deposit_status")) {
            depositStatus = obj.getInt("deposit_status");
        }

        if (obj.has("umbrella_status")) {
            umbrellaStatus = obj.getInt("umbrella_status");
        }
    }

    /**
     * The text is built on the first call and then reused, so a later change to id is not
     * reflected: id 5 then 7 still gives "5".
     */
    public String getIdText() {
        if (cachedIdText == null) {
            cachedIdText = Integer.toString(id);
        }
        return cachedIdText;
    }
}
