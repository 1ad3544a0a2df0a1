package cn.com.garvilor.http;

import cn.com.garvilor.param.ResultStatusCurrent;

import okhttp3.Response;

/**
 * Turns a reply into a result. failed() also gets a null response when no reply came at all.
 */
public interface HttpCallBack {
    /**
     * Called only for 2xx replies. The response is closed once this returns, so read the body
     * here.
     */
    ResultStatusCurrent success(Response response);

    ResultStatusCurrent failed(Response response);
}
