/*
 * Caches the goods list from the response under "goods" and reports the outcome tagged GOODS_URL.
 * When err is 0, data is read as a JSON array and stored as JSON text. A nonzero err is logged and
 * returns code 11 with the server's data text. A non-JSON body returns code 11 with the body, and
 * any exception returns failed's fixed message.
 */
package cn.com.garvilor.asyncevent.callback;

import android.util.Log;

import cn.com.garvilor.http.HttpCallBack;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;

public class GoodListCallback implements HttpCallBack {
    @Override
    public ResultStatusCurrent success(Response response) {
        try {
            String str = response.body().string();
            Log.i("GoodListCallback","goods list "+str);
            if(AstarUtility.isJson(str)){
                JSONObject jsonOBJ = JSONObject.parseObject(str);
                int err =jsonOBJ.getInteger("err");
                // err 0 is the only branch that writes the cache; every other outcome leaves
                // "goods" unchanged.
                if(err==0){
                    JSONArray goods = jsonOBJ.getJSONArray("data");
                    // If the data array is missing, goods is null, toJSONString throws, and the
                    // catch returns failed.
                    CacheObject.getInstance().putString("goods",goods.toJSONString());
                }else {
                    Log.i("GoodListCallback",jsonOBJ.getString("data"));
                    return ResultStatusCurrent.build(11, jsonOBJ.getString("data"),AstarConstants.GOODS_URL);
                }
            }else {
                Log.i("GoodListCallback","return data exception "+str);
                return ResultStatusCurrent.build(11,str,AstarConstants.GOODS_URL);
            }

        }catch (Exception e){
            // The stack trace is printed in addition to the log line, unlike most callbacks here.
            e.printStackTrace();
            Log.i("GoodListCallback","线路列表解析异常： "+e.getMessage());
            return failed(response);
        }
        return ResultStatusCurrent.ok(AstarConstants.GOODS_URL);
    }

    @Override
    public ResultStatusCurrent failed(Response response) {
        return ResultStatusCurrent.build(11, "request is fail",AstarConstants.GOODS_URL);
    }
}
