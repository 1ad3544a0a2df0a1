/*
 * Requests the cached user's info on a worker thread and passes the result to a listener on the UI
 * thread. doInBackground sends uid, token and refresh=true from the cached userData JSON to the
 * user info endpoint with a UserValidCallback. Any exception yields a USERVALID_EVENT failure
 * built with the activity's locale.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.UserValidCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class MainUserValidEvent {
    private String TAG = "MainUserValidEvent";
    private InitDataResultListener initDataResultListener;
    private AppCompatActivity appCompatActivity;

    public MainUserValidEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * As in the other events, a null result posts nothing and a non-null result reaches the
     * listener on the UI thread, so the listener must be set before the request can finish.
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
            Log.i(TAG, "start MainUserValidEvent");
            // refresh is always sent as the string "true", since Boolean.toString gives "true" for
            // true.
            Boolean refresh = true;
            JSONObject js = JSONObject.parseObject(CacheObject.getInstance().getString("userData", ""));
            String uid = js.getString("uid");
            String token = js.getString("token");
            Map<String, String> param = new HashMap<String, String>();
            param.put("uid", uid);
            param.put("token", token);
            param.put("refresh", refresh.toString());
            // Unlike most of the other events, this request fixes locale=zh_CN in the URL and does
            // not read the activity's locale; the activity locale is used only to build the
            // failure result.
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/User/getUserInfo?locale=zh_CN&client_type=Android&version=2.0.6", param, new UserValidCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            // USERVALID_EVENT is a failure code that no other event in this package returns.
            return ResultStatusCurrent.fail(AstarConstants.USERVALID_EVENT, localeStr);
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
