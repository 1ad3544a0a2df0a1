/*
 * Asks the server's checkVersion endpoint for version information with a GET request and passes
 * the result to a listener. Unlike the sibling events, it holds no activity, so the listener is
 * called directly on the worker thread and any UI work must switch threads itself. The locale is
 * fixed to zh_CN, and any exception yields a ZERO_EVENT failure in "en".
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.CheckVersionCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

public class CheckVersionEvent {
    private String TAG = "CheckVersionEvent";
    private InitDataResultListener initDataResultListener;

    public void execute(String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                if (resultStatusCurrent != null) {
                    // This call runs on the worker thread, not the UI thread.
                    initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                }
            }
        });
    }


    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            String url = AstarUtility.getRootUrl()+ "Api/Index/checkVersion?" +
                    "locale=zh_CN&client_type=Android&version=2.0.6";

            HttpClient httpClient = HttpClient.getInstance(null);
            return httpClient.get(url, new CheckVersionCallback());
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.i(TAG, exception.getMessage());
            // The failure language is fixed here because there is no activity to read one from.
            return ResultStatusCurrent.fail(AstarConstants.ZERO_EVENT, "en");
        }
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
