/*
 * Posts a version check for the cached user to the checkVersion endpoint and passes the parsed
 * result to a listener. This event holds no activity, so execute calls the listener straight from
 * the Threads worker once doInBackground returns a non-null result. The listener must be set
 * before then. doInBackground sends uid and token from the cached userData as form fields, and
 * CheckVersionCallback turns the reply into a ResultStatusCurrent.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import cn.com.garvilor.asyncevent.callback.CheckVersionCallback;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class CheckVersionEvent {
    private InitDataResultListener initDataResultListener;
    private String TAG = "CheckVersionEvent";

    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                // The listener is called on the worker thread here.
                ResultStatusCurrent resultStatusCurrent = CheckVersionEvent.this.doInBackground(params);
                if (resultStatusCurrent != null) {
                    CheckVersionEvent.this.initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                }
            }
        });
    }

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            // There is no activity to read a locale from, so the query fixes locale to zh_CN.
            String sid = AstarUtility.getUUID();
            JSONObject userData = JSONObject.parseObject(CacheObject.getInstance().getString("userData", ""));
            String uid = userData.getString("uid");
            String token = userData.getString("token");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("uid", uid);
            hashMap.put("token", token);
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/Index/checkVersion?locale=zh_CN&client_type=Android&version=2.1.5&Sid=" + sid, hashMap, new CheckVersionCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(this.TAG, e.getMessage());
            // The failure result uses ZERO_EVENT and a fixed en locale, again because no activity
            // is available to supply one.
            return ResultStatusCurrent.fail(AstarConstants.ZERO_EVENT, "en");
        }
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
