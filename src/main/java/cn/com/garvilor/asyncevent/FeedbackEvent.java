/*
 * Sends a user's feedback message to the server on a worker thread and delivers the outcome to a
 * listener on the activity's UI thread. execute runs doInBackground off the main thread and posts
 * a non-null result through runOnUiThread. The listener is called without a null check, so it has
 * to be set first. doInBackground combines the message with uid and token from the cached userData
 * JSON, posts them to the feedback endpoint, and lets FeedbackCallback build the
 * ResultStatusCurrent.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garvilor.asyncevent.callback.FeedbackCallback;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class FeedbackEvent {
    private AppCompatActivity appCompatActivity;
    private InitDataResultListener initDataResultListener;
    private String TAG = "FeedbackEvent";

    public FeedbackEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = FeedbackEvent.this.doInBackground(params);
                if (resultStatusCurrent != null) {
                    FeedbackEvent.this.appCompatActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FeedbackEvent.this.initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                        }
                    });
                }
            }
        });
    }

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            // Only the first param is read, as the message text. Calling execute with no params
            // raises an index error, which the catch turns into a FEEDBACK failure result.
            String message = params[0];
            String paramLocal = AstarUtility.getParamLocal(this.appCompatActivity);
            JSONObject userData = JSONObject.parseObject(CacheObject.getInstance().getString("userData", ""));
            String uid = userData.getString("uid");
            String token = userData.getString("token");
            String sid = AstarUtility.getUUID();
            // The message goes in the form body next to the credentials, so its length and
            // characters never alter the URL.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("uid", uid);
            hashMap.put("token", token);
            hashMap.put("message", message);
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/User/feedback?locale=" + paramLocal + "&client_type=Android&version=2.1.5&Sid=" + sid, hashMap, new FeedbackCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(this.TAG, e.getMessage());
            return ResultStatusCurrent.fail(AstarConstants.FEEDBACK, AstarUtility.getParamLocal(this.appCompatActivity));
        }
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
