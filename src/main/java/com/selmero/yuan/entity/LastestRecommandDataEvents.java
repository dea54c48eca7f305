/*
 * A named group with an intro line and an array of entries; the array is null until set and may be
 * empty.
 */
package com.selmero.yuan.entity;

public class LastestRecommandDataEvents {
    private String name;
    private String intro;
    private LastestRecommandDataEventsList[] list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to its elements show here.
     */
    public LastestRecommandDataEventsList[] getList() {
        return list;
    }

    public void setList(LastestRecommandDataEventsList[] list) {
        this.list = list;
    }
}
