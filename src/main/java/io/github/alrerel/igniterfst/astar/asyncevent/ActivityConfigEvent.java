/*
 * Requests configuration from the server's getConfig endpoint on a worker thread and hands the
 * result to a listener on the UI thread. execute queues doInBackground through Threads, then posts
 * any non-null result with the activity's runOnUiThread. The listener field is read without a null
 * check, so setInitDataResultListener must run before the result arrives. Any exception during the
 * request becomes a failure result tagged ACTIVITY_CONFIG.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.ActivityConfigCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class ActivityConfigEvent {
    private String TAG = "ActivityConfigEvent";
    private InitDataResultListener initDataResultListener;
    private AppCompatActivity appCompatActivity;

    public ActivityConfigEvent(AppCompatActivity appcompatactivity) {
        appCompatActivity = appcompatactivity;
    }

    public void execute(String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                // A null result from the HTTP client posts nothing, so the listener is not called
                // at all.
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
            // Unlike the sibling events, this URL carries no locale, client type or version query
            // parameters.
            String url = AstarUtility.getRootUrl() + "Api/Index/getConfig";

            // The post body is an empty map.
            Map<String, String> mapp = new HashMap<String, String>();
            HttpClient httpClient = HttpClient.getInstance(null);
            return httpClient.post(url, mapp, new ActivityConfigCallback());

        } catch (Exception exception) {
            exception.printStackTrace();
            Log.i(TAG, exception.getMessage());
            // The language is read inside the catch because the try block never computed one.
            String language = AstarUtility.getParamLocal(appCompatActivity);

            return ResultStatusCurrent.fail(
                    AstarConstants.ACTIVITY_CONFIG, language);
        }
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
