/*
 * Runs an HTTP request through BaseHttpTask and keeps the parsed JSON reply, unchanged, as its
 * result.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class VodTask extends BaseHttpTask
{
    public VodTask(Context context, HttpUtils_2 request)
    {
        super(context, request);
    }

    @Override
    protected void processData(String jsonData)
    {
    }

    @Override
    protected boolean processData(JSONObject result)
    {
        boolean bOK = false;
     
        // Any non-null JSON object counts as success; a null reply returns false and leaves
        // mResult untouched.
        if(result != null)
        {
            mResult = result;
            
            bOK = true;
        }
        
        return bOK;
    }

}
