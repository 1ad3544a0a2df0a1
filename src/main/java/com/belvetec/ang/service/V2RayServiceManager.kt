/*
 * Starts and stops the one V2RayPoint core the process shares, and builds its JSON config. In VPN
 * mode startV2Ray only starts V2RayVpnService, which then calls buildConfig and startCore itself;
 * in proxy mode it calls them directly, so both paths end in the same sendMsg broadcasts.
 * stopV2Ray stops the core and the VPN service whichever mode ran.
 */
package com.belvetec.ang.service

import android.content.Context
import android.content.Intent
import android.util.Log
import com.belvetec.ang.NUtil
import com.belvetec.ang.dto.V2rayConfig
import com.belvetec.ang.dto.V2rayConfig.InboundBean
import com.belvetec.ang.dto.V2rayConfig.OutboundBean
import com.belvetec.ang.dto.V2rayConfig.RoutingBean.RulesBean
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import libv2ray.V2RayPoint

/**
 * Starts and stops the core. A start builds the config fresh from the selected server and the
 * "SETTING" store; the main screen and the tile hear the outcome on the
 * "com.belvetec.ang.action.activity" broadcast (int extra "key").
 */
object V2RayServiceManager {
    const val ACTION_ACTIVITY = "com.belvetec.ang.action.activity"
    /**
     * Values of the "key" extra; QSTileService switches on these same constants.
     */
    const val MSG_STATE_START_SUCCESS = 31
    const val MSG_STATE_START_FAILURE = 32
    const val MSG_STATE_STOP_SUCCESS = 41
    private const val TAG = "V2RayServiceManager"
    /**
     * Port of the dokodemo-door DNS inbound, added only when local DNS is on.
     */
    private const val LOCAL_DNS_PORT = 10853

    /**
     * Opened on first use in multi-process mode, so values written by other processes of the app
     * are seen.
     */
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }
    private val v2rayPoint = V2RayPoint()

    /** In VPN mode the tunnel service starts the core; otherwise the core runs alone. */
    fun startV2Ray(context: Context) {
        if (Utils.existVPN()) {
            context.startService(Intent(context.applicationContext, V2RayVpnService::class.java))
        } else {
            startCore(context, buildConfig())
        }
    }

    fun isRunning(context: Context): Boolean {
        // The core's own flag: in VPN mode a tunnel whose core failed to start reads as not
        // running.
        return v2rayPoint.isRunning
    }

    fun stopV2Ray(context: Context) {
        v2rayPoint.stop()
        context.stopService(Intent(context.applicationContext, V2RayVpnService::class.java))
        // Sent even if nothing was running, so listeners always end up showing stopped.
        sendMsg(context, MSG_STATE_STOP_SUCCESS)
    }

    /** Runs [config] (null: nothing to run); broadcasts 31 or 32. */
    fun startCore(context: Context, config: String?): Boolean {
        if (config != null) {
            try {
                // A config the core rejects throws here; it is logged and reported as failure 32
                // below.
                v2rayPoint.start(config)
                sendMsg(context, MSG_STATE_START_SUCCESS)
                return true
            } catch (e: Exception) {
                Log.e(TAG, "core refused the config", e)
            }
        }
        sendMsg(context, MSG_STATE_START_FAILURE)
        return false
    }

    fun sendMsg(context: Context, key: Int) {
        val intent = Intent(ACTION_ACTIVITY)
        // Restricted to this app's package, so only its own receivers get the state.
        intent.setPackage(context.packageName)
        intent.putExtra("key", key)
        context.sendBroadcast(intent)
    }

    /** The V2Ray JSON config for the selected server, or null when none is stored. */
    fun buildConfig(): String? {
        // No selected server, or one stored without an outbound, gives null, which both start
        // paths report as failure.
        val outbound = MmkvManager.decodeSelectedServer()?.outboundBean ?: return null
        val localDns = settingsStorage.decodeBool("pref_local_dns_enabled", false)
        val fakeDns = settingsStorage.decodeBool("pref_fake_dns_enabled", false)
        val remoteDns = NUtil.getSelfDNSServer()
        // Blank or non-numeric ports fall back: " 8080 " gives 8080, while "abc" or null gives
        // 10809.
        val httpPort = Utils.parseInt(settingsStorage.decodeString("pref_http_port"), 10809)

        val sniffing = InboundBean.SniffingBean(
            true, if (fakeDns) listOf("http", "tls", "fakedns") else listOf("http", "tls")
        )
        val inbounds = arrayListOf(InboundBean(tag = "http", port = httpPort, protocol = "http", sniffing = sniffing))
        // The server's outbound comes first, so unmatched traffic is proxied; "direct" uses
        // freedom to reach the network straight.
        val outbounds = arrayListOf(outbound, OutboundBean(tag = "direct", protocol = "freedom"))
        val rules = ArrayList<RulesBean>()
        if (localDns) {
            // Local DNS: queries to 127.0.0.1:10853 are answered by the core's DNS module.
            inbounds.add(
                InboundBean(
                    tag = "dns-in", port = LOCAL_DNS_PORT, protocol = "dokodemo-door",
                    settings = InboundBean.InSettingsBean(remoteDns, 53, "tcp,udp")
                )
            )
            outbounds.add(OutboundBean(tag = "dns-out", protocol = "dns"))
            rules.add(RulesBean(inboundTag = listOf("dns-in"), outboundTag = "dns-out"))
        }

        val domains = ArrayList<String>()
        val ips = ArrayList<String>()
        (settingsStorage.decodeString("pref_v2ray_routing_direct") ?: "").split(",")
            .map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { if (Utils.isPureIpAddress(it)) ips.add(it) else domains.add(it) }
        // Route mode "3" also sends LAN and mainland China addresses direct; "0" proxies the rest.
        if (settingsStorage.decodeString("pref_routing_mode") == "3") {
            domains.add("geosite:cn")
            ips.add("geoip:private")
            ips.add("geoip:cn")
        }
        if (domains.isNotEmpty()) {
            rules.add(RulesBean(outboundTag = "direct", domain = domains))
        }
        if (ips.isNotEmpty()) {
            rules.add(RulesBean(outboundTag = "direct", ip = ips))
        }

        // Rules keep their insertion order, DNS rule first, and the core checks them in that
        // order; with IPIfNonMatch, a domain that no domain rule matches is resolved and tried
        // against the IP rules.
        val config = V2rayConfig(
            inbounds = inbounds,
            outbounds = outbounds,
            dns = V2rayConfig.DnsBean(if (fakeDns) listOf("fakedns", remoteDns) else listOf(remoteDns)),
            routing = V2rayConfig.RoutingBean("IPIfNonMatch", rules),
            fakedns = if (fakeDns) listOf(V2rayConfig.FakednsBean()) else null
        )
        return Gson().toJson(config)
    }
}
