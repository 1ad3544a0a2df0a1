/*
 * Logs in with an email and password on a worker thread without any activity. doInBackground posts
 * to Api/Auth/login with locale fixed at zh_CN, a fresh Sid and a LoginCallback holding the
 * credentials. Any exception gives a fail result tagged SECOND_EVENT with "en". execute calls the
 * listener on the worker thread itself. Unlike LoginEvent, no dialog is shown and every returned
 * result is passed on.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import cn.com.garvilor.asyncevent.callback.LoginCallback;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import java.util.HashMap;

public class ServerLoginEvent {
    private String TAG="ServerLoginEvent";

    /**
     * Invoked on the worker thread; it must be set before execute or the call dereferences null.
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

    /**
     * Public and blocking; params[0] is the email and params[1] the password, and a shorter array
     * takes the failure path.
     */
    public ResultStatusCurrent doInBackground(String... params) {
        try {
            String email=params[0];
            String password=params[1];
            String uuid= AstarUtility.getUUID();
            HashMap<String,Object> map=new HashMap<>();
            map.put("email",email);
            map.put("password",password);
            HttpClient httpClient=HttpClient.getInstance(null);
            return httpClient.post(AstarUtility.getRootUrl()+"Api/Auth/login?locale=zh_CN&client_type=Android&version=2.1.5&Sid="+uuid,map,new LoginCallback(email,password));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        return ResultStatusCurrent.fail(AstarConstants.SECOND_EVENT,"en");
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
