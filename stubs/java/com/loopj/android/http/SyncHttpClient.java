// Replacement of android-async-http's SyncHttpClient: the served 1.4.3 jar stays for everything
// else, but none of its versions has the String get/post(Context, String, Header[], RequestParams)
// that the app calls, so this class of the same name takes the jar's place. It runs the request on
// the calling thread with the shared client and answers the body, or onRequestFailed's answer on an
// HTTP error status or an exception.
package com.loopj.android.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public abstract class SyncHttpClient extends AsyncHttpClient {

    public abstract String onRequestFailed(Throwable error, String content);

    /** GET with the params as query string. */
    public String get(Context context, String url, Header[] headers, RequestParams params) {
        return execute(new HttpGet(getUrlWithQueryString(url, params)), headers);
    }

    /** POST with the params as form body, multipart when they hold files. */
    public String post(Context context, String url, Header[] headers, RequestParams params) {
        HttpPost request = new HttpPost(url);
        if (params != null) {
            request.setEntity(params.getEntity());
        }
        return execute(request, headers);
    }

    private String execute(HttpUriRequest request, Header[] headers) {
        if (headers != null) {
            request.setHeaders(headers);
        }
        String body = null;
        try {
            HttpResponse response = getHttpClient().execute(request, getHttpContext());
            HttpEntity entity = response.getEntity();
            body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
            int status = response.getStatusLine().getStatusCode();
            if (status >= 300) {
                return onRequestFailed(new HttpResponseException(status, response.getStatusLine().getReasonPhrase()), body);
            }
            return body;
        } catch (Exception e) {
            return onRequestFailed(e, body);
        }
    }
}
