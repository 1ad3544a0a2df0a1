/*
 * Turns the user-validation HTTP reply into a ResultStatusCurrent tagged USERVALID_EVENT. When the
 * body is JSON with err 0, the "data" object is cached as "userDataInfo". A non-JSON body or a
 * nonzero err gives code 11, and a failed request gives 10.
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

public class UserValidCallback implements HttpCallBack {
    private String TAG = "UserValidCallback";
    @Override
    public ResultStatusCurrent success(Response response) {
        // An exception thrown while reading or parsing is only logged, so control falls through to
        // the ok result below.
        try {
            String result = response.body().string();
            if (!AstarUtility.isJson(result)) {
                Log.i(TAG, "return data exception " + result );
                return ResultStatusCurrent.build(11, result, AstarConstants.USERVALID_EVENT);
            }
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (jsonObject.getInteger("err") != 0) {
                return ResultStatusCurrent.build(11, jsonObject.getString("data"), AstarConstants.USERVALID_EVENT);
            }

            JSONObject data = jsonObject.getJSONObject("data");
            // ChargeActivity.gotoCharge later parses this cached string and reads its "username"
            // field as the payment user id.
            CacheObject.getInstance().putString("userDataInfo", data.toJSONString());

        }catch (Exception e) {
            Log.i(TAG, e.getMessage() );
        }
        return ResultStatusCurrent.ok(AstarConstants.USERVALID_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response response) {
        return ResultStatusCurrent.build(10, "request is fail", AstarConstants.USERVALID_EVENT);

    }
}
