/*
 * Holds eight settings that are fixed when the object is built. There are no setters, so changing
 * a setting means building a new instance.
 */
package com.quaviro.yinyuestage;

/**
 * The app's settings for StageAppMain.init.
 */
public class StageAppParams {

    /**
     * None of the constructor's arguments is checked, so any string field may be null.
     */
    private String app_id;
    private String channel_id;
    private String log_tag;
    private String log_path;
    private String basicHeader;
    private boolean debugable;
    private boolean is_test;
    private String api_host;

    /**
     * Arguments are positional and two booleans sit next to each other, debugable and then
     * is_test, so swapping them still compiles but changes the meaning.
     */
    public StageAppParams(String app_id, String channel_id, String log_tag, String log_path,
                          String basicHeader, boolean debugable, boolean is_test, String api_host) {
        this.app_id = app_id;
        this.channel_id = channel_id;
        this.log_tag = log_tag;
        this.log_path = log_path;
        this.basicHeader = basicHeader;
        this.debugable = debugable;
        this.is_test = is_test;
        this.api_host = api_host;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getLog_tag() {
        return log_tag;
    }

    public String getLog_path() {
        return log_path;
    }

    public String getBasicHeader() {
        return basicHeader;
    }

    public boolean isDebugable() {
        return debugable;
    }

    public boolean isIs_test() {
        return is_test;
    }

    /** The server every host points at, or null to keep the hosts the code names. */
    public String getApi_host() {
        return api_host;
    }
}
