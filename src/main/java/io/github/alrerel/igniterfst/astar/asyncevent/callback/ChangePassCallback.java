/*
 * Interprets the response of a password-change request without caching anything. err 0 falls
 * through to an ok result tagged CHANGE_PASS. A server error passes its "data" text on, a non-JSON
 * body is passed on whole, and an exception yields "request is fail", all with code 11.
 */
package io.github.alrerel.igniterfst.astar.asyncevent.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.http.HttpCallBack;

import okhttp3.Response;

public class ChangePassCallback implements HttpCallBack {

    private String TAG = "ChangePassCallback";
    @Override
    public ResultStatusCurrent success(Response res) {
        try {
            String strout = res.body().string();
            if (AstarUtility.isJson(strout)) {
                JSONObject outObj = JSONObject.parseObject(strout);
                int err = outObj.getInteger("err");
                // The err 0 branch is empty on purpose: success carries no payload to keep, so
                // control simply reaches the ok return.
                if (err == 0) {
                } else {
                    return ResultStatusCurrent.build(11, outObj.getString("data"), AstarConstants.CHANGE_PASS);
                }
            } else {
                Log.i(TAG,"return data exception " + strout);
                return ResultStatusCurrent.build(11, strout, AstarConstants.CHANGE_PASS);
            }
        }catch (Exception e) {
            // String.valueOf keeps the log call from receiving null when the exception has no
            // message.
            Log.i(TAG, String.valueOf(e.getMessage()));
            return ResultStatusCurrent.build(11, "request is fail", AstarConstants.CHANGE_PASS);
        }
        return ResultStatusCurrent.ok(AstarConstants.CHANGE_PASS);
    }

    @Override
    public ResultStatusCurrent failed(Response res) {
        return ResultStatusCurrent.build(11, "request is fail", AstarConstants.CHANGE_PASS);
    }

}
