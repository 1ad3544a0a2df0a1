/*
 * Fetches the goods list from the server's getGoodsList endpoint on a worker thread and delivers
 * the result to a listener on the UI thread. execute queues doInBackground through Threads and
 * posts any non-null result with the activity's runOnUiThread. The request needs no user data: it
 * sends an empty post body, with locale, client type and version in the query string. The listener
 * must be set before execute, and any exception becomes a GOODS_URL failure result.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.GoodListCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class GoodListEvent {
    private InitDataResultListener initDataResultListener;
    private AppCompatActivity appCompatActivity;

    public GoodListEvent(AppCompatActivity appcompatactivity) {
        appCompatActivity = appcompatactivity;
    }

    public void execute(String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                // A null result posts nothing, so the listener is not called.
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
            // The language is taken from the activity and sent as the locale query parameter.
            String language = AstarUtility.getParamLocal(appCompatActivity);

            String url = AstarUtility.getRootUrl()
                    +"Api/Index/getGoodsList?locale=" + language + "&client_type=Android&version=2.0.6";

            Map<String, String> mapp = new HashMap<String, String>();
            HttpClient httpClient = HttpClient.getInstance(null);
            return httpClient.post(url, mapp, new GoodListCallback());
        } catch (Exception exception) {
            exception.printStackTrace();
            // The log tag is written inline because this class has no TAG field.
            Log.i("GoodListEvent", exception.getMessage());
            String language = AstarUtility.getParamLocal(appCompatActivity);

            return ResultStatusCurrent.fail(
                    AstarConstants.GOODS_URL, language);
        }
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
