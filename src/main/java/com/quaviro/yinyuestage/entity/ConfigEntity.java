/*
 * Carries three strings, an intro plus a key and value pair, set either together through the
 * three-argument constructor or one by one through setters.
 */
package com.quaviro.yinyuestage.entity;

public class ConfigEntity {
    private String intro;
    private String uniqueKey;
    private String uniqueVal;

    public ConfigEntity() {
    }

    /**
     * Arguments are stored in the order intro, key, value; all three are Strings, so swapped
     * arguments still compile and are kept as given.
     */
    public ConfigEntity(String intro, String uniqueKey, String uniqueVal) {
        this.intro = intro;
        this.uniqueKey = uniqueKey;
        this.uniqueVal = uniqueVal;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getUniqueVal() {
        return uniqueVal;
    }

    public void setUniqueVal(String uniqueVal) {
        this.uniqueVal = uniqueVal;
    }
}
