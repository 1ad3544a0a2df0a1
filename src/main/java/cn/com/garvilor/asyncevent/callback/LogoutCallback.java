/*
 * Clears the cached login state when the logout request succeeds. uXXX, userData and userDataInfo
 * are each overwritten with an empty string, then ok is reported under ZERO_EVENT. The body is not
 * read, and an exception while clearing is only logged, so success still returns ok.
 */
package cn.com.garvilor.asyncevent.callback;

import android.util.Log;

import cn.com.garvilor.http.HttpCallBack;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;

import okhttp3.Response;

public class LogoutCallback implements HttpCallBack {
    private String TAG = "LogoutCallback";

    @Override
    public ResultStatusCurrent success(Response response) {
        try {
            CacheObject.getInstance().putString("uXXX","");
            CacheObject.getInstance().putString("userData","");
            CacheObject.getInstance().putString("userDataInfo","");
        }catch (Exception e){
            Log.i(TAG,e.getMessage());
        }
        return ResultStatusCurrent.ok(AstarConstants.ZERO_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response response) {
        // When the request fails, the cached login state is left untouched.
        return ResultStatusCurrent.build(11,"request is fail", AstarConstants.ZERO_EVENT);
    }
}
