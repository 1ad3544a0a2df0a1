/*
 * Interprets the version-check response and, on success, caches the "data" object under
 * "versionData". Unlike the other cachers, it treats a successful reply with no "data" key as a
 * failure with an empty message. Every result is tagged ZERO_EVENT, so callers cannot tell it
 * apart by tag from other ZERO_EVENT requests.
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

public class CheckVersionCallback implements HttpCallBack {

    private String TAG = "CheckVersionCallback";

    @Override
    public ResultStatusCurrent success(Response res) {

        try {
            String strout = res.body().string();
            if (AstarUtility.isJson(strout)) {
                JSONObject outObj = JSONObject.parseObject(strout);
                int err = outObj.getInteger("err");
                if (err == 0) {
                    // Checking containsKey first separates a reply with no "data" key from one
                    // whose "data" is present but not an object. The second case would throw
                    // inside getJSONObject and end in the catch.
                    if (outObj.containsKey("data")) {
                        JSONObject lineObj = outObj.getJSONObject("data");
                        CacheObject.getInstance().putString("versionData", lineObj.toJSONString());
                    } else {
                        // A missing "data" key gives code 11 with an empty message rather than the
                        // generic "request is fail".
                        return ResultStatusCurrent.build(11, "", AstarConstants.ZERO_EVENT);
                    }
                } else {
                    return ResultStatusCurrent.build(11, outObj.getString("data"), AstarConstants.ZERO_EVENT);
                }
            } else {
                Log.i(TAG,"return data exception " + strout);
                return ResultStatusCurrent.build(11, strout, AstarConstants.ZERO_EVENT);
            }

        }catch (Exception e) {
            Log.i(TAG, String.valueOf(e.getMessage()));
            // This covers unreadable bodies, a missing "err" key and a "data" value that cannot be
            // read as an object.
            return ResultStatusCurrent.build(11, "request is fail", AstarConstants.ZERO_EVENT);
        }
        return ResultStatusCurrent.ok(AstarConstants.ZERO_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response res) {
        return ResultStatusCurrent.build(11, "request is fail", AstarConstants.ZERO_EVENT);
    }

}
