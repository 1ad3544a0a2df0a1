/*
 * Requests a password reset for an email address on a worker thread and reports the result to a
 * listener on the UI thread. doInBackground posts params[0] as the email, with the locale, to the
 * findPwd endpoint using a ResetPasswordCallback. Any exception, such as one from calling execute
 * with no params, gives a ZERO_EVENT failure. The listener must be set before execute.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.ResetPasswordCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordEvent {
    private String TAG = "RegisterEvent";
    private InitDataResultListener initDataResultListener;
    private AppCompatActivity appCompatActivity;

    public ResetPasswordEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Only params[0] is read; any extra values are ignored.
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
            Log.i(TAG, "start reset password");
            // execute() with no arguments passes an empty array, so this index throws and the
            // catch block returns the failure.
            String email = params[0];
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            Map<String, String> param = new HashMap<String, String>();
            param.put("email", email);
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/Auth/findPwd?locale=" + localeStr + "&client_type=Android&version=2.0.6", param, new ResetPasswordCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            // The locale is read again because the try block's variable is not in scope in the
            // catch block.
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
