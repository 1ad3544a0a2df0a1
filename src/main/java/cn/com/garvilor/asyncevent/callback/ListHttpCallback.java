/*
 * Decrypts the line list from the response and caches the plain text under "line", reporting under
 * FIRST_EVENT. When err is 0, the data string is XXTEA-decrypted from Base64 with a key that
 * embeds the token from the cached userData. A successful login must therefore have stored
 * userData before this runs. A nonzero err gives code 11 with the server's data text, and a
 * non-JSON body gives code 11 with the body. Exceptions from reading userData or decrypting give
 * failed's fixed message.
 */
package cn.com.garvilor.asyncevent.callback;

import android.util.Log;

import cn.com.garvilor.http.HttpCallBack;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.XXTEA;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;

public class ListHttpCallback implements HttpCallBack {

    @Override
    public ResultStatusCurrent success(Response response) {
        try {
            String str = response.body().string();
            if(AstarUtility.isJson(str)){
                JSONObject jsonOBJ = JSONObject.parseObject(str);
                // A missing err makes getInteger return null, and comparing it to 0 unboxes and
                // throws, which leads to failed.
                if(jsonOBJ.getInteger("err")==0){
                    String line = jsonOBJ.getString("data");
                    // The token read from userData must be the one the server used when it built
                    // the key; a different token changes the key.
                    String userDataJ = CacheObject.getInstance().getString("userData", "");
                    JSONObject userDataInfo = JSONObject.parseObject(userDataJ);
                    // the line list is encrypted with a key built around the user's token
                    String xxteaKey = "KEY_PREFIX_PLACEHOLDER" + userDataInfo.getString("token") + "KEY_SUFFIX_PLACEHOLDER";
                    String lineData = XXTEA.decryptBase64StringToString(line, xxteaKey);
                    // What gets cached is the decrypted text, not the Base64 payload.
                    CacheObject.getInstance().putString("line",lineData);
                }else {
                    Log.i("ListHttpCallback",jsonOBJ.getString("data"));
                    return ResultStatusCurrent.build(11, jsonOBJ.getString("data"),AstarConstants.FIRST_EVENT);
                }
            }else {
                Log.i("ListHttpCallback","return data exception "+str);
                return ResultStatusCurrent.build(11,str,AstarConstants.FIRST_EVENT);
            }

        }catch (Exception e){
            e.printStackTrace();
            // The exception message is appended so the decryption or parse error shows in the log.
            Log.i("ListHttpCallback","线路列表解析异常： "+e.getMessage());
            return failed(response);
        }
        return ResultStatusCurrent.ok(AstarConstants.FIRST_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response response) {
        return ResultStatusCurrent.build(11, "request is fail",AstarConstants.FIRST_EVENT);
    }
}
