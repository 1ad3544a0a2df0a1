/*
 * Performs the same login request as LoginEvent but synchronously: execute blocks on the calling
 * thread and returns the result itself. It posts the email and password to Api/Auth/login with the
 * activity's locale and a fresh Sid. On an exception or a "request is fail" result, it queues
 * LinesDialog on the UI thread if the activity is active and returns a fail result tagged
 * SECOND_EVENT.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import cn.com.garvilor.asyncevent.callback.LoginCallback;
import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.dialog.LinesDialog;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;

import java.util.HashMap;

public class SyncLoginEvent {
    private BaseAppCompatActivity baseAppCompatActivity;

    public SyncLoginEvent(BaseAppCompatActivity baseAppCompatActivity){
        this.baseAppCompatActivity=baseAppCompatActivity;
    }

    private String TAG="SyncLoginEvent";


    /**
     * Blocks until the request completes, so it should be called from a background thread;
     * params[0] is the email and params[1] the password.
     */
    public ResultStatusCurrent execute(final String... params) {
        try {
            String email=params[0];
            String password=params[1];
            String paramLocal= AstarUtility.getParamLocal(baseAppCompatActivity);
            String uuid= AstarUtility.getUUID();
            HashMap<String,Object> map=new HashMap<>();
            map.put("email",email);
            map.put("password",password);
            HttpClient httpClient=HttpClient.getInstance(null);
            ResultStatusCurrent resultStatusCurrent=httpClient.post(AstarUtility.getRootUrl()+"Api/Auth/login?locale="+paramLocal+"&client_type=Android&version=2.1.5&Sid="+uuid,map,new LoginCallback(email,password));
            // Only the exact message "request is fail" counts as failure here; any other result is
            // returned directly to the caller.
            if(!"request is fail".equals(resultStatusCurrent.getMsg())){
                return resultStatusCurrent;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        final String lang=AstarUtility.getParamLocal(baseAppCompatActivity);
        // Called from a worker thread, the dialog is queued and may appear after the fail result
        // has already been returned; called on the UI thread, runOnUiThread runs it at once.
        baseAppCompatActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(baseAppCompatActivity.isActive()){
                    LinesDialog.show(baseAppCompatActivity,lang);
                }
            }
        });
        return ResultStatusCurrent.fail(AstarConstants.SECOND_EVENT,lang);
    }
}
