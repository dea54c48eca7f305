// Stand-in for the Tencent IM SDK (see TIMManager): an app-defined message part, bytes of data with
// a description.
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String desc;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
