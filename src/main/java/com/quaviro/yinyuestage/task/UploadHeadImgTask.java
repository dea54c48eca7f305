/*
 * Uploads a local image file as a multipart POST and reports the outcome to an ITaskListener.
 * doInBackground passes the first listener to processNet, which stores it in mListener, builds the
 * request from a fixed "cmd" string plus the file stream, and queues it through HttpRequestHelper
 * with an inner JSON handler. That handler reads the reply: on state SUCCESS it picks the image
 * path containing "100x100", otherwise it uses fileUrl, an ErrorInfo or a failure string. Results
 * go through onTaskFinish with 0 for success or 1 for failure, together with the upload type given
 * at construction. If the path is empty or no file exists there, no request is sent and the
 * listener is not called.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;
import android.graphics.Rect;

import com.loopj.android.http.RequestParams;
import com.quaviro.utils.AsyncTask;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.StageAppMain;
import com.quaviro.yinyuestage.entity.ErrorInfo;
import com.quaviro.yinyuestage.httputils.HttpRequestHelper;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadHeadImgTask extends AsyncTask<ITaskListener, Void, Void>
{
    private ITaskListener mListener;

    private Context mContext;

    /**
     * Value handed to the listener; it is written only by the response handler and keeps any
     * earlier value if a later reply sets nothing.
     */
    private Object mResult;

    private String mUploadUrl;

    private int mUploadType;

    private Rect mRect;

    private String mPath;

    private int request_type;

    public UploadHeadImgTask(Context context, int uploadType, String path)
    {
        this.mPath = path;

        // A null context falls back to the application-wide StageAppMain.mContext, so the request
        // always has a context.
        if (context != null)
        {
            mContext = context;
        }
        else
        {
            mContext = StageAppMain.mContext;
        }

        mUploadType = uploadType;
    }

    @Override
    protected Void doInBackground(ITaskListener... params)
    {
        // At least one listener argument must be passed to execute, or indexing params[0] throws;
        // the listener itself may be null, since every callback checks it.
        processNet(params[0]);
        return null;
    }

    private void processNet(ITaskListener listener)
    {
        this.mListener = listener;

        if (!Utils.isEmpty(mPath))
        {
            File file = new File(mPath);
            if (file.exists())
            {
                LogUtil.i("UploadFileTask:" + mPath);

                mUploadUrl = HttpUtils_2.URL_UPLOAD_PIC_HOST;

                String contentType = "multipart/form-data";

                // Two server steps: scale the part named "file" into 20x20, 50x50, 100x100 and
                // 180x180 versions, then save; the handler later looks for the 100x100 version.
                String cmd = "[{\"sizes\":\"20x20,50x50,100x100,180x180\",\"srcImg\":\"file\",\"op\":\"scale\",\"uniform\":1,\"zoomUp\":0},{\"saveOriginal\":1,\"op\":\"save\",\"plan\":\"avatar\",\"belongId\":0}]";

                try
                {
                    // A missing or unreadable file throws FileNotFoundException, an IOException,
                    // so it lands in the catch below and is reported as a failure.
                    InputStream imageStream = new FileInputStream(file);

                    RequestParams params = new RequestParams();
                    params.put("cmd", cmd);
                    params.put("file", imageStream, file.getName(), contentType);

                    HttpUtils_2 request = new HttpUtils_2(2, mUploadType, mUploadUrl, params);

                    LogUtil.i("cmd:" + cmd);

                    // available() may also throw IOException, which takes the same failure path.
                    LogUtil.i("uploadFile:" + imageStream.available() + "," + request.toString());

                    // The post is asynchronous; the listener is called later from
                    // MyJsonHttpResponseHandler, not from this method.
                    HttpRequestHelper.getInstance().addPostRequest(mContext, request.mUrl, request.mAuthValue, request.mParams, new MyJsonHttpResponseHandler());
                }
                catch (IOException e)
                {
                    // An IOException is logged and reported to the listener as a failure.
                    LogUtil.i(e.getMessage());
                    if (mListener != null)
                    {
                        mListener.onTaskFinish(1, mUploadType, "upload_failed");// 1：failed
                    }
                }
            }
        }
    }

    /**
     * Inner handler whose callbacks read and write the outer task's mListener, mResult and
     * mUploadType.
     */
    class MyJsonHttpResponseHandler extends BaseJsonHttpHandler
    {

        @Override
        public void onSuccess(org.json.JSONObject response)
        {
            LogUtil.i("onSuccess:" + response.toString());

            // With no listener or a null response, nothing is reported.
            if (mListener != null && response != null)
            {
                // 取返回图片中包含100x100尺寸的path
                if (response.has("state") && "SUCCESS".equals(response.optString("state")))
                {
                    JSONArray array = response.optJSONArray("images");

                    if (array != null && array.length() > 0)
                    {
                        // Picks the first path containing "100x100": for images
                        // [{path:"a_50x50.jpg"},{path:"a_100x100.jpg"}] the result is
                        // "a_100x100.jpg"; if none matches, success is still reported with mResult
                        // unchanged.
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject item = array.optJSONObject(i);
                            if (item != null && item.has("path"))
                            {
                                String path = item.optString("path");
                                if (path != null && path.contains("100x100"))
                                {
                                    mResult = path;
                                    break;
                                }
                            }
                        }
                    }
                }
                else
                {
                    // A reply without state SUCCESS but with fileUrl still counts as success and
                    // returns that URL.
                    if (response.has("fileUrl"))
                    {
                        mResult = response.optString("fileUrl");
                    }
                    else
                    {
                        // An error_code reply is parsed into ErrorInfo and passed as the failure
                        // result instead of the plain string.
                        if (response.has("error_code"))
                        {
                            ErrorInfo info = new ErrorInfo();
                            info.fromJson(response);
                            mResult = info;
                            mListener.onTaskFinish(1, mUploadType, mResult);

                            return;
                        }
                        else
                        {
                            mListener.onTaskFinish(1, mUploadType, "upload_failed");
                            return;
                        }
                    }
                }

                // Reached only from the SUCCESS branch and the fileUrl branch.
                mListener.onTaskFinish(0, mUploadType, mResult);
            }

        }

        @Override
        protected void onFailed()
        {
            // Called when the HTTP request itself fails, as opposed to a reply that reports an
            // error.
            if (mListener != null)
            {
                mListener.onTaskFinish(1, mUploadType, "upload_failed");// 1：failed
            }
        }
    }
}
