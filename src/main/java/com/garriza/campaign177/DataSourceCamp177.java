/*
 * Posts a video id to the server's getYoutubeVideosByCategory endpoint through AsyncHttpClient and
 * hands the response body, parsed as a JSON object, to a JSONObjectApiCallback. Success goes to
 * onSuccess, while transport failures and bad responses go to onFailure, so callers handle both
 * cases only through the callback.
 */
package com.garriza.campaign177;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSourceCamp177 {

    private AsyncHttpClient asyncHttpClient;
    private Context context;

    public DataSourceCamp177(Context context) {
        this.context = context;
        this.asyncHttpClient = new AsyncHttpClient();
        // All three timeouts are in milliseconds, so 20 seconds each.
        asyncHttpClient.setTimeout(20000);
        asyncHttpClient.setConnectTimeout(20000);
        asyncHttpClient.setResponseTimeout(20000);

    }

    public void getRelatedVideo(int videoId, final JSONObjectApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("video_id", videoId);
        // The endpoint path is appended directly to the server URL returned by
        // DataSource.getServerUrl.
        asyncHttpClient.post(com.garriza.manager.DataSource.getServerUrl() + "rebook/app/ws/1.6/getYoutubeVideosByCategory.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject;
                try {
                    String json = new String(responseBody, "UTF-8");
                    try {
                        // A body that is not a JSON object goes to onFailure, and the return stops
                        // onSuccess from also running.
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        jsonObject = null;
                        e.printStackTrace();
                        callback.onFailure(e);
                        return;
                    }
                    callback.onSuccess(jsonObject);
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    public interface JSONObjectApiCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure(Throwable throwable);
    }
}
