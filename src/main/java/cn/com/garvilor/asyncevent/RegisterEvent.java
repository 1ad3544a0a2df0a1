/*
 * Registers an account with an email and password on a worker thread and posts the result to the
 * listener on the UI thread. doInBackground sends both fields to Api/Auth/register with the
 * activity's locale and a fresh Sid, and RegisterCallback shapes the reply. An exception or a
 * "request is fail" result shows LinesDialog if the activity is still active and returns a fail
 * result tagged ZERO_EVENT. Flow and failure handling match LoginEvent; only the endpoint,
 * callback and failure tag differ.
 */
package cn.com.garvilor.asyncevent;

import android.util.Log;

import cn.com.garvilor.asyncevent.callback.RegisterCallback;
import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.dialog.LinesDialog;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import java.util.HashMap;

public class RegisterEvent {
    private BaseAppCompatActivity baseAppCompatActivity;

    public RegisterEvent(BaseAppCompatActivity baseAppCompatActivity){
        this.baseAppCompatActivity=baseAppCompatActivity;
    }

    private String TAG="RegisterEvent";

    /**
     * Must be set before execute's result is posted; the UI-thread runnable calls it without a
     * null check.
     */
    private InitDataResultListener initDataResultListener;

    /**
     * params[0] is the email and params[1] the password; a shorter array throws inside
     * doInBackground and ends on the failure path.
     */
    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                if(resultStatusCurrent!=null){
                    baseAppCompatActivity.runOnUiThread(new Runnable() {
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
            String email=params[0];
            String password=params[1];
            String paramLocal= AstarUtility.getParamLocal(baseAppCompatActivity);
            String uuid= AstarUtility.getUUID();
            HashMap<String,Object> map=new HashMap<>();
            map.put("email",email);
            map.put("password",password);
            HttpClient httpClient=HttpClient.getInstance(null);
            ResultStatusCurrent resultStatusCurrent=httpClient.post(AstarUtility.getRootUrl()+"Api/Auth/register?locale="+paramLocal+"&client_type=Android&version=2.1.5&Sid="+uuid,map,new RegisterCallback());
            // Only the exact message "request is fail" is treated as a transport failure; any
            // other result, including a rejected registration, goes back to the listener
            // unchanged.
            if(!"request is fail".equals(resultStatusCurrent.getMsg())){
                return resultStatusCurrent;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        // Final so the posted runnable can capture it; the same value is passed to fail with
        // ZERO_EVENT.
        final String lang=AstarUtility.getParamLocal(baseAppCompatActivity);
        baseAppCompatActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog runs after this method has returned, so the activity is checked again
                // at that moment and the dialog is skipped if it is no longer active.
                if(baseAppCompatActivity.isActive()) {
                    LinesDialog.show(baseAppCompatActivity,lang);
                }
            }
        });
        return ResultStatusCurrent.fail(AstarConstants.ZERO_EVENT,lang);
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
