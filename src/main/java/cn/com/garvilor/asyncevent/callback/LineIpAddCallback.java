/*
 * Reports LINE_IP_EVENT results without reading the body. success always returns ok, and failed
 * uses code 10 rather than the 11 that most other callbacks here use.
 */
package cn.com.garvilor.asyncevent.callback;

import cn.com.garvilor.http.HttpCallBack;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.ResultStatusCurrent;

import okhttp3.Response;

public class LineIpAddCallback implements HttpCallBack {
    private String TAG="LineIpAddCallback";
    @Override
    public ResultStatusCurrent success(Response response) {
        // The body is never read, so the result depends only on which of the two methods is
        // called.
        return ResultStatusCurrent.ok(AstarConstants.LINE_IP_EVENT);
    }

    @Override
    public ResultStatusCurrent failed(Response response) {
        return ResultStatusCurrent.build(10,"request is fail", AstarConstants.LINE_IP_EVENT);
    }
}
