/*
 * Sends share content to Sina Weibo, QQ friends, QQ Zone and WeChat through each vendor's SDK.
 * initShareAPI must run first: it stores the activity, handler and app name, opens the share
 * preferences, and builds the WeChat and Tencent clients from the keys in Config. share then
 * routes a ShareEntity by its ShareConfig flag. The Weibo and WeChat paths run on new threads
 * because they may download a thumbnail through GetLocalOrNetBitmap, falling back to the resource
 * id given to setWXShareListener. The QQ paths hand URLs to the Tencent SDK on the calling thread.
 * The last thumbnail is kept in weiboBitmap under this object's lock until clear() recycles it.
 */
package com.quaviro.tools.openshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.task.ITaskListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class OpenShareHelper implements ITaskListener
{
    private static String TAG = "yyt";

    /**
     * 微博要求的最大字数
     */
    public static final int WEIBO_MAX_LENGTH = 140;

    /**
     * 人人网要求的最大字数
     */
    public static final int RENREN_MAX_LENGTH = 240;

    private Activity mContext;

    private Handler mHandler;

    private WXShareListener mWXShareListener;

    private Bitmap mWXBitmap;

    /**
     * Also sets the drawable used as the Weibo and WeChat thumbnail when no picture can be loaded
     * from the entity.
     */
    public void setWXShareListener(WXShareListener wxShareListener, int mWXBitmapResId)
    {
        this.mWXShareListener = wxShareListener;
        this.mWXBitmapResId = mWXBitmapResId;
    }

    /**
     * Passed to every shareToQQ and shareToQzone call, so it must be set before share is called to
     * receive those results.
     */
    private IUiListener mQQShareListener;

    public void setQQShareListener(IUiListener qqShareListener)
    {
        this.mQQShareListener = qqShareListener;
    }

    /** QQ zone。 */
    private Tencent mTencent;

    /** 分享统计记录。 */
    private ShareStatisticsUtil mShareStatistics;

    public interface WXShareListener
    {
        void showAlertDialogForWX(int action);
    }

    private int mWXBitmapResId;

    /**
     * Call after Config.initShareKey. The WeChat client is registered with WEIXIN_APP_ID and the
     * Tencent instance is created with TECENT_APP_ID as they stand at this moment, so later key
     * changes do not reach these clients.
     */
    public void initShareAPI(Activity activity, Handler Handler, String appName)
    {
        this.mContext = activity;
        this.appName = appName;
        ShareConfig.initSharedSp(mContext);
        this.mHandler = Handler;

        mWeixinApi = WXAPIFactory.createWXAPI(mContext, Config.WEIXIN_APP_ID, true);
        mWeixinApi.registerApp(Config.WEIXIN_APP_ID);

        mTencent = Tencent.createInstance(Config.TECENT_APP_ID, mContext);

        mShareStatistics = new ShareStatisticsUtil(mContext);
    }

    public Tencent getTencent()
    {
        return mTencent;
    }

    /** 微信通信API */
    private IWXAPI mWeixinApi;

    private IWeiboShareAPI mWeiboShareAPI;

    private StatusesAPI sinaAPI;

    private String sinaContent;

    private String sinaUrl;

    /** 分享。 */
    public void share(int shareFlag, ShareEntity pShareEntity)
    {
        if (mShareStatistics != null)
        {
            mShareStatistics.mShareEntity = pShareEntity;
        }

        // Flags not listed here, such as ShareConfig.NULL, send nothing, although the entity has
        // already been recorded for statistics above.
        switch (shareFlag)
        {
            case ShareConfig.SINA:
                shareSina(pShareEntity);
                break;

            case ShareConfig.QQ_ZONE:
                shareQQZone(pShareEntity);
                break;

            case ShareConfig.QQ_FRIDEND:
                shareQQFriend(pShareEntity);
                break;

            case ShareConfig.WX_FRIEND:
                LogUtil.i("share ShareConfig.WX_FRIEND");
                shareWeiXin(pShareEntity, false);
                break;

            case ShareConfig.WX_GROUP:
                LogUtil.i("share ShareConfig.WX_GROUP");
                shareWeiXin(pShareEntity, true);
                break;
        }
    }

    /**
     * Each call gets a new GUID as identify. The thumbnail is set only when a bitmap is given, and
     * the description is always left empty.
     */
    public WebpageObject getWebpageObj(String pUrl, String pTitle, String content, Bitmap pBitmap)
    {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = pTitle;// 标题
        mediaObject.description = "";
        if (pBitmap != null)
        {
            mediaObject.setThumbImage(pBitmap);
        }
        mediaObject.actionUrl = pUrl;// 返回信息
        mediaObject.defaultText = "元TV";
        return mediaObject;
    }

    private TextObject getTextObj(String shareText)
    {
        TextObject textObject = new TextObject();
        textObject.text = shareText;
        return textObject;
    }

    /**
     * 是http path读取，还是路径读取图片
     * 
     * @param url
     */
    public static Bitmap GetLocalOrNetBitmap(String url)
    {
        Bitmap bmp = null;
        Bitmap thumbBmp = null;
        try
        {
            // Any string starting with "http", https included, is fetched as a URL; every other
            // value, including an empty one, is passed to decodeFile as a path.
            if (!Utils.isEmpty(url) && url.startsWith("http"))
            {
                URL mUrl = new URL(url);
                InputStream in = mUrl.openStream();
                try
                {
                    bmp = BitmapFactory.decodeStream(in);
                }
                finally
                {
                    // The stream is closed even when decoding throws.
                    in.close();
                }
            }
            else
            {
                bmp = BitmapFactory.decodeFile(url);
            }
            // Scales to exactly 150 by 150 pixels, whatever the source's aspect ratio.
            thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // createScaledBitmap can return the source itself when no scaling is needed, so the
            // source is recycled only when it is a different object from the thumbnail.
            if (bmp != null && bmp != thumbBmp && !bmp.isRecycled())
            {
                bmp.recycle();
                bmp = null;
            }
        }
        catch (MalformedURLException e)
        {
            LogUtil.e("" + e);
        }
        catch (IOException e)
        {
            LogUtil.e("" + e);
        }
        catch (Exception e)
        {
            // Every failure is logged and null is returned, which the Weibo and WeChat paths treat
            // as a cue to use the fallback drawable.
            LogUtil.e("" + e);
        }

        return thumbBmp;
    }

    private void shareSinaAction(ShareEntity pShareEntity)
    {
        // Config.mWeiboParam must be set through initShareKey first. Otherwise this throws and
        // shareSina's catch only logs it.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, Config.mWeiboParam.getApp_key());
        // The registration result is only logged; the share goes on whether it is true or false.
        boolean registerApp = mWeiboShareAPI.registerApp();
        LogUtil.e("shareSina" + registerApp);

        // When getWeiboAppSupportAPI reports a value below this threshold, nothing is sent and no
        // one is told.
        if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351)
        { // 判断当前版本是否支持发送多条微博功能
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博消息体

            // An empty thumbnail path skips loading and goes straight to the fallback drawable.
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(pShareEntity.getThumbnailPic()))
            {
                bitmap = GetLocalOrNetBitmap(pShareEntity.getThumbnailPic());
            }
            if (bitmap == null)
            {
                bitmap = ViewUtils.getBitmapByResId(mContext, mWXBitmapResId);
            }
            synchronized (this)
            {
                // The field is shared with sendToWX and clear(), so the previous share's bitmap is
                // freed once a new one is loaded.
                if (weiboBitmap != null)
                {
                    weiboBitmap.recycle();
                    weiboBitmap = null;
                }
                weiboBitmap = bitmap;
                WebpageObject object = getWebpageObj(pShareEntity.getUrl(), pShareEntity.getTitle(),
                        pShareEntity.getContent(), weiboBitmap);
                weiboMessage.mediaObject = object;
                weiboMessage.textObject = getTextObj(pShareEntity.getContent());// 加入文字
                if (weiboBitmap != null)
                {
                    ImageObject imageObject = new ImageObject();
                    imageObject.setImageObject(weiboBitmap);
                    weiboMessage.imageObject = imageObject;
                }
            }
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();// 初始化发送消息请求
            // The current time in milliseconds serves as the request's transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            mWeiboShareAPI.sendRequest(request);// 发送请求消息到微博，唤起微博分享界面
        }

    }

    /**
     * Thumbnail of the most recent Weibo or WeChat share; it is read and written only inside
     * blocks that are synchronized on this object, including clear().
     */
    private Bitmap weiboBitmap;

    /**
     * 分享新浪微博
     * 
     * @param pShareEntity
     */
    public void shareSina(final ShareEntity pShareEntity)
    {
        // Runs off the calling thread because the picture may be downloaded. Every exception is
        // logged and goes no further, so the caller gets no feedback.
        new Thread()
        {
            @Override
            public void run()
            {

                try
                {
                    shareSinaAction(pShareEntity);
                }
                catch (Exception e)
                {
                    LogUtil.e("" + e);
                }
            }
        }.start();

        return;
    }

    public static final int WEIBO_REQUEST = 32973;

    /**
     * Set by initShareAPI and sent to QQ as the "appName" parameter.
     */
    private String appName;

    /**
     * 分享到QQ好友
     * 
     * @param pShareEntity
     */
    private void shareQQFriend(ShareEntity pShareEntity)
    {
        Bundle params = new Bundle();
        // Starts as image-and-text type 1 and changes only to 2 below, when the entity has an
        // audio URL.
        int shareType = 1;// 默认图文分享
        int mExtarFlag = 0x00;
        mExtarFlag |= 2;// 隐藏分享到空间的入口

        if (shareType != 5)
        {
            params.putString("title", pShareEntity.getTitle());
            String targetUrl = pShareEntity.getUrl();
            params.putString("targetUrl", targetUrl);
            params.putString("summary", pShareEntity.getContent());
        }

        // 有音频时改为音频分享
        if (!Utils.isEmpty(pShareEntity.getAudioUrl()))
        {
            // Switching to audio keeps the title, target URL and summary already put, and only
            // adds the audio URL.
            shareType = 2;
            params.putString("audio_url", pShareEntity.getAudioUrl());
        }

        if (shareType == 5)
        {
            params.putString("imageLocalUrl", pShareEntity.getThumbnailPic());
        }
        else
        {
            String imgPath = pShareEntity.getThumbnailPic();
            // The thumbnail is sent as a remote "imageUrl" and left out when it is empty.
            if (!Utils.isEmpty(imgPath))
            {
                params.putString("imageUrl", imgPath);
            }
        }

        params.putString("appName", appName);
        params.putInt("req_type", shareType);
        params.putInt("cflag", mExtarFlag);
        // Runs on the calling thread; the outcome reaches mQQShareListener, not the caller.
        mTencent.shareToQQ(mContext, params, mQQShareListener);
    }

    /**
     * 分享到QQ空间
     * 
     * @param pShareEntity
     */
    private void shareQQZone(ShareEntity pShareEntity)
    {

        // Zone shares always use type 1 with a target URL.
        int shareType = 1;// 图文分享

        Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", pShareEntity.getTitle());
        params.putString("summary", pShareEntity.getContent());
        if (shareType != 6)
        {
            String targetUrl = pShareEntity.getUrl();
            params.putString("targetUrl", targetUrl);
        }
        // The image list is sent even when it is empty, that is, when the entity has no thumbnail.
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!Utils.isEmpty(pShareEntity.getThumbnailPic()))
        {
            imageUrls.add(pShareEntity.getThumbnailPic());
        }

        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(mContext, params, mQQShareListener);
    }

    /**
     * 分享到微信
     * 
     * @param pShareEntity
     * @param pIsWXGroup
     */

    private void shareWeiXin(final ShareEntity pShareEntity, final boolean pIsWXGroup)
    {
        // When WeChat is not installed, the share ends silently; neither the listener nor the
        // handler is told.
        if (!mWeixinApi.isWXAppInstalled())
        {
            return;
        }

        // The thread lets sendToWX download the thumbnail without blocking the caller.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                sendToWX(pShareEntity.getUrl(), pShareEntity.getTitle(), pShareEntity.getContent(),
                        pShareEntity.getThumbnailPic(), pIsWXGroup);
            }
        }).start();
    }

    /**
     * 
     * @param pUrl
     * @param pTitle
     * @param content
     * @param bitmapurl
     * @param isQuan
     */
    public void sendToWX(String pUrl, String pTitle, String content, String bitmapurl, boolean isQuan)
    {

        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = pUrl;
        // 初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Both branches set the same title and description; isQuan only picks the scene below.
        if (!isQuan)
        {
            msg.title = pTitle;
            msg.description = content;
        }
        else
        {
            msg.title = pTitle;
            msg.description = content;
        }

        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(bitmapurl))
        {
            // Uses the same loading and fallback as the Weibo path, so a failed download still
            // yields the drawable set by setWXShareListener.
            bitmap = GetLocalOrNetBitmap(bitmapurl);
        }

        if (bitmap == null)
        {
            bitmap = ViewUtils.getBitmapByResId(mContext, mWXBitmapResId);
        }

        // The lock keeps clear() from recycling the bitmap while it is stored and attached to the
        // message.
        synchronized (this)
        {
            weiboBitmap = bitmap;
            msg.setThumbImage(weiboBitmap);
        }

        // 构造一个请求api
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // 使用系统当前毫秒数, 目的是为了唯一
        req.transaction = "tian" + System.currentTimeMillis();
        // 构造发起送请求的消息体
        req.message = msg;
        // 发送到朋友圈或者好友,0代表好友,1代表朋友圈
        req.scene = isQuan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // 发送
        mWeixinApi.sendReq(req);

    }

    /**
     * 构造微信构造一个请求api
     * 
     * @param type
     * @param createTime
     */
    private String buildTransaction(String type, long createTime)
    {
        // 使用系统当前毫秒数, 目的是为了唯一
        return (type == null || 0 == createTime) ? String.valueOf(System.currentTimeMillis()) : type + "_"
                + createTime + "_" + System.currentTimeMillis();
    }

    /**
     * 清除
     */
    public synchronized void clear()
    {
        // Recycles this bitmap only if it is not already recycled, then drops the reference.
        if (mWXBitmap != null && !mWXBitmap.isRecycled())
        {
            mWXBitmap.recycle();
            mWXBitmap = null;
        }

        clearObject(mContext);
        clearObject(mWeixinApi);

        // Releases the last share thumbnail. Call this only after WeChat or Weibo has taken its
        // data, because a recycled bitmap can no longer be drawn.
        if (weiboBitmap != null)
        {
            weiboBitmap.recycle();
            weiboBitmap = null;
        }

    }

    private void clearObject(Object pObject)
    {
    }

    @Override
    public void onTaskFinish(int status, int requestCode, Object pData)
    {
    }
}
