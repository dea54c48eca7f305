/*
 * Starts the app's HTTP requests as background tasks and keeps track of them per Context, so that
 * a screen can cancel its own requests together. Each request method except uploadHeadImg follows
 * the same steps: it fills RequestParams from its arguments, wraps them with a urlType in an
 * HttpUtils_2, and picks the task class that will handle the response. It then calls initExecutor
 * so the shared pool exists, runs the task on that pool with the caller's ITaskListener, and
 * records it with addTask. The pool and the Context-to-task map are static state shared by all
 * callers. cancelTask(context) cancels that context's tasks that can still be reached and removes
 * its entry.
 */
package com.quaviro.yinyuestage.acthelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.quaviro.tools.openshare.Config;
import com.quaviro.utils.AsyncTask;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.utils.YuanSecret;
import com.quaviro.yinyuestage.entity.PlatformEntity;
import com.quaviro.yinyuestage.entity.UpdateUserEntity;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;
import com.quaviro.yinyuestage.task.ADBannerTask;
import com.quaviro.yinyuestage.task.AttentionSynamicTask;
import com.quaviro.yinyuestage.task.BaseHttpTask;
import com.quaviro.yinyuestage.task.ChangePasswordTask;
import com.quaviro.yinyuestage.task.CommenResultStrTask;
import com.quaviro.yinyuestage.task.CommentResultTask;
import com.quaviro.yinyuestage.task.DownLoadGiftTask;
import com.quaviro.yinyuestage.task.FindBannerTask;
import com.quaviro.yinyuestage.task.GetBindStatusTask;
import com.quaviro.yinyuestage.task.GetCommonResourceTask;
import com.quaviro.yinyuestage.task.GetConfigsTask;
import com.quaviro.yinyuestage.task.GetFindTopsTask;
import com.quaviro.yinyuestage.task.GetMsgDetailTask;
import com.quaviro.yinyuestage.task.GetMsgGroupTask;
import com.quaviro.yinyuestage.task.GetOtherUserInfoTask;
import com.quaviro.yinyuestage.task.GetOverviewTask;
import com.quaviro.yinyuestage.task.GetSmsTokenTask;
import com.quaviro.yinyuestage.task.GetTimeTask;
import com.quaviro.yinyuestage.task.GetUnreadMsgTask;
import com.quaviro.yinyuestage.task.GetUserContriListTask;
import com.quaviro.yinyuestage.task.GetUserEventLookTask;
import com.quaviro.yinyuestage.task.GetUserInfoTask;
import com.quaviro.yinyuestage.task.GetUserNoticeTask;
import com.quaviro.yinyuestage.task.GetUserRelationTop;
import com.quaviro.yinyuestage.task.GetWeixinInfoTask;
import com.quaviro.yinyuestage.task.GetWeixinUserInfoTask;
import com.quaviro.yinyuestage.task.ITaskListener;
import com.quaviro.yinyuestage.task.LastestTask;
import com.quaviro.yinyuestage.task.LoginTask;
import com.quaviro.yinyuestage.task.RecommandAttentionTask;
import com.quaviro.yinyuestage.task.RecommandTask;
import com.quaviro.yinyuestage.task.SetUserNoticeTask;
import com.quaviro.yinyuestage.task.UpgradeTask;
import com.quaviro.yinyuestage.task.UploadHeadImgTask;
import com.quaviro.yinyuestage.task.VodTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskHelper {
    public static final int       DEFAULT_ID                  = 0;
    /**
     * With -1 as a user id, getUserInfo's userId >= 0 test fails, so it takes the own-info path
     * and sends no userId.
     */
    public static final int       INVALID_ID                  = -1;
    public static final int       PAGE_COUNT                  = 20;

    public static final int       UPDATE_PAGE_COUNT           = 50;

    // 共享的固定大小线程池
    public static ExecutorService LIMITED_TASK_EXECUTOR       = null;

    /**
     * Holds, for each Context, weak references to the tasks started for it. Weak references let a
     * finished task be garbage-collected even while the list still holds it. A Context's entry is
     * removed only by cancelTask; until then, each request started with that Context adds one more
     * reference to its list.
     */
    public static HashMap<Context, ArrayList<WeakReference<AsyncTask>>> mTaskMap = new HashMap<Context, ArrayList<WeakReference<AsyncTask>>>();

    /**
     * Cancels all tasks registered under this context and forgets them. Calling it for a context
     * with no entry, or calling it twice, does nothing.
     */
    public static void cancelTask(Context context) {
        // The lookup uses the Context's equals/hashCode, so a request must pass the same Context
        // object that is later passed here, or its tasks will not be found.
        if (mTaskMap.containsKey(context)) {
            ArrayList<WeakReference<AsyncTask>> mTaskArrayList = mTaskMap.get(context);
            for (WeakReference<AsyncTask> mWeakReference : mTaskArrayList) {
                // get() returns null once the task has been garbage-collected, and such entries
                // are skipped. Only tasks still in memory receive cancel(true).
                AsyncTask mAsyncTask = mWeakReference.get();
                if (mAsyncTask != null) {
                    mAsyncTask.cancel(true);
                }
            }
            // The list is cleared and the key removed, so a later addTask for the same context
            // starts a new list.
            mTaskArrayList.clear();
            mTaskMap.remove(context);
        }
    }

    /**
     * Creates the shared pool on first use. Every request method calls this just before
     * executeOnExecutor, so LIMITED_TASK_EXECUTOR is never null when it is handed to a task.
     */
    private static void initExecutor() {
        if (LIMITED_TASK_EXECUTOR == null) {
            // A fixed pool of 7 threads: the eighth request running at the same time waits in the
            // pool's queue until a thread is free.
            LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
        }
    }

    /**
     * Registers a started task under its context so that cancelTask can reach it later.
     */
    private static void addTask(Context cxt, AsyncTask task) {
        // With a null context the task still runs, but it is not recorded, so cancelTask can never
        // cancel it.
        if (cxt != null) {
            // The first task for a context creates its list. Later tasks for the same context are
            // added to that list in the order they were started.
            if (!mTaskMap.containsKey(cxt)) {
                ArrayList<WeakReference<AsyncTask>> mTaskArrayList = new ArrayList<WeakReference<AsyncTask>>();
                mTaskArrayList.add(new WeakReference<AsyncTask>(task));
                mTaskMap.put(cxt, mTaskArrayList);
            } else {
                ArrayList<WeakReference<AsyncTask>> mTaskArrayList = mTaskMap.get(cxt);
                mTaskArrayList.add(new WeakReference<AsyncTask>(task));
            }
        }
    }

    /**
     * Sends no parameters. The HttpUtils_2 is built with the fixed values 2, 2 and null params
     * rather than a caller-given urlType, and GetTimeTask handles the reply.
     */
    public static void getSecurityTime(Context context, ITaskListener mLister) {
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, 2, null);
        GetTimeTask mTask = new GetTimeTask(context, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(context, mTask);
    }

    /**
     * Like getSecurityTime, this takes no urlType from the caller: the fixed second value 3 and
     * null params are passed to HttpUtils_2, and GetCommonResourceTask handles the reply.
     */
    public static void getCommonResource(Context context, ITaskListener mLister) {
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, 3, null);
        GetCommonResourceTask mTask = new GetCommonResourceTask(context, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(context, mTask);
    }

    /**
     * Sends the given device token under "device_token" with the fixed urlType 1. The plain
     * BaseHttpTask handles the result.
     */
    public static void bindApns(Context context, ITaskListener mLister, String deviceToken) {

        RequestParams params = new RequestParams();

        params.put("device_token", deviceToken);

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, 1, params);
        BaseHttpTask mTask = new BaseHttpTask(context, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(context, mTask);
    }

    /**
     * Sends the old and new password exactly as passed, under "password" and "newPassword". Unlike
     * login, no YuanSecret transformation is applied here.
     */
    public static void changePassword(Context context, ITaskListener mLister, int urlType, String oldPassword, String newPassword) {

        RequestParams params = new RequestParams();

        params.put("password", oldPassword);
        params.put("newPassword", newPassword);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ChangePasswordTask mTask = new ChangePasswordTask(context, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(context, mTask);
    }

    /**
     * Logs in by loginName and password. LoginTask handles the reply, and register and
     * platformLogin use the same task class.
     */
    public static void login(Context mContext, ITaskListener mLister, final int urlType, String account, String password) {

        RequestParams params = new RequestParams();

        params.put("loginName", account);
        // The password is passed through YuanSecret.getNativePassword before it is sent, the same
        // way register and findPsw do. The raw password never goes into the params.
        String nativePassword = YuanSecret.getNativePassword(password);
        params.put("password", nativePassword);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        LoginTask mTask = new LoginTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * The caller must supply tx, ty and a matching sign. This method sends them as given and does
     * not compute the sign itself, unlike addUserFeedBack.
     */
    public static void getSms(Context context, ITaskListener mLister, int urlType, String telNo, String tx, String ty, String token, String sign) {
        RequestParams params = new RequestParams();
        params.put("mobile", telNo);
        params.put("tx", tx);
        params.put("ty", ty);
        params.put("token", token);
        params.put("sign", sign);

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        CommentResultTask mTask = new CommentResultTask(context, mHttpUtils);

        initExecutor();

        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);

        addTask(context, mTask);
    }
    
    /**
     * Sends an empty parameter set. GetSmsTokenTask handles the reply for the given urlType.
     */
    public static void getSmsToken(Context context, ITaskListener mLister, int urlType) {
    	RequestParams params = new RequestParams();
    	
    	HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
    	GetSmsTokenTask mTask = new GetSmsTokenTask(context, mHttpUtils);
    	
    	initExecutor();
    	
    	mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
    	
    	addTask(context, mTask);
    }

    /**
     * Same request shape as login plus a "code" field. The password goes through
     * YuanSecret.getNativePassword, and LoginTask handles the reply.
     */
    public static void register(Context mContext, ITaskListener mLister, final int urlType, String account, String password, String code) {

        RequestParams params = new RequestParams();

        params.put("loginName", account);
        String nativePassword = YuanSecret.getNativePassword(password);
        params.put("password", nativePassword);
        params.put("code", code);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        LoginTask mTask = new LoginTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * The account is sent under "mobile", not "loginName". The new password goes through
     * YuanSecret.getNativePassword, and the result goes to CommentResultTask.
     */
    public static void findPsw(Context mContext, ITaskListener mLister, final int urlType, String account, String password, String code) {

        RequestParams params = new RequestParams();

        params.put("mobile", account);
        String nativePassword = YuanSecret.getNativePassword(password);
        params.put("password", nativePassword);
        params.put("code", code);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        CommentResultTask mTask = new CommentResultTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends no parameters. Only the urlType and GetUnreadMsgTask decide what is requested and how
     * the reply is handled.
     */
    public static void getUnreadMsg(Context mContext, ITaskListener mLister, final int urlType) {

        RequestParams params = new RequestParams();

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        GetUnreadMsgTask mTask = new GetUnreadMsgTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Picks the request by the sign of userId. For example, userId 57 sends userId=57 and uses
     * GetOtherUserInfoTask, while -1 sends nothing and uses GetUserInfoTask.
     */
    public static void getUserInfo(Context mContext, ITaskListener mLister, final int urlType, long userId) {
        RequestParams params = new RequestParams();

        // A userId of 0 passes this test, so it is sent and handled as another user's info.
        if (userId >= 0) {
            params.put("userId", userId + "");
        }
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        BaseHttpTask mTask = null;
        // This must use the same condition as the param check above. Otherwise a userId could be
        // sent to the own-info task, or an other-user request could be sent without one.
        if (userId >= 0) {
            mTask = new GetOtherUserInfoTask(mContext, mHttpUtils);
        } else {
            mTask = new GetUserInfoTask(mContext, mHttpUtils);
        }
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends only the profile fields that are not null and not empty. For example, an entity with
     * only a nickname produces a single "nickname" param.
     */
    public static void upDateUserInfo(Context mContext, ITaskListener mLister, final int urlType, UpdateUserEntity updateUserEntity) {

        RequestParams params = new RequestParams();
        // A null entity is not an error: the request still goes out, with no fields.
        if (updateUserEntity != null) {
            if (!TextUtils.isEmpty(updateUserEntity.getNickname())) {
                params.put("nickname", updateUserEntity.getNickname());
            }
            if (!TextUtils.isEmpty(updateUserEntity.getBrief())) {
                params.put("brief", updateUserEntity.getBrief());
            }
            if (!TextUtils.isEmpty(updateUserEntity.getHeadImgURL())) {
                params.put("headImgUrl", updateUserEntity.getHeadImgURL());
            }
            if (!TextUtils.isEmpty(updateUserEntity.getGender())) {
                params.put("gender", updateUserEntity.getGender());
            }
            if (!TextUtils.isEmpty(updateUserEntity.getConstellation())) {
                params.put("constellation", updateUserEntity.getConstellation());
            }
            if (!TextUtils.isEmpty(updateUserEntity.getAddrProv())) {
                params.put("addrProv", updateUserEntity.getAddrProv());
            }
            if (!TextUtils.isEmpty(updateUserEntity.getAddrCity())) {
                params.put("addrCity", updateUserEntity.getAddrCity());
            }
            if (!TextUtils.isEmpty(updateUserEntity.getAddrCounty())) {
                params.put("addrCounty", updateUserEntity.getAddrCounty());
            }
            if (!TextUtils.isEmpty(updateUserEntity.getAddrStreet())) {
                params.put("addrStreet", updateUserEntity.getAddrStreet());
            }
        }
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        CommentResultTask mTask = new CommentResultTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends no parameters. GetUserNoticeTask handles the reply for the given urlType.
     */
    public static void getUserNoticeSet(Context mContext, ITaskListener mLister, final int urlType) {

        RequestParams params = new RequestParams();

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        GetUserNoticeTask mTask = new GetUserNoticeTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Each of the three switches is sent only when it is non-empty, under the keys followMe,
     * followLive and offlineGift. Passing null or "" leaves that key out of the request.
     */
    public static void setUserNotice(Context mContext, ITaskListener mLister, final int urlType, String follow, String live, String gift) {

        RequestParams params = new RequestParams();

        if (!TextUtils.isEmpty(follow)) {
            params.put("followMe", follow);
        }
        if (!TextUtils.isEmpty(live)) {
            params.put("followLive", live);
        }
        if (!TextUtils.isEmpty(gift)) {
            params.put("offlineGift", gift);
        }
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        SetUserNoticeTask mTask = new SetUserNoticeTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Builds a feedback request and signs it on the client. The sign covers, in this order,
     * content (when present), concat or its fixed fallback, tx and ty. client, osVersion and
     * appVersion are sent but are not part of the sign.
     */
    public static void addUserFeedBack(Context mContext, ITaskListener mLister, final int urlType, String content, String concat, String client, String osVersion, String appVersion) {

        RequestParams params = new RequestParams();

        // Collects the values to sign in the same order they are added below. The list is passed
        // as-is to YuanSecret.getSign.
        ArrayList<String> valueList = new ArrayList<String>();
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
            valueList.add(content);
        }
        if (!TextUtils.isEmpty(client)) {
            params.put("client", client);
        }
        if (!TextUtils.isEmpty(osVersion)) {
            params.put("osVersion", osVersion);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            params.put("appVersion", appVersion);
        }
        // When concat is empty, the fixed value below is both sent and added to the sign list.
        // This keeps the sent field and the signed value identical.
        if (!TextUtils.isEmpty(concat)) {
            params.put("concat", concat);
            valueList.add(concat);
        } else {
            params.put("concat", "13000000000");
            valueList.add("13000000000");
        }
        // tx and ty are decimal strings of random doubles in [0, 1), for example "0.4172...". They
        // are sent and also signed, so the sign changes on every call.
        String tx = Math.random() + "";
        String ty = Math.random() + "";

        valueList.add(tx);
        valueList.add(ty);

        params.put("tx", tx);
        params.put("ty", ty);

        // The sign is computed after all values are in the list. For example, with empty content
        // and concat "a", the list is ["a", tx, ty].
        String sign = YuanSecret.getSign(valueList);
        params.put("sign", sign);

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        CommentResultTask mTask = new CommentResultTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends type and maxId on every call. regionId is sent under the key "userId", and only when
     * it is zero or more.
     */
    public static void getUserRelationTop(Context mContext, ITaskListener mLister, final int urlType, String type, long maxId, long regionId) {

        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("maxId", maxId + "");
        // A negative regionId, such as INVALID_ID, omits the userId key entirely.
        if (regionId >= 0) {
            params.put("userId", regionId + "");
        }
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        GetUserRelationTop mTask = new GetUserRelationTop(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * userId is already a string here. It is left out when it is null or empty, so the request
     * then carries no parameters.
     */
    public static void getUserContriList(Context mContext, ITaskListener mLister, final int urlType, String userId) {
        RequestParams params = new RequestParams();

        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        GetUserContriListTask mTask = new GetUserContriListTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Pages through a user's event list with a fixed page size of 21. The same userId rule
     * applies, but with a strictly positive test.
     */
    public static void getUserEventLook(Context mContext, ITaskListener mLister, final int urlType, long userId, long MaxId) {
        RequestParams params = new RequestParams();

        // Unlike getUserInfo, a userId of 0 is not sent here. Only values above 0 add the key.
        if (userId > 0) {
            params.put("userId", userId + "");
        }
        params.put("maxId", MaxId + "");
        params.put("size", 21 + "");
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        GetUserEventLookTask mTask = new GetUserEventLookTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * deleteStr is sent unchanged as "eventIds", so the caller formats the id list.
     * CommentResultTask handles the reply.
     */
    public static void hideUserEvents(Context mContext, ITaskListener mLister, final int urlType, String deleteStr) {
        RequestParams params = new RequestParams();

        params.put("eventIds", deleteStr);

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        CommentResultTask mTask = new CommentResultTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends userIds unchanged in one parameter. Whether the request adds or deletes follows only
     * from urlType.
     */
    public static void addOrDelUserFollow(Context mContext, ITaskListener mLister, final int urlType, String userIds) {
        RequestParams params = new RequestParams();

        params.put("userIds", userIds);

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        CommentResultTask mTask = new CommentResultTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Starts an upload only for a non-empty path and reports whether it did. It returns false,
     * with no task, no listener call and no registration, when Utils.isEmpty says the path is
     * empty.
     */
    public static boolean uploadHeadImg(Context mContext, ITaskListener mLister, int urlType, String headImgPath) {

        boolean isOK = true;
        // UploadHeadImgTask receives the urlType and path directly instead of an HttpUtils_2, so
        // it builds its own request.
        if (!Utils.isEmpty(headImgPath)) {

            UploadHeadImgTask mTask = new UploadHeadImgTask(mContext, urlType, headImgPath);
            initExecutor();
            mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
            addTask(mContext, mTask);
        } else {
            isOK = false;
        }
        return isOK;
    }

    /**
     * The "type" value is chosen from urlType alone. 73 gives "exp" and any other value gives
     * "wealth", so a new urlType must be added here if it needs a different type.
     */
    public static void getFindTops(Context mContext, ITaskListener mLister, final int urlType) {
        RequestParams params = new RequestParams();
        if (urlType == 73) {
            params.put("type", "exp");
        } else {
            params.put("type", "wealth");
        }
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        GetFindTopsTask mTask = new GetFindTopsTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Exchanges an authorization code (passed as uid) using the OAuth authorization_code grant
     * with the app id and secret from Config. It always uses the fixed urlType 75, not one from
     * the caller.
     */
    public static void getWeixinInfo(Context mContext, ITaskListener mLister, String uid) {
        RequestParams params = new RequestParams();
        params.put("appid", Config.WEIXIN_APP_ID);
        params.put("secret", Config.WEIXIN_APP_SECRET);
        params.put("code", uid);
        params.put("grant_type", "authorization_code");
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, 75, params);
        GetWeixinInfoTask mTask = new GetWeixinInfoTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends only the non-empty fields of platformEntity, and a null entity sends none. The reply
     * is handled by LoginTask, the same as a password login.
     */
    public static void platformLogin(Context mContext, ITaskListener mLister, final int urlType, PlatformEntity platformEntity) {
        RequestParams params = new RequestParams();
        if (platformEntity != null) {
            if (!TextUtils.isEmpty(platformEntity.getPlatform())) {
                params.put("platform", platformEntity.getPlatform());
            }
            if (!TextUtils.isEmpty(platformEntity.getOpenId())) {
                params.put("openId", platformEntity.getOpenId());
            }
            if (!TextUtils.isEmpty(platformEntity.getToken())) {
                params.put("token", platformEntity.getToken());
            }
            if (!TextUtils.isEmpty(platformEntity.getExpire_time())) {
                params.put("expire_time", platformEntity.getExpire_time());
            }
            if (!TextUtils.isEmpty(platformEntity.getNickname())) {
                params.put("nickname", platformEntity.getNickname());
            }
            if (!TextUtils.isEmpty(platformEntity.getGender())) {
                params.put("gender", platformEntity.getGender());
            }
            if (!TextUtils.isEmpty(platformEntity.getHeadImgUrl())) {
                params.put("headImgUrl", platformEntity.getHeadImgUrl());
            }
        }
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        LoginTask mTask = new LoginTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Each of phone, password and code is added only when non-empty. The password is sent as
     * given, without the YuanSecret transformation used by login.
     */
    public static void bindPhone(Context mContext, ITaskListener mLister, final int urlType, String phone, String psw, String code) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(phone)) {
            params.put("mobile", phone);
        }
        if (!TextUtils.isEmpty(psw)) {
            params.put("password", psw);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        CommentResultTask mTask = new CommentResultTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends the access token and openid, as returned by getWeixinInfo, with the fixed urlType 82.
     * The caller's urlType is not used.
     */
    public static void getWeixinUserInfo(Context mContext, ITaskListener mLister, String accessToken, String openid) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("openid", openid);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, 82, params);
        GetWeixinUserInfoTask mTask = new GetWeixinUserInfoTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends no parameters. GetBindStatusTask handles the reply for the given urltype.
     */
    public static void getUserBindStatus(Context mContext, ITaskListener mLister, final int urltype) {
        RequestParams params = new RequestParams();

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urltype, params);

        GetBindStatusTask mTask = new GetBindStatusTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends the platform name unchanged. CommentResultTask handles the result.
     */
    public static void unBind(Context mContext, ITaskListener mLister, int urlType, String platform) {
        RequestParams params = new RequestParams();
        params.put("platform", platform);

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        CommentResultTask mTask = new CommentResultTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends no parameters. GetMsgGroupTask handles the reply for the given urlType.
     */
    public static void getMsgGroup(Context mContext, ITaskListener mLister, final int urlType) {

        RequestParams params = new RequestParams();

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        GetMsgGroupTask mTask = new GetMsgGroupTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Pages through one message group. Both ids are always sent as decimal strings, including 0 or
     * negative values.
     */
    public static void getMsgDetail(Context mContext, ITaskListener mLister, final int urlType, long maxId, long groupId) {
        RequestParams params = new RequestParams();
        params.put("maxId", maxId + "");
        params.put("groupId", groupId + "");
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        GetMsgDetailTask mTask = new GetMsgDetailTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Requests the gift list with fixed paging values maxId "0" and size "999", so callers cannot
     * choose a page.
     */
    public static void getDownloadGiftList(Context mContext, ITaskListener mLister, final int urlType) {
        RequestParams params = new RequestParams();
        params.put("maxId", "0");
        params.put("size", "999");
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        DownLoadGiftTask mTask = new DownLoadGiftTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends no parameters. GetConfigsTask handles the reply for the given urlType.
     */
    public static void getConfigs(Context mContext, ITaskListener mLister, final int urlType) {
        RequestParams params = new RequestParams();
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        GetConfigsTask mTask = new GetConfigsTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * 检查升级，上报当前版本号；取不到版本号时不发请求。
     * 
     * @param mContext
     * @param mLister
     * @param urlType
     */
    public static void getUpgrade(Context mContext, ITaskListener mLister, final int urlType) {
        RequestParams params = new RequestParams();
        String versionName = "";
        // Reads versionName from the package manager for the app's own package. Any exception in
        // this lookup ends the method before a task is created.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
            params.put("appVersion", versionName);
        } catch (Exception e) {
            LogUtil.e("version get fail");
            return;
        }
        // The fixed value "android" goes with the version so the same urlType can serve several
        // client types.
        params.put("osType", "android");
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        UpgradeTask mTask = new UpgradeTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends the location string unchanged. FindBannerTask handles the reply, while getADBannerList
     * sends the same key with ADBannerTask.
     */
    public static void getFindADBannerList(Context mContext, ITaskListener mLister, final int urlType, String location) {
        RequestParams params = new RequestParams();
        params.put("location", location);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        FindBannerTask mTask = new FindBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * userId is always sent, even when negative, unlike getUserInfo.
     */
    public static void getOverview(Context mContext, ITaskListener mLister, final int urlType, long userId) {
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        GetOverviewTask mTask = new GetOverviewTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends the caller's JSON text unchanged as a single "data" field. The reply is handled by
     * RecommandTask.
     */
    public static void uploadUserInfo(Context mContext, ITaskListener mLister, final int urlType, String jsonStr, String Tag) {
        RequestParams params = new RequestParams();
        params.put("data", jsonStr);
        // The only call here that uses the four-argument HttpUtils_2 constructor, which passes the
        // caller's Tag through.
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params, Tag);
        RecommandTask mTask = new RecommandTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Paged form: sends maxId. The overload below sends no parameters, and both use RecommandTask.
     */
    public static void getRecommandList(Context mContext, ITaskListener mLister, final int urlType, long maxId) {

        RequestParams params = new RequestParams();
        params.put("maxId", maxId + "");
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        RecommandTask mTask = new RecommandTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Unpaged form of getRecommandList with an empty parameter set.
     */
    public static void getRecommandList(Context mContext, ITaskListener mLister, final int urlType) {

        RequestParams params = new RequestParams();
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        RecommandTask mTask = new RecommandTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends videoId and userId as given. RecommandTask handles the reply, while getRecodingURL
     * sends the same two keys with VodTask.
     */
    public static void getVODInfo(Context mContext, ITaskListener mLister, final int urlType, String videoId, String userId) {
        RequestParams params = new RequestParams();
        params.put("videoId", videoId);
        params.put("userId", userId);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        RecommandTask mTask = new RecommandTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Pages by maxId. AttentionSynamicTask handles the reply.
     */
    public static void getAttentionDynamicList(Context mContext, ITaskListener mLister, final int urlType, long maxId) {
        RequestParams params = new RequestParams();
        params.put("maxId", maxId + "");
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        AttentionSynamicTask mTask = new AttentionSynamicTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends only maxId. The overload-like method below also sends a size, and both use
     * RecommandAttentionTask.
     */
    public static void getRecommandFrgmentAttentionList(Context mContext, ITaskListener mLister, final int urlType, long maxId) {
        RequestParams params = new RequestParams();
        params.put("maxId", maxId + "");
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        RecommandAttentionTask mTask = new RecommandAttentionTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * maxId and size are ints here, converted to decimal strings. Other list methods take a long
     * maxId.
     */
    public static void getRecommandAttentionList(Context mContext, ITaskListener mLister, final int urlType, int size, int maxId) {
        RequestParams params = new RequestParams();
        params.put("maxId", maxId + "");

        params.put("size", size + "");

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        RecommandAttentionTask mTask = new RecommandAttentionTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends the user id list as given. CommenResultStrTask handles the result, while
     * reportAttentionCancleAction sends the same key with BaseHttpTask.
     */
    public static void reportAttentionAction(Context mContext, ITaskListener mLister, final int urlType, String userIds) {
        RequestParams params = new RequestParams();

        params.put("userIds", userIds);

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);

        CommenResultStrTask mTask = new CommenResultStrTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends roomId only. The plain BaseHttpTask handles the reply.
     */
    public static void getCloseRoomInfo(Context mContext, ITaskListener mLister, final int urlType, String roomId) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        BaseHttpTask mTask = new BaseHttpTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Same params as reportAttentionAction, but the result is handled by BaseHttpTask.
     */
    public static void reportAttentionCancleAction(Context mContext, ITaskListener mLister, final int urlType, String userIds) {
        RequestParams params = new RequestParams();

        params.put("userIds", userIds);

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);

        BaseHttpTask mTask = new BaseHttpTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Pages recordings by maxId. VodTask handles the reply.
     */
    public static void getRecodingList(Context mContext, ITaskListener mLister, final int urlType, long maxId) {
        RequestParams params = new RequestParams();
        params.put("maxId", maxId + "");
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        VodTask mTask = new VodTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Requests one recording by videoId and userId. VodTask handles the reply.
     */
    public static void getRecodingURL(Context mContext, ITaskListener mLister, final int urlType, String videoId, String userId) {
        RequestParams params = new RequestParams();
        params.put("videoId", videoId);
        params.put("userId", userId);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        VodTask mTask = new VodTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends no parameters. The overload-like method below sends a "name".
     */
    public static void getLastestList(Context mContext, ITaskListener mLister, final int urlType) {
        RequestParams params = new RequestParams();
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        LastestTask mTask = new LastestTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * The location argument is sent under the key "name".
     */
    public static void getLastestMoreList(Context mContext, ITaskListener mLister, final int urlType, String location) {
        RequestParams params = new RequestParams();
        params.put("name", location);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        LastestTask mTask = new LastestTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends location. From here on, most room, gift and payment requests also use ADBannerTask, so
     * the urlType rather than the task class tells the requests apart.
     */
    public static void getADBannerList(Context mContext, ITaskListener mLister, final int urlType, String location) {
        RequestParams params = new RequestParams();
        params.put("location", location);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends the title and sourceType as given. ADBannerTask handles the reply.
     */
    public static void getRoomNumAndCommitTitle(Context mContext, ITaskListener mLister, final int urlType, String liveTitle, String sourceType) {
        RequestParams params = new RequestParams();
        params.put("title", liveTitle);
        params.put("sourceType", sourceType);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * The caller computes tx, ty and sign. They are forwarded unchanged alongside the group id and
     * content.
     */
    public static void sendBullet(Context mContext, ITaskListener mLister, final int urlType, String imGroupId, String content, String tx, String ty, String sign) {
        RequestParams params = new RequestParams();
        params.put("imGroupId", imGroupId);
        params.put("content", content);
        params.put("tx", tx);
        params.put("ty", ty);
        params.put("sign", sign);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);

    }

    /**
     * Sends every field as given, including null ones, since no emptiness checks are made. The
     * caller must supply a matching tx, ty and sign.
     */
    public static void sendGift(Context mContext, ITaskListener mLister, final int urlType, String imGroupId, String giftId, String cnt, String receiveUserId, String content, String batchMsg, String isSendMsg, String tx, String ty, String sign) {
        RequestParams params = new RequestParams();
        params.put("imGroupId", imGroupId);
        params.put("giftId", giftId);
        params.put("cnt", cnt);
        params.put("receiveUserId", receiveUserId);
        params.put("content", content);
        params.put("batchMsg", batchMsg);
        params.put("isSendMsg", isSendMsg);
        params.put("tx", tx);
        params.put("ty", ty);
        params.put("sign", sign);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends the user id and reason together with caller-made tx, ty and sign.
     */
    public static void reportHost(Context mContext, ITaskListener mLister, final int urlType, String userId, String reason, String tx, String ty, String sign) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("reason", reason);
        params.put("tx", tx);
        params.put("ty", ty);
        params.put("sign", sign);

        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Paging values arrive as strings and are sent unchanged.
     */
    public static void getGiftList(Context mContext, ITaskListener mLister, final int urlType, String maxId, String size) {
        RequestParams params = new RequestParams();
        params.put("maxId", maxId);
        params.put("size", size);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends the four values as given, with no checks.
     */
    public static void reportRoomIdAndGroupId(Context mContext, ITaskListener mLister, final int urlType, String roomId, String imGroupId, String fileName, String liveVideoUrl) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("imGroupId", imGroupId);
        params.put("fileName", fileName);
        params.put("liveVideoUrl", liveVideoUrl);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends the room's counters as the caller formatted them.
     */
    public static void reportHostHeartbeat(Context mContext, ITaskListener mLister, final int urlType, String roomId, String totalView, String totalLike, String liveTime) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("totalView", totalView);
        params.put("totalLike", totalLike);
        params.put("liveTime", liveTime);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends roomId and the stream URL, with no checks.
     */
    public static void reportHLSURL(Context mContext, ITaskListener mLister, final int urlType, String roomId, String liveVideoUrl) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("liveVideoUrl", liveVideoUrl);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends no parameters. ADBannerTask handles the reply.
     */
    public static void getAPPConfig(Context mContext, ITaskListener mLister, final int urlType) {
        RequestParams params = new RequestParams();
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * liveTime is sent under the key "duration" and fileId under "vid".
     */
    public static void reportCloseLiveRoom(Context mContext, ITaskListener mLister, final int urlType, String roomId, String liveTime, String fileId) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("duration", liveTime);
        params.put("vid", fileId);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Pages the member list by the caller's maxId and size strings.
     */
    public static void getGroupMemberInfo(Context mContext, ITaskListener mLister, final int urlType, String roomId, String maxId, String size) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("maxId", maxId);
        params.put("size", size);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends roomId only. ADBannerTask handles the reply.
     */
    public static void getRoomArtistInfo(Context mContext, ITaskListener mLister, final int urlType, String roomId) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends no parameters. BaseHttpTask handles the reply.
     */
    public static void getFreeGiftInfo(Context mContext, ITaskListener mLister, final int urlType) {
        RequestParams params = new RequestParams();
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        BaseHttpTask mTask = new BaseHttpTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends the channel unchanged.
     */
    public static void getProductList(Context mContext, ITaskListener mLister, final int urlType, String channel) {
        RequestParams params = new RequestParams();
        params.put("channel", channel);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * The sign comes from the caller. It is not computed here.
     */
    public static void preparePay(Context mContext, ITaskListener mLister, final int urlType, String packageId, String sign) {
        RequestParams params = new RequestParams();
        params.put("packageId", packageId);
        params.put("sign", sign);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends no parameters. ADBannerTask handles the reply.
     */
    public static void getExchangeList(Context mContext, ITaskListener mLister, final int urlType) {
        RequestParams params = new RequestParams();
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends exchangeId, income and credits as given.
     */
    public static void exchange(Context mContext, ITaskListener mLister, final int urlType, String exchangeId, String income, String credits) {
        RequestParams params = new RequestParams();
        params.put("exchangeId", exchangeId);
        params.put("income", income);
        params.put("credits", credits);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }

    /**
     * Sends both order numbers as given. No checks are made on either.
     */
    public static void payResultQuery(Context mContext, ITaskListener mLister, final int urlType, String orderNo, String platformOrderNo) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        params.put("platformOrderNo", platformOrderNo);
        HttpUtils_2 mHttpUtils = new HttpUtils_2(2, urlType, params);
        ADBannerTask mTask = new ADBannerTask(mContext, mHttpUtils);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, mLister);
        addTask(mContext, mTask);
    }
}
