/*
 * Fetches the signed-in user's notice list on a worker thread and hands the result to a listener
 * on the UI thread. execute schedules doInBackground. That method reads uid and token from the
 * cached "userData" JSON, posts them with the locale to the notice endpoint, and lets
 * UserMessageCallback turn the response into a ResultStatusCurrent. Any exception on that path is
 * logged and replaced by a failure result tagged USER_MESSAGE. setInitDataResultListener must be
 * called before execute, because the listener is invoked without a null check.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.UserMessageCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class UserMessageEvent {
    private String TAG = "UserMessageEvent";
    /**
     * Supplies both the locale used in the request and the UI thread on which the listener is
     * called.
     */
    private AppCompatActivity appCompatActivity;
    private InitDataResultListener initDataResultListener;

    public UserMessageEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                // Only matters if client.post yields null; the catch path always returns a failure
                // object.
                if (resultStatusCurrent != null) {
                    // Hopping to the UI thread lets the listener update views, while the network
                    // call itself stays off the main thread.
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


    protected ResultStatusCurrent doInBackground(final String... params) {
        try {
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            String userData = CacheObject.getInstance().getString("userData", "");

            // If the cached user data is missing or malformed, parsing or the field reads throw,
            // and control falls to the catch and the failure result below.
            JSONObject userDataObj = JSONObject.parseObject(userData);
            String uid = userDataObj.getString("uid");
            String token = userDataObj.getString("token");

            Map<String, String> p = new HashMap<>();
            p.put("uid", uid);
            p.put("token", token);

            // The locale travels in the query string, while uid and token go in the POST body
            // built above.
            String url = AstarUtility.getRootUrl() + "Api/User/getNoticeList?locale=" + localeStr + "&client_type=Android&version=2.0.6";
            HttpClient client = HttpClient.getInstance(null);
            return client.post(url, p, new UserMessageCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }
        // Reached only after an exception; the locale is read again because the variable from the
        // try block is out of scope here.
        String localeStr = AstarUtility.getParamLocal(appCompatActivity);
        return ResultStatusCurrent.fail(AstarConstants.USER_MESSAGE, localeStr);
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
