/*
 * Re-fetches the cached user's account info on a worker thread and reports the outcome to a
 * listener. doInBackground posts uid, token and a refresh flag to the user-info endpoint, and
 * UserValidCallback interprets the response. Any exception becomes a failure tagged
 * USERVALID_EVENT. There is no activity here, so the listener runs on the worker thread and must
 * not touch views directly. It must also be set before execute, since it is called without a null
 * check.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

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

public class UserValidEvent {

    private String TAG = "UserValidEvent";
    private InitDataResultListener initDataResultListener;


    public void execute(final String... params) {

        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                // Only skips the listener if client.post returns null; the catch path always
                // yields a failure object.
                if (resultStatusCurrent != null) {
                    initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                }
            }
        });
    }


    protected ResultStatusCurrent doInBackground(final String... params) {
        try {
            Log.i(TAG, "start UserValidEvent");
            String userData = CacheObject.getInstance().getString("userData", "");
            // Missing or malformed cached user data throws here or on the reads below, which leads
            // to the failure result at the end.
            JSONObject userDataObj = JSONObject.parseObject(userData);
            String uid = userDataObj.getString("uid");
            String token = userDataObj.getString("token");

            // Always sent, as the string "true".
            Boolean refresh = true;
            Map<String, String> p = new HashMap<>();

            p.put("uid", uid);
            p.put("token", token);
            p.put("refresh", refresh.toString());

            // The locale is fixed in this URL instead of being read from the device, and the
            // failure result below uses a fixed "en" as well.
            String url = AstarUtility.getRootUrl() + "Api/User/getUserInfo?locale=zh_CN&client_type=Android&version=2.0.6";
            HttpClient client = HttpClient.getInstance(null);
            return client.post(url, p, new UserValidCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }

        return ResultStatusCurrent.fail(AstarConstants.USERVALID_EVENT, "en");
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
