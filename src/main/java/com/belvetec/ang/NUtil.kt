/*
 * Builds proxy server configs and stores them, and writes routing, DNS and per-app preferences
 * into one multi-process MMKV store. saveServer works out a config type from the kernel string and
 * loads the stored config for that kernel, or creates one. It fills the outbound target through
 * saveVnext or saveServers, applies TLS and transport through saveStreamSettings, and writes the
 * result back. The other helpers each read or write single keys in settingsStorage. downloadGeo
 * fetches geo data files through the local HTTP proxy port on background coroutines.
 */
package com.belvetec.ang

import android.Manifest
import android.content.Context
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.mmkv.MMKV
import com.belvetec.ang.dto.EConfigType
import com.belvetec.ang.dto.ServerConfig
import com.belvetec.ang.dto.V2rayConfig
import com.belvetec.ang.extension.toast
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import io.github.alrerel.igniterfst.R
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object NUtil {

    /**
     * Opened lazily on first use, after FstApplication.onCreate has called MMKV.initialize.
     * Multi-process mode lets other processes of the app that open the "SETTING" ID see these
     * writes.
     */
    private val settingsStorage by lazy {
        MMKV.mmkvWithID(
            "SETTING",
            MMKV.MULTI_PROCESS_MODE
        )
    }
    /**
     * Each entry is both the remote file name and the local file name that downloadGeo(context)
     * writes.
     */
    private val geofiles = arrayOf("geosite.dat", "geoip.dat")

    fun saveServer(
        address: String,
        port : Int,
        password : String,
        fingerprint: String,
        lineName: String,
        kernel: String,
        ip: String,
        uuid: String,
        sd : String,
        tls:String,
        flow : String,
        publicKey: String
    ) {
        // One stored entry per kernel; calling again with the same kernel overwrites that entry
        // rather than adding a server.
        var server = "only_selected_node_" + kernel
        var type = EConfigType.TROJAN
        // Both "vless" and "splithttp" map to VLESS; any other kernel value, including an unknown
        // one, falls back to TROJAN.
        if(kernel == "vless"){
            type = EConfigType.VLESS
        }else if(kernel == "splithttp"){
            type = EConfigType.VLESS
        }
        // A reused config keeps every field not overwritten below. A fresh config of the chosen
        // type is built only when nothing is stored under the key.
        var config = MmkvManager.decodeServerConfig(server)
        if(config == null){
            config = ServerConfig.create(type)
        }
        // For example, a lineName of "Tokyo" gives the remark "FST Tokyo connected".
        config.remarks = "FST " + lineName + " connected"
        // The null-safe chain skips this step when outboundBean, settings or vnext is null. get(0)
        // still needs vnext to hold at least one entry.
        if(config.configType == EConfigType.VLESS && config.outboundBean
                ?.settings?.vnext?.get(0) != null){
            saveVnext(
                config.outboundBean!!.settings!!.vnext!![0],
                port,
                address,
                ip,
                uuid,
                flow,
                config,
                kernel
            )
        }
        // The configType checks mean at most one of the vnext and servers updates runs for a given
        // config.
        if(config.configType == EConfigType.TROJAN && config.outboundBean
                ?.settings?.servers?.get(0) != null){
            saveServers(
                config.outboundBean!!.settings!!.servers!![0],
                port,
                address,
                password,
                config
            )
        }
        // Stream settings are applied after the outbound fields so TLS and transport reflect the
        // current kernel even for a reused config.
        if(config.outboundBean != null && config.outboundBean!!.streamSettings != null){
            saveStreamSettings(
                config.outboundBean!!.streamSettings!!,
                tls,
                fingerprint,
                publicKey,
                config,
                kernel
            )
        }
        // Written back under the same per-kernel key, whether the config was loaded or newly
        // created.
        MmkvManager.encodeServerConfig(server, config)
    }

    /**
     * Reads and writes only the first user, so users must hold at least one entry.
     */
    private fun saveVnext(
        outBoundVnext: V2rayConfig.OutboundBean.OutSettingsBean.VnextBean,
        port: Int,
        address: String,
        ip: String,
        uuid: String,
        flow: String,
        config: ServerConfig,
        kernel: String
    )
    {
        // this is for vless settings
        if(kernel == "splithttp"){
            // splithttp targets the host name in address and leaves flow as stored. The other
            // branch targets ip and also overwrites flow.
            outBoundVnext.address = address
            outBoundVnext.port = port
            outBoundVnext.users[0].id = uuid
            outBoundVnext.users[0].encryption = "none"
        }else{
            outBoundVnext.address = ip
            outBoundVnext.port = port
            outBoundVnext.users[0].id = uuid
            outBoundVnext.users[0].encryption = "none"
            outBoundVnext.users[0].flow = flow

        }
    }

    /**
     * Sets only the first Trojan server's address, port and password. TLS for Trojan is set later
     * in saveStreamSettings.
     */
    private fun saveServers(
        outBoundServers:  V2rayConfig.OutboundBean.OutSettingsBean.ServersBean,
        port: Int,
        address: String,
        password: String,
        config: ServerConfig) {
        // this is for trojan settings
        if(config.configType == EConfigType.TROJAN){
            outBoundServers.address = address
            outBoundServers.port = port
            outBoundServers.password = password
        }
    }

    private fun saveStreamSettings(
        outBoundStreamSetting: V2rayConfig.OutboundBean.StreamSettingsBean,
        tls: String,
        fingerprint: String,
        publicKey: String,
        config: ServerConfig,
        kernel: String
    ){
        if(config.configType == EConfigType.TROJAN){
            // For Trojan, only the fingerprint is passed; the SNI stays empty and no other TLS field
            // is set.
            outBoundStreamSetting.populateTlsSettings("tls", false,"" ,
                fingerprint, "", "", "", "")
        }else if(kernel == "vless"){
            // The plain "vless" kernel uses "reality" security, with tls as the third argument and
            // publicKey as the sixth.
            outBoundStreamSetting.populateTlsSettings("reality", false,tls,
                fingerprint, "", publicKey, "","")
        }else if(kernel == "splithttp"){
            // Transport is set before TLS. The transport gets tls as its third argument and the
            // fixed path "/asplit". TLS then uses mode "tls" with no fingerprint.
            outBoundStreamSetting.populateTransportSettings("splithttp","",
                tls, "/asplit","",
                "","", "","", "")
            outBoundStreamSetting.populateTlsSettings("tls", false,tls,
                "", "", "", "","")
        }
    }
    private fun saveDirectRoutingCN(directDomain : String) {
        var direct = settingsStorage?.decodeString("pref_v2ray_routing_direct") ?: ""
        if (direct.isNotBlank()) {
            if (direct.contains(directDomain)) {
                return
            } else {
                direct += ","
                direct += directDomain
            }
        }else{
            direct = directDomain
        }
        settingsStorage?.encode("pref_v2ray_routing_direct", direct)
    }

    /**
     * The duplicate check is a substring test on the whole list. Adding "b.com" to "a.com" gives
     * "a.com,b.com". Adding "b.com" to "ab.com" leaves the list unchanged.
     */
    private fun saveDirectRoutingEN(directDomain : String) {
        var direct = settingsStorage?.decodeString("pref_v2ray_routing_direct") ?: ""
        if (direct.isNotBlank()) {
            if (direct.contains(directDomain)) {
                return
            } else {
                direct += ","
                direct += directDomain
            }
        }else{
            direct = directDomain
        }
        settingsStorage?.encode("pref_v2ray_routing_direct", direct)
    }

    /**
     * Clearing first means the stored list ends up equal to domains exactly. A comma-separated
     * argument is stored as it was given.
     */
    fun setDefaultDirectDomain(domains: String){
        settingsStorage?.encode("pref_v2ray_routing_direct","")
        saveDirectRoutingEN(domains)
    }

    /**
     * One flag drives all three keys. For example, true turns local DNS and fake DNS on and sets
     * pref_vpn_dns to false.
     */
    fun setDNSServer(enable: Boolean) {
        settingsStorage?.encode("pref_local_dns_enabled",enable)
        settingsStorage?.encode("pref_fake_dns_enabled",enable)
        settingsStorage?.encode("pref_vpn_dns",!enable)
    }

    fun setSelfDNSServer(selfServer: String) {
        settingsStorage?.encode("pref_vpn_dns_self_server", selfServer)
    }

    /**
     * A missing or blank stored value falls back to the fixed default, so callers always get a
     * non-blank address.
     */
    fun getSelfDNSServer() : String{
        var server = settingsStorage?.decodeString("pref_vpn_dns_self_server")
        if(server == null || server.isBlank()) {
            server = "1.1.1.1"
        }
        return server
    }
    /**
     * The mode string is stored as given, with no check against known modes.
     */
    fun setRouteServer(routeMode: String) {
        settingsStorage?.encode("pref_routing_mode", routeMode)
    }

    fun downloadGeo(context: Context) {
        // 10809 is passed to Utils.parseInt as the default port for when the stored value is
        // missing.
        val httpPort = Utils.parseInt(settingsStorage?.decodeString("pref_http_port"), 10809)
        val extDir = Utils.userAssetPath(context)
        for (geo in geofiles) {
            // Each file gets its own IO coroutine, so the downloads run concurrently. Their
            // Boolean results are not read.
            GlobalScope.launch(Dispatchers.IO) {
                downloadGeo(geo, 60000, httpPort, extDir)
            }
        }
    }

    internal fun downloadGeo(name: String, timeout: Int, httpPort: Int, extDir: String): Boolean {
        val geoUrl = """https://github.com/Loyalsoldier/v2ray-rules-dat/releases/latest/download/$name"""
        val tempFile = File(extDir, """${name}_temp""")
        val geoFile = File(extDir, name)
        var urlConnection : HttpURLConnection? = null
        try {
            val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", httpPort))
            urlConnection = URL(geoUrl).openConnection(proxy) as HttpURLConnection
            urlConnection.connectTimeout = timeout
            urlConnection.readTimeout = timeout
            val inputStreams = urlConnection.inputStream
            if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                return true
            }
            // The body is copied to a "_temp" file first and then renamed onto the final name. A
            // failed copy therefore leaves any existing geo file in place.
            tempFile.outputStream().use {
                inputStreams.copyTo(it)
            }
            tempFile.renameTo(geoFile)
            return true
        } catch (e: Exception) {
            return false
        } finally {
            urlConnection?.disconnect()
        }
    }

    /**
     * Only a denial produces visible feedback, as a toast. When permission is granted, nothing
     * further happens.
     */
    fun setNotifyPermission(mainActivity : FstMainActivity) {
        val permissions: String = Manifest.permission.POST_NOTIFICATIONS

        val rxPermissions = RxPermissions(mainActivity)
        rxPermissions
            .request(permissions)
            .subscribe { granted: Boolean ->
                if (!granted) {
                    mainActivity.toast(R.string.toast_permission_denied_notify)
                }
            }
    }

    fun getPreAppState() : Boolean{
        // Returns false when the per-app proxy flag has never been stored.
        return settingsStorage.getBoolean("pref_per_app_proxy", false)
    }

}
