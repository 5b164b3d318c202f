/*
 * An umbrella terminal parsed from server JSON, with its location, city, address, status, umbrella
 * counts and slot.
 */
package com.velnevia.umbrella.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Terminal {
    public String terminalNo;
    public String name;
    public double longitude;
    public double latitude;
    public String cityNo;
    public String address;
    public int status;
    public int umTotal;
    public int umAvailable;
    public int slot;

    public Terminal() {
    }

    public static Terminal fromJson(JSONObject obj) throws JSONException {
        Terminal terminal = new Terminal();
        terminal.terminalNo = obj.getString("terminal_no");
        terminal.name = obj.getString("name");
        // Coordinates arrive as strings and go through Double.valueOf, so "121.47" becomes 121.47,
        // while a non-numeric value throws NumberFormatException instead of JSONException.
        terminal.longitude = Double.valueOf(obj.getString("longitude"));
        terminal.latitude = Double.valueOf(obj.getString("latitude"));
        terminal.cityNo = obj.getString("city_no");
        terminal.address = obj.getString("address");
        terminal.status = obj.getInt("status");
        // Every key is required; a missing one throws JSONException.
        terminal.umTotal = obj.getInt("um_total");
        terminal.umAvailable = obj.getInt("um_available");
        terminal.slot = obj.getInt("slot");
        return terminal;
    }
}
