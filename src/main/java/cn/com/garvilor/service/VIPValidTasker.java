/*
 * Runs one check of the cached session: when user data is cached, it logs in again with the stored
 * credentials, then starts a ping and a user-validation event, all reporting to the singleton.
 * Ping and SECOND_EVENT results are ignored. Any other result reads the cached user info and
 * current line, and asks the registered Callback to stop the proxy unless the user is level 1 with
 * time left or the line's vip field is "0". MyWorkManager handles the scheduling, and its worker
 * calls startOnceTask.
 */
package cn.com.garvilor.service;

import android.content.Context;

import cn.com.garvilor.LogHelper;
import cn.com.garvilor.asyncevent.InitDataResultListener;
import cn.com.garvilor.asyncevent.PingEvent;
import cn.com.garvilor.asyncevent.ServerLoginEvent;
import cn.com.garvilor.asyncevent.UserValidEvent;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class VIPValidTasker implements InitDataResultListener {

    private static VIPValidTasker vipValidTasker;
    private static Object lock = new Object();


    /**
     * The instance is created lazily, with the null test repeated inside the lock so that threads
     * racing past the first test still construct only one.
     */
    public static VIPValidTasker getInstance() {
        if (vipValidTasker == null) {
            synchronized (lock) {
                if (vipValidTasker == null) {
                    vipValidTasker = new VIPValidTasker();
                }
            }
        }
        return vipValidTasker;
    }

    public void startTask(Context context) {
        LogHelper.i("test-VIPValidTasker", "start tasker");
        MyWorkManager.scheduleWork(context);
    }

    public void startOnceTask() {
        try {
            String userDataStr = CacheObject.getInstance().getString("userData", "");
            // A blank or missing userData entry ends the check before any event starts.
            if (StringUtils.isBlank(userDataStr)) {
                return;
            }
            // The three events are started one after another without waiting for earlier results,
            // so their callbacks may arrive in any order.
            restartLogin();
            PingEvent pingEvent = new PingEvent();
            // The static singleton is the listener, not this, so results always reach the shared
            // instance.
            pingEvent.setInitDataResultListener(vipValidTasker);
            pingEvent.execute();

            UserValidEvent userValidEvent = new UserValidEvent();
            userValidEvent.setInitDataResultListener(vipValidTasker);
            userValidEvent.execute();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void restartLogin() {
        // The credentials are stored as JSON with u and p fields under this key; a blank entry
        // skips the login.
        String uValueStr = CacheObject.getInstance().getString("uXXX", "");
        if (StringUtils.isBlank(uValueStr)) {
            return;
        }
        String[] param = new String[2];
        JSONObject jsonObject = JSONObject.parseObject(uValueStr);
        param[0] = jsonObject.getString("u");
        param[1] = jsonObject.getString("p");
        ServerLoginEvent serverLoginEvent = new ServerLoginEvent();
        serverLoginEvent.setInitDataResultListener(this);
        serverLoginEvent.execute(param);
    }

    public void stopTask() {
        MyWorkManager.cancelWork();
    }

    /**
     * Set by the owner of the proxy; while it is null, a failed check has no effect.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void asyncInitDataResultListener(ResultStatusCurrent result) {
        // Ping and SECOND_EVENT results return early; only the other event types go on to the
        // cached-state check.
        if (result.getType() == AstarConstants.PING_SYS) {
            return;
        }
        if (result.getType() == AstarConstants.SECOND_EVENT) {
            return;
        }
        //读取本地缓存user数据（is vip、剩余时长）
        String userDetailStr = CacheObject.getInstance().getString("userDataInfo", "");
        if (StringUtils.isBlank(userDetailStr)) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(userDetailStr);
        int level = jsonObject.getInteger("level");
        int leftTime = jsonObject.getInteger("leftTime");
        // An active user returns here, e.g. level 1 with leftTime 30; level 0, or level 1 with
        // leftTime 0, goes on to the line check.
        if (level == 1 && leftTime > 0) {
            return;
        }
        //读取缓存线路数据
        String currentLine = CacheObject.getInstance().getString("currentLine", "");
        if (StringUtils.isBlank(currentLine)) {
            return;
        }
        // A line whose vip field is "0" never stops the proxy; any other value, or a missing
        // field, does.
        if ("0".equals(JSONObject.parseObject(currentLine).getString("vip"))) {
            return;
        }
        //停止代理
        if (callback != null) {
            callback.stopProxy();
        }
    }


    public interface Callback {
        void stopProxy();
    }
}
