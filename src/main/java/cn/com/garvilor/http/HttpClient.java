package cn.com.garvilor.http;

import android.content.Context;

import cn.com.garvilor.param.ResultStatusCurrent;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP calls for the account client; call it off the main thread.
 */
public class HttpClient {
    private static HttpClient httpClient = new HttpClient();

    private OkHttpClient client;
    /**
     * Used to time nodes: a node that has not answered within 3 s counts as down.
     */
    private OkHttpClient pingClient;

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // newBuilder shares the connection pool and keeps the 10 s connect and 15 s read timeouts.
        // callTimeout caps the whole call at 3 s.
        pingClient = client.newBuilder()
                .callTimeout(3, TimeUnit.SECONDS)
                .build();
    }

    /**
     * context is unused; every caller gets the same instance.
     */
    public static HttpClient getInstance(Context context) {
        return httpClient;
    }

    /**
     * Posts the params form-encoded. A 2xx reply goes to cb.success with its body still open, any
     * other reply to cb.failed; with no reply at all (refused, timed out) cb.failed gets null.
     */
    public ResultStatusCurrent post(String url, Map<String, ?> params, HttpCallBack cb) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return cb.failed(null);
        }
        // Closed after the callback returns, so neither callback may keep the body for later.
        try {
            if (response.isSuccessful()) {
                return cb.success(response);
            }
            return cb.failed(response);
        } finally {
            response.close();
        }
    }

    /**
     * Returns the body of the reply, or "0" when the node could not be reached in time.
     */
    public String get(String url) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = pingClient.newCall(request).execute()) {
            // Any status, even an error page, returns its body. Only a call that fails or throws
            // gives "0".
            return response.body().string();
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Returns the text behind a bootstrap location, or "" when it cannot be read.
     */
    public String getRootUrl(String locator) {
        try {
            Request request = new Request.Builder().url(locator).build();
            try (Response response = client.newCall(request).execute()) {
                // Non-2xx replies count as unreadable, the same as a failed call.
                if (!response.isSuccessful()) {
                    return "";
                }
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
