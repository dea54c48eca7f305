// Stand-in for the Weibo SDK (see api.share.WeiboShareSDK): what one share posts.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
    public TextObject textObject;
    public ImageObject imageObject;
}
