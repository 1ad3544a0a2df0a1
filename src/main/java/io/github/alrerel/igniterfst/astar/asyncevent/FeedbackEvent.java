/*
 * Sends a user's feedback message to the server on a worker thread and hands the result to a
 * listener on the UI thread. execute queues doInBackground through Threads and posts any non-null
 * result with the activity's runOnUiThread. The uid and token are read from the "userData" JSON
 * cached in CacheObject and sent with the message. The listener must be set before execute, and
 * any exception becomes a FEEDBACK failure result.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.FeedbackCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class FeedbackEvent {
    private String TAG = "FeedbackEvent";
    private InitDataResultListener initDataResultListener;
    private AppCompatActivity appCompatActivity;

    public FeedbackEvent(AppCompatActivity appcompatactivity) {
        appCompatActivity = appcompatactivity;
    }

    public void execute(String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                if (resultStatusCurrent != null) {
                    appCompatActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                        }
                    });
                }
            }
        });
    }

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            // params[0] is the message text; an empty params array throws here, and the catch
            // turns that into a failure result.
            String message = params[0];

            // The same language value goes into the locale query parameter and is reused when a
            // failure is built.
            String language = AstarUtility.getParamLocal(appCompatActivity);
            JSONObject jsonObjectUserData = JSONObject.parseObject(CacheObject.getInstance()
                    .getString("userData", ""));
            String uid = jsonObjectUserData.getString("uid");
            String token = jsonObjectUserData.getString("token");

            // The post body carries uid, token and message, while locale, client type and version
            // go in the URL.
            Map<String, String> mapp = new HashMap<String, String>();
            mapp.put("uid", uid);
            mapp.put("token", token);
            mapp.put("message", message);

            String url = AstarUtility.getRootUrl()
                    +"Api/User/feedback?locale=" + language + "&client_type=Android&version=2.0.6";

            HttpClient httpClient = HttpClient.getInstance(null);
            return httpClient.post(url, mapp, new FeedbackCallback());
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.i(TAG, exception.getMessage());
            // The language is read again because the try block's variable is out of scope here.
            String language = AstarUtility.getParamLocal(appCompatActivity);

            return ResultStatusCurrent.fail(
                    AstarConstants.FEEDBACK, language);
        }
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }

}
