// Stand-in for the QQ open SDK (see Tencent): a failed call's error. The stand-in's calls don't fail.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
