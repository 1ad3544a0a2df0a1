/*
 * Performs the same login request as LoginEvent, but blocking on the caller's thread, and returns
 * the ResultStatusCurrent directly instead of using a listener. params[0] is the email and
 * params[1] the password. Any exception, including one from having too few params, returns a
 * SECOND_EVENT failure with the activity's locale. The call blocks until post returns, so calling
 * it on the UI thread stalls the UI.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.github.alrerel.igniterfst.astar.asyncevent.callback.LoginCallback;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 此登录无需后续处理事件.
 */
public class SyncLoginEvent {
    private String TAG = "SyncLoginEvent";
    private AppCompatActivity appCompatActivity;

    public SyncLoginEvent(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    public ResultStatusCurrent execute(final String... params) {
        try {
            Log.i(TAG, "start SyncLoginEvent");
            String email = params[0];
            String password = params[1];
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            Map<String, String> param = new HashMap<String, String>();
            param.put("email", email);
            param.put("password", password);
            // Same endpoint, form fields and LoginCallback as LoginEvent.doInBackground, so the
            // two stay in step only if both are edited together.
            return HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + "Api/Auth/login?locale=" + localeStr + "&client_type=Android&version=2.0.6", param, new LoginCallback(email, password));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
            String localeStr = AstarUtility.getParamLocal(appCompatActivity);
            return ResultStatusCurrent.fail(AstarConstants.SECOND_EVENT, localeStr);
        }
    }

}
