/*
 * Wraps the async-http library's JsonHttpResponseHandler so that a request ending without success
 * calls the abstract onFailed once from onFinish. Each status-code onSuccess variant sets a flag,
 * and each onFailure variant only logs, so onFailed is the single failure hook for subclasses.
 */
package com.quaviro.yinyuestage.task;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quaviro.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseJsonHttpHandler extends JsonHttpResponseHandler{
    /**
     * Set only by the three status-code onSuccess overloads and read in onFinish. Nothing resets
     * it.
     */
    private boolean success = false;
    @Override
    public void onSuccess(int statusCode, JSONArray response) {
        super.onSuccess(statusCode, response);
    	this.success = true;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
    	this.success = true;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
    	this.success = true;
    }

    /**
     * The single-argument success callbacks are left empty, so success work belongs in the
     * status-code overloads, which also set the flag.
     */
    @Override
    public void onSuccess(JSONArray response) {
    }

    @Override
    public void onSuccess(JSONObject response) {
    }

    @Override
    public void onSuccess(String content) {
    }

    @Override
    public void onFailure(Throwable e, JSONArray errorResponse) {
        super.onFailure(e, errorResponse);
        if (e != null) {
        	LogUtil.w("onFailure:Throwable:" + e.getMessage());
        }
        LogUtil.w("onFailure:errorResponse:" + errorResponse);
    }

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse) {
        super.onFailure(e, errorResponse);
        if (e != null) {
        	LogUtil.w("onFailure:Throwable:" + e.getMessage());
        }
        LogUtil.w("onFailure:errorResponse:" + errorResponse);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        if (error != null) {
        	LogUtil.w("onFailure:Throwable:" + error.getMessage());
        }
        LogUtil.w("onFailure:error content:" + content);
    }

    @Override
    public void onFinish() {
    	if(!this.success){
    		LogUtil.i("onFailed");
    		onFailed();
    	}
    }
    
    protected abstract void onFailed();
    

}
