/*
 * Maps the change-password response to a ResultStatusCurrent tagged CHANGE_PASS without caching
 * anything. A JSON body with err 0 gives ok. A nonzero err gives code 11 carrying the server's
 * data string. A non-JSON body gives code 11 carrying the raw text, and any exception goes through
 * failed with a fixed message.
 */
package cn.com.garvilor.asyncevent.callback;

import android.util.Log;

import cn.com.garvilor.http.HttpCallBack;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;

public class ChangePassCallback implements HttpCallBack {
    private String TAG="ChangePassCallback";

    @Override
    public ResultStatusCurrent success(Response response) {
        try {
            String str = response.body().string();
            if(AstarUtility.isJson(str)){
                JSONObject jsonOBJ = JSONObject.parseObject(str);
                // Only err is checked; the rest of a successful body is ignored.
                int err = jsonOBJ.getInteger("err");
                if (err != 0) {
                    return ResultStatusCurrent.build(11,jsonOBJ.getString("data"), AstarConstants.CHANGE_PASS);
                }
            }else {
                Log.i(TAG,"return data exception "+str);
                return ResultStatusCurrent.build(11,str, AstarConstants.CHANGE_PASS);
            }
        }catch (Exception e){
            Log.i(TAG,String.valueOf(e.getMessage()));
            return failed(response);
        }
        return ResultStatusCurrent.ok(AstarConstants.CHANGE_PASS);
    }

    @Override
    public ResultStatusCurrent failed(Response response) {
        return ResultStatusCurrent.build(11,"request is fail", AstarConstants.CHANGE_PASS);
    }
}
