package com.belvetec.ang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import apiserver.ApiServer;
import cn.com.garvilor.TestSupport;
import cn.com.garvilor.line.LineListActivity;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.TempCacheObject;

import com.alibaba.fastjson.JSONObject;
import com.belvetec.ang.service.V2RayServiceManager;
import com.belvetec.ang.util.Utils;
import com.tencent.mmkv.MMKV;

import io.github.alrerel.igniterfst.R;

import java.net.ServerSocket;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen of a signed-in user against the stand-in server: the line list, connect and
 * disconnect in the no-VPN mode, the kernel choice and the route mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ApiServer server;
    private FstMainActivity main;
    private Button button;
    private Intent lineRequest;

    @Before
    public void openMainScreen() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn("lin@example.com", "secret1");
        // These flags are static and persist across tests, so they are reset before the screen
        // opens.
        TempCacheObject.isRunning = false;
        TempCacheObject.lineClickBack = false;
        // Geo files were fetched today, so a start downloads nothing (that would leave loopback).
        CacheObject.getInstance().putString("geoRefreshTime", DateFormatUtils.format(new Date(), "yyyy-MM-dd"));
        MMKV settings = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);
        // Proxy only keeps starts away from the VPN service, which fails here without a tunnel;
        // see vpnStartWithoutTunnelFails.
        settings.encode("pref_mode", "Proxy only");
        // Port 0 asks for a free port. The probe is closed before the core starts so the core can
        // bind it.
        try (ServerSocket probe = new ServerSocket(0)) {
            settings.encode("pref_http_port", String.valueOf(probe.getLocalPort()));
        }
        // The screen is built after the settings are written, so its creation reads them.
        main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        button = main.findViewById(R.id.startStopButton);
    }

    @After
    public void stopAll() {
        // Stopping here keeps a running core from carrying into the next test.
        V2RayServiceManager.INSTANCE.stopV2Ray(app);
        server.stop();
        TestSupport.resetWorkManager();
    }

    /** Opens the line list from the main screen's line row and waits for the server's nodes. */
    private LineListActivity openLines() {
        main.findViewById(R.id.currentLine).performClick();
        // The request intent is kept because receiveResult must be given the same intent to match
        // the result.
        lineRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        LineListActivity list = Robolectric.buildActivity(LineListActivity.class, lineRequest).setup().get();
        ListView rows = list.findViewById(R.id.line_list);
        // Waits until the list holds the three nodes the server lists.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 3);
        return list;
    }

    /** Picks a row and hands the list's result back to the main screen. */
    private void pick(LineListActivity list, int position) {
        ListView rows = list.findViewById(R.id.line_list);
        rows.performItemClick(null, position, position);
        // A pick finishes the list; its result is read only after that.
        assertTrue(list.isFinishing());
        shadowOf(main).receiveResult(lineRequest, shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
    }

    private void connect() {
        pick(openLines(), 0);
        button.performClick();
        // Starting is asynchronous; the button showing the stop text marks the core as up.
        waitForButton(R.string.button_service__stop);
    }

    private void waitForButton(int text) {
        TestSupport.waitFor(() -> main.getString(text).equals(button.getText().toString()));
    }

    private static String rowText(ListView rows, int position, int id) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    private static String proxyProtocol() {
        // Outbound 0 is the proxy; its protocol shows which kernel is in use.
        return JSONObject.parseObject(V2RayServiceManager.INSTANCE.buildConfig())
                .getJSONArray("outbounds").getJSONObject(0).getString("protocol");
    }

    private int starts() {
        // Broadcasts accumulate for the whole test. Key 31 follows a successful start (see
        // proxyOnlyStartAndStop), so this counts the starts.
        return (int) shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> V2RayServiceManager.ACTION_ACTIVITY.equals(i.getAction()) && i.getIntExtra("key", 0) == 31)
                .count();
    }

    @Test
    public void lineListShowsServerNodesAndPickUpdatesMainScreen() {
        LineListActivity list = openLines();
        ListView rows = list.findViewById(R.id.line_list);
        assertEquals("United States", rowText(rows, 0, R.id.lineData_name));
        assertEquals("Japan", rowText(rows, 1, R.id.lineData_name));
        assertEquals("Singapore", rowText(rows, 2, R.id.lineData_name));
        // A free node shows an empty sign; a VIP node shows "VIP".
        assertEquals("", rowText(rows, 0, R.id.lineData_sign));
        assertEquals("VIP", rowText(rows, 1, R.id.lineData_sign));
        // Each node answers on loopback at once: the fastest signal level once measured.
        TestSupport.waitFor(() -> ((ImageView) rows.getAdapter().getView(2, null, rows)
                .findViewById(R.id.lineSignal_img)).getDrawable().getLevel() == 5);

        pick(list, 0);
        // The line label carries a leading space and a trailing " >".
        assertEquals(" United States >", ((TextView) main.findViewById(R.id.currentLine)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.kernel_radio).getVisibility());
        assertTrue(((RadioButton) main.findViewById(R.id.radio_vless)).isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.radio_split).getVisibility());
        assertEquals("1", JSONObject.parseObject(CacheObject.getInstance().getString("currentLine", "")).getString("id"));
    }

    @Test
    public void connectWithoutVpnThenDisconnect() {
        // With no line picked, start only shows a toast and the button keeps its start text.
        button.performClick();
        assertEquals(main.getString(R.string.invalid_line), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.button_service__start), button.getText().toString());

        connect();
        assertTrue(V2RayServiceManager.INSTANCE.isRunning(app));
        assertEquals("vless", proxyProtocol());

        button.performClick();
        waitForButton(R.string.button_service__start);
        assertFalse(V2RayServiceManager.INSTANCE.isRunning(app));
    }

    @Test
    public void kernelChoiceIsStoredPerDomainAndRestartsConnection() {
        connect();
        main.findViewById(R.id.radio_trojan).performClick();
        // The choice is keyed by the line's domain, so each domain keeps its own kernel.
        assertEquals("{\"127.0.0.1\":\"trojan\"}", CacheObject.getInstance().getString("lineFstKernel", ""));
        // Two starts: the first connect and the restart the kernel change triggers.
        TestSupport.waitFor(() -> starts() == 2 && main.getString(R.string.button_service__stop).equals(button.getText().toString()));
        assertEquals("trojan", proxyProtocol());
        // A later stop from outside the button (the tile, the system) stays a stop.
        Utils.stopVServiceStatic(main);
        waitForButton(R.string.button_service__start);
        // Still two starts, so the outside stop did not cause a restart.
        assertEquals(2, starts());

        // The stored choice wins over the line's own kernel when the screen opens again.
        FstMainActivity again = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.radio_trojan)).isChecked());
    }

    @Test
    public void connectWithEndedSessionSendsUserToLogin() {
        // A line is picked first, so the click reaches the session check instead of the
        // invalid-line toast.
        pick(openLines(), 0);
        JSONObject userData = JSONObject.parseObject(CacheObject.getInstance().getString("userData", ""));
        userData.put("token", "ended");
        CacheObject.getInstance().putString("userData", userData.toJSONString());
        button.performClick();
        TestSupport.waitFor(main::isFinishing);
        assertEquals("1", CacheObject.getInstance().getString("isSessionOut", ""));
        assertEquals(main.getString(R.string.button_service__start), button.getText().toString());
    }

    @Test
    public void savedLineTheServerNoLongerListsIsClearedOnResume() {
        CacheObject.getInstance().putString("currentLine",
                "{\"id\":\"1\",\"d\":\"127.0.0.1\",\"p\":\"1\",\"pp\":\"old\",\"name\":\"Old\",\"img\":\"us.png\"}");
        Robolectric.buildActivity(FstMainActivity.class).setup();
        // An empty currentLine means the saved line was dropped.
        TestSupport.waitFor(() -> "".equals(CacheObject.getInstance().getString("currentLine", "")));
    }

    @Test
    public void routeModeIsStoredAndAppliedByRestart() {
        connect();
        // The view with id demo selects mode 3 (LAN and mainland China direct).
        main.findViewById(R.id.demo).performClick();
        // The mode is stored twice: as an int in CacheObject and as a string in the SETTING store.
        assertEquals(3, CacheObject.getInstance().getInt("routeState", -1));
        assertEquals("3", MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE).decodeString("pref_routing_mode"));
        assertTrue(main.findViewById(R.id.demo).isSelected());
        assertFalse(main.findViewById(R.id.demo1).isSelected());
        // The second start is the restart that applies the new route mode.
        TestSupport.waitFor(() -> starts() == 2 && main.getString(R.string.button_service__stop).equals(button.getText().toString()));
        assertTrue(V2RayServiceManager.INSTANCE.buildConfig().contains("geosite:cn"));
    }
}
