/*
 * Logs a user in with email and password on a worker thread and delivers the outcome to a listener
 * on the UI thread. execute runs doInBackground through Threads. doInBackground posts both
 * credentials with the locale to the login endpoint, builds its LoginCallback from them as well,
 * and returns a SECOND_EVENT failure on any exception. doInBackground is public, so it can also be
 * called directly for a blocking login that skips the listener.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.LoginCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class LoginEvent {
    private String TAG = "LoginEvent";
    private InitDataResultListener initDataResultListener;
    private AppCompatActivity appCompatActivity;

    public LoginEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * params[0] is the email and params[1] the password; setInitDataResultListener must be called
     * first, because the UI callback calls the listener directly.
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

    /**
     * 背景谁都可以调用哈.
     * @param params
     * @return
     */
    public ResultStatusCurrent doInBackground(String... params) {
        try {
            Log.i(TAG, "start login");
            // With fewer than two params the index throws, and the catch block returns the failure
            // result instead, so a call with only an email yields the SECOND_EVENT failure.
            String email = params[0];
            String password = params[1];
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            Map<String, String> param = new HashMap<String, String>();
            param.put("email", email);
            param.put("password", password);
            // LoginCallback is built with the same email and password that are sent in the form.
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/Auth/login?locale=" + localeStr + "&client_type=Android&version=2.0.6", param, new LoginCallback(email, password));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            return ResultStatusCurrent.fail(AstarConstants.SECOND_EVENT, localeStr);
        }
    }

    /**
     * 赋予背景事件登录后的结果处理.
     * @param initDataResultListener
     */
    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
