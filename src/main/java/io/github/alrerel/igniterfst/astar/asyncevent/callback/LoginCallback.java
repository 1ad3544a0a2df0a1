/*
 * Handles the login response. On err 0 it caches the returned "data" object under "userData" and
 * stores the credentials with an expiry deadline under "uXXX". The uid and token in "userData" are
 * what the notice, user-info and line-list requests later read. Server errors, non-JSON bodies and
 * exceptions each give code 11 tagged SECOND_EVENT. Success gives an ok result with that tag.
 */
package io.github.alrerel.igniterfst.astar.asyncevent.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.http.HttpCallBack;

import okhttp3.Response;

public class LoginCallback implements HttpCallBack {

    private String TAG = "LoginCallback";
    /**
     * Kept from construction so that a successful login can be cached together with its expiry
     * time.
     */
    private String userName;
    private String password;

    public LoginCallback(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    public ResultStatusCurrent success(Response res) {
        try {
            // This runs before the body is read, so the flag is reset to "0" even when the login
            // then fails.
            CacheObject.getInstance().putString("isSessionOut", "0");
            String strout = res.body().string();
            if (AstarUtility.isJson(strout)) {
                JSONObject outObj = JSONObject.parseObject(strout);
                int err = outObj.getInteger("err");
                if (err == 0) {
                    JSONObject dataObj = outObj.getJSONObject("data");
                    // Overwrites any previous session's user data, including its token.
                    CacheObject.getInstance().putString("userData", dataObj.toJSONString());
                    // saved login expires after 23 hours
                    Long times = System.currentTimeMillis() + 82800000L;
                    JSONObject uXXXObj = new JSONObject();
                    uXXXObj.put("u", userName);
                    uXXXObj.put("p", password);
                    uXXXObj.put("t", times);
                    // Written only on success, so a failed login leaves any earlier "uXXX" entry
                    // unchanged.
                    CacheObject.getInstance().putString("uXXX", uXXXObj.toJSONString());

                } else {
                    return ResultStatusCurrent.build(11, outObj.getString("data"), AstarConstants.SECOND_EVENT);
                }
            } else {
                Log.i(TAG,"return data exception " + strout);
                return ResultStatusCurrent.build(11, strout, AstarConstants.SECOND_EVENT);
            }
        }catch (Exception e) {
            Log.i(TAG, String.valueOf(e.getMessage()));
            return ResultStatusCurrent.build(11, "request is fail", AstarConstants.SECOND_EVENT);
        }
        return ResultStatusCurrent.ok(AstarConstants.SECOND_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response res) {
        return ResultStatusCurrent.build(11, "request is fail", AstarConstants.SECOND_EVENT);
    }
}
