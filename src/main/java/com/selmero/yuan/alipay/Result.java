/*
 * Keeps only resultStatus from the Alipay pay answer; null or empty text leaves it null, and parts
 * that do not start with resultStatus are skipped.
 */
package com.selmero.yuan.alipay;

import android.text.TextUtils;

/**
 * The answer of the Alipay pay call, given as resultStatus={..};memo={..};result={..}.
 */
public class Result {
    public String resultStatus;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // Null when the key or a closing brace after it is missing; e.g. resultStatus={42} gives
        // "42".
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
    }
}
