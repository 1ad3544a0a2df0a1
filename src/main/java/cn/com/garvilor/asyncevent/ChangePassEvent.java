/*
 * Submits a password change for the cached user on a worker thread and reports the outcome to a
 * listener on the activity's UI thread. execute runs doInBackground off the main thread, then
 * posts a non-null result through runOnUiThread to the listener, which must already be set.
 * doInBackground reads uid and token from the userData JSON held in CacheObject. It posts them
 * with both passwords to the modifyPwd endpoint and lets ChangePassCallback build the
 * ResultStatusCurrent.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garvilor.asyncevent.callback.ChangePassCallback;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class ChangePassEvent {
    private AppCompatActivity appCompatActivity;
    private InitDataResultListener initDataResultListener;
    private String TAG = "ChangePassEvent";

    public ChangePassEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = ChangePassEvent.this.doInBackground(params);
                if (resultStatusCurrent != null) {
                    ChangePassEvent.this.appCompatActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChangePassEvent.this.initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                        }
                    });
                }
            }
        });
    }

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            // Callers pass the old password first and the new one second. With fewer than two
            // params, the index error is caught below and becomes a failure result.
            String oldPwd = params[0];
            String newPwd = params[1];
            String paramLocal = AstarUtility.getParamLocal(this.appCompatActivity);
            // An empty default is read when no user data is cached. The credentials and passwords
            // travel as form fields, not in the URL.
            JSONObject userData = JSONObject.parseObject(CacheObject.getInstance().getString("userData", ""));
            String uid = userData.getString("uid");
            String token = userData.getString("token");
            String sid = AstarUtility.getUUID();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("uid", uid);
            hashMap.put("token", token);
            hashMap.put("oldPwd", oldPwd);
            hashMap.put("newPwd", newPwd);
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/User/modifyPwd?locale=" + paramLocal + "&client_type=Android&version=2.1.5&Sid=" + sid, hashMap, new ChangePassCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(this.TAG, e.getMessage());
            // Failures are reported with the CHANGE_PASS tag and the current locale rather than
            // thrown to the worker.
            return ResultStatusCurrent.fail(AstarConstants.CHANGE_PASS, AstarUtility.getParamLocal(this.appCompatActivity));
        }
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
