/*
 * Carries one item to share (title, text, link, thumbnail and optional audio and video) from the
 * caller to OpenShareHelper, which reads it through the getters. The string fields start empty,
 * but a null constructor argument replaces that default. checkContent measures content plus url
 * against the Weibo limit with Config.getStringLength.
 */
package com.quaviro.tools.openshare;

import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.acthelper.WorksShareListener;

import java.io.Serializable;

public class ShareEntity implements Serializable
{

    private static final long serialVersionUID = -241312351244402655L;

    /** 动态ID */
    private long msgId = 0;

    /** 主题。 */
    private String title = "";

    /** 用户名称。 */
    private String userName = "";

    /** 内容信息。 */
    private String content = "";

    /** Url配置。 */
    private String url = "";

    /** 缩略图 */
    private String thumbnailPic = "";

    /** 音频 */
    private String audioUrl = "";

    /** 视频 */
    private String videoUrl = "";

    private boolean isVideo = false;

    private int shareType;

    /**
     * Leaves msgId at 0, audio and video empty, isVideo false and the listener null.
     */
    public ShareEntity(String title, String content, String thumbnailPic, String url)
    {
        this.title = title;
        this.content = content;
        this.thumbnailPic = thumbnailPic;
        this.url = url;
    }

    public ShareEntity(long msgId, String title, String content, String url, String thumbnailPic, String audioUrl,
            String videoUrl, boolean isVideo, WorksShareListener pWorksShareListener)
    {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.url = url;
        this.thumbnailPic = thumbnailPic;
        this.audioUrl = audioUrl;
        this.videoUrl = videoUrl;
        this.isVideo = isVideo;
        mSharelistener = pWorksShareListener;
    }

    public WorksShareListener mSharelistener;

    public String getUser()
    {
        return userName;
    }

    public void setUser(String userName)
    {
        this.userName = userName;
    }

    public long getMsgId()
    {
        return msgId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getUrl()
    {
        return url;
    }

    public String getThumbnailPic()
    {
        return thumbnailPic;
    }

    public String getAudioUrl()
    {
        return audioUrl;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setShareType(int pShareType)
    {
        this.shareType = pShareType;
    }

    public void setThumbnailPic(String pThumbnailPic)
    {
        this.thumbnailPic = pThumbnailPic;
    }

    public boolean isVideo()
    {
        return isVideo;
    }

    /**
     * 
     * @param pContent
     *            总的内容
     */
    public int checkContent(String pContent)
    {
        // Returns how far the weighted length of content plus url, rounded up, exceeds the limit;
        // a negative result is room left. For example, 100 Chinese characters give 100 and a
        // 15-character ASCII url gives 7.5, so ceil(107.5) = 108 and 108 - 140 = -32.
        if (!Utils.isEmpty(pContent))
        {
            float org_l = Config.getStringLength(pContent);
            float org_e = Config.getStringLength(url);
            int max = OpenShareHelper.WEIBO_MAX_LENGTH;
            return (int)Math.ceil(org_l + org_e) - max;// 微博
        }
        // Empty content yields 0, the same value as text that exactly meets the limit, and the url
        // is not measured.
        return 0;
    }
}
