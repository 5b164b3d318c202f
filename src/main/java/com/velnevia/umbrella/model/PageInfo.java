/*
 * Reads paging state, the page number and whether it is the last page, from JSON; a missing key
 * throws JSONException.
 */
package com.velnevia.umbrella.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PageInfo {
    public int pageNum;
    public boolean isLastPage;

    public static PageInfo fromJson(JSONObject obj) throws JSONException {
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageNum = obj.getInt("page_num");
        pageInfo.isLastPage = obj.getBoolean("is_last_page");
        return pageInfo;
    }
}
