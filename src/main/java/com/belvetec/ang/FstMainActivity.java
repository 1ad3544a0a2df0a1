/*
 * Drives the main screen of a proxy client: a start/stop button, the current line label, a kernel
 * selector, route mode toggles and account notices. A connect runs as a chain. The button calls
 * getList, the FIRST_EVENT result calls lineIpAdd, and the LINE_IP_EVENT result calls
 * startOrStopProxy, which stores the server settings and starts the service, asking for VPN
 * consent first when needed. The service reports back through a broadcast that mainMsgReceiver
 * turns into TempCacheObject.isRunning and button states. Changing line, route or kernel while
 * connected stops the service with isChangeConLine set, and the stop-success broadcast then reruns
 * the chain. Shared state lives in CacheObject keys such as "userData", "currentLine", "line" and
 * "lineFstKernel".
 */
package com.belvetec.ang;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import cn.com.garvilor.LogHelper;
import cn.com.garvilor.asyncevent.ActivityConfigEvent;
import cn.com.garvilor.asyncevent.InitDataListEvent;
import cn.com.garvilor.asyncevent.InitDataResultListener;
import cn.com.garvilor.asyncevent.LineIpAddEvent;
import cn.com.garvilor.asyncevent.LoginEvent;
import cn.com.garvilor.asyncevent.MainUserValidEvent;
import cn.com.garvilor.asyncevent.RootUrlEvent;
import cn.com.garvilor.asyncevent.SyncLoginEvent;
import cn.com.garvilor.asyncevent.UserMessageEvent;
import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.charge.ChargeActivity;
import cn.com.garvilor.dialog.LoadingDialog;
import cn.com.garvilor.line.LineListActivity;
import cn.com.garvilor.line.view.LineData;
import cn.com.garvilor.login.LoginActivity;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.param.TempCacheObject;
import cn.com.garvilor.service.VIPValidTasker;
import cn.com.garvilor.user.UserActivity;
import cn.com.garvilor.utils.ActivityUtils;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.AutoUpdater;
import cn.com.garvilor.utils.MessageDialog;
import cn.com.garvilor.utils.MultiLanguageUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvetec.ang.service.V2RayServiceManager;
import com.belvetec.ang.util.Utils;

import io.github.alrerel.igniterfst.R;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Every event object this activity launches gets this activity as its listener, so all async
 * results arrive in asyncInitDataResultListener and are dispatched there by result type.
 */
public class FstMainActivity extends BaseAppCompatActivity implements InitDataResultListener {
    private Button startStopButton;
    private Dialog diaActivityConfig;
    private ImageView activityConfigImg;
    private TextView routeSmart;
    private TextView routeGlobal;
    private ActivityResultLauncher<Intent> goToUserDataActivityResultLauncher;
    private ActivityResultLauncher<Intent> goToServerListActivityResultLauncher;
    private ImageView iv1;
    private ImageView iv2;
    private RadioGroup radioGroupKernel;
    private TextView currentLineClick;

    /**
     * True only while a stop is meant to be followed by a reconnect. The stop-success broadcast
     * and updateViews(3) read it, and each clears it before acting, so one stop produces at most
     * one reconnect.
     */
    private Boolean isChangeConLine = false;
    /**
     * Set by refreshCurrentLine so that the next successful FIRST_EVENT only checks the saved line
     * against the fresh list and returns without connecting.
     */
    private Boolean isRefreshLine = false;
    private Integer userMessageId = -1;
    private String userMessage = "";
    private Integer sysMessageId = -1;
    private String sysMessage = "";
    private Integer showMessageType = 0;
    private Boolean isReceiverRegistered = false;
    private int currentMessIndex = 0;
    private boolean runOnceLogin = false;
    private boolean businessOnce = false;

    /**
     * Holds the dialog from showLoading so that dismissLoading can close it; it stays null until
     * the first showLoading call.
     */
    private Dialog mLoadingDialog;

    /**
     * Copies a raw resource to a file in 1 KiB chunks until read returns -1. With overwrite false,
     * an existing target is left untouched. Any I/O error is printed and swallowed, so the caller
     * gets no signal and the target may hold partial data.
     */
    private void copyRawResourceToDir(int rawResId, String targetFilePath, boolean overwrite) {
        File targetFile = new File(targetFilePath);
        if (!overwrite && targetFile.exists()) return;

        try (InputStream in = getResources().openRawResource(rawResId);
             FileOutputStream out = new FileOutputStream(targetFile)) {

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launched by startOrStopProxy when VpnService.prepare returns a consent intent. Only
     * RESULT_OK starts the service; a refusal starts nothing here. This launcher is registered as
     * a field initializer, which keeps registration ahead of the activity reaching STARTED.
     */
    private ActivityResultLauncher requestVpnPermission = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                V2RayServiceManager.INSTANCE.startV2Ray(FstMainActivity.this);
            }
        }
    });

    /**
     * Reads the int "key" extra with a default of 0, which matches no case, so broadcasts without
     * it are ignored. START and STOP only update the shared running flag; the success and failure
     * states also redraw the button.
     */
    BroadcastReceiver mainMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            switch (intent.getIntExtra("key", 0)) {
                // Clearing isChangeConLine before updateViews(3) makes that call take its plain
                // stopped branch, so a pending reconnect is abandoned when the service fails.
                case MSG_STATE_FAILURE:
                    Toast.makeText(getApplicationContext(), R.string.toast_services_failure, Toast.LENGTH_SHORT).show();
                    TempCacheObject.isRunning = false;
                    isChangeConLine = false;
                    updateViews(3);
                    break;
                // The wave images stay visible but stop moving in the connected state, and
                // refreshGeo runs only after a confirmed start.
                case MSG_STATE_START_SUCCESS:
                    TempCacheObject.isRunning = true;
                    updateViews(1);
                    AstarUtility.refreshGeo(FstMainActivity.this);
                    break;
                case MSG_STATE_START:
                    TempCacheObject.isRunning = true;
                    break;
                case MSG_STATE_STOP:
                    TempCacheObject.isRunning = false;
                    break;
                // With isChangeConLine set, this is the second half of a reconnect. The flag is
                // cleared, the connecting state is shown and getList restarts the FIRST_EVENT,
                // LINE_IP_EVENT and startOrStopProxy chain toward the newly chosen line, route or
                // kernel.
                case MSG_STATE_STOP_SUCCESS:
                    TempCacheObject.isRunning = false;
                    if (isChangeConLine) {
                        isChangeConLine = false;
                        updateViews(0);
                        startConAnim();
                        getList();
                    } else {
                        updateViews(3);
                    }
                    break;
            }
        }
    };

    /**
     * Status codes are 0 connecting, 1 connected, 2 stopping and 3 stopped. Any other value takes
     * the default branch, which matches 3 but has no reconnect check. Only 1, 3 and default write
     * "conState", as "1" or "0".
     */
    private void updateViews(int status) {
        switch (status) {
            case 0://重新连接中
                startConAnim();
                startStopButton.setText(R.string.button_service__starting);
                startStopButton.setEnabled(false);
                startStopButton.setBackgroundResource(R.drawable.con_button_style);
                break;
            case 1://连接成功
                startStopButton.setText(R.string.button_service__stop);
                startStopButton.setEnabled(true);
                startStopButton.setBackgroundResource(R.drawable.discon_button_style);
                stopConAnim();
                showIV();
                CacheObject.getInstance().putString("conState","1");
                break;
            case 2://停止中
                startStopButton.setText(R.string.button_service__stopping);
                startStopButton.setEnabled(false);
                startStopButton.setBackgroundResource(R.drawable.discon_button_style);
                break;
            case 3://停止完成
                startStopButton.setText(R.string.button_service__start);
                startStopButton.setEnabled(true);
                startStopButton.setBackgroundResource(R.drawable.con_button_style);
                CacheObject.getInstance().putString("conState","0");
                // In the stopped state a pending reconnect skips stopConAnim and hideIV, so the
                // wave keeps running into the next connect attempt started by getList.
                if (isChangeConLine) {
                    isChangeConLine = false;
                    getList();
                } else {
                    stopConAnim();
                    hideIV();
                }
                break;
            default:
                startStopButton.setText(R.string.button_service__start);
                startStopButton.setEnabled(true);
                startStopButton.setBackgroundResource(R.drawable.con_button_style);
                CacheObject.getInstance().putString("conState","0");
                stopConAnim();
                hideIV();
                break;
        }
    }

    /**
     * A blank "userData" is treated as logged out. Otherwise the line list is requested, and its
     * result comes back as FIRST_EVENT to asyncInitDataResultListener.
     */
    public void getList() {
        String userData = CacheObject.getInstance().getString("userData", "");
        if (StringUtils.isBlank(userData)) {
            // finish only marks the activity for closing; execution continues, so
            // targetLoginActivity still launches the login screen afterwards.
            this.finish();
            targetLoginActivity();
            return;
        } else {
            InitDataListEvent e = new InitDataListEvent(this, true);
            e.setInitDataResultListener(this);
            e.execute();
        }
    }

    /**
     * Same login guard as getList. A successful result arrives as USER_MESSAGE and leads to
     * showUserMessage.
     */
    private void getUserMessage() {
        String userData = CacheObject.getInstance().getString("userData", "");
        if (StringUtils.isBlank(userData)) {
            this.finish();
            targetLoginActivity();
            return;
        } else {
            UserMessageEvent e = new UserMessageEvent(this);
            e.setInitDataResultListener(this);
            e.execute();
        }
    }

    /**
     * No result listener is set here, so whatever this event produces is not dispatched through
     * asyncInitDataResultListener.
     */
    private void initRootUrl(){
        RootUrlEvent e = new RootUrlEvent();
        e.execute();
    }

    /**
     * A successful result arrives as ACTIVITY_CONFIG and triggers showActivityConfig; a failure is
     * dropped silently by the dispatcher.
     */
    private void getActivityConfig() {
        ActivityConfigEvent e = new ActivityConfigEvent(this);
        e.setInitDataResultListener(this);
        e.execute();
    }

    /**
     * Shows the promotion banner only when cached "activityConfig" has "app_config_award" equal to
     * the exact string "true". The banner then stays, and the popup dialog opens only for users
     * without positive "leftTime". The language from getParamLocal picks the drawables, and "zh"
     * selects the _cn_ set.
     */
    private void showActivityConfig() {
        try{
            String configStr;
            String activityConfig = CacheObject.getInstance().getString("activityConfig", "");
            if (StringUtils.isBlank(activityConfig)) {
                activityConfigImg.setVisibility(View.GONE);
                return;
            } else {
                JSONObject jsonObject = JSONObject.parseObject(activityConfig);
                String check = jsonObject.getString("app_config_award");
                if (StringUtils.isBlank(check) || ! "true".equals(check)) {
                    activityConfigImg.setVisibility(View.GONE);
                    return;
                } else {
                    configStr = AstarUtility.getParamLocal(FstMainActivity.this);
                    if ("zh".equals(configStr)) {
                        activityConfigImg.setBackgroundResource(R.drawable.activity_cn_3);
                    } else {
                        activityConfigImg.setBackgroundResource(R.drawable.activity_3);
                    }
                    activityConfigImg.setVisibility(View.VISIBLE);
                    activityConfigImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FstMainActivity.this, ChargeActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
            // A user with leftTime above 0 keeps the banner but never gets the popup. A blank
            // "userDataInfo" skips this check, so the popup is shown.
            String userDataInfo = CacheObject.getInstance().getString("userDataInfo", "");
            if (StringUtils.isNotBlank(userDataInfo)) {
                JSONObject jsonObjectInfo = JSONObject.parseObject(userDataInfo);
                int leftTime = jsonObjectInfo.getInteger("leftTime");
                if (leftTime > 0) {
                    return;
                }
            }
            // A new dialog is built on every call and replaces the earlier reference, so only the
            // latest one can be closed by its close button handler.
            diaActivityConfig = new Dialog(this, R.style.edit_AlertDialog_style);
            diaActivityConfig.setContentView(R.layout.activity_config_dialog);
            ImageView activityConfig1 = (ImageView) diaActivityConfig.findViewById(R.id.activityConfig);
            ImageView activityCharge = (ImageView) diaActivityConfig.findViewById(R.id.activityCharge);
            ImageView activityChargeClose = (ImageView) diaActivityConfig.findViewById(R.id.activityChargeClose);
            if ("zh".equals(configStr)) {
                activityConfig1.setBackgroundResource(R.drawable.activity_cn_1);
                activityCharge.setBackgroundResource(R.drawable.activity_cn_2);
            } else {
                activityConfig1.setBackgroundResource(R.drawable.activity_1);
                activityCharge.setBackgroundResource(R.drawable.activity_2);
            }
            diaActivityConfig.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside the window's bounds.
            Window dialogWindow = diaActivityConfig.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // gets window layout parameters
            lp.x = 0; // the new location,left
            lp.y = 40; // the new location,top
            // Applies the changed x/y offsets to the dialog window before it is shown.
            diaActivityConfig.onWindowAttributesChanged(lp);
            activityCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FstMainActivity.this, ChargeActivity.class);
                    startActivity(intent);
                }
            });
            activityChargeClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diaActivityConfig.dismiss();
                }
            });
            diaActivityConfig.show();
        } catch (Exception e) {
            AstarUtility.showExMessageDialog(FstMainActivity.this, getString(R.string.ex_user_act_mess)+"： "+e.getMessage());
        }
    }

    /**
     * Logs in synchronously with the credentials JSON stored under "uXXX" (keys "u" and "p") and
     * returns true only on result code 0. A missing entry shows a toast and returns false without
     * trying.
     */
    public boolean autoLogin() {
        String uXXX = CacheObject.getInstance().getString("uXXX","");
        if (StringUtils.isBlank(uXXX)) {
            Toast.makeText(FstMainActivity.this, getString(R.string.auto_login_error), Toast.LENGTH_SHORT).show();
            return false;
        }else{
            showLoading();
            // Relaxes the StrictMode thread policy of the calling thread for the rest of its life,
            // not only for this login, so the blocking execute below is not flagged.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            JSONObject uObj = JSONObject.parseObject(uXXX);
            String userName = uObj.getString("u");
            String loginPwd = uObj.getString("p");
            SyncLoginEvent e = new SyncLoginEvent(FstMainActivity.this);
            ResultStatusCurrent resultStatusCurrent = e.execute(userName,loginPwd);
            dismissLoading();
            // Code 0 is success; for any other code the server message is shown and false is
            // returned, so the loading dialog is always dismissed before the return.
            if (resultStatusCurrent.getCode() != 0) {
                Toast.makeText(FstMainActivity.this, resultStatusCurrent.getMsg(), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * The result arrives as USERVALID_EVENT and redraws the action bar through setActionBar. A
     * failure of this event shows no toast.
     */
    public void refreshUserValidEvent() {
        MainUserValidEvent e = new MainUserValidEvent(this);
        e.setInitDataResultListener(this);
        e.execute();
    }

    /**
     * Sends the current line's domain. The LINE_IP_EVENT result is acted on whatever its code, so
     * the proxy start follows even if this step fails.
     */
    private void lineIpAdd(String ipDomain){
        LineIpAddEvent lineIpAddEvent = new LineIpAddEvent(this);
        lineIpAddEvent.setInitDataResultListener(this);
        lineIpAddEvent.execute(ipDomain,null);
    }

    /**
     * Results arriving after the activity is no longer active are dropped. LINE_IP_EVENT is
     * handled before the success check, and every other type is routed by code and then by type.
     */
    @Override
    public void asyncInitDataResultListener(ResultStatusCurrent resultStatusCurrent) {
        if (!isActive()) return;
        // Waits 100 ms, then calls startOrStopProxy on the main thread from onComplete. Timer
        // errors are ignored, and the subscription is not kept, so it cannot be cancelled.
        if (resultStatusCurrent.getType().intValue() == AstarConstants.LINE_IP_EVENT) {
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(Object o) {
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onComplete() {
                            startOrStopProxy();
                        }
                    });
        } else {
            if (resultStatusCurrent.getCode() == 0) {
                // When isRefreshLine is set, the saved line is kept only if one fetched node
                // matches it on all four fields: "id"/"node_id", "d"/"address", "p"/"port" and
                // "pp"/"password". For example, saved {id "7", p "443"} against a node with
                // node_id "7" and port "8443" does not match, so the line is cleared. The method
                // then returns without connecting.
                if (resultStatusCurrent.getType().intValue() == AstarConstants.FIRST_EVENT) {
                    if (isRefreshLine) {
                        isRefreshLine = false;
                        String currentLineStr = CacheObject.getInstance().getString("currentLine", "");
                        if (StringUtils.isBlank(currentLineStr)) {
                            clearCurrentLine();
                            return;
                        } else {
                            JSONObject currentLine = JSONObject.parseObject(currentLineStr);
                            String currentLineId = currentLine.getString("id");
                            String currentLineDomain = currentLine.getString("d");
                            String currentLinePort = currentLine.getString("p");
                            String currentLinePassword = currentLine.getString("pp");

                            String lineStr = CacheObject.getInstance().getString("line", "");
                            if (StringUtils.isBlank(lineStr)) {
                                clearCurrentLine();
                                return;
                            } else {
                                JSONArray jsonArray = JSONArray.parseArray(lineStr);
                                boolean clearLine = true;
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String nodeId = jsonObject.getString("node_id");
                                    String nodeDomain = jsonObject.getString("address");
                                    String nodePort = jsonObject.getString("port");
                                    String nodePassword = jsonObject.getString("password");
                                    if (nodeId.equals(currentLineId) && nodeDomain.equals(currentLineDomain) && nodePort.equals(currentLinePort) && nodePassword.equals(currentLinePassword)) {
                                        clearLine = false;
                                    }
                                }
                                if (clearLine) {
                                    clearCurrentLine();
                                }
                                return;
                            }
                        }

                    }
                    // This is the normal connect path, taken after the start button or a
                    // reconnect. It reads the saved line's domain and hands it to lineIpAdd, whose
                    // result then starts the proxy.
                    AstarUtility.setGoogleDefaultDomain();
                    String currentLineStr = CacheObject.getInstance().getString("currentLine", "");
                    JSONObject currentLine = JSONObject.parseObject(currentLineStr);
                    String currentLineDomain = currentLine.getString("d");
                    lineIpAdd(currentLineDomain);
                } else if (resultStatusCurrent.getType().intValue() == AstarConstants.SECOND_EVENT) {
                    initBusiness();
                } else if (resultStatusCurrent.getType().intValue() == AstarConstants.USERVALID_EVENT) {
                    setActionBar();
                } else if (resultStatusCurrent.getType().intValue() == AstarConstants.USER_MESSAGE) {
                    showUserMessage(0);
                } else if (resultStatusCurrent.getType().intValue() == AstarConstants.ACTIVITY_CONFIG) {
                    showActivityConfig();
                }
            } else {
                // A failed line fetch resets the button, but only when no service is running. That
                // keeps a live connection's stop button intact; its message is then handled below.
                if (resultStatusCurrent.getType().intValue() == AstarConstants.FIRST_EVENT) {
                    if (!isServiceRunning()){
                        isChangeConLine = false;
                        updateViews(3);
                    }
                }
                // For SECOND_EVENT, code 11 shows the message and goes to login. Every other
                // failure code still runs initBusiness, so the screen loads even when this step
                // fails.
                if (resultStatusCurrent.getType().intValue() == AstarConstants.SECOND_EVENT) {
                    if (resultStatusCurrent.getCode() == 11) {
                        Toast.makeText(FstMainActivity.this, resultStatusCurrent.getMsg(), Toast.LENGTH_SHORT).show();
                        this.finish();
                        targetLoginActivity();
                    } else {
                        initBusiness();
                    }
                } else {
                    // A session timeout is recognised only by its message text, in English or
                    // Chinese. The "isSessionOut" flag is cached as "1" before the switch to the
                    // login screen.
                    if (resultStatusCurrent.getMsg() != null && (resultStatusCurrent.getMsg().contains("The session is time out") || resultStatusCurrent.getMsg().contains("会话超时"))) {
                        Toast.makeText(FstMainActivity.this, resultStatusCurrent.getMsg(), Toast.LENGTH_SHORT).show();
                        //跳到登录页
                        CacheObject.getInstance().putString("isSessionOut", "1");
                        this.finish();
                        targetLoginActivity();
                    } else {
                        // The background fetches USER_MESSAGE, SYS_MESSAGE, ACTIVITY_CONFIG and
                        // USERVALID_EVENT fail without a toast. Other failures, including a failed
                        // line list after its button reset, show the server message.
                        if (resultStatusCurrent.getType().intValue() != AstarConstants.USER_MESSAGE &&
                                resultStatusCurrent.getType().intValue() != AstarConstants.SYS_MESSAGE &&
                                resultStatusCurrent.getType().intValue() != AstarConstants.ACTIVITY_CONFIG &&
                                resultStatusCurrent.getType().intValue() != AstarConstants.USERVALID_EVENT) {
                            Toast.makeText(FstMainActivity.this, resultStatusCurrent.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows at most one unseen message per call: the first entry whose id is not yet in
     * "messIdCache". That id is marked seen before the dialog opens. The cache is comma-bounded so
     * ids match whole. For example, ",3,12," tested for id "2" checks ",2,", finds nothing and
     * treats the message as new, whereas a bare "2" would have matched inside "12".
     */
    private void showUserMessage(int mesType) {
        try {
            String userMess = CacheObject.getInstance().getString("userMess", "");
            String title = "";
            String content = "";
            if (StringUtils.isBlank(userMess)) {
                return;
            } else {
                JSONArray jsonArray = JSONObject.parseArray(userMess);
                if (jsonArray.size() == 0) {
                    return;
                }
                String messIdCache = CacheObject.getInstance().getString("messIdCache", "");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject messObj = jsonArray.getJSONObject(i);
                    String messId = messObj.getString("id");
                    if (!messIdCache.contains(","+messId+",")) {
                        title = messObj.getString("title");
                        content = messObj.getString("content");
                        // The first id creates ",5,", and later ids are appended with a trailing
                        // comma, as in ",5,9,", which keeps every id wrapped in commas for the
                        // contains test.
                        if (StringUtils.isBlank(messIdCache)) {
                            messIdCache = ","+messId+",";
                        } else {
                            messIdCache = messIdCache + messId +",";
                        }
                        CacheObject.getInstance().putString("messIdCache", messIdCache);
                        break;
                    }
                }
                // Also reached when every message has been seen, because title and content then
                // stay "", so nothing is shown.
                if (StringUtils.isBlank(title) && StringUtils.isBlank(content)) {
                    return;
                }
                showDialogMessage(title,content);
            }
        } catch (Exception e) {
            AstarUtility.showExMessageDialog(FstMainActivity.this, getString(R.string.ex_user_mess)+"： "+e.getMessage());
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch; only its OK or cancel button
     * closes it.
     */
    public void showDialogMessage(String title,String msg){
        MessageDialog messageDialog = new MessageDialog(this,title,msg);
        messageDialog.setOnDialogClickListener(new MessageDialog.OnDialogClickListener() {
            @Override
            public void onOKClick() {
                messageDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                messageDialog.dismiss();
            }
        });
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    private void setVipData() {
        refreshUserValidEvent();
    }

    /**
     * Builds the server settings from cached "currentLine" and starts the service; it never stops
     * it. The kernel comes from "node_type", overridden by the stored per-domain choice when
     * "enable_choose" is 1. The kernel then picks the port that is sent. For p 443,
     * vless_real_port 8443 and split_http_port 2053, "trojan" sends 443, "vless" sends 8443,
     * "splithttp" sends 2053 and any other kernel sends 0.
     */
    private void startOrStopProxy() {
        String currentLineStr = CacheObject.getInstance().getString("currentLine", "");
        JSONObject currentLine = JSONObject.parseObject(currentLineStr);
        String currentLineDomain = currentLine.getString("d");
        // getIntValue yields 0 for a missing key, and the optional keys below fall back to 0 or ""
        // when absent.
        int currentLinePort = currentLine.getIntValue("p");
        int vlessRealPort = 0;
        if (currentLine.containsKey("vless_real_port")) {
            vlessRealPort = currentLine.getIntValue("vless_real_port");
        }
        int splitHttpPort = 0;
        if (currentLine.containsKey("split_http_port")) {
            splitHttpPort = currentLine.getIntValue("split_http_port");
        }
        String currentLinePassword = currentLine.getString("pp");
        String name = currentLine.getString("name");
        int enableChoose = currentLine.getIntValue("enable_choose");
        String initKernel = currentLine.getString("node_type");
        String uuid = currentLine.getString("uuid");
        String stream = currentLine.getString("stream");
        String protocol = currentLine.getString("protocol");
        String tls = currentLine.getString("tls");
        String fingerprint = "";
        if (currentLine.containsKey("finger")) {
            fingerprint = currentLine.getString("finger");
        }
        String ip = "";
        if (currentLine.containsKey("ip")) {
            ip = currentLine.getString("ip");
        }
        if (enableChoose == 1) {
            String lineFstKernel = CacheObject.getInstance().getString("lineFstKernel", "");
            if (StringUtils.isNotBlank(lineFstKernel)) {
                JSONObject jsonObject = JSONObject.parseObject(lineFstKernel);
                String kernel = jsonObject.getString(currentLineDomain);
                if (StringUtils.isNotBlank(kernel)) {
                    initKernel = kernel;
                }
            }
        }
        if ("vless".equals(initKernel)) {
            splitHttpPort = vlessRealPort;
        } else if ("trojan".equals(initKernel)) {
            splitHttpPort = currentLinePort;
        } else if ("splithttp".equals(initKernel)) {

        } else {
            splitHttpPort = 0;
        }
        // The settings are saved before any start call, including the consent path where
        // requestVpnPermission starts the service later.
        NUtil.INSTANCE.saveServer(currentLineDomain,splitHttpPort,currentLinePassword,fingerprint,name,initKernel,ip,uuid,"",tls,stream,protocol);

        // VpnService.prepare returns null once the user has already granted VPN consent to this
        // app, so only the first connect, or one after consent is revoked, opens the system
        // prompt.
        if (Utils.existVPN()) {
            Intent intent = VpnService.prepare(this);
            if (intent == null) {
                V2RayServiceManager.INSTANCE.startV2Ray(FstMainActivity.this);
            } else {
                requestVpnPermission.launch(intent);
            }
        } else {
            V2RayServiceManager.INSTANCE.startV2Ray(FstMainActivity.this);
        }
    }

    /**
     * The inner ring grows from 1x to 1.4x about its centre while fading from 1 to 0.5 alpha, over
     * 800 ms and repeating without end. setAnim2 continues from 1.4x to 1.8x and from 0.5 to 0.1,
     * so the two rings read as one expanding wave.
     */
    private void setAnim1() {
        AnimationSet animationSet = new AnimationSet(true); // 组合动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);

        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        iv1.startAnimation(animationSet);
    }

    private void setAnim2() {
        AnimationSet animationSet = new AnimationSet(true); // 组合动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.8f, 1.4f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.1f);

        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        iv2.startAnimation(animationSet);
    }

    /**
     * The images are made visible first, since a GONE view shows no animation.
     */
    private void startConAnim() {
        showIV();
        setAnim1();
        setAnim2();
    }

    /**
     * Only stops motion; visibility is unchanged, so the connected state keeps static rings while
     * the stopped state also calls hideIV.
     */
    private void stopConAnim() {
        iv1.clearAnimation();
        iv2.clearAnimation();
    }

    private void showIV() {
        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.VISIBLE);
    }

    private void hideIV() {
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
    }

    /**
     * setStartButton and setStopButton are used by onResume to match the button to the real
     * service state. Unlike updateViews, they leave "conState" and the animations alone.
     */
    private void setStartButton() {
        hideIV();
        startStopButton.setText(R.string.button_service__start);
        startStopButton.setEnabled(true);
        startStopButton.setBackgroundResource(R.drawable.con_button_style);
    }

    private void setStopButton() {
        showIV();
        startStopButton.setText(R.string.button_service__stop);
        startStopButton.setEnabled(true);
        startStopButton.setBackgroundResource(R.drawable.discon_button_style);
    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, so setBounds must come first; here
     * the flag is drawn at 72 by 72 pixels left of the " name >" label.
     */
    private void setCurrentLineData(String lineTitle,String flagImg) {
        currentLineClick.setText(" "+lineTitle+" >");
        Drawable lineImgDraw = AstarUtility.getResBankDrawable(this, flagImg);
        lineImgDraw.setBounds(0, 0, 72, 72);
        currentLineClick.setCompoundDrawables(lineImgDraw, null, null, null);
    }

    /**
     * Empties "currentLine", so a later start press shows the invalid_line toast instead of
     * connecting. The kernel selector is also hidden.
     */
    private void clearCurrentLine() {
        setCurrentLineData(getString(R.string.line_selected), "_unknown.png");
        setKernelData(0,"","",0);
        CacheObject.getInstance().putString("currentLine","");
    }

    /**
     * Shows the kernel selector only when enableChoose is 1, preferring the kernel stored for this
     * domain in "lineFstKernel". The split option is visible only for a positive splitHttpPort. An
     * unknown kernel leaves the checks as they were. Checking buttons here can fire the group
     * listener set in initMainPage.
     */
    private void setKernelData(int enableChoose,String initKernel,String domain, int splitHttpPort) {
        if (enableChoose == 1) {
            String lineFstKernel = CacheObject.getInstance().getString("lineFstKernel","");
            if (StringUtils.isNotBlank(lineFstKernel)) {
                JSONObject jsonObject = JSONObject.parseObject(lineFstKernel);
                String kernel = jsonObject.getString(domain);
                if (StringUtils.isNotBlank(kernel)) {
                    initKernel = kernel;
                }
            }
            RadioButton vless = radioGroupKernel.findViewById(R.id.radio_vless);
            RadioButton trojan = radioGroupKernel.findViewById(R.id.radio_trojan);
            RadioButton split = radioGroupKernel.findViewById(R.id.radio_split);
            if (splitHttpPort > 0) {
                split.setVisibility(View.VISIBLE);
            } else {
                split.setVisibility(View.GONE);
            }
            if ("vless".equals(initKernel)) {
                vless.setChecked(true);
                trojan.setChecked(false);
                split.setChecked(false);
            } else if ("trojan".equals(initKernel)) {
                vless.setChecked(false);
                trojan.setChecked(true);
                split.setChecked(false);
            } else if ("splithttp".equals(initKernel)) {
                vless.setChecked(false);
                trojan.setChecked(false);
                split.setChecked(true);
            }
            radioGroupKernel.setVisibility(View.VISIBLE);
        } else {
            radioGroupKernel.setVisibility(View.GONE);
        }
    }

    /**
     * Only opens the login screen; every caller finishes this activity itself.
     */
    private void targetLoginActivity() {
        Intent targetLoginActivity = new Intent(FstMainActivity.this, LoginActivity.class);
        startActivity(targetLoginActivity);
    }

    private void refreshUserData() {
        setVipData();
    }

    /**
     * Asynchronous counterpart of autoLogin using the same "uXXX" credentials; its result reaches
     * asyncInitDataResultListener. With no stored credentials it returns at once, so on that
     * onResume path initBusiness does not run.
     */
    private void restartLogin() {
        String uXXX = CacheObject.getInstance().getString("uXXX","");
        if (StringUtils.isBlank(uXXX)) {
            return;
        }else{
            JSONObject uObj = JSONObject.parseObject(uXXX);
            String userName = uObj.getString("u");
            String loginPwd = uObj.getString("p");
            LoginEvent e = new LoginEvent(FstMainActivity.this);
            e.setInitDataResultListener(this);
            e.execute(userName,loginPwd);
        }
    }

    /**
     * A saved line with a blank id is cleared at once; otherwise the line list is fetched again
     * and the FIRST_EVENT result revalidates it (isRefreshLine).
     */
    private void refreshCurrentLine() {
        String currentLineStr = CacheObject.getInstance().getString("currentLine", "");
        if (StringUtils.isBlank(currentLineStr)) {
            setCurrentLineData(getString(R.string.line_selected), "_unknown.png");
            setKernelData(0,"","",0);
            return;
        } else {
            JSONObject currentLine = JSONObject.parseObject(currentLineStr);
            String currentLineId = currentLine.getString("id");
            if (StringUtils.isBlank(currentLineId)) {
                clearCurrentLine();
                return;
            } else {
                getList();
                // The flag is set after execute and read only when the FIRST_EVENT result arrives,
                // so this relies on that result coming back later.
                isRefreshLine = true;
            }
        }
    }

    /**
     * A positive "leftTime" shows the VIP logo and the "expiration" text; a blank "userDataInfo"
     * keeps leftTime at 0 and shows the normal title.
     */
    private void setActionBar(){
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        int leftTime = 0;
        String validTime = "";
        String userNormMsg = "";
        String userDataInfo = CacheObject.getInstance().getString("userDataInfo", "");
        if (StringUtils.isNotBlank(userDataInfo)) {
            JSONObject userInfo = JSONObject.parseObject(userDataInfo);
            leftTime = userInfo.getInteger("leftTime");
            validTime = userInfo.getString("expiration");
        }

        if (leftTime > 0) {
            String title = getString(R.string.user_vip_msg);
            ab.setLogo(R.drawable.link_vip);
            ab.setTitle(" " + title + ": " + validTime);
        } else {
            userNormMsg = getString(R.string.user_norm_msg);
            ab.setLogo(R.drawable.link_norm);
            ab.setTitle(" " + userNormMsg);
        }
        ab.setDisplayUseLogoEnabled(true);
    }

    /**
     * Must be registered before the activity reaches STARTED, which holds because initMainPage
     * runs in onCreate. On RESULT_OK, with the service running and "isChangeRoute" equal to 1, the
     * flag is reset to 0 and the service is stopped for a reconnect.
     */
    private void initGoToUserActivity() {
        goToUserDataActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            int isChangeRoute = CacheObject.getInstance().getInt("isChangeRoute", -1);
                            if (isServiceRunning()) {
                                if (isChangeRoute == 1) {
                                    CacheObject.getInstance().putInt("isChangeRoute", 0);
                                    isChangeConLine = true;
                                    Utils.stopVServiceStatic(FstMainActivity.this);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Uses the same logged-out guard as getList before opening the user screen through the
     * launcher.
     */
    private void gotoUserEvent() {
        String userData = CacheObject.getInstance().getString("userData", "");
        if (StringUtils.isBlank(userData)) {
            this.finish();
            targetLoginActivity();
            return;
        }
        goToUserDataActivityResultLauncher.launch(UserActivity.create(this));
    }

    /**
     * These values must match the "key" extra the service puts on the
     * "com.belvetec.ang.action.activity" broadcast. Changing one here without the sender silently
     * drops that state.
     */
    private static final int MSG_STATE_START = 11;
    private static final int MSG_STATE_START_SUCCESS = 31;
    private static final int MSG_STATE_STOP = 12;
    private static final int MSG_STATE_STOP_SUCCESS = 41;
    private static final int MSG_STATE_FAILURE = 32;

    private void setCurrentLang() {
        MultiLanguageUtils.attachBaseContext(this);
    }

    /**
     * The callback is replaced on every call, even when the task is already running, so stopProxy
     * always reaches the newest activity. stopProxy clears isChangeConLine, so the stop ends in
     * the plain stopped state. The early return skips only startTask.
     */
    private void startUserValidService() {
        try {
            VIPValidTasker.getInstance().setCallback(new VIPValidTasker.Callback() {
                @Override
                public void stopProxy() {
                    if(isServiceRunning()){
                        isChangeConLine = false;
                        Utils.stopVServiceStatic(FstMainActivity.this);
                    }
                }
            });
            if(TempCacheObject.isConnectionedUserValidService){
                return;
            }
            VIPValidTasker.getInstance().startTask(this);
        } catch (Exception e) {
            AstarUtility.showExMessageDialog(FstMainActivity.this, getString(R.string.ex_user_vip_mess)+"： "+e.getMessage());
        }
    }

    /**
     * Status 0 is global and status 3 is smart. The choice is saved through setRouteStatus before
     * any restart, so a running service reconnects with the new mode.
     */
    private void changeRouteSelected(int status) {
        routeGlobal.setSelected(status == 0);
        routeSmart.setSelected(status == 3);
        AstarUtility.setRouteStatus(status);
        if(isServiceRunning()){
            isChangeConLine = true;
            Utils.stopVServiceStatic(FstMainActivity.this);
        }
    }

    /**
     * Binds views and listeners and restores the saved line. An exception at any step shows an
     * error dialog and leaves the later views and listeners unset.
     */
    private void initMainPage(){
        try {
            activityConfigImg = findViewById(R.id.activity_config_img);
            radioGroupKernel = findViewById(R.id.kernel_radio);
            currentLineClick = findViewById(R.id.currentLine);
            // routeSmart is bound to R.id.demo and routeGlobal to R.id.demo1. routeGlobal selects
            // status 0 and routeSmart selects status 3.
            routeSmart = findViewById(R.id.demo);
            routeGlobal = findViewById(R.id.demo1);
            int routeStatus = AstarUtility.getRouteStatus();
            routeGlobal.setSelected(routeStatus == 0);
            routeSmart.setSelected(routeStatus == 3);
            routeGlobal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeRouteSelected(0);
                }
            });
            routeSmart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeRouteSelected(3);
                }
            });
            // A picked line updates the label and kernel selector at once; a line without kernel
            // choice hides the selector. If connected, the service is stopped with isChangeConLine
            // set so it reconnects to the new line.
            goToServerListActivityResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            Intent intent = result.getData();
                            if ((result.getResultCode() == Activity.RESULT_OK) && (intent != null)) {
                                LineData lineData = intent.getParcelableExtra("currentLine");
                                if (lineData != null) {
                                    setCurrentLineData(lineData.getName(), lineData.getImgStr());
                                    if (lineData.getEnable_choose() != null && lineData.getEnable_choose() == 1) {
                                        int splitHttpPort = 0;
                                        if (StringUtils.isNotBlank(lineData.getSplit_http_port())) {
                                            splitHttpPort = Integer.valueOf(lineData.getSplit_http_port());
                                        }
                                        setKernelData(lineData.getEnable_choose(),lineData.getNode_type(),lineData.getDomain(),splitHttpPort);
                                    } else {
                                        setKernelData(0,"","",0);
                                    }
                                    if (isServiceRunning()) {
                                        isChangeConLine = true;
                                        Utils.stopVServiceStatic(FstMainActivity.this);
                                    }
                                }
                            }
                        }
                    }
            );
            currentLineClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToServerListActivityResultLauncher.launch(LineListActivity.create(FstMainActivity.this));
                }
            });
            // Restores the label from cache, showing the placeholder when "id" is blank. The
            // kernel selector is set only when a domain "d" is present; this runs before the radio
            // listener is attached.
            String currentLineStr = CacheObject.getInstance().getString("currentLine", "");
            if(!"".equals(currentLineStr)){
                JSONObject currentLine = JSONObject.parseObject(currentLineStr);
                String currentLineId = currentLine.getString("id");
                String currentLineName = currentLine.getString("name");
                String currentLineImg = currentLine.getString("img");
                if (StringUtils.isBlank(currentLineId)) {
                    currentLineName = getString(R.string.line_selected);
                    currentLineImg = "_unknown.png";
                }
                setCurrentLineData(currentLineName, currentLineImg);
                if (currentLine.containsKey("d")) {
                    setKernelData(currentLine.getIntValue("enable_choose"), currentLine.getString("node_type"), currentLine.getString("d"), currentLine.getIntValue("split_http_port"));
                }
            }
            startStopButton = findViewById(R.id.startStopButton);
            startStopButton.setText(R.string.button_service__start);

            // While running, this is a user stop without reconnect. Otherwise it needs network and
            // a saved line, shows the connecting state and calls getList, which starts the connect
            // chain.
            startStopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isServiceRunning()) {
                        isChangeConLine = false;
                        //停止VPN
                        updateViews(2);
                        Utils.stopVServiceStatic(FstMainActivity.this);
                    } else {
                        if(!AstarUtility.isNetworkAvailable(FstMainActivity.this)){
                            Toast.makeText(FstMainActivity.this, R.string.network_exception, Toast.LENGTH_LONG).show();
                            return;
                        }
                        updateViews(0);
                        startConAnim();
                        String currentLineStr = CacheObject.getInstance().getString("currentLine", "");
                        if ("".equals(currentLineStr)) {
                            Toast.makeText(FstMainActivity.this, R.string.invalid_line, Toast.LENGTH_LONG).show();
                            isChangeConLine = false;
                            updateViews(3);
                            return;
                        }
                        getList();
                    }
                }
            });
            // The wave images are bound before any click can reach updateViews, since the
            // listeners above fire only after onCreate returns.
            iv1 = findViewById(R.id.iv_wave_1);
            iv2 = findViewById(R.id.iv_wave_2);
            initGoToUserActivity();
            // Maps the checked button's position in the group to a kernel: 0 is "vless", 1 is
            // "trojan" and 2 is "splithttp". The choice is stored under the current line's domain
            // in the "lineFstKernel" JSON map; for example, domain "h1" with the second button
            // gives {"h1":"trojan"}. A running service is then restarted so the choice takes
            // effect.
            radioGroupKernel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton vless = group.findViewById(R.id.radio_vless);
                    RadioButton trojan = group.findViewById(R.id.radio_trojan);
                    RadioButton split = group.findViewById(R.id.radio_split);
                    RadioButton rb = group.findViewById(checkedId);
                    int index = group.indexOfChild(rb);
                    String initKernel = "";
                    if (index == 0) {
                        vless.setChecked(true);
                        trojan.setChecked(false);
                        split.setChecked(false);
                        initKernel = "vless";
                    } else if (index == 1) {
                        vless.setChecked(false);
                        trojan.setChecked(true);
                        split.setChecked(false);
                        initKernel = "trojan";
                    } else if (index == 2) {
                        vless.setChecked(false);
                        trojan.setChecked(false);
                        split.setChecked(true);
                        initKernel = "splithttp";
                    }
                    String currentLineStr = CacheObject.getInstance().getString("currentLine", "");
                    if (!"".equals(currentLineStr)) {
                        JSONObject currentLine = JSONObject.parseObject(currentLineStr);
                        String domain = currentLine.getString("d");
                        String lineFstKernel = CacheObject.getInstance().getString("lineFstKernel", "");
                        if (StringUtils.isNotBlank(lineFstKernel)) {
                            JSONObject jsonObject = JSONObject.parseObject(lineFstKernel);
                            jsonObject.put(domain, initKernel);
                            CacheObject.getInstance().putString("lineFstKernel", jsonObject.toString());
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(domain, initKernel);
                            CacheObject.getInstance().putString("lineFstKernel", jsonObject.toString());
                        }
                    }
                    if (isServiceRunning()) {
                        isChangeConLine = true;
                        Utils.stopVServiceStatic(FstMainActivity.this);
                    }
                }
            });
        }catch (Exception e){
            AstarUtility.showExMessageDialog(FstMainActivity.this, getString(R.string.ex_init_main_mess)+"： "+e.getMessage());
        }
    }

    /**
     * Root URL and language are set before the layout is inflated. Without "userData" the method
     * returns before the receiver, services and page are set up. autoLogin runs only when
     * isRestartLogin is true, and its result is ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRootUrl();
        setCurrentLang();
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NUtil.INSTANCE.setNotifyPermission(FstMainActivity.this);
            }
        }catch (Exception e){
            AstarUtility.showExMessageDialog(FstMainActivity.this, getString(R.string.ex_notify_pre_mess)+"： "+e.getMessage());
        }
        setContentView(R.layout.activity_astar_main);
        try{
            String userData = CacheObject.getInstance().getString("userData", "");
            if (StringUtils.isBlank(userData)) {
                this.finish();
                targetLoginActivity();
                return;
            }else{
                if (AstarUtility.isRestartLogin()) {
                    autoLogin();
                }
                ActivityUtils.addActivity(this);
            }
        }catch (Exception e){
            AstarUtility.showExMessageDialog(FstMainActivity.this, getString(R.string.ex_user_login_mess)+"： "+e.getMessage());
        }
        startMainMsgReceiver();
        autoRefreshApp();
        startUserValidService();
        initMainPage();
        AstarUtility.getDNSStatus();
    }

    /**
     * Does nothing below API 23. The update check runs only when both storage permissions are
     * already granted. Otherwise both are requested with code 101 and no check is made in this
     * call.
     */
    private void autoRefreshApp() {
        try{
            LogHelper.i("return data ", "Build.VERSION.SDK_INT "+ Build.VERSION.SDK_INT);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE };
                List<String> permissionList = new ArrayList<String>();
                for (int i = 0; i < permissions.length; i++) {
                    if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }
                LogHelper.i("return data ", "permissionList.size() "+permissionList.size());
                if (permissionList.size() == 0) {
                    AutoUpdater autoUpdater = new AutoUpdater(this);
                    autoUpdater.CheckUpdate();
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 101);
                }
            }
        }catch (Exception e){
            AstarUtility.showExMessageDialog(FstMainActivity.this, getString(R.string.version_refresh_fail)+"： "+e.getMessage());
        }
    }

    /**
     * Runs on every resume: it checks login again, matches the button to the service, and then
     * loads data either through restartLogin, whose SECOND_EVENT result calls initBusiness, or by
     * calling initBusiness directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            String userData = CacheObject.getInstance().getString("userData", "");
            if (StringUtils.isBlank(userData)) {
                this.finish();
                targetLoginActivity();
                return;
            }else{
                if (!isServiceRunning()) {
                    setStartButton();
                }else{
                    setStopButton();
                }
                if (AstarUtility.isRestartLogin()) {
                    restartLogin();
                } else {
                    initBusiness();
                }
            }
        }catch (Exception e){
            AstarUtility.showExMessageDialog(FstMainActivity.this, getString(R.string.ex_user_login_mess)+"： "+e.getMessage());
        }
    }

    /**
     * The line is rechecked unless TempCacheObject.lineClickBack is set. That flag is consumed
     * once here, so the next resume rechecks again. Each fetch reports through
     * asyncInitDataResultListener.
     */
    private void initBusiness(){
        refreshUserData();
        if (!TempCacheObject.lineClickBack) {
            refreshCurrentLine();
        } else {
            TempCacheObject.lineClickBack = false;
        }
        getActivityConfig();
        getUserMessage();
    }

    /**
     * A cached true is trusted without asking the service. A false is checked against
     * V2RayServiceManager each time, and only a positive answer is cached; mainMsgReceiver clears
     * it again.
     */
    private boolean isServiceRunning() {
        if (!TempCacheObject.isRunning) {
            if (V2RayServiceManager.INSTANCE.isRunning(FstMainActivity.this)) {
                TempCacheObject.isRunning = true;
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only the main_user item is handled here; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main_user) {
            gotoUserEvent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Balances ActivityUtils.addActivity from onCreate. The flag check avoids unregistering a
     * receiver that was never registered, for example after the early return in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
        if(isReceiverRegistered){
            isReceiverRegistered = false;
            unregisterReceiver(mainMsgReceiver);
        }
    }

    /**
     * isReceiverRegistered prevents double registration and tells onDestroy whether unregisterReceiver
     * is needed, since unregistering an unknown receiver throws. On API 26+ the flag overload
     * keeps the receiver unexported.
     */
    private void startMainMsgReceiver() {
        try{
            if(isReceiverRegistered){
                return;
            }
            isReceiverRegistered = true;
            IntentFilter mFilter_activity = new IntentFilter();
            mFilter_activity.addAction("com.belvetec.ang.action.activity");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FstMainActivityApiHelper.registerActivityReceiver(this, mainMsgReceiver, mFilter_activity, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mainMsgReceiver, mFilter_activity);
            }
        }catch (Exception e){
            AstarUtility.showExMessageDialog(FstMainActivity.this, getString(R.string.ex_receiver_mess)+"： "+e.getMessage());
        }
    }

    /**
     * Uses mContext from the base activity. The dialog can be closed only through dismissLoading,
     * because back and outside touches are disabled.
     */
    private void showLoading() {
        mLoadingDialog = new LoadingDialog(mContext,getString(R.string.auto_login));
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

}
