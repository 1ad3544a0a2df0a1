/*
 * Callback the async event classes use to hand back a non-null ResultStatusCurrent.
 */
package io.github.alrerel.igniterfst.astar.asyncevent;

import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;

public interface InitDataResultListener {
    void asyncInitDataResultListener(ResultStatusCurrent resultStatusCurrent);
}
