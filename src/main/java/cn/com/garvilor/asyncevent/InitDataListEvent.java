/*
 * Fetches the node list for the cached user on a worker thread and reports it to a listener on the
 * UI thread; on failure it also queues a line selection dialog. execute runs doInBackground,
 * optionally waits 200 ms, then posts the result through runOnUiThread to the listener, which must
 * be set beforehand. doInBackground returns the server result unless its message is "request is
 * fail" or an exception occurs. In both of those cases it queues LinesDialog on the UI thread and
 * returns a FIRST_EVENT failure.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import cn.com.garvilor.asyncevent.callback.ListHttpCallback;
import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.dialog.LinesDialog;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class InitDataListEvent {
    private BaseAppCompatActivity baseAppCompatActivity;
    private InitDataResultListener initDataResultListener;
    /**
     * When true, execute pauses the worker for 200 ms between getting the result and posting it to
     * the listener.
     */
    private boolean isSleep;

    public InitDataListEvent(BaseAppCompatActivity baseAppCompatActivity, boolean isSleep) {
        this.baseAppCompatActivity = baseAppCompatActivity;
        this.isSleep = isSleep;
    }

    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = InitDataListEvent.this.doInBackground(params);
                if (resultStatusCurrent != null) {
                    // On failure, doInBackground has already queued the dialog runnable before
                    // this post, so that runnable runs before the listener. The pause only widens
                    // the gap between them.
                    if (InitDataListEvent.this.isSleep) {
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    InitDataListEvent.this.baseAppCompatActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InitDataListEvent.this.initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                        }
                    });
                }
            }
        });
    }

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            String paramLocal = AstarUtility.getParamLocal(this.baseAppCompatActivity);
            JSONObject userData = JSONObject.parseObject(CacheObject.getInstance().getString("userData", ""));
            String uid = userData.getString("uid");
            String token = userData.getString("token");
            String sid = AstarUtility.getUUID();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("uid", uid);
            hashMap.put("token", token);
            ResultStatusCurrent resultStatusCurrent = HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/User/getAndroidNodeList?locale=" + paramLocal + "&client_type=Android&version=2.1.5&Sid=" + sid, hashMap, new ListHttpCallback());
            // A null result from post would throw here and be caught. It then takes the same
            // dialog path as an explicit "request is fail" message.
            if (!"request is fail".equals(resultStatusCurrent.getMsg())) {
                return resultStatusCurrent;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("InitDataListEvent", e.getMessage());
        }
        // Request failed: offer the line selection dialog if the activity is still active.
        final String lang = AstarUtility.getParamLocal(this.baseAppCompatActivity);
        this.baseAppCompatActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (InitDataListEvent.this.baseAppCompatActivity.isActive()) {
                    LinesDialog.show(InitDataListEvent.this.baseAppCompatActivity, lang);
                }
            }
        });
        // The failure still reaches the listener, so callers get a FIRST_EVENT result whether or
        // not the dialog appeared.
        return ResultStatusCurrent.fail(AstarConstants.FIRST_EVENT, lang);
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
