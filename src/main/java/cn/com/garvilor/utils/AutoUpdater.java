/*
 * Checks for a newer app build, offers it in a dialog, downloads the APK on a background thread
 * and opens the system installer for it. CheckUpdate starts a CheckVersionEvent with this object
 * as its listener. On a zero result code, asyncInitDataResultListener reads the cached version
 * JSON, fills apkFile, apkUrl, message and forceUpdate, and posts SHOWDOWN to mHandler. Choosing
 * download opens a progress dialog and starts DownApkWork, which reports back through mHandler
 * with DOWN_UPDATE and DOWN_OVER until installAPK runs. The worker thread and the UI share the
 * progress and intercept fields.
 */
package cn.com.garvilor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.R;
import cn.com.garvilor.asyncevent.CheckVersionEvent;
import cn.com.garvilor.asyncevent.InitDataResultListener;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AutoUpdater implements InitDataResultListener {
    /**
     * Message codes for mHandler: DOWN_UPDATE refreshes the progress views, DOWN_OVER starts the
     * install, and SHOWDOWN opens the update dialog.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int SHOWDOWN = 3;
    private String apkUrl = "";
    private String message = "";
    /**
     * A nonzero value hides the cancel button in ShowUpdateDialog, so the user can only choose to
     * download.
     */
    private int forceUpdate = 0;
    private boolean isNew = false;
    /**
     * Set by the cancel button of the progress dialog. The download loop checks it before each
     * read and stops, keeping whatever was already written.
     */
    private boolean intercept = false;
    /**
     * Percent downloaded. The worker thread writes it and mHandler reads it when it handles
     * DOWN_UPDATE.
     */
    private int progress;
    private Thread downLoadThread;
    private Context mContext;
    private ProgressBar mProgress;
    private TextView txtStatus;
    private File apkFile;

    /**
     * Streams apkUrl into apkFile in chunks of 1024 bytes.
     */
    private Runnable DownApkWork = new Runnable() {
        public void run() {
            try {
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // The length from the response header is the divisor for the percentage.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte buf[] = new byte[1024];

                // Each pass reads a chunk, adds it to count, recomputes progress and posts
                // DOWN_UPDATE before the end check, so a final update is also posted. Example:
                // length 2048 and count 1024 give (1024/2048)*100 = 50.
                while (!intercept) {
                    int numread = is.read(buf);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // At the end of the stream, read returns -1. DOWN_OVER is then posted, and the
                    // handler calls installAPK.
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                }

                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called from the SHOWDOWN case of mHandler. The dialog ignores back presses and outside
     * touches, so it closes only through its buttons.
     */
    public void ShowUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.version_refresh_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.version_refresh_download,
                (dialog, which) -> ShowDownloadDialog());
        if (forceUpdate == 0) {
            builder.setNegativeButton(R.string.version_refresh_cancel,
                    (dialog, which) -> dialog.dismiss());
        }
        builder.setCancelable(false);
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * Stores the bar and status views in fields before the download starts, because DOWN_UPDATE
     * writes to them.
     */
    private void ShowDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.version_refresh_title);

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.progress, null);
        mProgress = v.findViewById(R.id.progress);
        txtStatus = v.findViewById(R.id.txtStatus);
        builder.setView(v);
        // Cancel only sets intercept; the worker thread notices it on its next loop pass.
        builder.setNegativeButton(R.string.version_refresh_canceln, (dialog, which) -> intercept = true);
        builder.setCancelable(false);
        builder.show();
        DownloadApk();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates this object. The worker
     * thread posts here instead of touching views itself.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWDOWN:
                    ShowUpdateDialog();
                    break;
                case DOWN_UPDATE:
                    txtStatus.setText(progress + "%");
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    Toast.makeText(mContext, R.string.version_refresh_download_f, Toast.LENGTH_SHORT).show();
                    installAPK();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The result arrives in asyncInitDataResultListener, because this object is registered as the
     * listener.
     */
    public void CheckUpdate() {
        CheckVersionEvent event = new CheckVersionEvent();
        event.setInitDataResultListener(this);
        event.execute();
    }



    /**
     * Each call starts a new thread; the field keeps only the most recent one.
     */
    public void DownloadApk() {
        downLoadThread = new Thread(DownApkWork);
        downLoadThread.start();
    }

    /**
     * Opens the package installer for apkFile and then ends this app's process. Any exception is
     * swallowed, so a failed launch gives no feedback.
     */
    public void installAPK() {
        try {
            if (!apkFile.exists()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From API 24 (N), a file URI can't be handed to another app, so a content URI is
            // built through FileProvider. Its authority is the package name plus .fileProvider and
            // has to match a configured provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                String packageName = mContext.getApplicationContext().getPackageName();
                String authority = new StringBuilder(packageName).append(".fileProvider").toString();
                Uri contentUri = FileProvider.getUriForFile(mContext, authority, apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
            // The process ends right after the installer activity is started.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch(Exception e){

        }
    }

    /**
     * Blocking HTTP GET. It returns the body, or null when the status is not 200 or an IO error
     * occurs. A CRLF is appended after every line, so a non-null result ends with one. Android
     * forbids this network call on the main thread.
     */
    public static String doGet(String serverUrl) {
        HttpURLConnection conn    = null;
        BufferedReader bufReader  = null;
        InputStream in        = null;
        String result = null;
        try {
            URL url = new URL(serverUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Allows 15 s to connect and 60 s per read. A timeout raises an IOException, which is
            // caught, and null is returned.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);

            conn.connect();
            int responseCode = conn.getResponseCode();
            if(responseCode == 200){
                in = conn.getInputStream();
                bufReader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String lineData = null;
                while ((lineData = bufReader.readLine()) != null) {
                    buffer.append(lineData).append("\r\n");
                }
                result = buffer.toString();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (bufReader != null) {
                try { bufReader.close(); } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try { in.close(); } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public AutoUpdater(Context context) {
        this.mContext = context;
    }

    /**
     * True when the canonical path of file lies under dir; canonical paths resolve .. segments. A
     * separator is added to the base so that /a/bc does not count as inside /a/b. A null dir falls
     * back to new File(""), and an IO error gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String basePath = (dir == null ? new File("") : dir).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void asyncInitDataResultListener(ResultStatusCurrent resultData) {
        // A nonzero code means the check failed, so no dialog is shown.
        if (resultData.getCode() != 0) {
            return;
        }
        String versionData = CacheObject.getInstance().getString("versionData", "");
        JSONObject versionObj = JSONObject.parseObject(versionData);
        String updateVersion = versionObj.getString("updateVersion");
        // If the server's version equals this fixed string, no update is offered.
        if("2.1.5".equals(updateVersion)){
            return;
        }
        // The server's version string becomes part of the file name. The resolved path is
        // therefore checked to stay inside the download directory; a version containing ../ would
        // resolve outside it and cause a return here.
        String apkName = "FastStunnelVPN_" + updateVersion + ".apk";
        File downloadDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File targetFile = new File(downloadDir, apkName);
        if (!isInsideDir(downloadDir, targetFile)) {
            return;
        }
        apkFile = targetFile;
        apkUrl = versionObj.getString("updateUrl");
        message = versionObj.getString("updateInfo");
        forceUpdate = versionObj.getIntValue("forceUpdate");
        // The dialog is posted rather than shown directly, so it is built on the handler's thread.
        mHandler.sendEmptyMessage(SHOWDOWN);
    }
}
