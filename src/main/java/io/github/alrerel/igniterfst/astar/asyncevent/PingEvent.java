/*
 * Sends a ping carrying the cached uid and token on a worker thread and passes the result to a
 * listener. The class holds no activity, so, unlike the other events, the listener runs on the
 * worker thread itself rather than on the UI thread; any UI work in it must be posted by the
 * listener. Failures return PING_SYS with the literal locale "en".
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.PingCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class PingEvent {
    private String TAG = "PingEvent";
    private InitDataResultListener initDataResultListener;

    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                // The listener is called directly here, on the Threads worker thread; it must be
                // set before execute, and a null result skips it.
                if (resultStatusCurrent != null) {
                    initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                }
            }
        });
    }

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            Log.i(TAG, "start reset ping");
            JSONObject js = JSONObject.parseObject(CacheObject.getInstance().getString("userData", ""));
            String uid = js.getString("uid");
            String token = js.getString("token");
            Map<String, String> param = new HashMap<String, String>();
            param.put("uid", uid);
            param.put("token", token);
            // The URL fixes locale=zh_CN; no activity is held to read a locale from.
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/User/ping?locale=zh_CN&client_type=Android&version=2.0.6", param, new PingCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
            // The failure uses the literal locale "en", as this class holds no activity.
            return ResultStatusCurrent.fail(AstarConstants.PING_SYS, "en");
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
