/*
 * Tests the VIP validity check two ways. workerStopsFreeUserOnVipLine signs in a free user, caches
 * a VIP line aimed at the local server, and starts the proxy from the main screen. It then runs
 * VIPValidWorker directly and waits until the service stops, the running flag clears and the
 * cached token changes. vipUserOrFreeLineIsKept calls VIPValidTasker's result listener with an ok
 * USERVALID_EVENT result and counts stop callbacks for three pairs of user level and line vip
 * flag. tearDown stops the proxy, clears the flag, stops the server and resets WorkManager,
 * because singletons and caches carry state between tests.
 */
package cn.com.garvilor.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestWorkerBuilder;

import apiserver.ApiServer;
import cn.com.garvilor.TestSupport;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.param.TempCacheObject;

import com.alibaba.fastjson.JSONObject;
import com.belvetec.ang.FstMainActivity;
import com.belvetec.ang.NUtil;
import com.belvetec.ang.service.V2RayServiceManager;
import com.tencent.mmkv.MMKV;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VIP validity watchdog: WorkManager runs VIPValidWorker, which stops a free user on a VIP line. */
@RunWith(RobolectricTestRunner.class)
public class VIPWatchdogTest {
    /**
     * Robolectric's application for the current test; WorkManager and the proxy service are
     * reached through it.
     */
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
        V2RayServiceManager.INSTANCE.stopV2Ray(app);
        TempCacheObject.isRunning = false;
        server.stop();
        TestSupport.resetWorkManager();
    }

    /**
     * Caches a currentLine whose host and port point at the local server; vip "1" or "0" marks
     * whether the line is for VIP accounts.
     */
    private void useLine(String id, String password, String vip) {
        JSONObject line = new JSONObject();
        line.put("id", id);
        line.put("d", "127.0.0.1");
        line.put("p", String.valueOf(server.getPort()));
        line.put("pp", password);
        line.put("name", "Line " + id);
        line.put("img", "jp.png");
        line.put("node_type", "trojan");
        line.put("enable_choose", 0);
        line.put("vip", vip);
        CacheObject.getInstance().putString("currentLine", line.toJSONString());
    }

    private static List<WorkInfo> scheduled(Application app) {
        try {
            return WorkManager.getInstance(app).getWorkInfosByTag("my_work_tag").get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void workerStopsFreeUserOnVipLine() throws Exception {
        TestSupport.signIn("free@example.com", "secret1");
        useLine("2", "stand-in-trojan-jp", "1");
        int port;
        // Binds port 0 only to learn a free local port, then closes it so the proxy's HTTP inbound
        // can bind there.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // Proxy only is the no-VPN mode, and the HTTP port is the free one just found; both go to
        // the shared SETTING store the proxy reads.
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE).encode("pref_mode", "Proxy only");
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE).encode("pref_http_port", String.valueOf(port));
        // Geo files were refreshed today, so the start does not fetch them.
        CacheObject.getInstance().putString("geoRefreshTime", DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));

        FstMainActivity main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        // The main screen schedules work under my_work_tag; waiting for it shows the watchdog was
        // set up before the worker runs.
        TestSupport.waitFor(() -> !scheduled(app).isEmpty());
        // Connected to the Japan line directly: the start button's wave animation never lets
        // the looper go idle.
        NUtil.INSTANCE.saveServer("127.0.0.1", server.getPort(), "stand-in-trojan-jp", "chrome", "Japan", "trojan", "", "", "", "", "", "");
        // The wait below polls the running flag, which becomes true only once the service reports
        // it has started.
        V2RayServiceManager.INSTANCE.startV2Ray(main);
        TestSupport.waitFor(() -> TempCacheObject.isRunning);
        // The token from the first login is kept, so a different token later proves the worker
        // logged in again.
        String token = JSONObject.parseObject(CacheObject.getInstance().getString("userData", "")).getString("token");

        // TestWorkerBuilder builds the worker outside WorkManager's scheduling, and doWork runs on
        // this thread; the executor only serves as the worker's background executor.
        ListenableWorker.Result result = TestWorkerBuilder.from(app, VIPValidWorker.class, Executors.newSingleThreadExecutor()).build().doWork();
        assertEquals(ListenableWorker.Result.success(), result);
        // Stopped, the main screen heard it (41), and the worker logged in again (new token).
        TestSupport.waitFor(() -> !V2RayServiceManager.INSTANCE.isRunning(app) && !TempCacheObject.isRunning
                && !token.equals(JSONObject.parseObject(CacheObject.getInstance().getString("userData", "")).getString("token")));
    }

    @Test
    public void vipUserOrFreeLineIsKept() {
        // Counts calls to the stop callback; after each case below the running total must stay at,
        // or reach, a fixed value.
        AtomicInteger stops = new AtomicInteger();
        VIPValidTasker tasker = VIPValidTasker.getInstance();
        tasker.setCallback(stops::incrementAndGet);
        // The same ok result stands for a passed validity check in every case, so only the cached
        // user info and line decide the outcome.
        ResultStatusCurrent checked = ResultStatusCurrent.ok(AstarConstants.USERVALID_EVENT);

        // Level 1 with time left: a VIP user keeps the VIP line, so the count stays 0.
        CacheObject.getInstance().putString("userDataInfo", "{\"level\":1,\"leftTime\":3600}");
        useLine("2", "stand-in-trojan-jp", "1");
        tasker.asyncInitDataResultListener(checked);
        assertEquals(0, stops.get());

        // Level 0 with no time on a line with vip "0": a free user on a free line is kept too.
        CacheObject.getInstance().putString("userDataInfo", "{\"level\":0,\"leftTime\":0}");
        useLine("1", "stand-in-trojan-us", "0");
        tasker.asyncInitDataResultListener(checked);
        assertEquals(0, stops.get());

        // The same free user on the VIP line is the only stop case, raising the count to 1.
        useLine("2", "stand-in-trojan-jp", "1");
        tasker.asyncInitDataResultListener(checked);
        assertEquals(1, stops.get());
    }
}
