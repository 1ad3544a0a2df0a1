/*
 * Handles the logout response by wiping the cached session. It writes empty strings to "uXXX",
 * "userData" and "userDataInfo" whatever the body says. It reports ok tagged ZERO_EVENT even if
 * one of those writes throws. Only failed yields an error.
 */
package io.github.alrerel.igniterfst.astar.asyncevent.callback;

import android.util.Log;

import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.http.HttpCallBack;

import okhttp3.Response;

public class LogoutCallback implements HttpCallBack {

    private String TAG = "LogoutCallback";

    @Override
    public ResultStatusCurrent success(Response res) {
        try {
            // These entries are cleared, not removed. Later reads with a default get an empty
            // string, and any read of "userData" that parses it then ends in an exception.
            CacheObject.getInstance().putString("uXXX", "");
            CacheObject.getInstance().putString("userData", "");
            CacheObject.getInstance().putString("userDataInfo", "");
        }catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return ResultStatusCurrent.ok(AstarConstants.ZERO_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response res) {
        return ResultStatusCurrent.build(11, "request is fail", AstarConstants.ZERO_EVENT);
    }

}
