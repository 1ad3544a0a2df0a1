/*
 * Logs the cached user out on a worker thread and posts the result to the listener on the UI
 * thread. doInBackground reads the "userData" JSON from CacheObject, sends its uid and token to
 * Api/User/logout with the activity's locale and a fresh Sid, and lets LogoutCallback shape the
 * result. Any exception produces a fail result tagged ZERO_EVENT. No dialog is shown here, unlike
 * the login and register events.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garvilor.asyncevent.callback.LogoutCallback;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class LogoutEvent {
    private AppCompatActivity appCompatActivity;

    public LogoutEvent(AppCompatActivity appCompatActivity){
        this.appCompatActivity=appCompatActivity;
    }

    private String TAG="LogoutEvent";

    /**
     * Must be set before execute's result is posted, because the UI-thread runnable calls it
     * unconditionally.
     */
    private InitDataResultListener initDataResultListener;

    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                // doInBackground never returns null here. The null check only matters
                // for subclasses that override it.
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                if(resultStatusCurrent!=null){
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

    /**
     * params is never read; the uid and token come from the cache, so a user must already be
     * stored under "userData".
     */
    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            Log.i(TAG,"start reset password");
            String paramLocal= AstarUtility.getParamLocal(appCompatActivity);
            // With nothing cached, the empty default goes to parseObject; if that yields null, the
            // getString call below throws and the catch returns the ZERO_EVENT failure.
            JSONObject userObject=JSONObject.parseObject(CacheObject.getInstance().getString("userData",""));
            String uid=userObject.getString("uid");
            String token=userObject.getString("token");
            String uuid= AstarUtility.getUUID();
            HashMap<String,Object> map=new HashMap<>();
            map.put("uid",uid);
            map.put("token",token);
            HttpClient httpClient=HttpClient.getInstance(null);
            // Whatever post returns is passed on as is, with no "request is fail" check as in
            // LoginEvent.
            return httpClient.post(AstarUtility.getRootUrl()+"Api/User/logout?locale="+paramLocal+"&client_type=Android&version=2.1.5&Sid="+uuid,map,new LogoutCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        // Declared again because the copy inside try is out of scope here; it goes to fail
        // together with the event code.
        String paramLocal=AstarUtility.getParamLocal(appCompatActivity);
        return ResultStatusCurrent.fail(AstarConstants.ZERO_EVENT,paramLocal);
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
