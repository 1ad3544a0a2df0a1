/*
 * Requests a password reset for an email on a worker thread and posts the result to the listener
 * on the UI thread. doInBackground sends the email to Api/Auth/findPwd with the activity's locale
 * and a fresh Sid, using ResetPasswordCallback to build the result. Any exception yields a fail
 * result tagged ZERO_EVENT. No dialog is shown, and a returned result is passed on whatever its
 * message.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garvilor.asyncevent.callback.ResetPasswordCallback;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import java.util.HashMap;

public class ResetPasswordEvent {
    private AppCompatActivity appCompatActivity;

    public ResetPasswordEvent(AppCompatActivity appCompatActivity){
        this.appCompatActivity=appCompatActivity;
    }

    private String TAG="RegisterEvent";

    /**
     * Must be set before execute's result is posted; it is called on the UI thread
     * unconditionally.
     */
    private InitDataResultListener initDataResultListener;

    /**
     * Only params[0], the email, is read; an empty call throws inside doInBackground and takes the
     * failure path.
     */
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
            Log.i(TAG,"start reset password");
            String email=params[0];
            String paramLocal= AstarUtility.getParamLocal(appCompatActivity);
            String uuid= AstarUtility.getUUID();
            HashMap<String,Object> map=new HashMap<>();
            map.put("email",email);
            HttpClient httpClient=HttpClient.getInstance(null);
            // The result goes back unchanged, with no "request is fail" check like the one in
            // RegisterEvent.
            return httpClient.post(AstarUtility.getRootUrl()+"Api/Auth/findPwd?locale="+paramLocal+"&client_type=Android&version=2.1.5&Sid="+uuid,map,new ResetPasswordCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        // Declared again because the try-block copy is out of scope; it goes to fail together with
        // ZERO_EVENT.
        String paramLocal=AstarUtility.getParamLocal(appCompatActivity);
        return ResultStatusCurrent.fail(AstarConstants.ZERO_EVENT,paramLocal);
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
