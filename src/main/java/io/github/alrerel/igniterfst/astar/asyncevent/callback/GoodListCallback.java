/*
 * Fetches nothing itself. It parses the goods-list response and, on err 0, stores the "data" array
 * as a JSON string under "goods". A server error, a non-JSON body, or "data" not being an array
 * (which throws inside getJSONArray) each gives code 11 tagged GOODS_URL. The raw body and the
 * parsed array are both logged along the way.
 */
package io.github.alrerel.igniterfst.astar.asyncevent.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.http.HttpCallBack;

import okhttp3.Response;

public class GoodListCallback implements HttpCallBack {

    @Override
    public ResultStatusCurrent success(Response res) {
        try {
            String strout = res.body().string();
            Log.i("GoodListCallback", "goods list " + strout);
            if (AstarUtility.isJson(strout)) {
                JSONObject outObj = JSONObject.parseObject(strout);
                int err = outObj.getInteger("err");
                if (err == 0) {
                    // "data" must be a JSON array here, unlike the object payloads in the other
                    // callbacks. A string or object makes getJSONArray throw, which is handled by
                    // the catch.
                    JSONArray goodsArr = outObj.getJSONArray("data");
                    Log.i("GoodListCallback", "goods list " + goodsArr.toJSONString());
                    // Readers of "goods" get the array re-serialised by fastjson, not the raw
                    // response text.
                    CacheObject.getInstance().putString("goods", goodsArr.toJSONString());
                } else {
                    Log.i("GoodListCallback", outObj.getString("data"));
                    // The server's "data" text is logged and also passed on as the failure
                    // message.
                    return ResultStatusCurrent.build(11, outObj.getString("data"), AstarConstants.GOODS_URL);
                }
            } else {
                Log.i("GoodListCallback", "return data exception " + strout);
                return ResultStatusCurrent.build(11, strout, AstarConstants.GOODS_URL);
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.i("GoodListCallback","线路列表解析异常： " + e.getMessage());
            return ResultStatusCurrent.build(11, "request is fail", AstarConstants.GOODS_URL);
        }
        return ResultStatusCurrent.ok(AstarConstants.GOODS_URL);
    }

    @Override
    public ResultStatusCurrent failed(Response res) {
        return ResultStatusCurrent.build(11, "request is fail", AstarConstants.GOODS_URL);
    }
}
