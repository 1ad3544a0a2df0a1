/*
 * Completes a login by storing session state and reporting under SECOND_EVENT. It clears the
 * session-out flag, caches the server's user data under "userData", and stores the credentials
 * with an expiry time under "uXXX". Other classes read uid and token from the cached userData, so
 * this success path must run before they do. A nonzero err, a non-JSON body or an exception
 * returns a code 11 result and leaves userData and uXXX as they were.
 */
package cn.com.garvilor.asyncevent.callback;

import android.util.Log;

import cn.com.garvilor.http.HttpCallBack;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;

public class LoginCallback implements HttpCallBack {
    private String TAG = "LoginCallback";
    private String userName;
    private String password;
    /**
     * Keeps the submitted credentials so that a successful response can cache them together with
     * the expiry time.
     */
    public LoginCallback(String userName,String password) {
        this.userName=userName;
        this.password=password;
    }

    @Override
    public ResultStatusCurrent success(Response response) {
        try {
            // The flag is set before the body is read, so it is cleared even when the login itself
            // then fails.
            CacheObject.getInstance().putString("isSessionOut","0");
            String str = response.body().string();
            if(AstarUtility.isJson(str)){
                JSONObject jsonOBJ = JSONObject.parseObject(str);
                int err = jsonOBJ.getInteger("err");
                if (err != 0) {
                    return ResultStatusCurrent.build(11,jsonOBJ.getString("data"), AstarConstants.SECOND_EVENT);
                }
                JSONObject data = jsonOBJ.getJSONObject("data");
                // This is the userData entry that UserMessageEvent, UserValidEvent and
                // ListHttpCallback read uid and token from.
                CacheObject.getInstance().putString("userData",data.toJSONString());
                long timeMillis = System.currentTimeMillis();
                // Adds 82,800,000 ms, which is 23 hours, to the current time.
                long tm = timeMillis+82800000;
                // u and p hold the user name and password exactly as submitted; t is the expiry in
                // epoch milliseconds.
                JSONObject uXXX = new JSONObject();
                uXXX.put("u",userName);
                uXXX.put("p",password);
                uXXX.put("t",tm);
                CacheObject.getInstance().putString("uXXX",uXXX.toJSONString());
            }else {
                Log.i(TAG,"return data exception "+str);
                return ResultStatusCurrent.build(11,str, AstarConstants.SECOND_EVENT);
            }
        }catch (Exception e){
            Log.i(TAG,String.valueOf(e.getMessage()));
            return failed(response);
        }
        return ResultStatusCurrent.ok(AstarConstants.SECOND_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response response) {
        return ResultStatusCurrent.build(11,"request is fail", AstarConstants.SECOND_EVENT);
    }
}
