/*
 * One trade entry (flag, amount and time) parsed from JSON, with a description chosen by its flag.
 */
package com.velnevia.umbrella.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.velnevia.util.DateUtil;

public class TradeRecord {
    public int flag;
    public int amount;
    public Date tradeTime;

    public static TradeRecord fromJson(JSONObject obj) throws JSONException {
        TradeRecord item = new TradeRecord();
        item.flag = obj.getInt("flag");
        item.amount = obj.getInt("amount");
        item.tradeTime = DateUtil.parse(obj.getString("trade_time"));
        return item;
    }

    public String getDescription() {
        // Only flags 6 and 7 have labels; any other flag, for example 0, returns an empty string.
        if (flag == 6) {
            return "余额充值";
        } else if(flag == 7) {
            return "借伞消费";
        }
        return "";
    }
}
