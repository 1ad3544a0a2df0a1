/*
 * Pings the server with the cached uid and token on a worker thread. doInBackground posts to
 * Api/User/ping with a fresh Sid and a PingCallback, and on any exception returns a fail result
 * tagged PING_SYS with "en". The class holds no activity, so execute calls the listener directly
 * on the worker thread. A listener that touches views must switch to the UI thread itself.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import cn.com.garvilor.asyncevent.callback.PingCallback;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class PingEvent {
    private String TAG="PingEvent";

    /**
     * Called from the worker thread; it must be set before execute runs or the call dereferences
     * null.
     */
    private InitDataResultListener initDataResultListener;

    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                if(resultStatusCurrent!=null){
                    initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                }
            }
        });
    }

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            Log.i(TAG,"start reset ping");
            // The uid and token come from the "userData" cache entry; without it, the parse or
            // getString fails and the catch returns the PING_SYS failure.
            JSONObject userObject=JSONObject.parseObject(CacheObject.getInstance().getString("userData",""));
            String uid=userObject.getString("uid");
            String token=userObject.getString("token");
            String uuid= AstarUtility.getUUID();
            HashMap<String,Object> map=new HashMap<>();
            map.put("uid",uid);
            map.put("token",token);
            HttpClient httpClient=HttpClient.getInstance(null);
            return httpClient.post(AstarUtility.getRootUrl()+"Api/User/ping?locale=zh_CN&client_type=Android&version=2.1.5&Sid="+uuid,map,new PingCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        // Locale is fixed at "en" because there is no activity to ask for one.
        return ResultStatusCurrent.fail(AstarConstants.PING_SYS,"en");
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
