/*
 * A serializable umbrella rental record built from server JSON, with a display label for its trade
 * state. fromJson always reads the rent side, reads the return side only when present, and then
 * folds the expiry flag into tradeState, which getStateText maps to text.
 */
package com.velnevia.umbrella.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.velnevia.util.DateUtil;

public class Rental implements Serializable {
    public String umNo;
    public int rentId;
    public String cityNo;
    public String lockNo;
    public String terminalNo;
    public Date rentTime;
    public String returnLockNo;
    public String returnTerminalNo;
    public Date returnTime;
    public int tradeLength;
    public int tradeState;
    public int fee;

    public Rental() {
    }

    public static Rental fromJson(JSONObject obj) throws JSONException {
        Rental rental = new Rental();
        rental.umNo = obj.getString("um_no");
        rental.rentId = obj.getInt("rent_id");
        rental.cityNo = obj.getString("city_no");
        rental.lockNo = obj.getString("lock_no");
        rental.terminalNo = obj.getString("terminal_no");
        rental.rentTime = DateUtil.parse(obj.getString("rent_time"));
        // return_time counts only when it is a string. A JSON null leaves all three return fields
        // null; a string makes return_lock_no and return_terminal_no required.
        if(obj.has("return_time")
                && (obj.get("return_time") instanceof String)) {
            rental.returnTime = DateUtil.parse(obj.getString("return_time"));
            rental.returnLockNo = obj.getString("return_lock_no");
            rental.returnTerminalNo = obj.getString("return_terminal_no");
        }
        // tradeLength stays 0 when the key is absent.
        if(obj.has("trade_length")) {
            rental.tradeLength = obj.getInt("trade_length");
        }
        rental.tradeState = obj.getInt("trade_state");
        rental.fee = obj.getInt("fee");

        // An expired rental still on rent (state 1) is shown as state 2, the purchased state.
        if(obj.getInt("is_exp") == 1 && rental.tradeState == 1) {
            // is_exp is required; if the key is missing, the getInt in the condition throws
            // JSONException.
            rental.tradeState = 2;
        }

        return rental;
    }

    public String getStateText() {
        String text;
        // Any state outside 0 to 2, for example 3, gives an empty label.
        switch (this.tradeState) {
            case 0:
                text = "已还伞";
                break;
            case 1:
                text = "租借中";
                break;
            case 2:
                text = "已购伞";
                break;
            default:
                text = "";
                break;
        }
        return text;
    }
}
