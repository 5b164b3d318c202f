/*
 * A serializable order parsed from server JSON; the payment channel and time are read only when
 * status is 1.
 */
package com.velnevia.umbrella.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Serializable {
    public int id;
    public String orderNo;
    public int type;
    public int amount;
    public String createTime;
    public int status;
    public int payChannel;
    public String payTime;

    public static Order fromJson(JSONObject obj) throws JSONException {
        Order o = new Order();
        o.orderNo = obj.getString("order_no");
        o.createTime = obj.getString("create_time");
        o.type = obj.getInt("type");
        o.amount = obj.getInt("amount");
        // status is optional. When it is 1, pay_channel and pay_time become required and a missing
        // one throws JSONException; otherwise they keep 0 and null.
        if (obj.has("status")) {
            o.status = obj.getInt("status");
            if (o.status == 1) {
                o.payChannel = obj.getInt("pay_channel");
                o.payTime = obj.getString("pay_time");
            }
        }
        return o;
    }
}
