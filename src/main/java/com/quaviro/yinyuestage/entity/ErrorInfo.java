/*
 * Holds an error reply's request, code, error text and display message, filled from a JSON object
 * by fromJson. The static helpers take any Object, so callers can pass a failure value without
 * casting; they parse the string code as a long and return a neutral result when the object is not
 * an ErrorInfo or the code is not numeric.
 */
package com.quaviro.yinyuestage.entity;

import com.quaviro.utils.LogUtil;

import org.json.JSONObject;

public class ErrorInfo {
    /**
     * Compared by checkIsOverTime against the parsed error_code, so changing it changes which
     * codes that method reports true for.
     */
    public static final int ERROR_OVER_TIME = 30112; // 过期
    private String request;
    private String error_code;
    private String error;
    private String display_message;

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getDisplay_message() {
        return display_message;
    }

    public void setDisplay_message(String display_message) {
        this.display_message = display_message;
    }

    /**
     * Fills this instance and returns it, so it can follow new ErrorInfo() directly; a null json
     * leaves every field as it was, and message wins over display_message when both keys exist.
     */
    public ErrorInfo fromJson(JSONObject json) {
        ErrorInfo errorInfo = this;
        if (json != null) {
            errorInfo.setRequest(json.optString("request"));
            errorInfo.setError_code(json.optString("error_code"));
            errorInfo.setError(json.optString("error"));

            if (json.has("message")) {
                errorInfo.setDisplay_message(json.optString("message"));
            } else if (json.has("display_message")) {
                errorInfo.setDisplay_message(json.optString("display_message"));
            }
        }
        return errorInfo;
    }

    /**
     * Returns 0 for null, for a non-ErrorInfo object, or for a code Long.parseLong rejects, such
     * as null or "E1"; the exception is only logged.
     */
    public static long getErrorCode(Object obj) {
        long errorCode = 0;
        try {
            if (obj != null && obj instanceof ErrorInfo) {
                ErrorInfo errorInfo = (ErrorInfo) obj;
                errorCode = Long.parseLong(errorInfo.getError_code());
            }
        } catch (Exception e) {
            LogUtil.i(e.getMessage());
        }
        return errorCode;
    }

    // 检查是否过期
    public static boolean checkIsOverTime(Object obj) {
        // True only when error_code parses to 30112: "30112" gives true, while "30113" or " 30112"
        // with a leading space gives false, and parse failures are logged and give false.
        boolean isOverTime = false;
        try {
            if (obj != null && obj instanceof ErrorInfo) {
                ErrorInfo errorInfo = (ErrorInfo) obj;
                if (Long.parseLong(errorInfo.getError_code()) == ERROR_OVER_TIME) {
                    isOverTime = true;
                }
            }
        } catch (Exception e) {
            LogUtil.i(e.getMessage());
        }
        return isOverTime;
    }
}
