/*
 * Handles the HTTP reply for the user-data event: the body is read once, non-JSON text or a
 * nonzero nCode yields status 11, and otherwise the nested jsonObject's nCurrValidTime goes to
 * TempCacheObject and the whole nested object is stored under "userData" in CacheObject.
 */
package io.github.alrerel.igniterfst.astar.asyncevent.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.param.TempCacheObject;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.http.HttpCallBack;

import okhttp3.Response;

public class UserDataCallback implements HttpCallBack {
    private String TAG = "UserDataCallback";
    @Override
    public ResultStatusCurrent success(Response response) {
        try {
            // OkHttp lets a response body be read only once, so the text is kept for both logging
            // and parsing.
            String result = response.body().string();
            Log.i(TAG, result);
            if (!AstarUtility.isJson(result)) {
                Log.i(TAG, "return data exception " + result);
                return ResultStatusCurrent.build(11,result,
                        AstarConstants.USERDATA_EVENT);
            } else {
                JSONObject jsonData = JSONObject.parseObject(result);
                //校验接口请求是否成功，0代表成功，非0代表失败
                if(jsonData.getInteger("nCode")!=0){
                    return ResultStatusCurrent.build(11,
                            jsonData.getString("strText"), AstarConstants.USERDATA_EVENT);
                }
                // From here jsonData holds the nested payload, not the envelope, and both cache
                // writes read from it.
                jsonData = jsonData.getJSONObject("jsonObject");
                TempCacheObject.nCurrValidTime = jsonData.getString("nCurrValidTime");
                CacheObject.getInstance().putString("userData",jsonData.toJSONString());
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        // Reached after the cache writes and also after any caught exception.
        return ResultStatusCurrent.ok(AstarConstants.USERDATA_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response response) {
        // A failed request gets the same code 11 as a rejected body, with a fixed message.
        return ResultStatusCurrent.build(11,"request is fail", AstarConstants.USERDATA_EVENT);
    }
}
