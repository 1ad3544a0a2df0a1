/*
 * Fetches the signed-in user's notice list on a worker thread and hands the outcome back on the
 * activity's UI thread. execute schedules doInBackground through Threads. doInBackground reads uid
 * and token from the cached userData JSON, posts them to the notice-list endpoint, and lets
 * UserMessageCallback turn the response into a ResultStatusCurrent. An exception anywhere on that
 * path yields a USER_MESSAGE failure instead. setInitDataResultListener must be called before
 * execute, because the UI-thread step calls the listener directly.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garvilor.asyncevent.callback.UserMessageCallback;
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

public class UserMessageEvent{
    private String TAG = "UserMessageEvent";
    private AppCompatActivity appCompatActivity;
    private InitDataResultListener initDataResultListener;

    /**
     * The activity is used for two things: reading the locale and posting the result back to its
     * UI thread.
     */
    public UserMessageEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * params are passed through to doInBackground, which does not read them.
     */
    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                // When doInBackground returns null, the listener is not notified at all.
                if(resultStatusCurrent!=null) {
                    // The listener is called on the UI thread, so it can update views directly.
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

    protected ResultStatusCurrent doInBackground(final String... params) {
        try {

            // The locale goes into the query string here and, on failure, into the failure result.
            String locale = AstarUtility.getParamLocal(appCompatActivity);

            Log.i(TAG, locale);
            // userData is the JSON that LoginCallback caches after a successful login. Any
            // exception while reading it ends in the USER_MESSAGE failure below.
            String userDataJ = CacheObject.getInstance().getString("userData", "");
            JSONObject userData = JSONObject.parseObject(userDataJ);
            String uid = userData.getString("uid");
            String token = userData.getString("token");
            String uuid = AstarUtility.getUUID();
            //post参数的Map
            Map<String, String> map = new HashMap<>();
            map.put("uid",uid);
            map.put("token",token);
            // uid and token travel in the POST body, while locale, client type and version go in
            // the URL query.
            String query = "locale="+locale+"&client_type=Android&version=2.1.5";
            String url = AstarUtility.getRootUrl()+"Api/User/getNoticeList?"+query;

            // post returns a ResultStatusCurrent, which here comes from UserMessageCallback.
            HttpClient httpClient = HttpClient.getInstance(null);
            UserMessageCallback callback = new UserMessageCallback();
            return httpClient.post(url, map, callback);
        }catch (Exception e){
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }
        // This point is reached only after an exception. The locale is read again because the
        // earlier variable is scoped to the try block.
        String language=AstarUtility.getParamLocal(appCompatActivity);
        return ResultStatusCurrent.fail(AstarConstants.USER_MESSAGE,language);
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
