/*
 * Fetches the cached user's info from the server on a worker thread and delivers the result to the
 * listener on the UI thread. doInBackground posts uid, token and refresh to Api/User/getUserInfo
 * with a fresh Sid, and UserValidCallback builds the result. Any exception ends in a fail result
 * tagged USERVALID_EVENT, carrying the activity's locale.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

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

public class MainUserValidEvent {
    private AppCompatActivity appCompatActivity;
    public MainUserValidEvent(AppCompatActivity appCompatActivity){
        this.appCompatActivity=appCompatActivity;
    }

    private String TAG="MainUserValidEvent";

    /**
     * Must be set before execute's result is posted; it is called on the UI thread with no null
     * check.
     */
    private InitDataResultListener initDataResultListener;

    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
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

    protected ResultStatusCurrent doInBackground(String... params) {
        try {
            // Depends on a user stored under "userData"; if nothing is cached, a null parse makes
            // getString throw, and the catch returns the failure result.
            JSONObject userObject=JSONObject.parseObject(CacheObject.getInstance().getString("userData",""));
            String uid=userObject.getString("uid");
            String token=userObject.getString("token");
            String uuid= AstarUtility.getUUID();
            HashMap<String,Object> map=new HashMap<>();
            map.put("uid",uid);
            map.put("token",token);
            // Boolean.toString gives the text "true", so refresh is sent as a string like the
            // other fields.
            map.put("refresh",(new Boolean(true)).toString());
            HttpClient httpClient=HttpClient.getInstance(null);
            // The query fixes locale at zh_CN; the activity's locale is used only for the failure
            // result below.
            return httpClient.post(AstarUtility.getRootUrl()+"Api/User/getUserInfo?locale=zh_CN&client_type=Android&version=2.1.5&Sid="+uuid,map,new UserValidCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        String paramLocal=AstarUtility.getParamLocal(appCompatActivity);
        return ResultStatusCurrent.fail(AstarConstants.USERVALID_EVENT,paramLocal);
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
