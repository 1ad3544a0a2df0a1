/*
 * Looks up the API root address on a worker thread and stores it in the cache under "rootUrl".
 * doInBackground tries each entry of AstarConstants.ROOT_URL_STR in order, decodes the first
 * non-blank response into JSON, saves its api_website value and stops there. Nothing is returned
 * and no listener is told, so the result is visible only through CacheObject.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.utils.base64Local.BASE64Decoder;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.http.HttpClient;

import org.apache.commons.lang3.StringUtils;

public class RootUrlEvent {
    private String TAG = "RootUrlEvent";

    public void execute() {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                doInBackground();
            }
        });
    }

    protected void doInBackground() {
        // If every source fails or answers blank, the cache is left unchanged.
        for (String str : AstarConstants.ROOT_URL_STR) {
            try {
                String response = HttpClient.getInstance(null).getRootUrl(str);
                if (!StringUtils.isBlank(response)) {
                    // Response is base64 JSON, reversed and padded with "DEBUG" markers
                    String replaceStr = response.replaceAll("DEBUG", "");
                    // The order matters: the markers are removed first, and then the text is
                    // reversed back before base64 decoding into UTF-8 JSON.
                    String reversedStr = new StringBuilder(replaceStr).reverse().toString();
                    BASE64Decoder decoder = new BASE64Decoder();
                    String jsonStr = new String(decoder.decodeBuffer(reversedStr), "UTF-8");
                    JSONObject object = JSONObject.parseObject(jsonStr);
                    String rootValue = object.getString("api_website");
                    CacheObject.getInstance().putString("rootUrl", rootValue);
                    // break keeps the first good source, so the later entries are never asked.
                    break;
                }
            } catch (Exception e) {
                // A request, decode or parse error on one source only moves the loop on to the
                // next entry.
                e.printStackTrace();
            }
        }
    }
}
