/*
 * Builds one HTTP request description from an integer request type and an auth type: the
 * Authorization value, the full URL, the parameters and whether to POST. Each constructor calls
 * generateAuth, which reads the static header fields. The first two constructors also call
 * generateUrl, which picks a host from the static host fields and StageAppMain.IS_TEST, appends a
 * path chosen by the type, then the .json suffix. The static hosts and headers are shared by every
 * instance and read only during construction, so setHost or a header change must happen before a
 * request object is built. Objects built earlier keep what they already captured.
 */
package com.quaviro.yinyuestage.httputils;

import com.loopj.android.http.RequestParams;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.StageAppMain;
import com.quaviro.yinyuestage.controller.UserDataController;

/**
 * 网络请求方法工具类，获取api大集合
 */
public class HttpUtils_2 {
    public long mRelatedId;
    /**
     * True for the seven types listed in the first constructor and for every object built by the
     * appendParams constructor; false for everything else, including the custom-URL constructor
     * unless its type is one of those seven.
     */
    public boolean isPost;
    /**
     * Holds the full request URL. Only the first constructor keeps a generated URL here; the other
     * two constructors leave the caller's string in place.
     */
    public String mUrl;
    /**
     * May be null; toString checks for that, and nothing else in this class reads the parameters.
     */
    public RequestParams mParams;
    public int mUrlType;
    public int mAuthType;
    /**
     * Computed once in the constructor, so a header assigned to OAUTH_BASIC_HEADER or
     * OAUTH_BEARER_HEADER afterwards is not seen by this object.
     */
    public String mAuthValue;

    /**
     * Request type codes passed as urlType. generateUrl maps each one to a path, and several codes
     * share a path (6 and 7 both reach index/follow/status), so the code alone tells the caller
     * which list or action was asked for. Codes 1, 2 and 3 are also matched by number in
     * generateCommonUrl to choose the common host, so renumbering them changes the host.
     */
    public final static int REQUEST_APNS_BIND = 1;//上传apns到服务器
    public final static int REQUEST_GET_TIME = 2;//获取服务器时间
    public final static int REQUEST_COMMON_RESOURCE = 3;//获取公共资源
    public final static int REQUEST_YUAN_REGISTER = 4;//注册接口
    public final static int REQUEST_YUAN_LOGIN = 5;//登录接口，post提交
    public final static int REQUEST_ATTENTION_DYNAMIC = 6;//获取关注的动态
    public final static int REQUEST_ATTENTION_DYNAMIC_MORE = 7;//获取更多关注的动态
    public final static int REQUEST_YUAN_FIND_PASSWORD = 8;//找回密码
    public final static int REQUEST_GET_UNREAD_MSG = 9;//获取未读消息
    public final static int REQUEST_RECOMMAND_ATTENTION = 10;//获取推荐更多关注
    public final static int REQUEST_RECOMMAND_ATTENTION_MORE = 11;//获取更多推荐更多关注
    public final static int REQUEST_ATTENTION_ACTION = 12;//关注，动作请求
    public final static int REQUEST_ATTENTION_CANCLE_ACTION = 13;//取消关注，动作请求
    public final static int REQUEST_RECOMMAND = 14;//推荐
    public final static int REQUEST_RECOMMAND_MORE = 15;//更多推荐
    public final static int REQUEST_VOD_INFO = 16;//获取点播地址
    public final static int REQUEST_RECORDING = 17;//往期录播
    public final static int REQUEST_RECORDING_MORE = 18;//往期录播更多
    public final static int REQUEST_GET_RECORD_LIVING_URL = 19;//获取录播地址
    public final static int REQUEST_BANNER = 20;//获取推荐页面的运营位
    public final static int REQUEST_FIND_BANNER = 21;//获取发现页面的运营位
    public final static int REQUEST_LASTEST = 22;//最新事件
    public final static int REQUEST_CREATE_LIVE_ROOM = 23;//创建直播房间
    public final static int REQUEST_SEND_BULLET = 24;//发送弹幕
    public final static int REQUEST_SEND_GIFT = 25;//发送礼物
    public final static int REQUEST_GET_GIFT_LSIT = 26;//获取礼物列表
    public static final int REQUEST_REPORT_ROOMID_AND_GROUPID = 27;//上报房间信息
    public static final int REQUEST_REPORT_CURRENT_HOST = 28;//上报当前主播
    public static final int REQUEST_REPORT_HOST_HEARTBEAT = 29;//心跳接口
    public static final int REQUEST_REPORT_PUSH_STREAM_URL = 30;//主播上报推流url
    public static final int REQUEST_GET_APP_CONFIG = 31; //拉取应用配置
    public static final int REQUEST_REPORT_CLOSE_ROOM_SIGNAL = 32;//房主查看房间信息
    public static final int REQUEST_GET_CLOSE_ROOM_INFO = 33;// 获取结束房间信息
    public static final int REQUEST_GET_GROUP_MEMBER_INFO = 34; // 群成员列表
    public static final int REQUEST_GET_ROOM_ARTIST_INFO = 35; // 获取主播和房间信息
    public static final int REQUEST_GET_FREE_GIFT_INFO = 36; // 赠送礼物限制信息
    public static final int REQUEST_TC_UPLOAD_USER_INFO = 37; // 腾讯云上报用户信息

    public final static int REQUEST_GET_PRODUCT_LIST = 38;//获取产品列表
    public final static int REQUEST_GET_EXCHANGE_LIST = 39;//获取兑换列表
    public final static int REQUEST_EXCHANGE = 40;//兑换
    public final static int REQUEST_ALI_PREPARE_PAY = 41;//支付宝预支付
    public final static int REQUEST_WECHAT_PREPARE_PAY = 42;//微信预支付
    public final static int REQUEST_ALIPAY_RESULT_QUERY = 43;//支付宝充值结果查询
    public final static int REQUEST_WECHAT_PAY_RESULT_QUERY = 44;//微信充值结果查询
    public final static int REQUEST_LASTEST_MORE = 45;//最新动态更多
    public final static int REQUEST_GET_USER_INFO = 46;//获取用户信息
    public final static int REQUEST_UPDATE_UESR_INFO = 47;//用户信息修改
    /**
     * Types 48 to 53 share the user/info/update path with type 47, but only type 47 is in the POST
     * list of the first constructor. The others are built as GET unless the appendParams
     * constructor is used.
     */
    public final static int REQUEST_UPLOAD_HEAD_PIC = 48;//上传头像,服务器对应的接口为/user/info/update
    public final static int REQUEST_UPLOAD_NICKNAME = 49;//上传昵称
    public final static int REQUEST_UPLOAD_SEX = 50;
    public final static int REQUEST_UPLOAD_STAR = 51;
    public final static int REQUEST_UPLOAD_AREA = 52;
    public final static int REQUEST_UPLOAD_BRIF = 53;//个人简介
    public static final int REQUEST_GET_USER_NOTICE = 54;
    public static final int REQUEST_SET_USER_SETTING_FOLLOW_ME = 55;
    public static final int REQUEST_SET_USER_SETTING_FOLLOW_LIVE = 56;
    public static final int REQUEST_SET_USER_SETTING_OFFLINE_GIFT = 57;
    public static final int REQUEST_USER_FEEDBACK_ADD = 58;
    public static final int REQUEST_USER_RELATION_TOP = 59;
    public static final int REQUEST_USER_RELATION_TOP_UPDATE = 60;
    public static final int REQUEST_USER_RELATION_TOP_MORE = 61;
    public static final int REQUEST_USER_CONTRI_LIST = 62;
    public static final int REQUEST_USER_CONTRI_LIST_UPDATE = 63;
    public static final int REQUEST_USER_CONTRI_LIST_MORE = 64;
    public static final int REQUEST_USER_EVENT_LOOK = 65;
    public static final int REQUEST_USER_EVENT_LOOK_UPDATE = 66;
    public static final int REQUEST_USER_EVENT_LOOK_MORE = 67;
    public static final int REQUEST_USER_HIDE_EVENT = 68;
    public static final int REQUEST_FOLLOW_ADD = 69;
    public static final int REQUEST_FOLLOW_DEL = 70;
    public static final int REQUEST_USER_SMS_GET = 71;//获取验证码
    public static final int REQUEST_UPLOAD_PIC = 72;//上传图片
    public static final int REQUEST_GET_POP_TOPS = 73;//获取人气榜
    public static final int REQUEST_GET_REGAL_TOPS = 74;//获取土豪榜


    /**
     * For types 75 and 82, generateUrl returns the fixed URL_GET_WEXIN_INFO or
     * URL_GET_WEIXIN_USER_INFO. The chosen host, the path switch and the suffix are all discarded.
     */
    public static final int REQUEST_GET_WEIXIN_INFO = 75;//获取微信信息
    public static final int REQUEST_USER_PLATFORM_LOGIN = 76;//平台登录表
    public static final int REQUEST_USER_PLATFORM_WEIXIN_LOGIN = 77;//微信平台登录
    public static final int REQUEST_USER_PLATFORM_WEIBO_LOGIN = 78;//新浪平台登录
    public static final int REQUEST_USER_PLATFORM_QQ_LOGIN = 79;//QQ平台登录
    public static final int REQUEST_USER_BIND_PHONE = 80;//绑定手机
    /**
     * Numbered out of sequence between 80 and 81, so the codes are not contiguous. generateUrl
     * appends no path for it, giving the default host followed directly by ".json".
     */
    public static final int REQUEST_DOWNLOAD_GIFT = 93;   // 礼物动画下载
    public static final int REQUEST_USER_APP_CONFIG = 81; // 获取用户配置
    public static final int REQUEST_GET_WEIXIN_USER_INFO = 82;  // 获取微信用户信息
    public static final int REQUEST_USER_BIND_STATUS = 83; // 用户第三方绑定状态
    public static final int REQUEST_USER_PLATFORM_MOBILE_UNBIND = 84; // 手机号码解绑
    public static final int REQUEST_USER_PLATFORM_QQ_UNBIND = 85; // qq解绑
    public static final int REQUEST_USER_PLATFORM_WEIXIN_UNBIND = 86; // 微信解绑
    public static final int REQUEST_USER_PLATFORM_WEIBO_UNBIND = 87; // 微博解绑
    public static final int REQUEST_USER_SMS_GET_TOKEN = 88; // 获取能力token
    public static final int REQUEST_GET_MSG_GROUP = 89; // 获取评论、点赞、订单通知信息汇总
    public static final int REQUEST_GET_MSG_GROUP_MORE = 90; // 获取更多评论、点赞
    public static final int REQUEST_GET_MSG_DETAIL = 91; // 请求消息详情
    public static final int REQUEST_GET_MSG_DETAIL_MORE = 92; // 请求更多消息详情
    public static final int REQUEST_USER_APP_UPGRADE = 94; // 版本升级
    public static final int REQUEST_USER_LIVE_OVERVIEW = 95; // 用户直播情况汇总


    /**
     * Auth type codes read by generateAuth; any other value yields an empty Authorization string.
     */
    public final static int BASIC_AUTH_TYPE = 1;
    public final static int BEARRR_AUTH_TYPE = 2;

    /**
     * Both start empty and are read at construction time, so a request built before they are
     * assigned carries an empty header value.
     */
    public static String OAUTH_BASIC_HEADER = "";//Basic认证头
    public static String OAUTH_BEARER_HEADER = "";//Bearer认证头

    //------------------------------------------REQUEST URL------------------------------------//
    public static String URL_COMMON_HOST_TEST = "http://capi.beta.musicapp.example/";
    /**
     * The test and release variants are picked by StageAppMain.IS_TEST in generateUrl. Paths are
     * appended without a separator, so each host must end with "/".
     */
    public static String URL_COMMON_HOST = "http://capi.musicapp.example/";
    public static String URL_HOST_TEST = "http://yapi.beta.musicapp.example/";
    public static String URL_HOST = "http://yapi.musicapp.example/";
    /**
     * Final, so setHost leaves it unchanged. generateUrl would use it only when generateCommonUrl
     * returns 1.
     */
    public final static String URL_STATISTICS_HOST = "http://statistics.musicapp.example/";

    public static String URL_UPLOAD_PIC_HOST = "http://image.musicapp.example/edit?";//图片编辑接口
    /**
     * Appended to every URL generateUrl builds. It has no effect for types 75 and 82, which return
     * before the builder is used.
     */
    public static String URL_SUFFIX = ".json";
    public static String URL_BEHAVIOR_SPM = "http://report.musicapp.example/behavior.rep?";
    public static String URL_PLAY_SPM = "http://report.musicapp.example/player.rep?";

    /**
     * Full URLs used verbatim for types 75 and 82. setHost replaces both with paths under the
     * given host.
     */
    public static String URL_GET_WEXIN_INFO = "https://api.weixin.qq.com/sns/oauth2/access_token?";  // 获取授权token
    public static String URL_GET_WEIXIN_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?";  // 获取用户信息

    /**
     * Points every host the app calls (API, common API, image upload, WeChat OAuth, statistics) at
     * one server, given as "http://host:port/".
     */
    public static void setHost(String host) {
        // The chained assignment gives the test and release fields the same value, so
        // StageAppMain.IS_TEST no longer changes which of these hosts generateUrl picks.
        URL_HOST = URL_HOST_TEST = URL_COMMON_HOST = URL_COMMON_HOST_TEST = host;
        // Each derived URL is the host plus a fixed tail. For host H, the upload URL becomes H +
        // "edit?" and the player report URL becomes H + "player.rep?". URL_SUFFIX is not touched.
        URL_UPLOAD_PIC_HOST = host + "edit?";
        URL_GET_WEXIN_INFO = host + "sns/oauth2/access_token?";
        URL_GET_WEIXIN_USER_INFO = host + "sns/userinfo?";
        URL_BEHAVIOR_SPM = host + "behavior.rep?";
        URL_PLAY_SPM = host + "player.rep?";
    }

    /**公共接口*/
    public final static String URL_COMMON_RESOURCE = "common/resources_v2";
    public final static String URL_GET_TIME = "common/time";
    public final static String URL_APNS_BIND = "common/apns/bind";
    public final static String URL_GET_UNREAD_MSG = "index/msg/bubble";
    public final static String URL_YUAN_REGISTER = "user/register";
    public final static String URL_YUAN_LOGIN = "user/login";
    public final static String URL_YUAN_FIND_PASSWORD = "user/password/reset";
    public final static String URL_GET_APP_CONFIG = "user/app/config";

    /**动态*/
    public final static String URL_ATTENTION_DYNAMIC = "index/follow/status";
    public final static String URL_RECOMMAND_ATTENTION = "index/follow/rec";
    /**
     * Holds the same string as URL_FOLLOW_ADD, so types 12 and 69 produce the same URL. Likewise,
     * URL_RECOMMAND_CANCLE_ACTION and URL_FOLLOW_DEL serve types 13 and 70.
     */
    public final static String URL_RECOMMAND_ACTION = "user/follow/add";
    public final static String URL_RECOMMAND_CANCLE_ACTION = "user/follow/del";
    public final static String URL_UPDATE_UESR_INFO = "user/info/update";
    public final static String URL_LASTEST = "index/new/events";
    public final static String URL_LASTEST_MORE = "index/new/more";
    public final static String URL_RECOMMAND = "index/rec/events";

    /**录播*/
    public final static String URL_RECORDING = "index/vod/events";
    public final static String URL_VOD_INFO = "room/get/vod/info";
    public final static String URL_GET_RECORDING_URL = "room/url/get";

    /**直播*/
    public final static String URL_BANNER = "index/banner/list";
    public final static String URL_CREATE_LIVE_ROOM = "room/live/start";
    public final static String URL_SEND_BULLET = "room/barrage/send";
    public final static String URL_SEND_GIFT = "room/gift/send";
    public final static String URL_GIFT_LIST = "room/gift/list";
    public final static String URL_REPORT_ROOMID_AND_GROUPID = "room/im/post"; //上报房间信息
    public final static String URL_REPORT_CURRENT_HOST = "user/report/add"; //上报当前主播
    public final static String URL_REPORT_HOST_HEARTBEAT = "user/heartbeat"; // 心跳接口
    public final static String URL_REPORT_HOST_HLS_URL = "room/video/url/post";  // 主播上报hls推流地址
    public final static String URL_HOST_REPORT_ROOM_CLOSE_SIGNAL = "room/live/artist/endinfo"; // 房主获取房间信息
    public final static String URL_USER_GET_ROOM_INFO_CLOSE_INFO = "room/live/user/endinfo"; // 用户获取房间信息
    public final static String URL_GET_GROUP_MEMBER_INFO = "room/user/list"; // 获取群成员
    public final static String URL_GET_ROOM_ARTIST_INFO = "room/artist/show"; // 获取主播房间信息

    public final static String URL_PRODUCT_LIST = "payment/package/list";//产品列表
    public final static String URL_EXCHANGE_LIST = "user/exchange/list";//兑换列表
    public final static String URL_EXCHANGE = "user/exchange";//兑换接口
    public final static String URL_ALI_PREPARE_PAY = "payment/alipay/preparePay";//支付宝预支付
    public final static String URL_WECHAT_PREPARE_PAY = "payment/weixin/preparePay";//微信预支付
    public final static String URL_ALIPAY_RESULT_QUERY = "payment/alipay/tradeQuery";//支付宝充值结果查询
    public final static String URL_WECHAT_PAY_RESULT_QUERY = "payment/weixin/tradeQuery";//微信充值结果查询
    public final static String URL_GET_USER_INFO = "user/info/show";//获取用户信息
    public final static String URL_GET_USER_NOTICE = "user/notice/get";
    public final static String URL_SET_USER_SETTING = "user/notice/setting";//用户设置
    public final static String URL_USER_FEEDBACK_ADD = "user/feedback/add";//提交反馈
    public final static String URL_USER_RELATION_TOP = "user/relation/top";//直播间土豪榜
    public final static String URL_USER_CONTRI_LIST = "user/contri/list";//主播贡献榜
    public final static String URL_USER_EVENT_LOOK = "user/event/look";//获取用户最新动态
    public final static String URL_USER_HIDE_EVENT = "user/event/hide";//不看TA按钮
    public final static String URL_FOLLOW_ADD = "user/follow/add";//关注
    public final static String URL_FOLLOW_DEL = "user/follow/del";//取消关注
    public final static String URL_USER_SMS_GET = "user/sms/get";//获取验证码
    public final static String URL_TC_UPLOAD_USER_INFO = "index/new/more";//腾讯云上报

    public final static String URL_GET_TOPS = "index/discover/tops";//人气榜、土豪榜

    public final static String URL_USER_PLATFORM_LOGIN = "user/platform/login"; //平台登录表

    public final static String URL_USER_BIND_PHONE = "user/mobile/bind"; // 绑定手机
    public final static String URL_GET_FREE_GIFT_INFO = "user/get/send/count"; // 获赠送礼物上限制信息
    /**
     * Same string as URL_GET_APP_CONFIG, so types 31 and 81 produce identical URLs.
     */
    public final static String URL_USER_APP_CONFIG = "user/app/config";
    public final static String URL_USER_BIND_STATUS = "user/bind/status"; // 第三方登录绑定状态
    public final static String URL_USER_PLATFORM_UNBIND = "user/platform/unbind"; //解除绑定
    public final static String URL_USER_SMS_GET_TOKEN = "user/sms/get/token"; // 获取能力token
    public final static String URL_GET_MSG_GROUP = "index/msg/group/list"; // 评论、点赞、订单通知信息汇总
    public final static String URL_GET_MSG_DETAIL = "index/msg/list"; // 请求评论、点赞等详情
    public final static String URL_USER_APP_UPGRADE = "user/app/upgrade"; // 版本升级
    public final static String URL_USER_LIVE_OVERVIEW = "user/live/overview"; // 用户直播情况汇总

    /**
     * 默认请求，根据请求类型生成url和认证头
     *
     * @param authType 验证类型
     * @param urlType  请求url的类型
     * @param params   请求参数
     */
    public HttpUtils_2(int authType, int urlType, RequestParams params) {

        mAuthType = authType;
        // generateAuth runs before the URL is built; neither step depends on the other, and both
        // read static fields as they stand at this moment.
        mAuthValue = generateAuth(authType);
        mUrlType = urlType;
        mParams = params;
        // Reads the static host fields now; a later setHost does not update this object.
        mUrl = generateUrl(urlType);

        // Only these seven types become POST. Every other type, including the profile upload types
        // 48 to 53 and the payment types, stays GET.
        if (mUrlType == REQUEST_UPDATE_UESR_INFO || mUrlType == REQUEST_YUAN_LOGIN || mUrlType == REQUEST_YUAN_REGISTER ||
                mUrlType == REQUEST_APNS_BIND || mUrlType == REQUEST_USER_BIND_PHONE || mUrlType == REQUEST_USER_FEEDBACK_ADD ||
                mUrlType == REQUEST_YUAN_FIND_PASSWORD) {
            isPost = true;
        } else {
            isPost = false;
        }
    }

    /**
     * 自定义url的请求
     *
     * @param authType 验证类型
     * @param urlType  请求url的类型
     * @param url      自定义的url
     */
    public HttpUtils_2(int authType, int urlType, String url, RequestParams parmas) {

        // Delegating first computes the auth value and the POST flag by type exactly as the
        // default constructor does. The generated URL is then built and immediately overwritten by
        // the caller's URL.
        this(authType, urlType, parmas);
        this.mUrl = url;

    }

    /**
     * 自定义拼接参数的url请求（POST）
     */
    public HttpUtils_2(int authType, int urlType, RequestParams parmas, String appendParams) {

        // Sets the fields directly and never calls generateUrl. The appendParams string becomes
        // the whole URL, with no host or suffix added, and isPost is forced to true whatever the
        // type.
        this.mAuthType = authType;
        this.mAuthValue = generateAuth(authType);
        this.mUrlType = urlType;
        this.mParams = parmas;
        this.mUrl = appendParams;

        this.isPost = true;

    }

    @Override
    public String toString() {
        // Produces "authorizition:<auth>,url:<url>,params:<params>,isPost:<flag>". The params part
        // is left out entirely when mParams is null.
        StringBuilder builder = new StringBuilder();
        builder.append("authorizition:" + mAuthValue);
        builder.append(",url:" + mUrl);
        if (mParams != null) {
            builder.append(",params:" + mParams.toString());
        }
        builder.append(",isPost:" + isPost);
        return builder.toString();
    }
    /**
     * url生成
     */
    public String generateUrl(int type) {
        StringBuilder builder = new StringBuilder();
        // generateCommonUrl decides the host. Types 1 to 3 go to the common host (test or release,
        // per IS_TEST); every other type goes to the default host. For example, type 2 on a
        // release build starts with URL_COMMON_HOST.
        if (generateCommonUrl(type) == 0) {
            if (StageAppMain.IS_TEST) {
                builder.append(URL_COMMON_HOST_TEST);
            } else {
                builder.append(URL_COMMON_HOST);
            }
        } else if (generateCommonUrl(type) == 1) {
            builder.append(URL_STATISTICS_HOST);
        } else {
            if (StageAppMain.IS_TEST) {
                builder.append(URL_HOST_TEST);
            } else {
                builder.append(URL_HOST);
            }
        }
        // Appends the path for the type. Any code not listed falls to default and appends nothing,
        // so an unknown type yields just the host plus ".json".
        switch (type) {
            case REQUEST_APNS_BIND://上传apns到服务器
                builder.append(URL_APNS_BIND);
                break;
            case REQUEST_GET_TIME://获取服务器时间
                builder.append(URL_GET_TIME);
                break;
            case REQUEST_COMMON_RESOURCE://获取基础数据
                builder.append(URL_COMMON_RESOURCE);
                break;
            case REQUEST_YUAN_REGISTER://注册
                builder.append(URL_YUAN_REGISTER);
                break;
            case REQUEST_YUAN_LOGIN://登录
                builder.append(URL_YUAN_LOGIN);
                break;
            case REQUEST_ATTENTION_DYNAMIC://关注的动态
            case REQUEST_ATTENTION_DYNAMIC_MORE:
                builder.append(URL_ATTENTION_DYNAMIC);
                break;
            case REQUEST_YUAN_FIND_PASSWORD:
                builder.append(URL_YUAN_FIND_PASSWORD);
                break;
            case REQUEST_GET_UNREAD_MSG:
                builder.append(URL_GET_UNREAD_MSG);
                break;
            case REQUEST_RECOMMAND_ATTENTION://更多推荐
            case REQUEST_RECOMMAND_ATTENTION_MORE:
                builder.append(URL_RECOMMAND_ATTENTION);
                break;
            case REQUEST_ATTENTION_ACTION://关注操作
                builder.append(URL_RECOMMAND_ACTION);
                break;
            case REQUEST_ATTENTION_CANCLE_ACTION://取消关注操作
                builder.append(URL_RECOMMAND_CANCLE_ACTION);
                break;
            case REQUEST_RECOMMAND://推荐
            case REQUEST_RECOMMAND_MORE:
                builder.append(URL_RECOMMAND);
                break;
            case REQUEST_VOD_INFO:
                builder.append(URL_VOD_INFO);
                break;
            case REQUEST_RECORDING:
            case REQUEST_RECORDING_MORE:
                builder.append(URL_RECORDING);
                break;
            case REQUEST_GET_RECORD_LIVING_URL://获取录播地址
                builder.append(URL_GET_RECORDING_URL);
                break;
            case REQUEST_BANNER:
            case REQUEST_FIND_BANNER:
                builder.append(URL_BANNER);
                break;
            case REQUEST_LASTEST:
                builder.append(URL_LASTEST);
                break;
            case REQUEST_CREATE_LIVE_ROOM:
                builder.append(URL_CREATE_LIVE_ROOM);
                break;
            case REQUEST_SEND_BULLET:
                builder.append(URL_SEND_BULLET);
                break;
            case REQUEST_SEND_GIFT:
                builder.append(URL_SEND_GIFT);
                break;
            case REQUEST_GET_GIFT_LSIT:
                builder.append(URL_GIFT_LIST);
                break;
            case REQUEST_REPORT_ROOMID_AND_GROUPID:
                builder.append(URL_REPORT_ROOMID_AND_GROUPID);
                break;
            case REQUEST_REPORT_CURRENT_HOST:
                builder.append(URL_REPORT_CURRENT_HOST);
                break;
            case REQUEST_REPORT_HOST_HEARTBEAT:
                builder.append(URL_REPORT_HOST_HEARTBEAT);
                break;
            case REQUEST_REPORT_PUSH_STREAM_URL:
                builder.append(URL_REPORT_HOST_HLS_URL);
                break;
            case REQUEST_GET_APP_CONFIG:
                builder.append(URL_GET_APP_CONFIG);
                break;
            case REQUEST_REPORT_CLOSE_ROOM_SIGNAL:
                builder.append(URL_HOST_REPORT_ROOM_CLOSE_SIGNAL);
                break;
            case REQUEST_GET_CLOSE_ROOM_INFO:
                builder.append(URL_USER_GET_ROOM_INFO_CLOSE_INFO);
                break;
            case REQUEST_GET_GROUP_MEMBER_INFO:
                builder.append(URL_GET_GROUP_MEMBER_INFO);
                break;
            case REQUEST_GET_ROOM_ARTIST_INFO:
                builder.append(URL_GET_ROOM_ARTIST_INFO);
                break;
            case REQUEST_GET_PRODUCT_LIST:
                builder.append(URL_PRODUCT_LIST);
                break;
            case REQUEST_GET_EXCHANGE_LIST:
                builder.append(URL_EXCHANGE_LIST);
                break;
            case REQUEST_EXCHANGE:
                builder.append(URL_EXCHANGE);
                break;
            case REQUEST_ALI_PREPARE_PAY:
                builder.append(URL_ALI_PREPARE_PAY);
                break;
            case REQUEST_WECHAT_PREPARE_PAY:
                builder.append(URL_WECHAT_PREPARE_PAY);
                break;
            case REQUEST_ALIPAY_RESULT_QUERY:
                builder.append(URL_ALIPAY_RESULT_QUERY);
                break;
            case REQUEST_WECHAT_PAY_RESULT_QUERY:
                builder.append(URL_WECHAT_PAY_RESULT_QUERY);
                break;
            case REQUEST_LASTEST_MORE:
                builder.append(URL_LASTEST_MORE);
                break;
            case REQUEST_GET_USER_INFO:
                builder.append(URL_GET_USER_INFO);
                break;
            case REQUEST_UPDATE_UESR_INFO:
            case REQUEST_UPLOAD_HEAD_PIC:
            case REQUEST_UPLOAD_NICKNAME:
            case REQUEST_UPLOAD_SEX:
            case REQUEST_UPLOAD_STAR:
            case REQUEST_UPLOAD_AREA:
            case REQUEST_UPLOAD_BRIF:
                builder.append(URL_UPDATE_UESR_INFO);
                break;
            case REQUEST_GET_USER_NOTICE:
                builder.append(URL_GET_USER_NOTICE);
                break;
            case REQUEST_SET_USER_SETTING_FOLLOW_ME:
            case REQUEST_SET_USER_SETTING_FOLLOW_LIVE:
            case REQUEST_SET_USER_SETTING_OFFLINE_GIFT:
                builder.append(URL_SET_USER_SETTING);
                break;
            case REQUEST_USER_FEEDBACK_ADD:
                builder.append(URL_USER_FEEDBACK_ADD);
                break;
            case REQUEST_USER_RELATION_TOP:
            case REQUEST_USER_RELATION_TOP_UPDATE:
            case REQUEST_USER_RELATION_TOP_MORE:
                builder.append(URL_USER_RELATION_TOP);
                break;
            case REQUEST_USER_CONTRI_LIST:
            case REQUEST_USER_CONTRI_LIST_UPDATE:
            case REQUEST_USER_CONTRI_LIST_MORE:
                builder.append(URL_USER_CONTRI_LIST);
                break;
            case REQUEST_USER_EVENT_LOOK:
            case REQUEST_USER_EVENT_LOOK_UPDATE:
            case REQUEST_USER_EVENT_LOOK_MORE:
                builder.append(URL_USER_EVENT_LOOK);
                break;
            case REQUEST_USER_HIDE_EVENT:
                builder.append(URL_USER_HIDE_EVENT);
                break;
            case REQUEST_FOLLOW_ADD:
                builder.append(URL_FOLLOW_ADD);
                break;
            case REQUEST_FOLLOW_DEL:
                builder.append(URL_FOLLOW_DEL);
                break;
            case REQUEST_USER_SMS_GET:
                builder.append(URL_USER_SMS_GET);
                break;
            case REQUEST_TC_UPLOAD_USER_INFO:
                builder.append(URL_TC_UPLOAD_USER_INFO);
                break;

            // No path is appended, so the result is the default host directly followed by the
            // suffix.
            case REQUEST_DOWNLOAD_GIFT: // 礼物下载，不拼接接口路径

                break;
            case REQUEST_GET_FREE_GIFT_INFO:
                builder.append(URL_GET_FREE_GIFT_INFO);
                break;
            case REQUEST_GET_POP_TOPS:
            case REQUEST_GET_REGAL_TOPS:
                builder.append(URL_GET_TOPS);
                break;
            case REQUEST_USER_PLATFORM_LOGIN:
            case REQUEST_USER_PLATFORM_WEIXIN_LOGIN:
            case REQUEST_USER_PLATFORM_WEIBO_LOGIN:
            case REQUEST_USER_PLATFORM_QQ_LOGIN:
                builder.append(URL_USER_PLATFORM_LOGIN);
                break;
            case REQUEST_USER_BIND_PHONE:
                builder.append(URL_USER_BIND_PHONE);
                break;
            case REQUEST_USER_BIND_STATUS:
                builder.append(URL_USER_BIND_STATUS);
                break;
            case REQUEST_USER_APP_CONFIG:
                builder.append(URL_USER_APP_CONFIG);
                break;
            case REQUEST_USER_PLATFORM_MOBILE_UNBIND:
            case REQUEST_USER_PLATFORM_QQ_UNBIND:
            case REQUEST_USER_PLATFORM_WEIXIN_UNBIND:
            case REQUEST_USER_PLATFORM_WEIBO_UNBIND:
                builder.append(URL_USER_PLATFORM_UNBIND);
                break;
            case REQUEST_USER_SMS_GET_TOKEN:
                builder.append(URL_USER_SMS_GET_TOKEN);
                break;
            case REQUEST_GET_MSG_DETAIL:
            case REQUEST_GET_MSG_DETAIL_MORE:
                builder.append(URL_GET_MSG_DETAIL);
                break;
            case REQUEST_GET_MSG_GROUP:
            case REQUEST_GET_MSG_GROUP_MORE:
                builder.append(URL_GET_MSG_GROUP);
                break;
            case REQUEST_USER_APP_UPGRADE:
                builder.append(URL_USER_APP_UPGRADE);
                break;
            case REQUEST_USER_LIVE_OVERVIEW:
                builder.append(URL_USER_LIVE_OVERVIEW);
                break;
            default:
                break;
        }
        // Trace for type 46 on a release build: URL_HOST + "user/info/show" + ".json". For type 2:
        // URL_COMMON_HOST + "common/time.json".
        builder.append(URL_SUFFIX);
        // Checked after the builder is complete, so for types 75 and 82 the host, path and suffix
        // work is discarded and the fixed OAuth URL is returned unchanged.
        if (type == REQUEST_GET_WEIXIN_INFO) {
            return URL_GET_WEXIN_INFO;

        } else if (type == REQUEST_GET_WEIXIN_USER_INFO) {
            return URL_GET_WEIXIN_USER_INFO;

        }

        return builder.toString();
    }

    /**
     * 生成认证的Authorization头
     */
    public String generateAuth(int type) {
        // Returns OAUTH_BASIC_HEADER for type 1 and OAUTH_BEARER_HEADER for type 2. Any other type
        // gives an empty string, never null.
        StringBuilder builder = new StringBuilder();
        switch (type) {
            case BASIC_AUTH_TYPE:
                builder.append(OAUTH_BASIC_HEADER);
                break;
            case BEARRR_AUTH_TYPE:
                // When the bearer header is empty, UserDataController's getAccessToken is called
                // and its return value is ignored. The field is read only after that call, so any
                // value the call stores there is picked up. If it is still empty, the result is an
                // empty string.
                if (Utils.isEmpty(OAUTH_BEARER_HEADER)) {
                    UserDataController.getInstance().getAccessToken();
                }
                builder.append(OAUTH_BEARER_HEADER);
                break;
            default:
                break;
        }
        return builder.toString();
    }

    // 0：公共接口host，1：统计host，2：默认host
    private int generateCommonUrl(int type) {
        // Maps a request type to a host selector for generateUrl. Types 1, 2 and 3 give 0 (the
        // common host); every other type gives 2 (the default host). The match is on the raw
        // numbers, not on the named constants.
        int value = 2;
        switch (type) {
            /**公用接口*/
            case 1:
            case 2:
            case 3:
                value = 0;
                break;
            default:
                value = 2;
                break;
        }
        return value;
    }

}
