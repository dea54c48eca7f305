/*
 * Base FragmentActivity with the same setup, task-result posting and helper views as the plain
 * base activity. It adds broadcast action names, an opt-in receiver that calls weixinShareSucess
 * when the share action arrives, and a back-key hook. The subclass builds its screen in
 * initialize. Results posted through mHandler reach processTaskFinish on the main thread until
 * onDestroy clears the handler. onDestroy also unregisters the share receiver when it was
 * registered.
 */
package com.quaviro.yinyuestage.Base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.R;
import com.quaviro.yinyuestage.ViewMain;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.dialog.LoadingDialog;
import com.quaviro.yinyuestage.httputils.HttpRequestHelper;
import com.quaviro.yinyuestage.task.ITaskListener;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener{
    protected  LoadingDialog mLoadingDialog;
    protected  LinearLayout mNoNetView;

    protected  View mLoadingView;
    protected  Handler mHandler;
    protected  View mNoDataView;

    /**
     * Action strings for broadcasts; only WEIXIN_SHARE_ACTION is handled in this class.
     */
    public static String SHOW_BAR_ACTION = ".activity.show_bar";
    public static String HIDE_BAR_ACTION = ".activity.hide_bar";
    public static String HIDE_VERSION_DIALOG_ACTION = ".activity.version.dialog";
    public static String WEIXIN_SHARE_ACTION = ".activity.weixin.share";
    public static String SET_NICKNAME_ACTION = ".activity.set.nickname";
    public static String LOGIN_SUCCESS_ACTION = ".activity.login.success";
    public static String ENCODE_ACTION = ".activity.encode";
    /**
     * Results are posted to the handler created in onCreate, so processTaskFinish runs on the main
     * thread. Results that arrive after onDestroy are dropped.
     */
    protected ITaskListener mListener = new ITaskListener() {
        @Override
        public void onTaskFinish(final int result, final int request,final Object entity) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        processTaskFinish(result, request, entity);
                    }});
            }
        }
    };

    /**
     * The default only logs.
     */
    protected void processGetUser(int result, boolean isLogin, Object entity){
        LogUtil.i("processGetUser");
    }
    protected abstract void initialize(Bundle savedInstanceState);
    protected void processTaskFinish(int result,int requestCode,Object entity){

    }

    private WeixinShareReceiver mWeixinShareRecevier;


    /**
     * Hook that runs on the main thread when the share broadcast arrives; empty by default.
     */
    protected void weixinShareSucess() {}

    /**
     * Opt-in. Call it at most once per instance, because onDestroy unregisters only the receiver
     * held in the field.
     */
    protected void regWeixinShareBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseFragmentActivity.WEIXIN_SHARE_ACTION);
        mWeixinShareRecevier = new WeixinShareReceiver();
        registerReceiver(mWeixinShareRecevier, filter);
    }
    class WeixinShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only this action, so each broadcast delivered here passes the
            // check.
            if (intent.getAction().equals(WEIXIN_SHARE_ACTION)) {
                weixinShareSucess();
            }
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and the dialog exist, and Fresco is initialized, before subclass setup in
        // initialize, which may inflate Fresco views.
        mHandler = new Handler();
        mLoadingDialog = new LoadingDialog(this);
        Fresco.initialize(this);
        initialize(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Registers the activity so that ViewMain.exitActivities can finish it.
        ViewMain.setActivityArry(BaseFragmentActivity.this);
    }

    protected void onResume(){
        super.onResume();
        try {
            // Any analytics exception is swallowed, so it never interrupts resuming or pausing.
            MobclickAgent.onResume(this);
        } catch (Exception ex) {}
    }

    protected void onPause(){
        super.onPause();
        try {
            MobclickAgent.onPause(this);
        } catch (Exception ex) {}
    }

    @Override
    protected void onDestroy() {
        // Cancels this activity's pending tasks and HTTP requests before teardown.
        TaskHelper.cancelTask(this);
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
        HttpRequestHelper.getInstance().cancelRequest(this);
        super.onDestroy();

        if(mHandler!=null){
            Message msg = mHandler.obtainMessage();
            msg.recycle();
        }
        mHandler = null;
        mListener = null;

        // Unregisters only when regWeixinShareBroadcast ran, since unregistering a receiver that
        // was never registered throws.
        if(mWeixinShareRecevier!=null){
            unregisterReceiver(mWeixinShareRecevier);
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected void ctrlLoadingView(boolean isShow) {
        if(mLoadingView==null){
            mLoadingView = findViewById(R.id.rl_loading);
        }
        if (isShow) {
            ViewUtils.setViewState(mLoadingView, View.VISIBLE);
        } else {
            ViewUtils.setViewState(mLoadingView, View.GONE);
        }
    }

    /**
     * Unlike the plain base activity's version, this sets only the image, not the texts, and
     * returns the cached view.
     */
    protected View showNoDataView(boolean show, int resId) {

        if(mNoDataView==null){
            mNoDataView = findViewById(R.id.ll_none);
        }
        if (show) {
            ViewUtils.setImageResource((ImageView) mNoDataView.findViewById(R.id.iv_nodata),resId);
            ViewUtils.setViewState(mNoDataView, View.VISIBLE);
        }
        else {
            ViewUtils.setViewState(mNoDataView, View.GONE);
        }

        return mNoDataView;
    }

    protected void showNoNetView(boolean isShow) {
        if(mNoNetView==null){
            mNoNetView = (LinearLayout) findViewById(R.id.ll_none_net);
        }
        if (isShow) {
            ViewUtils.setViewState(mNoNetView, View.VISIBLE);
        } else {
            ViewUtils.setViewState(mNoNetView, View.GONE);
        }
    }


    /**
     * Override and return true to consume the back key. False lets the default key handling run.
     */
    protected boolean onBackClick() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, a subclass that closes an open panel returns true, and the activity stays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(onBackClick()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
