package com.velnevia.util;

import org.json.JSONObject;

// Fields keep the order they were put in: Android's JSONObject already stores them in a LinkedHashMap.
public class OrderedJsonObject extends JSONObject {
}
