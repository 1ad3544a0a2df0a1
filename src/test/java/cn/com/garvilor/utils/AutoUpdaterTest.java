/*
 * Checks the app's update flow under Robolectric against a local ApiServer. Before each test the
 * running and validity flags in TempCacheObject are cleared, a server is started and an account is
 * signed in; after each test the server is stopped and WorkManager is reset. Tests either launch
 * FstMainActivity so the version check runs by itself, or give AutoUpdater a version JSON through
 * checkWith, and then find the update dialog by its title with versionDialog. One test follows the
 * positive button through the download, progress, toast and installer intent; the others cover a
 * forced update, an equal version and the storage permission request.
 */
package cn.com.garvilor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ProgressBar;

import androidx.test.core.app.ApplicationProvider;

import apiserver.ApiServer;
import cn.com.garvilor.TestSupport;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.param.TempCacheObject;

import com.belvetec.ang.FstMainActivity;

import io.github.alrerel.igniterfst.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Auto-update: the main screen's version check, the update dialog, the download and the installer. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdaterTest {
    /**
     * Application context, used to grant permissions and to read, through its shadow, the
     * activities the app starts.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private ApiServer server;

    @Before
    public void setUp() {
        // These static flags outlive a single test in the same JVM, so they are cleared before
        // anything runs.
        TempCacheObject.isRunning = false;
        TempCacheObject.isConnectionedUserValidService = false;
        server = TestSupport.startServer();
        TestSupport.signIn("update@example.com", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.resetWorkManager();
    }

    /** The shown dialog titled "New version" that carries the given view id, or null. */
    private static AlertDialog versionDialog(boolean withProgress) {
        // Scans every dialog shown so far in the test, not only the latest one. A match needs the
        // "New version" title, and R.id.progress must be present exactly when withProgress is
        // true: false picks the question dialog and true picks the download dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && "New version".contentEquals(shadowOf((AlertDialog) dialog).getTitle())
                    && (dialog.findViewById(R.id.progress) != null) == withProgress) {
                return (AlertDialog) dialog;
            }
        }
        // A null result is what sameVersionShowsNoDialog expects.
        return null;
    }

    /**
     * Stores the JSON under "versionData", then calls the listener on a bare Activity with an ok
     * result for ZERO_EVENT, as if loading that data had just finished.
     */
    private AlertDialog checkWith(String versionData) {
        CacheObject.getInstance().putString("versionData", versionData);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AutoUpdater(activity).asyncInitDataResultListener(ResultStatusCurrent.ok(AstarConstants.ZERO_EVENT));
        // The listener posts its UI to the main looper, so the looper is idled before the dialog
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return versionDialog(false);
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToInstaller() throws Exception {
        // Both storage permissions are granted first. Without them the main screen asks for them
        // and versionData stays empty, as missingStoragePermissionsAreRequested shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(FstMainActivity.class).setup();
        // The check starts by itself on launch. The server's data offers version 2.2.0 with the
        // message checked below.
        TestSupport.waitFor(() -> versionDialog(false) != null);
        AlertDialog update = versionDialog(false);
        assertEquals("Version 2.2.0: faster line list.", shadowOf(update).getMessage().toString());
        // An update that is not forced keeps the negative button visible, so the user can put it
        // off.
        assertEquals(View.VISIBLE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The wait ends only when the next started activity is an ACTION_VIEW intent, which is the
        // installer hand-off after the download.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        // The saved file name carries the offered version, here 2.2.0, and sits in the app's
        // external Downloads directory.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "FastStunnelVPN_2.2.0.apk");
        // The downloaded file must match update.apk in the server's default data directory byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_DATA_DIR, "update.apk")), Files.readAllBytes(apk.toPath()));
        // versionDialog(true) finds the download dialog. A progress value above zero shows the bar
        // was updated during the download.
        assertTrue(((ProgressBar) versionDialog(true).findViewById(R.id.progress)).getProgress() > 0);
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());

        // getNextStartedActivity consumes the intent that was only peeked at while waiting.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI from the app's file provider with read permission
        // granted, not a plain file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("io.github.alrerel.igniterfst.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Once the installer has been started, the app kills its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void forcedUpdateCannotBePutOff() {
        // forceUpdate 1 with a newer version, 2.3.0, and a URL on this test's server port.
        AlertDialog update = checkWith("{\"updateVersion\":\"2.3.0\",\"updateUrl\":\"http://127.0.0.1:"
                + server.getPort() + "/update.apk\",\"updateInfo\":\"Must update\",\"forceUpdate\":1}");
        assertNotNull(update);
        // When the update is forced, the negative button is GONE, so the dialog cannot be
        // dismissed without updating.
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void sameVersionShowsNoDialog() {
        // Version 2.1.5 matches the installed one, so no dialog is found; the empty URL and info
        // are never used.
        assertNull(checkWith("{\"updateVersion\":\"2.1.5\",\"updateUrl\":\"\",\"updateInfo\":\"\",\"forceUpdate\":0}"));
    }

    @Test
    public void missingStoragePermissionsAreRequested() {
        // Without the storage grant, the main screen requests both permissions in a single call
        // with request code 101.
        FstMainActivity main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // versionData stays empty, so no version check has stored any data.
        assertEquals("", CacheObject.getInstance().getString("versionData", ""));
    }
}
