/*
 * Logs in with an email and password on a worker thread and hands the result to the listener on
 * the UI thread. doInBackground posts both fields to Api/Auth/login with the activity's locale and
 * a fresh Sid from AstarUtility.getUUID, and passes a LoginCallback built from the same
 * credentials. When the request throws or reports "request is fail", it shows LinesDialog if the
 * activity is still active and returns a fail result tagged SECOND_EVENT, so the listener hears
 * about failures as well.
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
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import java.util.HashMap;

public class LoginEvent {
    private BaseAppCompatActivity baseAppCompatActivity;

    public LoginEvent(BaseAppCompatActivity baseAppCompatActivity){
        this.baseAppCompatActivity=baseAppCompatActivity;
    }

    private String TAG="LoginEvent";

    /**
     * Must be set before execute's result is posted; the UI-thread runnable dereferences it
     * without a check.
     */
    private InitDataResultListener initDataResultListener;

    /**
     * params[0] is the email and params[1] the password; with fewer than two elements
     * doInBackground throws, catches it and takes the failure path.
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

    /**
     * Public and blocking, so a caller already on a background thread can use it directly and skip
     * the listener.
     */
    public ResultStatusCurrent doInBackground(String... params) {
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
            // A result whose message is exactly "request is fail" goes to the same dialog-and-fail
            // path as an exception; any other result, including a server-side error, is returned
            // unchanged.
            if(!"request is fail".equals(resultStatusCurrent.getMsg())){
                return resultStatusCurrent;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        // Kept in a final local so the UI runnable can capture it; the same value is passed to
        // fail with the event code.
        final String lang=AstarUtility.getParamLocal(baseAppCompatActivity);
        baseAppCompatActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later than this line, so the activity may no longer be active
                // by then; in that case no dialog is shown.
                if(baseAppCompatActivity.isActive()){
                    LinesDialog.show(baseAppCompatActivity,lang);
                }
            }
        });
        return ResultStatusCurrent.fail(AstarConstants.SECOND_EVENT,lang);
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
