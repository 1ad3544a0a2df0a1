/*
 * Fetches the node list for the signed-in user on a worker thread and hands the result to a
 * listener on the UI thread. execute queues doInBackground through Threads. doInBackground reads
 * uid and token from the cached userData JSON, posts them with the locale to the node list
 * endpoint and returns the result, or a FIRST_EVENT failure on any exception.
 * setInitDataResultListener must be called before the result arrives, because the UI callback
 * calls the listener without a check.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.ListHttpCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class InitDataListEvent {

    private InitDataResultListener initDataResultListener;
    private AppCompatActivity appCompatActivity;
    /**
     * When true, the worker thread waits 200 ms after the request returns and before posting the
     * result to the UI thread.
     */
    private boolean isSleep;

    public InitDataListEvent(AppCompatActivity appCompatActivity, boolean isSleep) {
        this.appCompatActivity = appCompatActivity;
        this.isSleep = isSleep;
    }

    /**
     * params is passed on to doInBackground, which does not read it.
     */
    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                // A null result from the post means no UI callback is posted and the listener is
                // never called.
                if (resultStatusCurrent != null) {
                    if (isSleep){
                        try {
                            // The sleep runs on the worker thread, so the UI thread is not held;
                            // an interrupt is only printed, and the result is still delivered.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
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
            Log.i("InitDataListEvent", "start get list data");
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            // The cached userData string must hold JSON with uid and token; any exception while
            // reading it, building the request or posting it goes to the catch block.
            JSONObject js = JSONObject.parseObject(CacheObject.getInstance().getString("userData", ""));
            String uid = js.getString("uid");
            String token = js.getString("token");
            Map<String, String> param = new HashMap<String, String>();
            param.put("uid", uid);
            param.put("token", token);
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/User/getAndroidNodeList?locale=" + localeStr + "&client_type=Android&version=2.0.6", param, new ListHttpCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("InitDataListEvent", e.getMessage());
            // The locale is read again here because the variable from the try block is not in
            // scope.
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            return ResultStatusCurrent.fail(AstarConstants.FIRST_EVENT, localeStr);
        }
    }

    /**
     * 赋予背景事件的结果处理.
     * @param initDataResultListener
     */
    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }

}
