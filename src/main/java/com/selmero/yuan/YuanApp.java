/*
 * At process start, onCreate stores the instance for getMyApplication and starts StageAppMain and
 * ViewMain. It registers itself as ViewMain's toast listener and passes the Weibo settings to the
 * share config. Afterwards it acts as a shared holder: a config map filled by addConfig, the live
 * control set from elsewhere, and a download cache created on first use. The toast methods all end
 * in onToast(String, boolean), which drops empty text; onToast(Object) first turns a failed result
 * into text.
 */
package com.selmero.yuan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.quaviro.tools.openshare.Config;
import com.quaviro.yinyuestage.StageAppMain;
import com.quaviro.yinyuestage.StageAppParams;
import com.quaviro.yinyuestage.Toast.ToastUtils;
import com.quaviro.yinyuestage.ViewMain;
import com.quaviro.yinyuestage.controller.DownloadCache;
import com.quaviro.yinyuestage.dialog.BaseDialog;
import com.quaviro.yinyuestage.dialog.YuanAlertDialog;
import com.quaviro.yinyuestage.entity.ConfigEntity;
import com.quaviro.yinyuestage.entity.ErrorInfo;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.WeiboParam;
import com.quaviro.yinyuestage.httputils.HttpRequestHelper;
import com.quaviro.yinyuestage.task.DownLoadTask;
import com.quaviro.yinyuestage.task.ITaskListener;
import com.selmero.yuan.activity.LoginActivity;
import com.selmero.yuan.live.control.QavsdkControl;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The application: starts the stage library and the share keys, keeps the server configs and the
 * live control, and shows the app's toasts (it is ViewMain's toast listener).
 */
public class YuanApp extends Application implements ViewMain.ToastListner {

    /** The system property that points every host the app calls at one server. */
    public static final String API_HOST_PROPERTY = "yuan.api.host";

    private static final String APP_ID = "10001";
    private static final String CHANNEL_ID = "1";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WEIBO_SCOPE = "all";

    /**
     * Set in onCreate, so getMyApplication returns null before the application has been created.
     */
    private static YuanApp mInstance;

    /**
     * A later addConfig call with the same key replaces the earlier entry.
     */
    private final HashMap<String, ConfigEntity> mConfigs = new HashMap<String, ConfigEntity>();
    private QavsdkControl mQavsdkControl;
    private DownloadCache mDownloadCache;
    /**
     * Holds the URLs whose download thread is running, so repeated calls for the same URL start
     * only one thread; it is guarded by this object's lock.
     */
    private final Set<String> mDownloading = new HashSet<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The debug flag comes from the application's debuggable flag rather than from a constant.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The last argument is the API_HOST_PROPERTY system property, which is null when the
        // property is unset.
        StageAppMain.init(this, new StageAppParams(APP_ID, CHANNEL_ID, "Yuan", "/Yuan/log", "",
                debug, false, System.getProperty(API_HOST_PROPERTY)));
        ViewMain.init(this);
        ViewMain.mListner = this;
        WeiboParam weiboParam = new WeiboParam();
        weiboParam.setApp_key(WEIBO_APP_KEY);
        weiboParam.setApp_url(WEIBO_REDIRECT_URL);
        weiboParam.setApp_scope(WEIBO_SCOPE);
        Config.initShareKey(weiboParam, Config.TECENT_APP_ID, Config.WEIXIN_APP_ID);
    }

    public static YuanApp getMyApplication() {
        return mInstance;
    }

    public void addConfig(String key, ConfigEntity config) {
        mConfigs.put(key, config);
    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect every later lookup.
     */
    public HashMap<String, ConfigEntity> getConfigs() {
        return mConfigs;
    }

    public ConfigEntity getConfigs(String key) {
        return mConfigs.get(key);
    }

    public QavsdkControl getQavsdkControl() {
        return mQavsdkControl;
    }

    public void setQavsdkControl(QavsdkControl qavsdkControl) {
        mQavsdkControl = qavsdkControl;
    }

    /**
     * The local path of the file at url (a gift GIF) when it is in the download cache; otherwise
     * null, and the file is downloaded into the cache in the background.
     */
    public synchronized String getDownloadFile(final String url) {
        // Created on the first call, under the method's lock, so only one cache instance exists.
        if (mDownloadCache == null) {
            mDownloadCache = new DownloadCache(this);
        }
        if (mDownloadCache.existDiskCache(url)) {
            return mDownloadCache.getFilePath(url);
        }
        // add returns false when the URL is already downloading, so no second thread starts and
        // the caller just gets null again.
        if (mDownloading.add(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new DownLoadTask(YuanApp.this, url, mDownloadCache).excute(new ITaskListener() {
                        @Override
                        public void onTaskFinish(int result, int request, Object entity) {
                            // Only result 0 adds the file to the cache; with any other result, a
                            // later call that does not find the file cached starts a new download.
                            if (result == 0) {
                                mDownloadCache.addGifToCache(url, new File(mDownloadCache.getGifPath(YuanApp.this, url)));
                            }
                        }
                    });
                    // The removal takes the same lock as getDownloadFile, because it runs on the
                    // worker thread while callers may be adding URLs.
                    synchronized (YuanApp.this) {
                        mDownloading.remove(url);
                    }
                }
            }).start();
        }
        // Returns null both when a download has just started and when one is already running.
        return null;
    }

    public void goToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** Asks a logged-out user whether to log in now. */
    public void goToLoginDiaLog(final Activity activity) {
        new YuanAlertDialog(activity, new BaseDialog.MyDialogListener() {
            @Override
            public boolean onResult(boolean cancel) {
                // When the dialog reports no cancel, the login screen opens; otherwise nothing
                // further happens.
                if (!cancel) {
                    goToLogin(activity);
                }
                return true;
            }
        }, 1, getString(R.string.need_login), getString(R.string.dlg_close), getString(R.string.go_login)).show();
    }

    public static void showToast(String text, boolean ok) {
        ViewMain.showToast(text, ok);
    }

    public void showOkToast(String text) {
        onToast(text, true);
    }

    public void showOkToast(int resId) {
        onToast(resId, true);
    }

    public void showWarnToast(String text) {
        onToast(text, false);
    }

    public void showWarnToast(int resId) {
        onToast(resId, false);
    }

    /** A failed request's result: a server error, a result's display text or a network marker. */
    public void showErrorToast(Object entity) {
        onToast(entity);
    }

    @Override
    public void onToast(int resId, boolean ok) {
        // Resolves the resource first, so the empty-text check in onToast(String, boolean) applies
        // to it too.
        onToast(getString(resId), ok);
    }

    @Override
    public void onToast(String text, boolean ok) {
        // Null or empty text shows nothing, so callers can pass a missing display string without
        // checking it first.
        if (text != null && text.length() > 0) {
            ToastUtils.showToast(this, text, ok);
        }
    }

    @Override
    public void onToast(Object entity) {
        String text;
        // Order matters: ErrorInfo and Result are checked before the network markers, and null
        // gets the generic failure text.
        if (entity instanceof ErrorInfo) {
            text = ((ErrorInfo) entity).getDisplay_message();
        } else if (entity instanceof Result) {
            text = ((Result) entity).getDisplay();
        } else if (HttpRequestHelper.NET_NONE.equals(entity)) {
            text = getString(R.string.net_none);
        } else if (HttpRequestHelper.NET_FAILED.equals(entity) || HttpRequestHelper.NET_EMPTY_DATA.equals(entity) || entity == null) {
            text = getString(R.string.net_failed);
        } else {
            text = entity.toString();
        }
        // Every path here shows a warning toast, never an ok one.
        onToast(text, false);
    }
}
