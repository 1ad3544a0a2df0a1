/*
 * Registers a new account from an email and password on a worker thread and hands the result to a
 * listener on the UI thread. doInBackground posts both values with the locale to the register
 * endpoint using a RegisterCallback and returns the result. Any exception, including one from
 * having fewer than two params, returns a ZERO_EVENT failure. setInitDataResultListener must be
 * called before execute.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.RegisterCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class RegisterEvent {
    private String TAG = "RegisterEvent";
    private InitDataResultListener initDataResultListener;
    private AppCompatActivity appCompatActivity;

    public RegisterEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * params[0] is the email and params[1] the password; the task captures them and reads them on
     * the worker thread.
     */
    public void execute(final String... params) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(params);
                if (resultStatusCurrent != null) {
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
            Log.i(TAG, "start register");
            // A call to execute with only one value throws at params[1], and the catch block turns
            // that into the ZERO_EVENT failure. Empty or null strings are not checked here and go
            // into the form as given.
            String email = params[0];
            String password = params[1];
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            Map<String, String> param = new HashMap<String, String>();
            param.put("email", email);
            param.put("password", password);
            // Unlike LoginEvent, the callback here receives no credentials.
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/Auth/register?locale=" + localeStr + "&client_type=Android&version=2.0.6", param, new RegisterCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            return ResultStatusCurrent.fail(AstarConstants.ZERO_EVENT, localeStr);
        }
    }

    /**
     * 赋予背景事件的结果处理.
     * @param initDataResultListener
     */
    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
