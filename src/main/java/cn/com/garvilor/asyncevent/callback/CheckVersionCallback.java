/*
 * Handles the version-check response, caches its data object as "versionData", and reports under
 * ZERO_EVENT. Unlike the other callbacks, a body with err 0 but no data key also counts as a
 * failure: code 11 with an empty message. A non-JSON body or a nonzero err returns code 11 with
 * the raw body or the server's data, and exceptions go to failed.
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

public class CheckVersionCallback implements HttpCallBack {
    private String TAG="CheckVersionCallback";

    @Override
    public ResultStatusCurrent success(Response response) {
        try {
            String str = response.body().string();
            if(AstarUtility.isJson(str)){
                JSONObject jsonOBJ = JSONObject.parseObject(str);
                int err = jsonOBJ.getInteger("err");
                if (err != 0) {
                    return ResultStatusCurrent.build(11,jsonOBJ.getString("data"), AstarConstants.ZERO_EVENT);
                }else {
                    // containsKey is also true when data is present but null. In that case
                    // getJSONObject yields null, toJSONString throws, and the result comes from
                    // failed.
                    if(jsonOBJ.containsKey("data")){
                        JSONObject data = jsonOBJ.getJSONObject("data");
                        CacheObject.getInstance().putString("versionData",data.toJSONString());
                    }else {
                        // This empty-message failure is distinct from the exception path, which
                        // returns "request is fail".
                        return ResultStatusCurrent.build(11,"", AstarConstants.ZERO_EVENT);
                    }

                }
            }else {
                Log.i(TAG,"return data exception "+str);
                return ResultStatusCurrent.build(11,str, AstarConstants.ZERO_EVENT);
            }
        }catch (Exception e){
            Log.i(TAG,String.valueOf(e.getMessage()));
            return failed(response);
        }
        return ResultStatusCurrent.ok(AstarConstants.ZERO_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response response) {
        return ResultStatusCurrent.build(11,"request is fail", AstarConstants.ZERO_EVENT);
    }
}
