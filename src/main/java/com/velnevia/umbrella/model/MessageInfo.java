/*
 * Holds one notification message: type, title, detail, owner id, time and keep value. fromJson
 * builds one from a server JSON object, while the message store fills one column by column from a
 * database row.
 */
package com.velnevia.umbrella.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.velnevia.util.DateUtil;

public class MessageInfo {
    private int id;
    private int type;
    private String title;
    private String detail;
    private int userId;
    private Date time;
    private int keep;

    public void setId(int value) {
        this.id = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getUserId() {
        return userId;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Takes the time as text and keeps only the parsed Date, so callers pass the same string form
     * that the server JSON and the database column hold.
     */
    public void setTime(String time) {
        this.time = DateUtil.parse(time);
    }

    public void setKeep(int keep) {
        this.keep = keep;
    }

    public static MessageInfo fromJson(JSONObject obj) throws JSONException {
        MessageInfo msg = new MessageInfo();
        // Every parsed server message gets type 1; id, userId and keep stay at 0.
        msg.setType(1);
        msg.setTitle(obj.getString("title"));
        msg.setDetail(obj.getString("content"));
        msg.setTime(obj.getString("send_time"));
        return msg;
    }
}
