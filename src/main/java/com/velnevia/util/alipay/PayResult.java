/*
 * Wraps the raw map returned by an Alipay pay call. getResultStatus stays null until parseResult
 * copies the resultStatus entry out of the map.
 */
package com.velnevia.util.alipay;

import java.util.Map;

/**
 * The result map an Alipay pay call returns.
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
