/*
 * Turns the activity-config response into a ResultStatusCurrent tagged ACTIVITY_CONFIG, caching
 * the response's data object under "activityConfig". The body must be JSON with an integer err.
 * When err is 0, data is cached and ok is returned. A nonzero err returns code 11 with the
 * server's data text, and a non-JSON body returns code 11 with the raw body.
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

public class ActivityConfigCallback implements HttpCallBack {
    private String TAG="ActivityConfigCallback";

    @Override
    public ResultStatusCurrent success(Response response) {
        try {
            // OkHttp's body can be read only once, so every later check works on str.
            String str = response.body().string();
            if(AstarUtility.isJson(str)){
                JSONObject jsonOBJ = JSONObject.parseObject(str);
                // If err is missing, getInteger returns null and unboxing throws, which leads to
                // failed.
                int err = jsonOBJ.getInteger("err");
                if (err != 0) {
                    return ResultStatusCurrent.build(11,jsonOBJ.getString("data"), AstarConstants.ACTIVITY_CONFIG);
                }
                // A missing data object is null here, so toJSONString throws and the result comes
                // from failed.
                JSONObject data = jsonOBJ.getJSONObject("data");
                CacheObject.getInstance().putString("activityConfig",data.toJSONString());
            }else {
                Log.i(TAG,"return data exception "+str);
                return ResultStatusCurrent.build(11,str, AstarConstants.ACTIVITY_CONFIG);
            }
        }catch (Exception e){
            // Any I/O or parse exception is reported through failed, which ignores the response
            // and returns a fixed message.
            Log.i(TAG,String.valueOf(e.getMessage()));
            return failed(response);
        }
        return ResultStatusCurrent.ok(AstarConstants.ACTIVITY_CONFIG);
    }

    @Override
    public ResultStatusCurrent failed(Response response) {
        return ResultStatusCurrent.build(11,"request is fail", AstarConstants.ACTIVITY_CONFIG);
    }
}
