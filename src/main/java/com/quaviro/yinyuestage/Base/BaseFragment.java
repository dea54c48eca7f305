/*
 * Base fragment whose subclasses return their view from initialize and handle task results in
 * processTaskFinish. The instance is retained across configuration changes, so onCreateView, not
 * onCreate, creates the Handler that mListener posts results to and clears the cached helper
 * views. The no-data and loading helpers find their views inside a root the caller passes in.
 * onDestroy cancels tasks and requests through the host activity and stops further delivery.
 */
package com.quaviro.yinyuestage.Base;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.R;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.httputils.HttpRequestHelper;
import com.quaviro.yinyuestage.task.ITaskListener;

public abstract class BaseFragment extends Fragment{
    protected LinearLayout mNoDataView = null;
    protected LinearLayout mNoNetView = null;
    protected RelativeLayout mLoadingView;
    protected Handler mHandler = null;

    /**
     * Results are posted to mHandler, so they run on the main thread. Results that arrive before
     * onCreateView or after onDestroy are dropped.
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

    protected abstract View initialize(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState);

    protected void processTaskFinish(int result, int requestCode, Object entity) {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its instance across configuration changes, so onCreate is not
        // repeated but onCreateView is. That is why the handler and the cached views are reset
        // there.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new Handler();
        // Views cached from an earlier view hierarchy are looked up again.
        mNoDataView = null;
        mLoadingView = null;
        Fresco.initialize(getActivity());
        return initialize(inflater, container, savedInstanceState);
    }

    protected View showNoDataView(View root, boolean show, int resId, String firstText, String secondText){
        // Returns null without touching any view while the fragment is not attached to an
        // activity.
        if(!isAdded()){
            return null;
        }
        // The view is looked up once per created view, in the first root passed in. Later calls ignore root.
        if(mNoDataView == null){
            mNoDataView = (LinearLayout) root.findViewById(R.id.ll_none);
        }

        if(show){
            ViewUtils.setImageResource((ImageView) mNoDataView.findViewById(R.id.iv_nodata),resId);
            ViewUtils.setViewState(mNoDataView,View.VISIBLE);
            if(!TextUtils.isEmpty(firstText)){
                ViewUtils.setTextView(mNoDataView.findViewById(R.id.iv_nodata_tv_txt_first),firstText);
            }
            if(!TextUtils.isEmpty(secondText)){
                ViewUtils.setTextView(mNoDataView.findViewById(R.id.iv_nodata_tv_txt_second),secondText);
            }
        }else{
            ViewUtils.setViewState(mNoDataView, View.GONE);
        }

        return mNoDataView;
    }

    /**
     * As with showNoDataView, root is used only for the first lookup after each onCreateView.
     */
    protected void ctrlLoadingView(View root,boolean isShow) {
        if(mLoadingView==null){
            mLoadingView = (RelativeLayout) root.findViewById(R.id.rl_loading);
        }
        if (isShow) {
            ViewUtils.setViewState(mLoadingView,View.VISIBLE);
        } else {
            ViewUtils.setViewState(mLoadingView, View.GONE);
        }
    }
    @Override
    public void onDestroy() {
        // Cancellation passes the host activity, the same argument an activity itself passes when
        // it cancels its own tasks and requests.
        super.onDestroy();
        TaskHelper.cancelTask(getActivity());
        HttpRequestHelper.getInstance().cancelRequest(getActivity());

        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.recycle();
        }
        // From here on, results reaching the listener are not posted.
        mHandler = null;
        mListener = null;
    }
}
