/*
 * Handles the encrypted line-list response. On err 0 it decrypts the Base64 "data" string with
 * XXTEA and caches the plaintext under "line". The key depends on the token in the cached
 * "userData", so login must already have stored that entry. If no token is cached, parsing or key
 * building throws, and the decrypt step is never reached. Every failure is code 11 tagged
 * FIRST_EVENT.
 */
package io.github.alrerel.igniterfst.astar.asyncevent.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.astar.utils.XXTEA;
import io.github.alrerel.igniterfst.http.HttpCallBack;

import okhttp3.Response;

public class ListHttpCallback implements HttpCallBack {

    @Override
    public ResultStatusCurrent success(Response res) {
        try {
            String strout = res.body().string();
            if (AstarUtility.isJson(strout)) {
                JSONObject outObj = JSONObject.parseObject(strout);
                int err = outObj.getInteger("err");
                if (err == 0) {
                    // Read as a string because the payload is Base64 ciphertext, not nested JSON.
                    String dataStr = outObj.getString("data");
                    String userData = CacheObject.getInstance().getString("userData", "");
                    JSONObject userDataObj = JSONObject.parseObject(userData);
                    String token = userDataObj.getString("token");
                    // The key wraps the current session token between two fixed strings. A token
                    // that differs from the one the server used gives the wrong key, so decryption
                    // fails or returns unusable text.
                    String xxteaKey = "BWAjPh" + token + "FhShxnc5";
                    dataStr = XXTEA.decryptBase64StringToString(dataStr, xxteaKey);
                    // The decrypted text is stored as-is, and no JSON check is made on it.
                    CacheObject.getInstance().putString("line", dataStr);
                } else {
                    Log.i("ListHttpCallback", outObj.getString("data"));
                    return ResultStatusCurrent.build(11, outObj.getString("data"), AstarConstants.FIRST_EVENT);
                }
            } else {
                Log.i("ListHttpCallback", "return data exception " + strout);
                return ResultStatusCurrent.build(11, strout, AstarConstants.FIRST_EVENT);
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Logs the exception text for any failure in parsing, token lookup or decryption.
            Log.i("ListHttpCallback","线路列表解析异常： " + e.getMessage());
            return ResultStatusCurrent.build(11, "request is fail", AstarConstants.FIRST_EVENT);
        }
        return ResultStatusCurrent.ok(AstarConstants.FIRST_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response res) {
        return ResultStatusCurrent.build(11, "request is fail", AstarConstants.FIRST_EVENT);
    }
}
