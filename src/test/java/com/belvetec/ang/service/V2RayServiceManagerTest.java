package com.belvetec.ang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.belvetec.ang.NUtil;
import com.belvetec.ang.util.Utils;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.List;

// A plain Application: these tests need only the store FstApplication opens, not its account setup.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class V2RayServiceManagerTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void openStore() {
        // A plain Application does not open MMKV. It must be opened before NUtil or mmkvWithID
        // touch the store.
        MMKV.initialize(app);
    }

    @After
    public void stopCore() {
        // Stopping after each test keeps a core started by one test out of the next.
        V2RayServiceManager.INSTANCE.stopV2Ray(app);
    }

    private static JSONObject config() throws Exception {
        return new JSONObject(V2RayServiceManager.INSTANCE.buildConfig());
    }

    private static JSONObject proxyOutbound() throws Exception {
        return config().getJSONArray("outbounds").getJSONObject(0);
    }

    private static void saveTrojan() {
        // Twelve positional strings. The tests below show that the 1st is the address, the 2nd the
        // port, the 3rd the password and the 6th the protocol.
        NUtil.INSTANCE.saveServer("t.example", 443, "secret", "chrome", "Tokyo", "trojan", "", "", "", "", "", "");
    }

    private int lastKey() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // With no broadcast sent, this throws IndexOutOfBoundsException rather than failing an
        // assertion.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(V2RayServiceManager.ACTION_ACTIVITY, last.getAction());
        // A broadcast without "key" reads as 0, which matches none of the expected keys.
        return last.getIntExtra("key", 0);
    }

    @Test
    public void trojanConfigCarriesStoredServer() throws Exception {
        saveTrojan();
        JSONObject outbound = proxyOutbound();
        JSONObject server = outbound.getJSONObject("settings").getJSONArray("servers").getJSONObject(0);
        assertEquals("trojan", outbound.getString("protocol"));
        assertEquals("t.example", server.getString("address"));
        assertEquals(443, server.getInt("port"));
        assertEquals("secret", server.getString("password"));
        assertEquals("tls", outbound.getJSONObject("streamSettings").getString("security"));
    }

    @Test
    public void vlessRealityConfigUsesIpAndKeys() throws Exception {
        // For reality, the 7th argument (the IP) becomes the address and the 10th becomes
        // serverName. Splithttp below keeps the domain instead.
        NUtil.INSTANCE.saveServer("v.example", 8443, "", "chrome", "Tokyo", "vless", "192.0.2.7", "uuid-1", "",
                "sni.example", "xtls-rprx-vision", "PUBKEY");
        JSONObject outbound = proxyOutbound();
        JSONObject vnext = outbound.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0);
        JSONObject user = vnext.getJSONArray("users").getJSONObject(0);
        JSONObject reality = outbound.getJSONObject("streamSettings").getJSONObject("realitySettings");
        assertEquals("192.0.2.7", vnext.getString("address"));
        assertEquals(8443, vnext.getInt("port"));
        assertEquals("uuid-1", user.getString("id"));
        assertEquals("xtls-rprx-vision", user.getString("flow"));
        assertEquals("reality", outbound.getJSONObject("streamSettings").getString("security"));
        assertEquals("sni.example", reality.getString("serverName"));
        assertEquals("PUBKEY", reality.getString("publicKey"));
    }

    @Test
    public void splithttpConfigCarriesHostAndPath() throws Exception {
        NUtil.INSTANCE.saveServer("s.example", 2053, "", "", "Tokyo", "splithttp", "192.0.2.7", "uuid-2", "",
                "cdn.example", "", "");
        JSONObject outbound = proxyOutbound();
        JSONObject stream = outbound.getJSONObject("streamSettings");
        assertEquals("s.example", outbound.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0).getString("address"));
        assertEquals("splithttp", stream.getString("network"));
        assertEquals("cdn.example", stream.getJSONObject("splithttpSettings").getString("host"));
        // The path is not passed to saveServer; the config builder supplies it.
        assertEquals("/asplit", stream.getJSONObject("splithttpSettings").getString("path"));
        // The host doubles as the TLS serverName.
        assertEquals("cdn.example", stream.getJSONObject("tlsSettings").getString("serverName"));
    }

    @Test
    public void directEntriesAndRouteModeGoDirect() throws Exception {
        saveTrojan();
        // The leading comma yields an empty entry that is dropped. "domain:" entries go to the
        // domain rule and bare IPs go to the ip rule.
        NUtil.INSTANCE.setDefaultDirectDomain(",domain:a.example,192.0.2.1");
        // Mode 3 appends geosite:cn and geoip:cn after the stored entries, which stay first.
        NUtil.INSTANCE.setRouteServer("3");
        JSONArray rules = config().getJSONObject("routing").getJSONArray("rules");
        JSONObject domainRule = rules.getJSONObject(0);
        JSONObject ipRule = rules.getJSONObject(1);
        assertEquals("direct", domainRule.getString("outboundTag"));
        assertEquals("[\"domain:a.example\",\"geosite:cn\"]", domainRule.getJSONArray("domain").toString());
        assertEquals("direct", ipRule.getString("outboundTag"));
        assertEquals("[\"192.0.2.1\",\"geoip:private\",\"geoip:cn\"]", ipRule.getJSONArray("ip").toString());
    }

    @Test
    public void dnsModesChangeConfig() throws Exception {
        saveTrojan();
        // With true, a second inbound tagged dns-in is added, and fakedns comes before 1.1.1.1.
        NUtil.INSTANCE.setDNSServer(true);
        JSONObject local = config();
        assertEquals("dns-in", local.getJSONArray("inbounds").getJSONObject(1).getString("tag"));
        assertEquals("[\"fakedns\",\"1.1.1.1\"]", local.getJSONObject("dns").getJSONArray("servers").toString());
        assertTrue(local.has("fakedns"));

        NUtil.INSTANCE.setDNSServer(false);
        // With false, the self DNS server alone is used, and the extra inbound and fakedns are
        // gone.
        NUtil.INSTANCE.setSelfDNSServer("8.8.8.8");
        JSONObject remote = config();
        assertEquals(1, remote.getJSONArray("inbounds").length());
        assertEquals("[\"8.8.8.8\"]", remote.getJSONObject("dns").getJSONArray("servers").toString());
        assertFalse(remote.has("fakedns"));
    }

    @Test
    public void proxyOnlyStartAndStop() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        MMKV settings = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);
        settings.encode("pref_mode", "Proxy only");
        settings.encode("pref_http_port", String.valueOf(port));
        saveTrojan();

        V2RayServiceManager.INSTANCE.startV2Ray(app);
        // 31 is sent after a start, 41 after a stop, and 32 after a failed start.
        assertEquals(31, lastKey());
        assertTrue(V2RayServiceManager.INSTANCE.isRunning(app));

        Utils.stopVServiceStatic(app);
        assertEquals(41, lastKey());
        assertFalse(V2RayServiceManager.INSTANCE.isRunning(app));
    }

    @Test
    public void startWithNothingStoredFails() {
        // The mode is set but no server is saved, so the start fails with 32.
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE).encode("pref_mode", "Proxy only");
        V2RayServiceManager.INSTANCE.startV2Ray(app);
        assertEquals(32, lastKey());
        assertFalse(V2RayServiceManager.INSTANCE.isRunning(app));
    }

    @Test
    public void vpnStartWithoutTunnelFails() {
        saveTrojan();
        // Even with a server stored, the VPN path fails with 32 and leaves the core stopped.
        Robolectric.buildService(V2RayVpnService.class).create().startCommand(0, 1);
        assertEquals(32, lastKey());
        assertFalse(V2RayServiceManager.INSTANCE.isRunning(app));
    }
}
