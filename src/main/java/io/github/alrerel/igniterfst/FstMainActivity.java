/*
 * Runs the main screen of a proxy client: it checks cached login data, picks the server line and
 * routing mode, and starts or stops the proxy service. onCreate sends users without cached
 * "userData" or with a failed synchronous auto-login to LoginActivity. Otherwise it starts and
 * binds VIPValidService, fetches activity config, builds the page and loads user messages. The
 * start button fetches the line list; its result, handled in asyncInitDataResultListener, either
 * checks the cached line or calls startOrStopProxy, which writes the config and starts the
 * service. State changes from TrojanConnection flow into updateViews, where state 3 with
 * isChangeConLine set runs the connect path again. Shared data lives in CacheObject JSON strings
 * and TempCacheObject, and the service handle is guarded by lock.
 */
package io.github.alrerel.igniterfst;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.asyncevent.ActivityConfigEvent;
import io.github.alrerel.igniterfst.astar.asyncevent.InitDataListEvent;
import io.github.alrerel.igniterfst.astar.asyncevent.InitDataResultListener;
import io.github.alrerel.igniterfst.astar.asyncevent.LoginEvent;
import io.github.alrerel.igniterfst.astar.asyncevent.MainUserValidEvent;
import io.github.alrerel.igniterfst.astar.asyncevent.RootUrlEvent;
import io.github.alrerel.igniterfst.astar.asyncevent.SyncLoginEvent;
import io.github.alrerel.igniterfst.astar.asyncevent.UserMessageEvent;
import io.github.alrerel.igniterfst.astar.charge.ChargeActivity;
import io.github.alrerel.igniterfst.astar.line.LineListActivity;
import io.github.alrerel.igniterfst.astar.line.view.LineData;
import io.github.alrerel.igniterfst.astar.login.LoginActivity;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.param.TempCacheObject;
import io.github.alrerel.igniterfst.astar.service.VIPValidService;
import io.github.alrerel.igniterfst.astar.user.UserActivity;
import io.github.alrerel.igniterfst.astar.utils.ActivityUtils;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.astar.utils.AutoUpdater;
import io.github.alrerel.igniterfst.astar.utils.MultiLanguageUtils;
import io.github.alrerel.igniterfst.common.os.Task;
import io.github.alrerel.igniterfst.common.os.Threads;
import io.github.alrerel.igniterfst.common.utils.DisplayUtils;
import io.github.alrerel.igniterfst.common.utils.PreferenceUtils;
import io.github.alrerel.igniterfst.connection.TrojanConnection;
import io.github.alrerel.igniterfst.proxy.aidl.ITrojanService;
import io.github.alrerel.igniterfst.servers.activity.ServerListActivity;
import io.github.alrerel.igniterfst.tile.ProxyHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Receives proxy-service callbacks as a TrojanConnection.Callback and async event results as an
 * InitDataResultListener. All of them feed the same state fields and views below.
 */
public class FstMainActivity extends AppCompatActivity implements TrojanConnection.Callback, InitDataResultListener {
    /**
     * Connected in initMainPage and disconnected in onDestroy. onBinderDied disconnects and
     * reconnects it to rebind after the service process dies.
     */
    private final TrojanConnection connection = new TrojanConnection(true);

    /**
     * Set when the line or route changes while connected, just before the proxy is stopped.
     * updateViews(3) consumes it to start the connect path again, so the change becomes a
     * reconnect.
     */
    private Boolean isChangeConLine = false;
    /**
     * Set by refreshCurrentLine so that the next successful line-list result only checks that the
     * cached line still exists, instead of starting the proxy.
     */
    private Boolean isRefreshLine = false;
    /**
     * Set before binding VIPValidService and cleared on disconnect. onDestroy unbinds only when it
     * is true, and onResume rebinds when it is false and the proxy is connected.
     */
    private Boolean isConnectionedUserValidService = false;
    private Boolean isConnectionProxyService = false;
    private Boolean isSessionOut = false;
    private Boolean isRequestedPermission = false;
    private Integer userMessageId = -1;
    private String userMessage = "";
    private Integer sysMessageId = -1;
    private String sysMessage = "";
    private Integer showMessageType = 0;
    private Boolean isShowMessage = false;
    /**
     * Index into the cached "userMess" array of the message on screen. hideUserMessage advances it
     * to show the next one.
     */
    private int currentMessIndex = 0;


    /**
     * Kept in a field so the close button can dismiss it and onDestroy can dismiss it if still
     * showing.
     */
    private Dialog diaActivityConfig;

    /**
     * Last state passed to updateViews: -1 before any state arrives, then 0 starting, 1 connected,
     * 2 stopping, 3 stopped, going by the button labels set for each. startOrStopProxy picks start
     * or stop from this value.
     */
    private int proxyState = -1;

    /**
     * The launchers are registered during onCreate through initMainPage and initGoToUserActivity.
     * AndroidX requires registration before the activity is started, so they cannot be created
     * lazily on click.
     */
    private ActivityResultLauncher<Intent> startProxyActivityResultLauncher;
    private ActivityResultLauncher<Intent> goToServerListActivityResultLauncher;
    private ActivityResultLauncher<Intent> goToUserDataActivityResultLauncher;
    private ActivityResultLauncher<Intent> chargeActivityResultLauncher;

    private static final String TAG = "FstMainActivity";
    private static final int VPN_REQUEST_CODE = 233;
    private static final String CONNECTION_TEST_URL = "https://www.google.com";
    private static final int SERVER_LIST_CHOOSE_REQUEST_CODE = 0x400;
    private static final int EXEMPT_APP_CONFIGURE_REQUEST_CODE = 0x81D;
    private static final int READ_WRITE_EXT_STORAGE_PERMISSION_REQUEST = 0x202;

    private TextView vipData;
    private Button startStopButton;

    /**
     * Copies a raw resource into a file in 1 KB chunks. When override is false and the file
     * exists, the copy is skipped. Exceptions are printed and not rethrown, so callers cannot tell
     * whether the copy succeeded.
     */
    private void copyRawResourceToDir(int resId, String dstFilePath, boolean override) {
        File dstFile = new File(dstFilePath);
        if (override || !dstFile.exists()) {
            try (InputStream inputStream = getResources().openRawResource(resId);
                 FileOutputStream fileOutputStream = new FileOutputStream(dstFile)) {
                int count;
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the loop.
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the state first so startOrStopProxy sees it, then sets the button label, colour,
     * enabled flag and background, plus the wave animation, for that state. States 1, 3 and the
     * default also cache "conState" as "1" or "0".
     */
    private void updateViews(int proxyState) {
        this.proxyState = proxyState;
        switch (proxyState) {
            case 0:
                // Starting shows the pulsing waves and disables the button, so a second tap cannot
                // start the proxy twice.
                startConAnim();
                startStopButton.setText(R.string.button_service__starting);
                startStopButton.setTextColor(Color.rgb(255, 255, 255));
                startStopButton.setEnabled(false);
                startStopButton.setBackgroundResource(R.drawable.con_button_style);
                break;
            case 1:
                startStopButton.setText(R.string.button_service__stop);
                startStopButton.setTextColor(Color.rgb(64, 158, 255));
                startStopButton.setEnabled(true);
                startStopButton.setBackgroundResource(R.drawable.discon_button_style);
                stopConAnim();
                // Connected keeps the waves visible but still, as a marker that the proxy is up.
                showIV();
                CacheObject.getInstance().putString("conState","1");
                break;
            case 2:
                startStopButton.setText(R.string.button_service__stopping);
                startStopButton.setTextColor(Color.rgb(64, 158, 255));
                startStopButton.setEnabled(false);
                startStopButton.setBackgroundResource(R.drawable.discon_button_style);
                break;
            case 3:
                startStopButton.setText(R.string.button_service__start);
                startStopButton.setTextColor(Color.rgb(255, 255, 255));
                startStopButton.setEnabled(true);
                startStopButton.setBackgroundResource(R.drawable.con_button_style);
                CacheObject.getInstance().putString("conState","0");
                // Reconnect path. Example: the user picks a new line while connected, so the flag
                // is set and the proxy stopped. State 3 arrives here, the flag is cleared,
                // updateViews(0) sets proxyState to 0, and getList fetches lines. Its successful
                // result then reaches startOrStopProxy, which starts from case 0.
                if (isChangeConLine) {
                    isChangeConLine = false;
                    updateViews(0);
                    getList();
                } else {
                    stopConAnim();
                    hideIV();
                }
                break;
            // Covers -1 and any unknown value the same as a plain stop, without the reconnect
            // check.
            default:
                startStopButton.setText(R.string.button_service__start);
                startStopButton.setTextColor(Color.rgb(255, 255, 255));
                startStopButton.setEnabled(true);
                startStopButton.setBackgroundResource(R.drawable.con_button_style);
                CacheObject.getInstance().putString("conState","0");
                stopConAnim();
                hideIV();
                break;
        }
    }

    /**
     * Copies each value onto the setter matching the getter it came from. For example, the value
     * of getSNI() goes to setSNI().
     */
    private void applyConfigInstance(TrojanConfig config) {
        // A null config leaves the global instance untouched.
        TrojanConfig globalInstance = Globals.getTrojanConfigInstance();
        if (config != null) {
            String remoteServerRemark = config.getRemoteServerRemark();
            String remoteAddr = config.getRemoteAddr();
            String sni = config.getSNI();
            int remotePort = config.getRemotePort();
            String password = config.getPassword();
            boolean verifyCert = config.getVerifyCert();
            boolean enableIpv6 = config.getEnableIpv6();
            globalInstance.setRemoteServerRemark(remoteServerRemark);
            globalInstance.setSNI(sni);
            globalInstance.setRemoteAddr(remoteAddr);
            globalInstance.setRemotePort(remotePort);
            globalInstance.setPassword(password);
            globalInstance.setVerifyCert(verifyCert);
            globalInstance.setEnableIpv6(enableIpv6);
        }
    }

    /**
     * Starts the async line-list fetch for the cached user's email. It needs "userData" to hold
     * JSON with an "email" field. Callers reach it only after onCreate or onResume has checked
     * that "userData" is not blank.
     */
    public void getList() {
        String userInfo = CacheObject.getInstance().getString("userData","");
        JSONObject userJson = JSONObject.parseObject(userInfo);
        String userName = userJson.getString("email");
        InitDataListEvent event = new InitDataListEvent(this,true);
        event.setInitDataResultListener(this);
        event.execute(userName);
    }

    private void getUserMessage() {
        UserMessageEvent event = new UserMessageEvent(this);
        event.setInitDataResultListener(this);
        event.execute();
    }

    private void getActivityConfig() {
        ActivityConfigEvent activityConfigEvent = new ActivityConfigEvent(this);
        activityConfigEvent.setInitDataResultListener(this);
        activityConfigEvent.execute();
    }

    /**
     * Shows the promo icon and dialog only when cached "activityConfig" has "app_config_award"
     * equal to "true"; otherwise the icon is hidden. The zh_CN locale gets the _cn drawables.
     * Users whose cached "leftTime" is above 0 get the icon but no dialog.
     */
    private void showActivityConfig() {
        String activityConfigStr = CacheObject.getInstance().getString("activityConfig","");
        if (StringUtils.isBlank(activityConfigStr)) {
            activityConfigImg.setVisibility(View.GONE);
            return;
        }
        JSONObject activityConfig = JSONObject.parseObject(activityConfigStr);
        String activityConfigA = activityConfig.getString("app_config_award");
        if (StringUtils.isBlank(activityConfigA) || !"true".equals(activityConfigA)) {
            activityConfigImg.setVisibility(View.GONE);
            return;
        }

        //show home icon
        String lang = AstarUtility.getParamLocal(this);
        if ("zh_CN".equals(lang)) {
            activityConfigImg.setBackgroundResource(R.drawable.activity_cn_3);
        }else {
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

        //如果当前用户是付费用户，不弹窗
        String userDataInfo = CacheObject.getInstance().getString("userDataInfo","");
        // A paid user is recognised by leftTime > 0. A blank "userDataInfo" counts as unpaid, so
        // the dialog is shown.
        if (StringUtils.isNotBlank(userDataInfo)) {
            JSONObject userDataObj = JSONObject.parseObject(userDataInfo);
            if (userDataObj.getInteger("leftTime") > 0) {
                return;
            }
        }

        //show dialog
        diaActivityConfig = new Dialog(this, R.style.edit_AlertDialog_style);
        diaActivityConfig.setContentView(R.layout.activity_config_dialog);
        ImageView activityC1 = diaActivityConfig.findViewById(R.id.activityConfig);
        ImageView activityC2 = diaActivityConfig.findViewById(R.id.activityCharge);
        ImageView activityC3 = diaActivityConfig.findViewById(R.id.activityChargeClose);

        if ("zh_CN".equals(lang)) {
            activityC1.setBackgroundResource(R.drawable.activity_cn_1);
            activityC2.setBackgroundResource(R.drawable.activity_cn_2);
        }else {
            activityC1.setBackgroundResource(R.drawable.activity_1);
            activityC2.setBackgroundResource(R.drawable.activity_2);
        }
        diaActivityConfig.setCanceledOnTouchOutside(true);
        // Moves the dialog window 40 down on y and applies the change with
        // onWindowAttributesChanged.
        WindowManager.LayoutParams lp = diaActivityConfig.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 40;
        diaActivityConfig.onWindowAttributesChanged(lp);

        activityC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FstMainActivity.this, ChargeActivity.class);
                startActivity(intent);
            }
        });

        activityC3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diaActivityConfig.dismiss();
            }
        });

        diaActivityConfig.show();
    }

    /**
     * Logs in on the calling thread with the credentials cached under "uXXX" as JSON fields "u"
     * and "p". It returns false after a toast when they are blank or the login returns a non-zero
     * code. onCreate calls it on the UI thread.
     */
    public boolean autoLogin() {
        String userAuth = CacheObject.getInstance().getString("uXXX","");
        if (StringUtils.isBlank(userAuth)) {
            Toast.makeText(this,R.string.auto_login_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The thread policy is relaxed to permitAll before the synchronous login, so StrictMode
        // does not flag blocking work done on the UI thread.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        JSONObject userAuthJson = JSONObject.parseObject(userAuth);
        String userName = userAuthJson.getString("u");
        String password = userAuthJson.getString("p");

        SyncLoginEvent loginEvent = new SyncLoginEvent(this);
        ResultStatusCurrent resultStatusCurrent = loginEvent.execute(userName,password);
        // Code 0 means success; anything else shows the returned message and fails.
        if (resultStatusCurrent.getCode() != 0) {
            Toast.makeText(this,  resultStatusCurrent.getMsg(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Async refresh of the user's VIP data. A successful USERVALID_EVENT result updates the action
     * bar through setActionBar.
     */
    public void refreshUserValidEvent() {
        MainUserValidEvent mainUserValidEvent = new MainUserValidEvent(this);
        mainUserValidEvent.setInitDataResultListener(this);
        mainUserValidEvent.execute();
    }

    /**
     * Failures of the message loaders are silent. Other failures show a toast. A SECOND_EVENT
     * failure also forces re-login, and a FIRST_EVENT failure resets the start button, unless it
     * came from a refresh-mode fetch, which only ends refresh mode.
     */
    @Override
    public void asyncInitDataResultListener(ResultStatusCurrent obj) {
        // Any non-zero code is a failure. FIRST_EVENT failures are sorted first so the button does
        // not stay stuck in the disabled starting state.
        if (obj.getCode() != 0) {
            if (obj.getType() == AstarConstants.FIRST_EVENT) {
                if (isRefreshLine) {
                    isRefreshLine = false;
                } else {
                    updateViews(-1);
                }
            }
            // A session timeout is detected by its message text in English or Chinese. It marks
            // "isSessionOut" in the cache, closes this screen and opens login. This check runs
            // before the type checks, so it applies to every event type.
            if (null != obj.getMsg() && (obj.getMsg().contains("The session is time out") || obj.getMsg().contains("会话超时"))) {
                Toast.makeText(this,  obj.getMsg(), Toast.LENGTH_SHORT).show();
                isSessionOut = true;
                CacheObject.getInstance().putString("isSessionOut","1");
                finish();
                targetLoginActivity();
            } else if (obj.getType() == AstarConstants.USER_MESSAGE || obj.getType() == AstarConstants.SYS_MESSAGE) {
                // message loading errors are not shown
            } else {
                Toast.makeText(this,  obj.getMsg(), Toast.LENGTH_SHORT).show();
                if (obj.getType() == AstarConstants.SECOND_EVENT) {
                    finish();
                    targetLoginActivity();
                }
            }
        } else {
            if (obj.getType() == AstarConstants.FIRST_EVENT) {
                // Refresh mode. The cached line is kept only if some fetched entry matches all
                // four fields: id to node_id, d to address, p to port and pp to password. Example:
                // {"id":"7","d":"h","p":"443","pp":"k"} survives only if an entry has node_id 7,
                // address h, port 443 and password k. A change in any one clears the line.
                if (isRefreshLine) {
                    isRefreshLine = false;
                    String currentLineStr = CacheObject.getInstance().getString("currentLine","");
                    if (StringUtils.isBlank(currentLineStr)) {
                        clearCurrentLine();
                        return;
                    }
                    JSONObject currentLine = JSONObject.parseObject(currentLineStr);
                    String lineCurrentId = currentLine.getString("id");
                    String currentLineIp = currentLine.getString("d");
                    String currentLinePort = currentLine.getString("p");
                    String currentLinePwd = currentLine.getString("pp");
                    String lineStr = CacheObject.getInstance().getString("line","");
                    // A blank cached line list means nothing can match, so the current line is
                    // cleared.
                    if (StringUtils.isBlank(lineStr)) {
                        clearCurrentLine();
                        return;
                    }
                    JSONArray lineArr= JSONArray.parseArray(lineStr);
                    boolean notFound = true;
                    for (int i = 0; i < lineArr.size(); i++){
                        JSONObject lineJson= lineArr.getJSONObject(i);
                        String lineId = lineJson.getString("node_id");
                        String lineIp = lineJson.getString("address");
                        String linePort = lineJson.getString("port");
                        String linePwd = lineJson.getString("password");
                        if (lineId.equals(lineCurrentId) && lineIp.equals(currentLineIp) && linePort.equals(currentLinePort) && linePwd.equals(currentLinePwd)) {
                            notFound = false;
                        }
                    }
                    if (notFound) {
                        clearCurrentLine();
                    }
                    return;
                }
                // A normal line-list success starts or stops the proxy from proxyState. After a
                // start tap that state is 0, so this starts the proxy.
                startOrStopProxy();
            } else if (obj.getType() == AstarConstants.USERVALID_EVENT) {
                setActionBar();
            } else if (obj.getType() == AstarConstants.USER_MESSAGE) {
                showUserMessage(0);
            } else if (obj.getType() == AstarConstants.SECOND_EVENT) {
            } else if (obj.getType() == AstarConstants.ACTIVITY_CONFIG) {
                showActivityConfig();
            }
        }
    }

    /**
     * Only runs on API 23 and up. If any permission is missing, the whole list is requested under
     * request code 100, once per screen. The update check runs only once all of them are granted.
     * This is retried on every onResume.
     */
    private void autoRefreshApp() {
        // Permission results are not handled here. Because onResume calls this again, the update
        // check runs on the first resume after everything is granted.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] mPermissionList = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.INTERNET};
                List<String> permissionList = new ArrayList();
                for (int i = 0; i < mPermissionList.length; i++) {
                    if (ActivityCompat.checkSelfPermission(this, mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(mPermissionList[i]);
                    }
                }
                if (permissionList.size() > 0) {
                    if (!isRequestedPermission) {
                        isRequestedPermission = true;
                        // The full list is requested, not only the missing entries. A permission
                        // already granted is reported back as granted.
                        ActivityCompat.requestPermissions(this, mPermissionList, 100);
                    }
                } else {
                    new AutoUpdater(this).CheckUpdate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "2131820976" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private TextView messageShow;
    private TextView messageTitleBack;
    private TextView messageTitle;
    private TextView messageClose;

    /**
     * Shows entry mesNum of the cached "userMess" JSON array, using its "title" and "content". An
     * index at or past the end returns and leaves the views as they are. Example: with 3 messages,
     * each close moves 0→1→2→3, and at 3 nothing more is shown.
     */
    private void showUserMessage(int mesNum) {
        String userMess = CacheObject.getInstance().getString("userMess","");
        if (StringUtils.isBlank(userMess)) {
            return;
        }
        Log.i(TAG, "showUserMessage currennt index " + mesNum);
        JSONArray mesArr= JSONArray.parseArray(userMess);
        int allMes = mesArr.size();
        if (mesNum >= allMes) {
            return;
        }
        currentMessIndex = mesNum;
        JSONObject jsb = mesArr.getJSONObject(mesNum);
        String title = jsb.getString("title");
        String content = jsb.getString("content");
        // Copies the temporary message id and text into this screen's fields each time a message
        // is displayed.
        userMessage = TempCacheObject.userMessage;
        userMessageId = TempCacheObject.userMessageId;
        messageTitleBack.setVisibility(View.VISIBLE);
        messageTitle.setText(title);
        messageTitle.setVisibility(View.VISIBLE);
        messageClose.setVisibility(View.VISIBLE);
        messageShow.setVisibility(View.VISIBLE);
        messageClose.setClickable(true);
        messageShow.setText(content);
    }

    private void hideUserMessage() {
        messageTitleBack.setVisibility(View.GONE);
        messageTitle.setText("");
        messageTitle.setVisibility(View.GONE);
        messageClose.setVisibility(View.GONE);
        messageShow.setVisibility(View.GONE);
        messageShow.setText("");
        // Each close hides the current message and then tries the next index, so the messages are
        // walked in order until the array runs out.
        currentMessIndex += 1;
        showUserMessage(currentMessIndex);
    }

    private void setVipData() {
        refreshUserValidEvent();
    }

    /**
     * States -1, 0 and 3 start the proxy and states 1 and 2 stop it. Starting needs cached
     * "currentLine" JSON with "d" (host), "p" (port) and "pp" (password). The start button checks
     * that it is non-empty before fetching lines.
     */
    private void startOrStopProxy() {
        switch (proxyState) {
            case -1:
            case 0:
            case 3:
                String currentLineStr = CacheObject.getInstance().getString("currentLine","");
                JSONObject currentLine = JSONObject.parseObject(currentLineStr);
                String currentLineIp = currentLine.getString("d");
                String currentLinePort = currentLine.getString("p");
                String currentLinePwd = currentLine.getString("pp");

                TrojanConfig trojanConfig = Globals.getTrojanConfigInstance();
                trojanConfig.setRemoteServerRemark("");
                trojanConfig.setRemoteAddr(currentLineIp);
                // The host doubles as the SNI value. IPv6 is off, certificate checks are on, and
                // the remark is blank for every line chosen here.
                trojanConfig.setSNI(currentLineIp);
                // Integer.valueOf throws NumberFormatException if the cached port is not numeric.
                trojanConfig.setRemotePort(Integer.valueOf(currentLinePort));
                trojanConfig.setPassword(currentLinePwd);
                trojanConfig.setEnableIpv6(false);
                trojanConfig.setVerifyCert(true);

                // An invalid config shows a toast and resets the button to stopped instead of
                // starting the service.
                if (!Globals.getTrojanConfigInstance().isValidRunningConfig()) {
                    Toast toast =  Toast.makeText(FstMainActivity.this, R.string.invalid_configuration, Toast.LENGTH_LONG);
                    toast.show();
                    updateViews(3);
                    return;
                }
                // The config is written to Globals.getTrojanConfigPath() before the service is
                // started.
                TrojanHelper.WriteTrojanConfig(Globals.getTrojanConfigInstance(), Globals.getTrojanConfigPath());
                TrojanHelper.ShowConfig(Globals.getTrojanConfigPath());
                // VpnService.prepare returns an Intent when the user has not yet granted VPN
                // consent and null when consent is already held. With consent already held the
                // service starts directly; otherwise startProxyActivityResultLauncher starts it on
                // RESULT_OK.
                Intent vpnServiceIntent = VpnService.prepare(getApplicationContext());
                if (vpnServiceIntent != null) {
                    startProxyActivityResultLauncher.launch(vpnServiceIntent);
                } else {
                    ProxyHelper.startProxyService(getApplicationContext());
                }
                break;
            case 2:
            case 1:
                // Stopping also covers state 2, so a tap during stopping asks for the stop again.
                ProxyHelper.stopProxyService(getApplicationContext());
                break;
        }
    }

    private ImageView iv1, iv2;
    /**
     * Inner wave ring: scales from 1.0 to 1.4 around its centre while fading from 1.0 to 0.5
     * alpha, over 800 ms, repeating. setAnim2 picks up at 1.4 and 0.5, so the two rings look like
     * one pulse growing outward.
     */
    private void setAnim1() {
        AnimationSet animSet1 = new AnimationSet(true);

        ScaleAnimation scaleAnim1 = new ScaleAnimation(
                1.0f, 1.4f,
                1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnim1 = new AlphaAnimation(1.0f, 0.5f);

        scaleAnim1.setDuration(800);
        scaleAnim1.setRepeatCount(Animation.INFINITE);
        alphaAnim1.setRepeatCount(Animation.INFINITE);

        // AnimationSet pushes its own duration onto its children, so both parts run 800 ms.
        animSet1.setDuration(800);

        animSet1.addAnimation(scaleAnim1);
        animSet1.addAnimation(alphaAnim1);
        iv1.startAnimation(animSet1);
    }

    /**
     * Outer wave ring: scales from 1.4 to 1.8 and fades from 0.5 to 0.1 alpha, over 800 ms.
     */
    private void setAnim2() {
        AnimationSet animSet2 = new AnimationSet(true);

        ScaleAnimation scaleAnim2 = new ScaleAnimation(
                1.4f, 1.8f,
                1.4f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnim2 = new AlphaAnimation(0.5f, 0.1f);

        scaleAnim2.setDuration(800);
        scaleAnim2.setRepeatCount(Animation.INFINITE);
        alphaAnim2.setRepeatCount(Animation.INFINITE);

        animSet2.setDuration(800);

        animSet2.addAnimation(scaleAnim2);
        animSet2.addAnimation(alphaAnim2);
        iv2.startAnimation(animSet2);
    }

    private void startConAnim() {
        showIV();
        setAnim1();
        setAnim2();
    }

    /**
     * Stops the motion but leaves visibility as it is. Callers hide the rings separately when
     * needed.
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
     * Tracks the VIPValidService binding. On connect it gives the service a callback through which
     * the service can stop the proxy, which it does only while the proxy is connected.
     */
    private ServiceConnection userValidconnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnectionedUserValidService = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isConnectionedUserValidService = true;
            userValidBinder = (VIPValidService.UserValidBinder) service;
            userValidBinder.getService().setCallback(new VIPValidService.Callback() {
                @Override
                public void stopProxy() {
                    if (isConnectioned()) {
                        ProxyHelper.stopProxyService(getApplicationContext());
                    }
                }
            });
        }
    };

    private VIPValidService.UserValidBinder userValidBinder;

    /**
     * Binder handle to the proxy service, swapped under lock by the connection callbacks. Readers
     * copy it under lock and then make binder calls outside the lock.
     */
    private volatile ITrojanService trojanService;
    private final Object lock = new Object();
    private TextView currentLine;

    /**
     * Shows the line name with a leading space and " >" suffix, and its icon on the left.
     * setCompoundDrawables does not size drawables itself, so the bounds are set to 72×72 first.
     */
    private void setCurrentLineData(String name, String img) {
        currentLine.setText(" " + name + " >");
        Drawable drawable = AstarUtility.getResBankDrawable(this,img);
        drawable.setBounds(0, 0, 72, 72);
        currentLine.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Shows the placeholder line and blanks the cached "currentLine", so a later start tap gets
     * the invalid-line toast.
     */
    private void clearCurrentLine() {
        setCurrentLineData(" no proxy", "_unknown.png");
        CacheObject.getInstance().putString("currentLine","");
    }

    private void targetLoginActivity() {
        Intent loginIntent = new Intent(FstMainActivity.this, LoginActivity.class);
        startActivity(loginIntent);
    }

    private void refreshUserData() {
        setVipData();
    }

    /**
     * Async re-login with the cached "uXXX" credentials. With none cached it does nothing. Its
     * result arrives in asyncInitDataResultListener.
     */
    private void restartLogin() {
        String userAuth = CacheObject.getInstance().getString("uXXX","");
        if (StringUtils.isBlank(userAuth)) {
            return;
        }
        JSONObject userAuthJson = JSONObject.parseObject(userAuth);
        String userName = userAuthJson.getString("u");
        String password = userAuthJson.getString("p");

        LoginEvent loginEvent = new LoginEvent(this);
        loginEvent.setInitDataResultListener(this);
        loginEvent.execute(userName,password);
    }

    /**
     * A blank cache shows the placeholder. A cached line without an id is cleared. Otherwise the
     * line list is fetched in refresh mode so the result only checks the line instead of starting
     * the proxy.
     */
    private void refreshCurrentLine() {
        //current line
        String currentLineStr = CacheObject.getInstance().getString("currentLine","");
        if (StringUtils.isBlank(currentLineStr)) {
            setCurrentLineData(" no proxy", "_unknown.png");
        } else {
            JSONObject currentLine = JSONObject.parseObject(currentLineStr);
            String lineId = currentLine.getString("id");
            if (StringUtils.isBlank(lineId)) {
                clearCurrentLine();
            } else {
                getList();
                isRefreshLine = true;
            }
        }
    }

    /**
     * Shows the VIP logo and " <vip text>: <expiration>" when cached "leftTime" is above 0, else
     * the normal logo and text. Example: leftTime 12 with expiration E gives " <vip text>: E". A
     * blank "userDataInfo" counts as leftTime 0.
     */
    private void setActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);

        String vipData = "";
        int leftTime = 0;
        String userDataInfo = CacheObject.getInstance().getString("userDataInfo","");
        if (StringUtils.isNotBlank(userDataInfo)) {
            JSONObject userDataObj = JSONObject.parseObject(userDataInfo);
            leftTime = userDataObj.getInteger("leftTime");
            vipData =  userDataObj.getString("expiration");
        }
        if (leftTime > 0) {
            String remark = getString(R.string.user_vip_msg);
            actionBar.setLogo(R.drawable.link_vip);
            actionBar.setTitle(" " + remark + ": " + vipData);
        } else {
            String remark = getString(R.string.user_norm_msg);
            actionBar.setLogo(R.drawable.link_norm);
            actionBar.setTitle(" " + remark);
        }

        actionBar.setDisplayUseLogoEnabled(true);
    }

    private ImageView activityConfigImg;

    /**
     * When the user screen returns RESULT_OK, cached "isChangeRoute" equal to 1 while connected
     * triggers a reconnect. The flag is reset to 0, the route preference is rewritten, and the
     * proxy is stopped with isChangeConLine set.
     */
    private void initGoToUserActivity() {
        goToUserDataActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Threads.instance().runOnUiThread(new Task() {
                        @Override
                        public void onRun() {
                            int isChangeRoute = CacheObject.getInstance().getInt("isChangeRoute",-1);
                            if (isChangeRoute == 1 && isConnectioned()) {
                                isChangeConLine = true;
                                CacheObject.getInstance().putInt("isChangeRoute",0);
                                initRoute();
                                ProxyHelper.stopProxyService(getApplicationContext());
                            }
                        }
                    });
                }
            }
        });
    }

    private void gotoUserEvent() {
        goToUserDataActivityResultLauncher.launch(UserActivity.create(this));
    }

    /**
     * Writes the "enable_clash" preference through the app's content provider: false when the
     * route status is 0, true for any other value. Callers run it before stopping the proxy, so
     * the value is in place for the reconnect that follows.
     */
    private void initRoute() {
        Integer routeStatus = AstarUtility.getRouteStatus();
        Boolean val = false;
        if (routeStatus == 0) {
            val = false;
        } else {
            val = true;
        }
        PreferenceUtils.putBooleanPreference(getContentResolver(),
                Uri.parse("content://io.github.alrerel.igniterfst/preferences"),
                "enable_clash", val);
    }

    /**
     * Writes "allow_lan" as false each time the main page is built.
     */
    private void initAllowLan() {
        PreferenceUtils.putBooleanPreference(getContentResolver(),
                Uri.parse("content://io.github.alrerel.igniterfst/preferences"),
                "allow_lan", false);
    }

    private void setCurrentLang() {
        MultiLanguageUtils.attachBaseContext(this);
    }

    /**
     * On API 26 and up a started background service must be a foreground service, hence
     * startForegroundService. The service is also bound so the proxy-stop callback can be set. The
     * flag is raised before the bind completes.
     */
    private void startUserValidService() {
        isConnectionedUserValidService = true;
        Intent vipValidService = new Intent(getApplicationContext(), VIPValidService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(vipValidService);
        } else {
            getApplicationContext().startService(vipValidService);
        }
        bindService(vipValidService, userValidconnection, Context.BIND_AUTO_CREATE);
    }

    private void changeRouteSelected(int mode) {
        // Mode 0 selects routeGlobal, which holds the view R.id.demo1, and mode 1 selects
        // routeSmart (R.id.demo). The choice is cached as "routeState".
        routeGlobal.setSelected(mode == 0);
        routeSmart.setSelected(mode == 1);
        CacheObject.getInstance().putInt("routeState", mode);

        // Only a connected proxy is reconnected. Otherwise the new mode and preference just wait
        // for the next start.
        if (isConnectioned()) {
            isChangeConLine = true;
            initRoute();
            ProxyHelper.stopProxyService(getApplicationContext());
        }
    }

    private TextView routeGlobal;
    private TextView routeSmart;

    /**
     * Fires the root URL fetch with no result listener, so its outcome does not reach this screen.
     */
    private void initRootUrl() {
        RootUrlEvent rootUrlEvent = new RootUrlEvent();
        rootUrlEvent.execute();
    }

    /**
     * Wires all views and launchers, copies bundled resources, writes the route and LAN
     * preferences, and binds the proxy service. It runs only after a successful auto-login in
     * onCreate.
     */
    private void initMainPage() {
        routeSmart = findViewById(R.id.demo);
        routeGlobal = findViewById(R.id.demo1);

        // A missing "routeState" defaults to 0, which selects routeGlobal.
        int routeState = CacheObject.getInstance().getInt("routeState", 0);
        if (routeState == 0) {
            routeGlobal.setSelected(true);
        } else {
            routeSmart.setSelected(true);
        }
        routeGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeRouteSelected(0);
            }
        });
        routeSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeRouteSelected(1);
            }
        });

        currentLine = findViewById(R.id.currentLine);

        // Shared by the line picker and gotoServerList. A returned LineData updates the label, and
        // if the proxy is connected it stops it with isChangeConLine set so the new line is
        // connected.
        goToServerListActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (result.getResultCode() == RESULT_OK && data != null) {
                    LineData lineData = data.getParcelableExtra("currentLine");
                    if (lineData != null) {
                        setCurrentLineData(lineData.getName(), lineData.getImgStr());
                        if (isConnectioned()) {
                            isChangeConLine = true;
                            ProxyHelper.stopProxyService(getApplicationContext());
                        }
                    }
                }
            }
        });
        currentLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent lineList = LineListActivity.create(FstMainActivity.this);
                goToServerListActivityResultLauncher.launch(lineList);
            }
        });

        startProxyActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    ProxyHelper.startProxyService(getApplicationContext());
                }
            }
        });

        // An empty cache leaves the label as laid out. A cached line with a blank id shows the
        // placeholder instead of its name.
        String currentLineStr = CacheObject.getInstance().getString("currentLine","");
        if (!"".equals(currentLineStr)) {
            JSONObject currentLine = JSONObject.parseObject(currentLineStr);
            String lineId = currentLine.getString("id");
            String currentLineName = currentLine.getString("name");
            String currentLineIcon = currentLine.getString("img");
            if (StringUtils.isBlank(lineId)) {
                currentLineName = " no proxy";
                currentLineIcon = "_unknown.png";
            }
            setCurrentLineData(currentLineName, currentLineIcon);
        }

        startStopButton = findViewById(R.id.startStopButton);
        startStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connected means stop: show stopping, then stop. Otherwise show starting and
                // fetch the line list; its successful result starts the proxy. With no cached line
                // the button is reset to stopped with a toast.
                if (isConnectioned()) {
                    updateViews(2);
                    startOrStopProxy();
                } else {
                    updateViews(0);
                    startConAnim();
                    String currentLineStr = CacheObject.getInstance().getString("currentLine","");
                    if ("".equals(currentLineStr)) {
                        Toast toast =  Toast.makeText(FstMainActivity.this, R.string.invalid_line, Toast.LENGTH_LONG);
                        toast.show();
                        updateViews(3);
                    } else {
                        getList();
                    }
                }
            }
        });

        // The CA certificate and country database are overwritten on every build of the page. The
        // clash config is copied only when missing, so an existing file is kept.
        copyRawResourceToDir(R.raw.cacert, Globals.getCaCertPath(), true);
        copyRawResourceToDir(R.raw.country, Globals.getCountryMmdbPath(), true);
        copyRawResourceToDir(R.raw.clash_config, Globals.getClashConfigPath(), false);

        initRoute();
        initAllowLan();

        iv1 = findViewById(R.id.iv_wave_1);
        iv2 = findViewById(R.id.iv_wave_2);

        messageShow = findViewById(R.id.message_show);
        messageTitleBack = findViewById(R.id.message_title_back);
        messageTitle = findViewById(R.id.message_title);
        messageClose = findViewById(R.id.message_close);

        messageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideUserMessage();
            }
        });

        // Must run here, during onCreate, because it registers an activity-result launcher.
        initGoToUserActivity();

        // Binds to the proxy service. Its state then arrives through onServiceConnected and
        // onStateChanged.
        connection.connect(this, this);
        // The content-provider write runs on a worker thread to keep it off the UI thread.
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                PreferenceUtils.putBooleanPreference(getContentResolver(),
                        Uri.parse("content://io.github.alrerel.igniterfst/preferences"),
                        "first_start", false);
            }
        });
    }

    /**
     * The language is applied before setContentView so the layout inflates with the chosen
     * locale's strings. activityConfigImg is looked up before getActivityConfig because its result
     * handler uses that view. Calling finish() inside onCreate makes Android skip onStart and
     * onResume and go to onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.getScreenWidth();
        setCurrentLang();
        setContentView(R.layout.activity_astar_main);

        initRootUrl();

        String userAuth = CacheObject.getInstance().getString("userData","");
        if (StringUtils.isBlank(userAuth)) {
            finish();
            targetLoginActivity();
        } else if (!autoLogin()) {
            finish();
            targetLoginActivity();
        } else {
            ActivityUtils.addActivity(this);
            startUserValidService();
            activityConfigImg = findViewById(R.id.activity_config_img);
            getActivityConfig();
            initMainPage();
            getUserMessage();
        }
    }

    /**
     * Re-checks login on every return to the screen. A pending restart runs a fresh login instead
     * of the data and line refresh. TempCacheObject.lineClickBack skips one line refresh and is
     * then cleared, so only the next resume skips it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String userAuth = CacheObject.getInstance().getString("userData","");
        if (StringUtils.isBlank(userAuth)) {
            finish();
            targetLoginActivity();
        } else {
            if (!isConnectioned()) {
                hideIV();
            } else {
                showIV();
            }
            boolean isNeedRestartLogin = AstarUtility.isRestartLogin();
            if (isNeedRestartLogin) {
                restartLogin();
            } else {
                refreshUserData();
                if (!TempCacheObject.lineClickBack) {
                    refreshCurrentLine();
                } else {
                    TempCacheObject.lineClickBack = false;
                }
            }

            autoRefreshApp();

            // Rebinds the VIP service if the binding was lost while the proxy stayed connected.
            if (!isConnectionedUserValidService && isConnectioned()) {
                startUserValidService();
            }
        }
    }

    /**
     * Clears isShowMessage only when TempCacheObject's visible-activity count reads 0.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop called. " + TempCacheObject.currentActivityShowNumber);
        if (TempCacheObject.currentActivityShowNumber == 0) {
            isShowMessage = false;
        }
    }

    /**
     * Reads the first clipboard item as text on the UI thread. Text that parses as a proxy URL is
     * erased from the clipboard so it is not offered twice, then imported on confirm. Text that
     * does not parse is left alone.
     */
    private void checkTrojanURLFromClipboard() {
        Threads.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (!clipboard.hasPrimaryClip()) { return; }
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData == null || clipData.getItemCount() == 0) { return; }
                ClipData.Item firstClipDataItem = clipData.getItemAt(0);
                CharSequence clipboardText = firstClipDataItem.coerceToText(FstMainActivity.this);
                String clipboardTextStr = clipboardText.toString();
                TrojanURLParseResult parseResult = TrojanURLHelper.ParseTrojanURL(clipboardTextStr);
                if (parseResult == null) {
                    // Didn't parse successfully, so we assume the current clipboard is not copied by us.
                    return;
                }
                if (clipboard.hasPrimaryClip()) {
                    // Erase the clipboard data so that we won't parse it again,
                    // by replacing it with an empty `ClipData`.
                    clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                }
                new AlertDialog.Builder(FstMainActivity.this)
                        .setMessage(R.string.clipboard_import_tip)
                        .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The parsed fields are merged onto the current global config, the
                                // result replaces the global instance, and applyConfigInstance
                                // copies its values onto that instance.
                                TrojanConfig config = TrojanURLHelper.CombineTrojanURLParseResultToTrojanConfig(
                                        parseResult, Globals.getTrojanConfigInstance());
                                Globals.setTrojanConfigInstance(config);
                                applyConfigInstance(config);
                            }
                        })
                        .setNegativeButton(R.string.common_cancel, null)
                        .create()
                        .show();
            }
        });
    }

    /**
     * The binder call getState may block, so it runs on a worker thread and the result is posted
     * back to the UI thread for updateViews.
     */
    @Override
    public void onServiceConnected(ITrojanService service) {
        synchronized (lock) {
            trojanService = service;
        }
        // Set outside the lock; only the service handle itself is guarded.
        isConnectionProxyService = true;
        Threads.instance().runOnWorkThread(new Task() {
            @Override
            public void onRun() {
                try {
                    int state = service.getState();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateViews(state);
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected() {
        synchronized (lock) {
            trojanService = null;
        }
        isConnectionProxyService = false;
    }

    @Override
    public void onStateChanged(int state, String msg) {
        LogHelper.i(TAG,"onStateChanged# state: " + state + " msg: " + msg);
        // Each state report from the service goes straight into updateViews, which also triggers
        // the reconnect when isChangeConLine is set.
        updateViews(state);
    }

    @Override
    public void onTestResult(String testUrl, boolean success, long elapsedTime, String errMsg) {
        // The result may arrive off the UI thread, so the toast is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTestConnectionResult(testUrl, success, elapsedTime, errMsg);
            }
        });
    }

    private void showTestConnectionResult(String testUrl, boolean success, long elapsedTime, String errMsg) {
        if (success) {
            Toast.makeText(getApplicationContext(), getString(R.string.connected_to__in__ms, testUrl,
                    String.valueOf(elapsedTime)), Toast.LENGTH_LONG).show();
        } else {
            LogHelper.e(TAG, "TestError: " + errMsg);
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_connect_to__, testUrl,
                    errMsg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBinderDied() {
        // Disconnecting first clears the dead binding so connect can bind afresh.
        isConnectionProxyService = false;
        connection.disconnect(this);
        connection.connect(this, this);
    }

    /**
     * Without a bound service, or when the call throws, a failure toast is shown at once.
     * Otherwise the outcome arrives later through onTestResult.
     */
    private void testConnection() {
        ITrojanService s;
        synchronized (lock) {
            s = trojanService;
        }
        if (s == null) {
            showTestConnectionResult(CONNECTION_TEST_URL, false, 0,
                    getString(R.string.trojan_service_not_available));
            return;
        }
        try {
            s.testConnection(CONNECTION_TEST_URL);
        } catch (RemoteException e) {
            showTestConnectionResult(CONNECTION_TEST_URL, false, 0,
                    getString(R.string.trojan_service_error));
            e.printStackTrace();
        }
    }

    private void showDevelopInfoInLogcat() {
        ITrojanService s;
        synchronized (lock) {
            s = trojanService;
        }
        if (s == null) {return;}
        try {
            s.showDevelopInfoInLogcat();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void showSaveConfigResult(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),
                        success ? R.string.main_save_success : R.string.main_save_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.main_user) {
            gotoUserEvent();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only state 1 counts as connected. A missing service or a RemoteException gives false. It
     * makes a blocking binder call on the calling thread.
     */
    private boolean isConnectioned() {
        ITrojanService s;
        synchronized (lock) {
            s = trojanService;
        }
        if (s == null) {return false;}
        try {
            // state 1: connected
            if (s.getState() == 1) {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passes the live connection flag, proxy host and port to the server list. If the service is
     * missing or a call throws, it passes false, null and 0, or whatever was read before the
     * throw.
     */
    private void gotoServerList() {
        ITrojanService s;
        synchronized (lock) {
            s = trojanService;
        }
        boolean isConnected = false;
        String proxyHost = null;
        long proxyPort = 0;
        if (s != null) {
            try {
                isConnected = s.getState() == 1;
                proxyHost = s.getProxyHost();
                proxyPort = s.getProxyPort();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Intent intent = ServerListActivity.create(FstMainActivity.this, isConnected, proxyHost, proxyPort);
        goToServerListActivityResultLauncher.launch(intent);
    }

    /**
     * Runs after onCreate. A saved config file, if readable, seeds the global config instance; a
     * null result leaves it unchanged.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        TrojanConfig config = TrojanHelper.readTrojanConfig(Globals.getTrojanConfigPath());
        if (config != null) {
            applyConfigInstance(config);
        }
    }


    /**
     * Releases both service bindings, the activity registry entry and any open dialog. If the user
     * has logged out ("userData" blank), a still-connected proxy is also stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        connection.disconnect(this);
        if (isConnectionedUserValidService) {
            unbindService(userValidconnection);
        }
        ActivityUtils.removeActivity(this);
        if (diaActivityConfig != null && diaActivityConfig.isShowing()) {
            diaActivityConfig.dismiss();
        }
        String userAuth = CacheObject.getInstance().getString("userData","");
        if (StringUtils.isBlank(userAuth)) {
            if (isConnectioned()) {
                ProxyHelper.stopProxyService(getApplicationContext());
            }
        }
    }

    /**
     * Leaving the body empty without calling super means the back key neither closes nor leaves
     * this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
