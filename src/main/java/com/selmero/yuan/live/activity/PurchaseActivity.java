/*
 * Lets a logged-in user buy credit packages with Alipay or WeChat Pay and shows their updated
 * credit balance. On start it fetches the package list (task 38) and a banner list (task 20), and
 * it registers a receiver for the WeChat result broadcast. Tapping a package sends a signed
 * prepare-order request (41 for Alipay, 42 for WeChat). The response either launches the Alipay
 * PayTask on a worker thread or sends a WeChat PayReq. The Alipay handler and the WeChat broadcast
 * both start a server query (43 or 44), which is repeated up to three times until the trade is
 * confirmed. `processTaskFinish` is the single place where all responses arrive, dispatched by
 * task type; `orderNo`, `payWay` and the retry counters are the state shared between these steps.
 */
package com.selmero.yuan.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.YuanSecret;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.dialog.BaseDialog;
import com.quaviro.yinyuestage.dialog.LoadingDialog;
import com.quaviro.yinyuestage.dialog.YuanAlertDialog;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.httputils.HttpRequestHelper;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.ThirdLoginActivity;
import com.selmero.yuan.activity.WebActivity;
import com.selmero.yuan.alipay.Result;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.TLog;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.ADBannerData;
import com.selmero.yuan.entity.ADBannerDataBanner;
import com.selmero.yuan.entity.ADBannerResult;
import com.selmero.yuan.entity.OrderConfirmationData;
import com.selmero.yuan.entity.OrderConfirmationDataTrade;
import com.selmero.yuan.entity.OrderConfirmationDataUsers;
import com.selmero.yuan.entity.OrderConfirmationResult;
import com.selmero.yuan.entity.PrepareOrderResult;
import com.selmero.yuan.entity.PrepareOrdersData;
import com.selmero.yuan.entity.PrepareOrdersDataOrders;
import com.selmero.yuan.entity.PrepareOrdersDataRequests;
import com.selmero.yuan.entity.ProductData;
import com.selmero.yuan.entity.ProductDataPackages;
import com.selmero.yuan.entity.ProductResult;
import com.selmero.yuan.view.CycleViewPager;
import com.selmero.yuan.view.ListViewNoScroll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Finishing by back key or the title button always returns RESULT_CREDITS with the current balance
 * under CREDITS, so the caller can refresh its own display.
 */
public class PurchaseActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * `what` value for account-check messages posted by check(); kept distinct from SDK_PAY_FLAG
     * so the handler can tell the two kinds of message apart.
     */
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Balance shown in tv_bean_count. It starts from the CREDITS extra (default 0), is replaced by
     * the stored user record when one exists, and is overwritten by the server after a confirmed
     * payment.
     */
    private long mCredits;

    /**
     * 返回元豆数量时使用的 resultCode
     */
    public static final int RESULT_CREDITS = 1000;

    /**
     * Public result code declared next to RESULT_CREDITS for callers of this screen.
     */
    public static final int RESULT_KICK_OFF = 1001;

    /**
     * 当前元豆数量的 key，long 类型
     */
    public static final String CREDITS = "credits";

    /**
     * 微信支付结果广播的 Action，收到后查询订单结果
     */
    public static final String BROADCAST_ACTION = "wechatPayResult";

    // 支付宝支付
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Banner fragment added in addADFragment; it receives the banner list once the task 20
     * response arrives.
     */
    private CycleViewPager cycleViewPager;

    /**
     * List of packages; its item click starts the whole payment flow.
     */
    private ListViewNoScroll listView;

    /**
     * The same list instance is handed to ProductAdapter, so items appended here in the task 38
     * branch become visible after notifyDataSetChanged without passing the list again. Entries are
     * only ever added, never removed.
     */
    private ArrayList<ProductDataPackages> products = new ArrayList<ProductDataPackages>();

    /**
     * Created in initialize before any response can arrive, because the task 38 branch calls
     * notifyDataSetChanged on it.
     */
    private ProductAdapter productAdapter;

    /**
     * Registered in initialize and unregistered in onDestroy; the two calls must stay paired, or
     * the receiver leaks or the unregister throws.
     */
    private MyBroadcastReceiver mBroadcastReceiver;

    // 支付方式选择
    private RelativeLayout rlWeChatPay;

    /**
     * Together with rlWeChatPay, forms a two-option selector whose highlight payWaySelect keeps in
     * step with payWay.
     */
    private RelativeLayout rlAliPay;

    // 微信支付
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    // 支付方式 1支付宝, 2微信
    public static final int g_Pay_Type_AliPay = 1;

    /**
     * Values 1 and 2 decide which prepare task, which query task and which retry counter are used.
     */
    public static final int g_Pay_Type_WechatPay = 2;

    /**
     * Defaults to WeChat, and initialize paints that default once through payWaySelect. The
     * receiver and the Alipay handler read the current value when they query the order.
     */
    private int payWay = g_Pay_Type_WechatPay;

    /**
     * Order number of the payment in progress. It is set in pay() and in the task 42 branch before
     * the payment app opens, so the later result query can name it.
     */
    private String orderNo;

    /**
     * 处理支付宝支付结果
     */
    private Handler mHandler = new Handler()
    {
        // Runs on the main thread because the Handler is built during activity construction; the
        // Alipay worker thread posts to it so that Toasts and network calls happen on the UI
        // thread.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case SDK_PAY_FLAG:
            {
                // Result parses the raw string returned by PayTask.pay so that its resultStatus
                // field can be compared.
                Result resultObj = new Result((String) msg.obj);
                String resultStatus = resultObj.resultStatus;

                // 9000 表示支付成功，再向服务端查询订单结果
                if (TextUtils.equals(resultStatus, "9000"))
                {
                    // The client-side status alone does not credit the account, so the server is
                    // asked for the trade result. The platform order number is passed as an empty
                    // string.
                    queryPayResult(orderNo, "", payWay);
                } else if (TextUtils.equals(resultStatus, "8000"))
                {
                    // 8000 表示支付结果仍在确认中
                    Toast.makeText(PurchaseActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else
                {
                    Toast.makeText(PurchaseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Highlights the chosen option by giving it the "_p" drawable and the other option the plain
     * one. For example, with payWay == 2 WeChat gets wechat_pay_p and Alipay gets alipay.
     */
    private void payWaySelect()
    {
        if (payWay == g_Pay_Type_WechatPay)
        {
            rlWeChatPay.setBackgroundResource(R.drawable.wechat_pay_p);
            rlAliPay.setBackgroundResource(R.drawable.alipay);
        } else
        {
            rlWeChatPay.setBackgroundResource(R.drawable.wechat_pay);
            rlAliPay.setBackgroundResource(R.drawable.alipay_p);
        }
    }

    /**
     * Inner (non-static) class so it can read the activity's orderNo and payWay when the broadcast
     * arrives.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver
    {
        public static final String TAG = "MyBroadcastReceiver";

        /**
         * 接收微信支付结果的回调，然后查询订单结果
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The filter only contains BROADCAST_ACTION, so this check repeats the filter match
            // before starting the query.
            if (intent.getAction().equals(BROADCAST_ACTION))
            {
                queryPayResult(orderNo, "", payWay);
            }
        }
    }

    /**
     * Sets up the screen in one pass: receiver, title bar, balance, payment selector, package list
     * and banner. The order matters only in that productAdapter must exist before the task 38
     * response is handled, which happens after this method returns.
     */
    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_purchase);

        // 注册微信回调
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        registerReceiver(mBroadcastReceiver, intentFilter);

        tv_user_protocol = (TextView) findViewById(R.id.tv_user_protocol);

        tv_user_protocol.setOnClickListener(this);

        // Read first as a fallback; it is overwritten just below when UserDataController holds a
        // user.
        mCredits = getIntent().getLongExtra(CREDITS, 0L);

        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), "我的元豆");
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reads the balance again on exit so a value updated elsewhere in the
                        // shared user record is returned instead of the copy held here.
                        UserInfoEntity userInfoEntity = UserDataController.getInstance().getUserInfo();
                        if (userInfoEntity != null && userInfoEntity.getUser() != null)
                        {
                            mCredits = userInfoEntity.getUser().getCredits();
                        }
                        setResult(RESULT_CREDITS,
                                new Intent().putExtra(CREDITS, mCredits));
                        finish();
                    }
                });

        UserInfoEntity userInfoEntity = UserDataController.getInstance().getUserInfo();
        if (userInfoEntity != null && userInfoEntity.getUser() != null)
        {
            mCredits = userInfoEntity.getUser().getCredits();
        }

        // Shows the balance as a plain number, e.g. 120 becomes "120".
        ViewUtils.setTextView(findViewById(R.id.tv_bean_count), String.valueOf(mCredits));

        rlWeChatPay = (RelativeLayout) findViewById(R.id.rl_wechat_pay);
        rlWeChatPay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                payWay = g_Pay_Type_WechatPay;
                payWaySelect();
            }
        });

        rlAliPay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rlAliPay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                payWay = g_Pay_Type_AliPay;
                payWaySelect();
            }
        });
        // Paints the initial selection, since the click listeners only repaint after a change.
        payWaySelect();

        // Starts the package request early; the response is appended to `products` through the
        // shared adapter list.
        getProductList();

        listView = (ListViewNoScroll) findViewById(R.id.list);

        productAdapter = new ProductAdapter(products, this);
        listView.setAdapter(productAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                // Checks connectivity first, so no prepare request or loading dialog appears while
                // offline.
                if (!CommonUtils.isNetWorkConnected(PurchaseActivity.this))
                {
                    CommonUtils.showToast(PurchaseActivity.this,
                            getResources().getString(R.string.notify_no_network));
                    return;
                }

                // `position` indexes `products` directly, because the adapter is backed by the
                // same list.
                ProductDataPackages product = products.get(position);
                if (product != null)
                {
                    int productId = product.getId();

                    // Only the prepare request is sent here; the actual payment starts when the 41
                    // or 42 response arrives in processTaskFinish.
                    switch (payWay)
                    {
                    case g_Pay_Type_AliPay:
                        aliPreparePay(productId);
                        break;
                    case g_Pay_Type_WechatPay:
                        // Checks both that WeChat is installed and that its API is supported
                        // before asking the server for a WeChat order.
                        if (isWXAppInstalledAndSupported())
                        {
                            weChatPreparePay(productId);
                        } else
                        {
                            CommonUtils.showToast(PurchaseActivity.this,
                                    "您当前还没有安装微信哟，换个支付方式吧~");
                        }
                        break;
                    }

                    MobclickAgent.onEvent(PurchaseActivity.this, "user_payway",
                            "用户个人中心充值方式");
                    MobclickAgent.onEvent(PurchaseActivity.this, "user_paysum",
                            "用户个人中心充值金额");

                    // Shown after the request is issued. It is dismissed in onResume when the user
                    // comes back from the payment app, and cancelling it drops this activity's
                    // pending HTTP requests.
                    mLoadingDialog.showDialog("正在跳转支付页...");
                    mLoadingDialog.setCanceledOnTouchOutside(false);
                    mLoadingDialog.setOnCancelListener(new LoadingDialog.DialogListener()
                    {
                        @Override
                        public void setOnCancel()
                        {
                            HttpRequestHelper.getInstance().cancelRequest(PurchaseActivity.this);
                        }
                    });
                }
            }
        });

        addADFragment();

        // Installs the forced-offline listener only for a logged-in user; onResume installs it
        // again on every return to the screen.
        if (UserDataController.getInstance().isLogin())
        {
            registerUserStatusListener();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // 针对用户被踢切回App,需要重新走登录流程
        registerUserStatusListener();

        if (mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 注册监听接口，被踢回调
     */
    private void registerUserStatusListener()
    {
        // When the IM session is forced offline, it clears the local login and the IM login, then
        // shows a notice dialog.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener()
        {
            @Override
            public void onForceOffline()
            {
                UserDataController.getInstance().logOut();
                TIMManager.getInstance().logout();

                YuanAlertDialog tips = new YuanAlertDialog(PurchaseActivity.this,
                        new BaseDialog.MyDialogListener()
                        {
                            @Override
                            public boolean onResult(boolean flag)
                            {
                                // When the dialog reports false, it opens ThirdLoginActivity,
                                // broadcasts action_external_close so other listeners can close,
                                // and finishes this screen. Returning true in every case tells the
                                // dialog the result was handled.
                                if (!flag)
                                {
                                    Intent intent = new Intent(PurchaseActivity.this,
                                            ThirdLoginActivity.class);
                                    startActivity(intent);

                                    // 关闭直播页面，发送Action
                                    sendBroadcast(new Intent("action_external_close"));
                                    finish();
                                }

                                return true;
                            }
                        }, 2, getString(R.string.yuan_notice_txt),
                        getString(R.string.kick_off_line),
                        null,
                        getString(R.string.ok));
                tips.show();
            }
        });
    }

    /**
     * 添加广告banner
     */
    private void addADFragment()
    {
        // The fragment is added before the banner request so that cycleViewPager is not null when
        // the task 20 response hands it banners.
        cycleViewPager = new CycleViewPager();
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_cycle_viewpager_content, cycleViewPager)
                .show(cycleViewPager).commit();
        // Task type 20 with the "recharge" argument; the response is handled in the matching
        // branch of processTaskFinish.
        TaskHelper.getADBannerList(PurchaseActivity.this, mListener, 20, "recharge");
    }

    /**
     * Builds its own IWXAPI instance and registers the app id before querying, and returns true
     * only when WeChat is installed and its API is supported.
     */
    private boolean isWXAppInstalledAndSupported()
    {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes only the first back press (repeat count 0) to return the balance; held-down
        // repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            setResult(RESULT_CREDITS, new Intent().putExtra(CREDITS, mCredits));
            finish();
            return true;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only successful results are acted on. Requests 2000 and 3000 both pass the returned data
        // up to this screen's caller and close it, and super is still called for every result.
        if (RESULT_OK == resultCode)
        {
            switch (requestCode)
            {
            // 登录
            case 2000:
                setResult(RESULT_OK, data);
                finish();
                break;
            // 回到个人中心
            case 3000:
                data.getIntExtra("flag", -1);
                setResult(RESULT_OK, data);
                finish();
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Of its arguments, only tradeNo and payInfo are read. tradeNo is stored in orderNo for the
     * later query. PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and
     * its result string comes back to mHandler as an SDK_PAY_FLAG message.
     */
    public void pay(String productName, String intro, double price, String tradeNo,
            String notifyUrl, final String payInfo)
    {
        orderNo = tradeNo;

        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                PayTask alipay = new PayTask(PurchaseActivity.this);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * check whether the device has authentication alipay account.
     */
    public void check(View v)
    {
        // Also runs PayTask off the UI thread; the boolean result is posted to mHandler under
        // SDK_CHECK_FLAG.
        Runnable checkRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(PurchaseActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

    /**
     * get the sdk version. 获取SDK版本号
     * 
     */
    public void getSDKVersion()
    {
        // Runs PayTask on the calling thread and shows the SDK version string in a Toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    public String getSignType()
    {
        // Returns a fixed key="value" fragment naming RSA as the signature type.
        return "sign_type=\"RSA\"";
    }

    /**
     * Requests the package list as task 38 for the fixed channel string; the response fills
     * `products`.
     */
    public void getProductList()
    {
        String channel = "yuan_android";
        TaskHelper.getProductList(this, mListener, 38, channel);
    }

    /**
     * Signs a one-element list holding the package id and sends it as task 41, so the response is
     * handled by the Alipay branch. For example, id 7 is sent as "7" along with the signature of
     * ["7"].
     */
    public void aliPreparePay(int id)
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add(String.valueOf(id));
        String sign = YuanSecret.getSign(list);
        TaskHelper.preparePay(this, mListener, 41, String.valueOf(id), sign);
    }

    /**
     * Identical to aliPreparePay except for task type 42, which routes the response to the WeChat
     * branch that builds a PayReq.
     */
    public void weChatPreparePay(int id)
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add(String.valueOf(id));
        String sign = YuanSecret.getSign(list);
        TaskHelper.preparePay(this, mListener, 42, String.valueOf(id), sign);
    }

    /**
     * Each call counts one attempt for its payment type before sending the query, and the matching
     * response branch (43 or 44) reads that count to decide whether to retry. A payWay other than
     * 1 or 2 sends nothing.
     */
    public void queryPayResult(String orderNo, String platformOrderNo, int payWay)
    {
        switch (payWay)
        {
        case g_Pay_Type_AliPay:
            mAlipayQueryTime++;
            TaskHelper.payResultQuery(this, mListener, 43, orderNo, platformOrderNo);
            break;
        case g_Pay_Type_WechatPay:
            mWechatpayQueryTime++;
            TaskHelper.payResultQuery(this, mListener, 44, orderNo, platformOrderNo);
            break;
        }
    }

    /**
     * Alipay query attempts for the current order. It is reset to 0 on a confirmed trade or when
     * the retries run out, so the next payment starts from zero.
     */
    private int mAlipayQueryTime;

    private int mWechatpayQueryTime;

    /**
     * Limits the queries per payment, counting the first one. For example: the first query sets
     * the count to 1; a not-yet-paid answer gives 1 < 3, so query again (2); then 2 < 3, so query
     * again (3); then 3 < 3 is false, so the server's message is shown and the count is reset.
     */
    private final static int QUERY_MAX_TIME = 3;

    /**
     * Single callback for every TaskHelper request. A non-zero resultCode ignores the response
     * whatever its type; otherwise the branch is chosen by the task type passed when the request
     * was made (38 packages, 41/42 prepare, 43/44 query, 20 banners).
     */
    @Override
    protected void processTaskFinish(int resultCode, int taskType, Object responseEntity)
    {

        if (resultCode != 0)
        {
            return;
        } else
        {
            if (taskType == 38)
            {
                if (responseEntity != null)
                {
                    String l_response = responseEntity.toString();

                    if (l_response != null)
                    {
                        TLog.analytics(l_response);
                    }

                    // A server code other than 200 shows the server's display text and returns
                    // before the empty-list check below, so the screen stays open.
                    ProductResult l_result = Utils.parseCommonResult(l_response, ProductResult.class);
                    if (l_result != null)
                    {
                        if (l_result.getCode() != 200)
                        {
                            CommonUtils.showToast(this, l_result.getDisplay());
                            return;
                        }
                        ProductData l_data = l_result.getData();
                        if (l_data != null)
                        {
                            ProductDataPackages[] productsArray = l_data.getPackages();

                            if (productsArray == null)
                            {
                                return;
                            }

                            if (products != null)
                            {
                                int count = productsArray.length;
                                for (int i = 0; i < count; i++)
                                {
                                    // Appends instead of replacing, so a second package response
                                    // would add its entries after the existing ones.
                                    products.add(productsArray[i]);
                                }
                                productAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Reached when parsing failed, when the data was missing or when no packages
                    // were added; a screen with nothing to buy is closed.
                    if (products.size() == 0)
                    {
                        finish();
                    }
                }
            } else if (taskType == 41)
            {
                if (responseEntity != null)
                {
                    String l_response = responseEntity.toString();

                    TLog.analytics("pay->" + l_response);

                    PrepareOrderResult l_result = Utils.parseCommonResult(l_response, PrepareOrderResult.class);
                    if (l_result != null)
                    {
                        if (l_result.getCode() != 200)
                        {
                            CommonUtils.showToast(this, l_result.getDisplay());
                        } else
                        {
                            PrepareOrdersData prepareOrdersData = l_result.getData();
                            if (prepareOrdersData != null)
                            {
                                PrepareOrdersDataOrders prepareOrdersDataOrders = prepareOrdersData.getOrders();
                                if (prepareOrdersDataOrders != null)
                                {
                                    // Fee divided by 100 as a double, e.g. 600 becomes 6.0. The
                                    // order number is stored before pay() starts the Alipay
                                    // thread.
                                    double l_price = (double) prepareOrdersDataOrders.getTotalFee() / 100;
                                    orderNo = prepareOrdersDataOrders.getOrderNo();
                                    pay(prepareOrdersDataOrders.getSubject(),
                                            prepareOrdersDataOrders.getBody(), l_price,
                                            prepareOrdersDataOrders.getOrderNo(),
                                            prepareOrdersDataOrders.getNotifyUrl(),
                                            prepareOrdersDataOrders.getPayInfo()
                                            );
                                }
                            }
                        }
                    } else
                    {
                        CommonUtils.showToast(this, "数据错误");
                    }
                }
            } else if (taskType == 42)
            {
                if (responseEntity != null)
                {
                    String l_response = responseEntity.toString();

                    TLog.analytics("pay->" + l_response);

                    PrepareOrderResult l_result = Utils.parseCommonResult(l_response, PrepareOrderResult.class);
                    if (l_result != null)
                    {
                        if (l_result.getCode() != 200)
                        {
                            CommonUtils.showToast(this, l_result.getDisplay());
                        } else
                        {
                            PrepareOrdersData prepareOrdersData = l_result.getData();
                            if (prepareOrdersData != null)
                            {
                                PrepareOrdersDataOrders prepareOrdersDataOrders = prepareOrdersData.getOrders();
                                if (prepareOrdersDataOrders != null)
                                {
                                    PrepareOrdersDataRequests prepareOrdersDataRequests = prepareOrdersData.getRequests();
                                    if (prepareOrdersDataRequests != null)
                                    {
                                        // Saved before WeChat opens, because the result arrives
                                        // later only as a broadcast without an order number, and
                                        // the receiver queries with this field.
                                        orderNo = prepareOrdersDataOrders.getOrderNo();
                                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                                        PayReq req = new PayReq();
                                        req.appId = prepareOrdersDataRequests.getAppid();
                                        req.partnerId = prepareOrdersDataRequests.getPartnerid();
                                        req.prepayId = prepareOrdersDataRequests.getPrepayid();
                                        req.nonceStr = prepareOrdersDataRequests.getNoncestr();
                                        req.timeStamp = prepareOrdersDataRequests.getTimestamp();
                                        req.packageValue = prepareOrdersDataRequests.getPackageValue();
                                        // Every PayReq field is copied unchanged from the server's
                                        // requests block, which includes the signature.
                                        req.sign = prepareOrdersDataRequests.getSign();
                                        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                        msgApi.sendReq(req);
                                    }
                                }
                            }
                        }
                    } else
                    {
                        CommonUtils.showToast(this, "数据错误");
                    }
                }
            } else if (taskType == 43)
            {
                if (responseEntity != null)
                {
                    String l_response = responseEntity.toString();

                    OrderConfirmationResult l_result = Utils.parseCommonResult(l_response, OrderConfirmationResult.class);
                    if (l_result != null)
                    {
                        // Any code other than 200, or missing data or trade data, ends the query
                        // chain silently with the counter not reset. The counter is reset only on
                        // success or after the last retry.
                        if (l_result.getCode() == 200)
                        {
                            OrderConfirmationData orderConfirmationData = l_result.getData();

                            if (orderConfirmationData != null)
                            {
                                OrderConfirmationDataTrade orderConfirmationDataTrade = orderConfirmationData.getTrade();
                                if (orderConfirmationDataTrade != null)
                                {
                                    boolean isOk = orderConfirmationDataTrade.getTradeResult();
                                    if (isOk)
                                    {
                                        mAlipayQueryTime = 0;
                                        // 更新元豆数量并刷新显示
                                        OrderConfirmationDataUsers orderConfirmationDataUsers = orderConfirmationData.getUsers();
                                        if (orderConfirmationDataUsers != null)
                                        {
                                            // The server balance replaces the local one and is
                                            // written into the shared user record, so the
                                            // title-bar back button, which reads that record,
                                            // returns the new value.
                                            mCredits = orderConfirmationDataUsers.getCredits();
                                            UserDataController.getInstance().getUserInfo()
                                                    .getUser().setCredits(mCredits);

                                            ViewUtils.setTextView(
                                                    findViewById(R.id.tv_bean_count),
                                                    String.valueOf(mCredits));

                                            YuanApp.showToast("支付成功", true);
                                        }

                                    } else
                                    {
                                        if (mAlipayQueryTime < QUERY_MAX_TIME)
                                        {
                                            // Retries at once, with no delay, using the stored
                                            // orderNo; queryPayResult increments the counter
                                            // before sending.
                                            queryPayResult(orderNo, "", g_Pay_Type_AliPay);
                                        } else
                                        {
                                            CommonUtils.showToast(this, l_result.getDisplay());
                                            mAlipayQueryTime = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (taskType == 44)
            {
                if (responseEntity != null)
                {
                    String l_response = responseEntity.toString();

                    OrderConfirmationResult l_result = Utils.parseCommonResult(l_response, OrderConfirmationResult.class);
                    if (l_result != null)
                    {
                        // Same chain as the Alipay branch, but using mWechatpayQueryTime and task
                        // 44 for retries.
                        if (l_result.getCode() == 200)
                        {
                            OrderConfirmationData orderConfirmationData = l_result.getData();

                            if (orderConfirmationData != null)
                            {
                                OrderConfirmationDataTrade orderConfirmationDataTrade = orderConfirmationData.getTrade();
                                if (orderConfirmationDataTrade != null)
                                {
                                    boolean isOk = orderConfirmationDataTrade.getTradeResult();
                                    if (isOk)
                                    {
                                        mWechatpayQueryTime = 0;
                                        // 更新元豆数量并刷新显示
                                        OrderConfirmationDataUsers orderConfirmationDataUsers = orderConfirmationData.getUsers();
                                        if (orderConfirmationDataUsers != null)
                                        {
                                            mCredits = orderConfirmationDataUsers.getCredits();
                                            UserDataController.getInstance().getUserInfo()
                                                    .getUser().setCredits(mCredits);

                                            ViewUtils.setTextView(
                                                    findViewById(R.id.tv_bean_count),
                                                    String.valueOf(mCredits));

                                            YuanApp.showToast("支付成功", true);
                                        }

                                    } else
                                    {
                                        if (mWechatpayQueryTime < QUERY_MAX_TIME)
                                        {
                                            // Retries WeChat with the same stored orderNo until
                                            // the three-attempt limit is reached.
                                            queryPayResult(orderNo, "", g_Pay_Type_WechatPay);
                                        } else
                                        {
                                            CommonUtils.showToast(this, l_result.getDisplay());
                                            mWechatpayQueryTime = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (taskType == 20)
            {
                if (responseEntity != null)
                {
                    String l_response = responseEntity.toString();

                    if (!TextUtils.isEmpty(l_response))
                    {
                        ADBannerResult result = Utils.parseCommonResult(l_response,
                                ADBannerResult.class);
                        if (result != null)
                        {
                            ADBannerData data = result.getData();
                            if (data != null)
                            {
                                ADBannerDataBanner[] banners = data.getBanners();
                                if (banners != null)
                                {
                                    // Arrays.asList wraps the parsed array as a list. An empty
                                    // list leaves the pager without banners.
                                    List<ADBannerDataBanner> mADBannerDataBanners = Arrays.asList(banners);
                                    if (mADBannerDataBanners != null
                                            && mADBannerDataBanners.size() != 0)
                                    {
                                        cycleViewPager.setmADBannerDataBanners(mADBannerDataBanners);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static nested class holding its own reference to the activity's package list; rows show the
     * price and the credit count of each package.
     */
    private static class ProductAdapter extends BaseAdapter
    {
        private Context mContext;

        private ArrayList<ProductDataPackages> mCicles;

        private LayoutInflater mInflater;

        /**
         * String-keyed map seeded with key "0" set to true in the constructor.
         */
        HashMap<String, Boolean> states = new HashMap<String, Boolean>();

        ProductAdapter(ArrayList<ProductDataPackages> cicles, Context mContext)
        {
            super();
            this.mContext = mContext;
            this.mCicles = cicles;
            mInflater = LayoutInflater.from(mContext);
            states.put(String.valueOf(0), true);
        }

        @Override
        public int getCount()
        {
            // Counts the shared list, so it grows as the task 38 branch appends packages.
            return mCicles.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Standard view-holder reuse: a row is inflated and its two TextViews are looked up
            // only when no recycled view is given; later calls read them from the tag.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.row_product, null);

                holder = new ViewHolder();
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            int price = mCicles.get(position).getPrice();
            // Price is divided by 100 as a double, so 600 shows as "￥6.0元" and 650 as "￥6.5元"; the
            // name row shows the credits followed by "个元豆".
            double l_price = (double) price / 100;
            holder.price.setText("￥" + l_price + "元");
            holder.name.setText(mCicles.get(position).getCredits() + "个元豆");

            return convertView;
        }

        private class ViewHolder
        {
            public TextView price;

            public TextView name;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters the WeChat result receiver registered in initialize.
        unregisterReceiver(mBroadcastReceiver);
    }

    private TextView tv_user_protocol;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.tv_user_protocol:
        {
            // 跳转到用户充值协议页面
            String url = YuanApp.getMyApplication().getConfigs("webview_agreement_payment_url").getUniqueVal();
            startActivity(new Intent(this, WebActivity.class).putExtra(WebActivity.WEB_URL, url)
                    .putExtra(WebActivity.WEB_TITLE, "用户充值协议条款"));
            break;
        }
        }
    }

}
