/*
 * Logs the cached user out on a worker thread and reports the outcome to a listener on the UI
 * thread. doInBackground reads uid and token from the cached userData JSON, posts them with the
 * locale to the logout endpoint using a LogoutCallback, and returns the result; any exception
 * yields a ZERO_EVENT failure. execute ignores its params and posts nothing to the UI when the
 * result is null. The listener must be set beforehand.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.LogoutCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class LogoutEvent {
    private String TAG = "LogoutEvent";
    private InitDataResultListener initDataResultListener;
    private AppCompatActivity appCompatActivity;

    public LogoutEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * The request runs on the Threads worker; only the listener call is moved to the UI thread
     * through runOnUiThread.
     */
    public void execute(final String... params) {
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

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            Log.i(TAG, "start reset password");
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            // uid and token come from the same cached userData entry that the other session events
            // read; a cached value that cannot be parsed or read throws into the catch block.
            JSONObject js = JSONObject.parseObject(CacheObject.getInstance().getString("userData", ""));
            String uid = js.getString("uid");
            String token = js.getString("token");
            Map<String, String> param = new HashMap<String, String>();
            param.put("uid", uid);
            param.put("token", token);
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/User/logout?locale=" + localeStr + "&client_type=Android&version=2.0.6", param, new LogoutCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            // RegisterEvent and ResetPasswordEvent return the same ZERO_EVENT failure code, so a
            // listener cannot tell these three failures apart by that code alone.
            return ResultStatusCurrent.fail(AstarConstants.ZERO_EVENT, localeStr);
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
