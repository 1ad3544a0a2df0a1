/*
 * Refreshes the signed-in user's info from the getUserInfo endpoint on a worker thread. execute
 * hands doInBackground to Threads. doInBackground reads uid and token from the cached userData
 * JSON, posts them with refresh set to "true", and lets UserValidCallback build the result. Unlike
 * UserMessageEvent, this class calls the listener directly on the worker thread, so the listener
 * must switch threads itself before touching views. It must also be set before execute.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import cn.com.garvilor.asyncevent.callback.UserValidCallback;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserValidEvent {
  private String TAG="UserValidEvent";
  private InitDataResultListener initDataResultListener;

    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                // A null result is dropped, and the listener is not notified.
                if(resultStatusCurrent!=null) {
                    // This call runs on the worker thread, not the UI thread.
                    initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                }
            }
        });
    }

    protected ResultStatusCurrent doInBackground(final String... params) {
        try {
            Log.i(TAG,"start UserValidEvent");
            String userDataJ = CacheObject.getInstance().getString("userData", "");
            JSONObject userDataInfo = JSONObject.parseObject(userDataJ);
            String UID = userDataInfo.getString("uid");
            String TOKEN = userDataInfo.getString("token");
            // true+"" yields the string "true", because the map holds only strings.
            String REFRESH=true+"";
            String UUID = AstarUtility.getUUID();
            //post参数的Map
            Map<String, String> map = new HashMap<>();
            map.put("uid",UID);
            map.put("token",TOKEN);
            map.put("refresh",REFRESH);
            // The locale is fixed to zh_CN here, and the query also carries the value from
            // AstarUtility.getUUID as Sid.
            String parm = "locale=zh_CN&client_type=Android&version=2.1.5&Sid="+UUID;
            String url = AstarUtility.getRootUrl()+"Api/User/getUserInfo?"+parm;
            HttpClient httpClient = HttpClient.getInstance(null);
            UserValidCallback callback = new UserValidCallback();
            return httpClient.post(url, map, callback);
        }catch (Exception e){
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }
        // This failure path follows any exception. It is tagged USERVALID_EVENT with a fixed "en"
        // language.
        return ResultStatusCurrent.fail(AstarConstants.USERVALID_EVENT,"en");
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
