/*
 * Exercises work the app does without a user tap, against a local ApiServer: renewing an expired
 * login on start and on resume, finding the API host from bootstrap URLs, offering a line list
 * when the host fails, turning host entries into URLs, refreshing geo files after the core starts,
 * the notification permission request, and the quick-settings tile. setUp clears three
 * TempCacheObject flags and starts the server. tearDown stops any running core, clears isRunning,
 * stops the server and resets WorkManager. expireLogin and token let a test make the stored login
 * expired and then see whether a new token was issued.
 */
package com.belvetec.ang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.service.quicksettings.Tile;

import androidx.test.core.app.ApplicationProvider;

import apiserver.ApiServer;
import cn.com.garvilor.TestSupport;
import cn.com.garvilor.dialog.LoadingDialog;
import cn.com.garvilor.login.LoginActivity;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.TempCacheObject;
import cn.com.garvilor.utils.AstarUtility;

import com.alibaba.fastjson.JSONObject;
import com.belvetec.ang.service.QSTileService;
import com.belvetec.ang.service.V2RayServiceManager;
import com.belvetec.ang.util.Utils;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that run without a tap: re-login, API host discovery and switching, geo refresh, notification permission, tile. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Used both for signIn and inside the login record written by expireLogin, so the two always
     * refer to the same account.
     */
    private static final String EMAIL = "jobs@example.com";
    private final Application app = ApplicationProvider.getApplicationContext();
    private ApiServer server;

    @Before
    public void setUp() {
        TempCacheObject.isRunning = false;
        TempCacheObject.isConnectionedUserValidService = false;
        TempCacheObject.lineClickBack = false;
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The tile test leaves the core running, so it is stopped before the flag is cleared and
        // the server shuts down.
        V2RayServiceManager.INSTANCE.stopV2Ray(app);
        TempCacheObject.isRunning = false;
        server.stop();
        TestSupport.resetWorkManager();
    }

    /**
     * Binding port 0 lets the OS pick a free port, and the socket is closed on return. A URL on
     * that port therefore finds nothing listening, which gives the tests a host that fails.
     */
    private static int freePort() throws Exception {
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    /**
     * Writes "uXXX" as JSON with u set to EMAIL, p set to the given password and t set to one
     * second before now. A password the server does not accept makes the renewal fail.
     */
    private static void expireLogin(String password) {
        JSONObject u = new JSONObject();
        u.put("u", EMAIL);
        u.put("p", password);
        u.put("t", System.currentTimeMillis() - 1000);
        CacheObject.getInstance().putString("uXXX", u.toJSONString());
    }

    /**
     * Reads the token field from the "userData" JSON, so comparing two calls shows whether a
     * renewal issued a new token.
     */
    private static String token() {
        return JSONObject.parseObject(CacheObject.getInstance().getString("userData", "")).getString("token");
    }

    @Test
    public void expiredLoginIsRenewedOnStartAndOnResume() {
        TestSupport.signIn(EMAIL, "secret1");
        expireLogin("secret1");
        String first = token();
        // Building the main screen runs the renewal during setup.
        ActivityController<FstMainActivity> controller = Robolectric.buildActivity(FstMainActivity.class).setup();
        Dialog loading = null;
        // Keeps the last LoadingDialog shown; it must be closed again by the end of setup.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            loading = dialog instanceof LoadingDialog ? dialog : loading;
        }
        assertNotNull(loading);
        assertFalse(loading.isShowing());
        assertNotEquals(first, token());
        assertFalse(AstarUtility.isRestartLogin());

        FstMainActivity main = controller.get();
        // " Free user", with its leading space, is the title the main screen sets once user data
        // has loaded.
        TestSupport.waitFor(() -> " Free user".equals(String.valueOf(main.getSupportActionBar().getTitle())));
        expireLogin("secret1");
        // The title is cleared so the next wait only passes after the resume path sets it again.
        main.getSupportActionBar().setTitle("");
        String second = token();
        // pause and resume trigger the second renewal, and it must also issue a new token.
        controller.pause().resume();
        TestSupport.waitFor(() -> " Free user".equals(String.valueOf(main.getSupportActionBar().getTitle())));
        assertNotEquals(second, token());
        assertFalse(AstarUtility.isRestartLogin());
    }

    @Test
    public void refusedReloginOpensLoginScreen() {
        TestSupport.signIn(EMAIL, "secret1");
        // The stored password differs from the one the server knows, so the silent login is
        // refused; the main screen then finishes and opens LoginActivity with a toast.
        expireLogin("changed-elsewhere");
        FstMainActivity main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        TestSupport.waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("The email or password is wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bootstrapTextGivesApiHost() throws Exception {
        // ROOT_URL_STR is static, so the built-in list is saved here and restored in finally for
        // later tests.
        String[] builtIn = AstarConstants.ROOT_URL_STR;
        // The first URL points at a port with nothing listening and the second at this server's
        // /bootstrap, so discovery only succeeds if it moves past the failing entry.
        AstarConstants.ROOT_URL_STR = new String[]{"http://127.0.0.1:" + freePort() + "/bootstrap",
                "http://127.0.0.1:" + server.getPort() + "/bootstrap"};
        // An empty rootUrl makes the app run discovery on start.
        CacheObject.getInstance().putString("rootUrl", "");
        try {
            Robolectric.buildActivity(FstMainActivity.class).setup();
            TestSupport.waitFor(() -> !"".equals(CacheObject.getInstance().getString("rootUrl", "")));
        } finally {
            AstarConstants.ROOT_URL_STR = builtIn;
        }
        assertEquals("ip127.0.0.1:" + server.getPort(), CacheObject.getInstance().getString("rootUrl", ""));
        assertEquals("http://127.0.0.1:" + server.getPort() + "/", AstarUtility.getRootUrl());
    }

    @Test
    public void failingHostOffersLinesAndThePickIsUsed() throws Exception {
        TestSupport.signIn(EMAIL, "secret1");
        // Two hosts with the dead port first. Since lineIndex starts at 0, the app first tries the
        // failing host.
        CacheObject.getInstance().putString("rootUrl", "ip127.0.0.1:" + freePort() + ",ip127.0.0.1:" + server.getPort());
        ActivityController<FstMainActivity> controller = Robolectric.buildActivity(FstMainActivity.class).setup();
        // The login is expired only after setup, so it is the renewal on resume that runs into the
        // failing host.
        expireLogin("secret1");
        controller.pause().resume();
        // Waits for an AlertDialog that has a list view, which is the line picker.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog lines = (AlertDialog) ShadowDialog.getLatestDialog();
        // With two stored hosts the picker offers four entries.
        assertEquals(4, lines.getListView().getAdapter().getCount());

        // Item 3 is stored as lineIndex 3, which selects the second stored host, as
        // hostEntryDropsOnlyItsPrefix shows. That host is this live server, so the next renewal
        // succeeds and isRestartLogin clears.
        shadowOf(lines).clickOnItem(3);
        assertEquals(3, CacheObject.getInstance().getInt("lineIndex", 0));
        controller.pause().resume();
        TestSupport.waitFor(() -> !AstarUtility.isRestartLogin());
    }

    @Test
    public void hostEntryDropsOnlyItsPrefix() {
        CacheObject.getInstance().putString("rootUrl", "ipvip.example:8080,ipsapi.ipsum.example");
        CacheObject.getInstance().putInt("lineIndex", 2);
        assertEquals("http://vip.example:8080/", AstarUtility.getRootUrl());
        CacheObject.getInstance().putInt("lineIndex", 3);
        assertEquals("https://api.ipsum.example/", AstarUtility.getRootUrl());

        CacheObject.getInstance().putString("rootUrl", "ips192.0.2.7:443");
        CacheObject.getInstance().putString("line", "[{\"address\":\"node.example\"}]");
        AstarUtility.setGoogleDefaultDomain();
        String direct = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE).decodeString("pref_v2ray_routing_direct");
        assertTrue(direct, direct.endsWith(",192.0.2.7"));
    }

    @Test
    public void geoRefreshRunsAfterStartAtMostWeeklyAndFailsQuietlyOffline() throws Exception {
        TestSupport.signIn(EMAIL, "secret1");
        // Thread-safe list, because the accept thread adds to it while the test thread reads it.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Stands for the core's local HTTP inbound while nothing beyond this machine answers.
        ServerSocket inbound = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Records the first request line of each connection and closes the socket without
        // answering. Closing inbound makes accept throw, which ends the thread.
        Thread accept = new Thread(() -> {
            while (!inbound.isClosed()) {
                try (Socket socket = inbound.accept()) {
                    asked.add(new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine());
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.start();
        // Pointing pref_http_port at this socket sends the refresh's proxied requests here.
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE).encode("pref_http_port", String.valueOf(inbound.getLocalPort()));
        try {
            FstMainActivity main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
            // This message acts as the core reporting a successful start. Idling the looper runs
            // the handler, which stamps geoRefreshTime with today's date as yyyy-MM-dd.
            V2RayServiceManager.INSTANCE.sendMsg(main, V2RayServiceManager.MSG_STATE_START_SUCCESS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(DateFormatUtils.format(new Date(), "yyyy-MM-dd"), CacheObject.getInstance().getString("geoRefreshTime", ""));
            // Two connections are expected, and the first is a CONNECT to port 443. No answer ever
            // comes back, so no geosite.dat is written and the main screen stays open.
            TestSupport.waitFor(() -> asked.size() == 2);
            assertTrue(asked.get(0).startsWith("CONNECT github.com:443"));
            // The pause gives the failed download time to finish before the file is checked.
            Thread.sleep(300);
            assertFalse(new File(Utils.INSTANCE.userAssetPath(app), "geosite.dat").exists());
            assertFalse(main.isFinishing());

            // A second start on the same day must not make any new request, so the count stays at
            // 2.
            V2RayServiceManager.INSTANCE.sendMsg(main, V2RayServiceManager.MSG_STATE_START_SUCCESS);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
            assertEquals(2, asked.size());
        } finally {
            inbound.close();
        }
    }

    @Test
    public void deniedNotificationPermissionShowsToast() {
        // Setup requests POST_NOTIFICATIONS. Answering with the same request code and a denial,
        // then idling the looper, produces the toast.
        FstMainActivity main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notification permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tileShowsStateAndStartsOrStops() throws Exception {
        // Settings read by the tile and the core: "Proxy only" mode and an HTTP port that nothing
        // else is using.
        MMKV settings = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);
        settings.encode("pref_mode", "Proxy only");
        settings.encode("pref_http_port", String.valueOf(freePort()));
        NUtil.INSTANCE.saveServer("127.0.0.1", server.getPort(), "stand-in-trojan-jp", "chrome", "Japan", "trojan", "", "", "", "", "", "");
        QSTileService tile = Robolectric.buildService(QSTileService.class).create().get();
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        // Each click toggles the core. Idling the looper lets its state message update the tile:
        // the first click makes it active with the label, and the second makes it inactive again.
        tile.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(V2RayServiceManager.INSTANCE.isRunning(app));
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertEquals("FST Japan connected", tile.getQsTile().getLabel());

        tile.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(V2RayServiceManager.INSTANCE.isRunning(app));
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }
}
