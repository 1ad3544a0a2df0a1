/*
 * Receives the ResultStatusCurrent produced when an async request event finishes.
 */
package cn.com.garvilor.asyncevent;

import cn.com.garvilor.param.ResultStatusCurrent;

public interface InitDataResultListener {
    void asyncInitDataResultListener(ResultStatusCurrent resultStatusCurrent);
}
