/*
 * Fetches configuration data from the server off the main thread and hands the result to a
 * listener on the activity's UI thread. execute runs doInBackground on the Threads worker and, for
 * a non-null result, posts the listener call through runOnUiThread. That call has no null check,
 * so the listener must be set before the work finishes. doInBackground builds the URL from the
 * root URL, the activity's locale parameter and AstarUtility.getUUID(), and ActivityConfigCallback
 * turns the response into a ResultStatusCurrent.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garvilor.asyncevent.callback.ActivityConfigCallback;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import java.util.HashMap;

public class ActivityConfigEvent {
    private AppCompatActivity appCompatActivity;
    private InitDataResultListener initDataResultListener;
    private String TAG = "ActivityConfigEvent";

    public ActivityConfigEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * The params are passed through to doInBackground, but this class never reads them.
     */
    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = ActivityConfigEvent.this.doInBackground(params);
                if (resultStatusCurrent != null) {
                    ActivityConfigEvent.this.appCompatActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityConfigEvent.this.initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                        }
                    });
                }
            }
        });
    }

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            String sid = AstarUtility.getUUID();
            String paramLocal = AstarUtility.getParamLocal(this.appCompatActivity);
            // The request carries no form fields, so everything the server gets is in the query
            // string.
            HashMap<String, String> hashMap = new HashMap<>();
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/Index/getConfig?locale=" + paramLocal + "&client_type=Android&version=2.1.5&Sid=" + sid, hashMap, new ActivityConfigCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(this.TAG, e.getMessage());
            // Errors become a failure result tagged ACTIVITY_CONFIG in the current locale, so they
            // reach the listener instead of propagating out of the worker task.
            return ResultStatusCurrent.fail(AstarConstants.ACTIVITY_CONFIG, AstarUtility.getParamLocal(this.appCompatActivity));
        }
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
