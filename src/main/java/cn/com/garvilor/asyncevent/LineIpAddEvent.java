/*
 * Wraps a LineData in a successful result tagged LINE_IP_EVENT and delivers it to the registered
 * listener on the UI thread. execute moves to a worker thread, doInBackground builds the result
 * there, and the listener is then run through the activity's runOnUiThread. No request is made, so
 * the thread hop only makes delivery asynchronous.
 */
package cn.com.garvilor.asyncevent;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garvilor.line.view.LineData;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

public class LineIpAddEvent {
    private AppCompatActivity appCompatActivity;

    public LineIpAddEvent(AppCompatActivity appCompatActivity){
        this.appCompatActivity=appCompatActivity;
    }

    private String TAG="LineIpAddEvent";

    /**
     * Must be set before execute's result is posted, because the UI-thread runnable calls it with
     * no null check.
     */
    private InitDataResultListener initDataResultListener;

    public void execute(final String address, final LineData lineData) {
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                final ResultStatusCurrent resultStatusCurrent = doInBackground(address, lineData);
                if(resultStatusCurrent!=null){
                    appCompatActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initDataResultListener.asyncInitDataResultListener(resultStatusCurrent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Always returns a non-null result, so every execute call ends in exactly one listener
     * callback.
     */
    protected ResultStatusCurrent doInBackground(String address, LineData lineData) {
        ResultStatusCurrent resultStatusCurrent=ResultStatusCurrent.ok(AstarConstants.LINE_IP_EVENT);
        resultStatusCurrent.setLineData(lineData);
        return resultStatusCurrent;
    }

    public void setInitDataResultListener(InitDataResultListener initDataResultListener) {
        this.initDataResultListener = initDataResultListener;
    }
}
