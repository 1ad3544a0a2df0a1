/*
 * Submits a password change for the cached user on a worker thread and delivers the outcome to a
 * listener on the UI thread. execute runs doInBackground off the main thread, then posts any
 * non-null result with the activity's runOnUiThread. The uid and token come from the "userData"
 * JSON string in CacheObject, so a user must already be cached. The listener must be set before
 * execute, and any exception becomes a CHANGE_PASS failure result.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.ChangePassCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class ChangePassEvent {
    private String TAG = "ChangePassEvent";
    private InitDataResultListener initDataResultListener;
    private AppCompatActivity appCompatActivity;

    public ChangePassEvent(AppCompatActivity appcompatactivity) {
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

    protected ResultStatusCurrent doInBackground(String...params) {
        try {
            // params must hold the old password first and the new one second; with fewer than two,
            // indexing throws and the catch below returns a failure.
            String oldPwd = params[0];
            String newPwd = params[1];

            String language = AstarUtility.getParamLocal(appCompatActivity);
            JSONObject jsonObjectUserData = JSONObject.parseObject(CacheObject.getInstance()
                    .getString("userData", ""));
            String uid = jsonObjectUserData.getString("uid");
            String token = jsonObjectUserData.getString("token");

            // Credentials and both passwords go in the post body, while locale, client type and
            // version travel in the query string.
            Map<String, String> mapp = new HashMap<String, String>();
            mapp.put("uid", uid);
            mapp.put("token", token);
            mapp.put("oldPwd", oldPwd);
            mapp.put("newPwd", newPwd);

            String url = AstarUtility.getRootUrl() + "Api/User/modifyPwd?locale=" + language
                    + "&client_type=Android&version=2.0.6";
            HttpClient httpClient = HttpClient.getInstance(null);
            return httpClient.post(url, mapp, new ChangePassCallback());
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.i(TAG, exception.getMessage());
            // The language is read again here because the copy from the try block is out of scope.
            String language = AstarUtility.getParamLocal(appCompatActivity);

            return ResultStatusCurrent.fail(
                    AstarConstants.CHANGE_PASS, language);
        }
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }

}
