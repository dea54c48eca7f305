/*
 * Base activity whose subclasses build their screen in initialize and receive task results through
 * processTaskFinish. Task results reach mListener, which posts them to a Handler created in
 * onCreate, so processTaskFinish runs on the main thread. onDestroy cancels this activity's tasks
 * and HTTP requests and clears the handler, so results that arrive later are not delivered. The
 * class also shows and hides shared loading, no-data and no-network views, looking each one up by
 * id once.
 */
package com.quaviro.yinyuestage.Base;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.R;
import com.quaviro.yinyuestage.ViewMain;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.dialog.LoadingDialog;
import com.quaviro.yinyuestage.httputils.HttpRequestHelper;
import com.quaviro.yinyuestage.task.ITaskListener;

public abstract class BaseActivity extends Activity implements View.OnClickListener{
    protected LoadingDialog mLoadingDialog;
    protected  LinearLayout mNoNetView;
    protected  View mLoadingView;
    protected  Handler mHandler;
    protected  View mNoDataView;

    /**
     * Results may arrive on another thread. Each one is posted to mHandler, so processTaskFinish
     * runs on the thread that created the handler in onCreate. Once onDestroy clears mHandler,
     * results are dropped.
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

    protected abstract void initialize(Bundle savedInstanceState);
    /**
     * Called with onTaskFinish's three values in the same order; the default does nothing.
     */
    protected void processTaskFinish(int result,int requestCode,Object entity){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and the loading dialog exist before initialize runs, so subclass setup can
        // already use them.
        mHandler = new Handler();
        mLoadingDialog = new LoadingDialog(this);
        // Fresco has to be initialized before a layout with its views is inflated, which
        // subclasses may do in initialize.
        Fresco.initialize(this);
        initialize(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Registers the activity so that ViewMain.exitActivities can finish it later.
        ViewMain.setActivityArry(BaseActivity.this);
    }

    protected void onResume(){
        super.onResume();
        try {
            // Any analytics exception is swallowed, so it never interrupts resuming.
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
        // Pending tasks and HTTP requests tied to this activity are cancelled before the framework
        // tears the activity down.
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
        // With mHandler null, a result delivered to a listener reference that is still held
        // elsewhere is no longer posted.
        mHandler = null;
        mListener = null;
    }

    @Override
    public void onClick(View v) {
    }

    protected void ctrlLoadingView(boolean isShow) {
        // The view is looked up once and then reused. A layout without rl_loading leaves the field
        // null.
        if(mLoadingView==null){
            mLoadingView = findViewById(R.id.rl_loading);
        }
        if (isShow) {
            ViewUtils.setViewState(mLoadingView,View.VISIBLE);
        } else {
            ViewUtils.setViewState(mLoadingView, View.GONE);
        }
    }

    protected void showNoDataView(boolean show,int showImg,String firstText,String secondText) {

        if(mNoDataView==null){
            mNoDataView = findViewById(R.id.ll_none);
        }
        if (show) {
            ViewUtils.setImageResource((ImageView) mNoDataView.findViewById(R.id.iv_nodata),showImg);
            ViewUtils.setViewState(mNoDataView, View.VISIBLE);

            // Empty text keeps whatever the view already shows. For example, calling again with an
            // empty firstText keeps the earlier call's text.
            if(!TextUtils.isEmpty(firstText)){
                ViewUtils.setTextView(mNoDataView.findViewById(R.id.iv_nodata_tv_txt_first),firstText);
            }
            if(!TextUtils.isEmpty(secondText)){
                ViewUtils.setTextView(mNoDataView.findViewById(R.id.iv_nodata_tv_txt_second),secondText);
            }
        } else {
            ViewUtils.setViewState(mNoDataView, View.GONE);
        }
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

    public static String CLIENTID = "";

    /**
     * Only logs, and adds a second line when CLIENTID is non-empty.
     */
    private void initPush() {
        LogUtil.i("connect gt");
        if(!Utils.isEmpty(CLIENTID)){
            LogUtil.e("bindApns in home:" + CLIENTID);
        }
    }

}
