/*
 * Loads the goods list from the server on a worker thread and hands the result to a listener on
 * the activity's UI thread. execute runs doInBackground off the main thread and, for a non-null
 * result, posts the listener call with runOnUiThread, so the listener must be set before then. The
 * request sends no user credentials. doInBackground posts an empty form to getGoodsList with the
 * locale and a UUID in the query, and GoodListCallback parses the reply.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import cn.com.garvilor.asyncevent.callback.GoodListCallback;
import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import java.util.HashMap;

public class GoodListEvent {
    private BaseAppCompatActivity baseAppCompatActivity;
    private InitDataResultListener initDataResultListener;

    public GoodListEvent(BaseAppCompatActivity baseAppCompatActivity) {
        this.baseAppCompatActivity = baseAppCompatActivity;
    }

    /**
     * Any params are accepted, but doInBackground does not read them.
     */
    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = GoodListEvent.this.doInBackground(params);
                if (resultStatusCurrent != null) {
                    GoodListEvent.this.baseAppCompatActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GoodListEvent.this.initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                        }
                    });
                }
            }
        });
    }

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            String paramLocal = AstarUtility.getParamLocal(this.baseAppCompatActivity);
            String sid = AstarUtility.getUUID();
            HashMap<String, String> hashMap = new HashMap<>();
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/Index/getGoodsList?locale=" + paramLocal + "&client_type=Android&version=2.1.5&Sid=" + sid, hashMap, new GoodListCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GoodListEvent", e.getMessage());
            // Exceptions turn into a failure result tagged GOODS_URL in the current locale instead
            // of escaping the worker task.
            return ResultStatusCurrent.fail(AstarConstants.GOODS_URL, AstarUtility.getParamLocal(this.baseAppCompatActivity));
        }
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
