/*
 * Resolves the API root URL in the background by trying each entry of AstarConstants.ROOT_URL_STR
 * in order. The first entry whose fetched text is non-blank and decodes to JSON has its
 * "api_website" value stored in CacheObject under "rootUrl". There is no listener, so callers see
 * the outcome only through that cache entry.
 */
package cn.com.garvilor.asyncevent;

import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;
import cn.com.garvilor.utils.base64Local.BASE64Decoder;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class RootUrlEvent {
    private String TAG="RootUrlEvent";

    public void execute() {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                doInBackground();
            }
        });
    }

    /**
     * A failure at any step, whether fetch, decode or parse, is printed, and the loop moves on to
     * the next entry; if every entry fails, the cached "rootUrl" is left as it was.
     */
    protected void doInBackground() {
        for(String rootStr:AstarConstants.ROOT_URL_STR) {
            try {
                HttpClient httpClient = HttpClient.getInstance(null);
                String rootUrl = httpClient.getRootUrl(rootStr);
                // A blank reply moves on to the next entry without raising an exception.
                if (!StringUtils.isBlank(rootUrl)) {
                    // strip the marker, reverse, then Base64-decode into a JSON config
                    rootUrl = rootUrl.replaceAll("DEBUG", "");
                    rootUrl = new StringBuilder(rootUrl).reverse().toString();
                    BASE64Decoder base64Decoder = new BASE64Decoder();
                    String rootUrlDecoder = new String(base64Decoder.decodeBuffer(rootUrl), "UTF-8");
                    JSONObject object = JSONObject.parseObject(rootUrlDecoder);
                    rootUrl = object.getString("api_website");
                    // The value is cached before the break, so later entries are fetched only if
                    // an earlier one failed.
                    CacheObject.getInstance().putString("rootUrl", rootUrl);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
