/*
 * Computes and checks request signatures with the API key from SignConfig. addSign stores the
 * signature in the body's sign field. checkSign parses the received text and compares its sign
 * with one recomputed over the same fields in the parsed order.
 */
package com.velnevia.util;

import com.velnevia.umbrella.model.SignConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign: upper-case hex MD5 of "k1=v1&k2=v2&...&key=apiKey", keys in the object's order, "sign"
 * left out.
 */
public class SignUtil {
    static String sign(JSONObject o) throws JSONException {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Skipping sign means an already-signed body, or a received one, hashes the same text
            // it had before signing.
            if (!"sign".equals(key)) {
                Object value = o.get(key);
                // Numbers as the JSON text has them, so a parsed body signs the same (31.0f is "31").
                sb.append(key).append('=').append(value instanceof Number ? JSONObject.numberToString((Number) value) : String.valueOf(value)).append('&');
            }
        }
        sb.append("key=").append(SignConfig.apiKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0 to 255 and printed as two upper-case hex digits, so the
                // 16 digest bytes give 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void addSign(JSONObject body) {
        try {
            body.put("sign", sign(body));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean checkSign(String content, String sign) {
        try {
            // Unparsable content or a null sign counts as a mismatch rather than an error.
            return sign != null && sign.equals(sign(new JSONObject(content)));
        } catch (JSONException e) {
            return false;
        }
    }
}
