package com.belvetec.ang.service

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import com.belvetec.ang.FstMainActivityApiHelper
import com.belvetec.ang.NUtil
import com.tencent.mmkv.MMKV
import io.github.alrerel.igniterfst.R
import java.net.InetAddress

/**
 * VPN mode: builds the tunnel, then runs the core. A start without a server, without a tunnel
 * (not prepared, or no tunnel device) or with a config the core refuses ends in the "failed"
 * broadcast.
 */
class V2RayVpnService : VpnService() {
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }
    private var mInterface: ParcelFileDescriptor? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Built before the tunnel, so with no server selected no tunnel is set up.
        val config = V2RayServiceManager.buildConfig()
        if (config == null || !setup()) {
            V2RayServiceManager.sendMsg(this, V2RayServiceManager.MSG_STATE_START_FAILURE)
            stopSelf()
            return START_NOT_STICKY
        }
        // startCore has already broadcast the failure.
        if (!V2RayServiceManager.startCore(this, config)) {
            closeTunnel()
            stopSelf()
            return START_NOT_STICKY
        }
        // START_STICKY lets the system restart the service with a null intent. That reruns this
        // method and rebuilds the config.
        return START_STICKY
    }

    private fun setup(): Boolean {
        val builder = Builder()
        builder.setMtu(VPN_MTU)
        // The InetAddress overloads: the String ones call InetAddress.parseNumericAddress, which
        // exists on Android only (not under Robolectric).
        builder.addAddress(InetAddress.getByName(PRIVATE_VLAN4_CLIENT), 30)
        // Only IPv4 is routed into the tunnel; no IPv6 route is added.
        builder.addRoute(InetAddress.getByName("0.0.0.0"), 0)
        // VPN DNS asks the chosen server directly; local DNS goes to the core through the tunnel.
        if (settingsStorage.decodeBool("pref_vpn_dns", true)) {
            builder.addDnsServer(InetAddress.getByName(NUtil.getSelfDNSServer()))
        } else {
            builder.addDnsServer(InetAddress.getByName(PRIVATE_VLAN4_ROUTER))
        }
        // The session name is shown in the system's VPN UI.
        builder.setSession(getString(R.string.app_name))
        if (settingsStorage.getBoolean("pref_per_app_proxy", false)) {
            // Only the listed apps go through the tunnel.
            settingsStorage.decodeStringSet("pref_per_app_proxy_set")?.filter { it != packageName }?.forEach {
                try {
                    builder.addAllowedApplication(it)
                } catch (e: PackageManager.NameNotFoundException) {
                    // an app removed since it was listed
                }
            }
        }
        // establish returns null when the app is not prepared for VPN.
        val tunnel = builder.establish() ?: return false
        // On a restart the old descriptor is closed only after the new one exists.
        mInterface?.close()
        mInterface = tunnel
        // The callback is registered at most once per service instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && networkCallback == null) {
            followDefaultNetwork()
        }
        return true
    }

    /** Keeps the tunnel's underlying network the current default one. */
    private fun followDefaultNetwork() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .build()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                FstMainActivityApiHelper.setUnderlyingNetworks(this@V2RayVpnService, arrayOf(network))
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                FstMainActivityApiHelper.setUnderlyingNetworks(this@V2RayVpnService, arrayOf(network))
            }

            override fun onLost(network: Network) {
                FstMainActivityApiHelper.setUnderlyingNetworks(this@V2RayVpnService, null)
            }
        }
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).requestNetwork(request, callback)
        // Kept so closeTunnel can unregister it.
        networkCallback = callback
    }

    /**
     * Both fields are nulled, so a repeat call does nothing.
     */
    private fun closeTunnel() {
        networkCallback?.let {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        networkCallback = null
        mInterface?.close()
        mInterface = null
    }

    /**
     * stopV2Ray stops this service, and onDestroy then closes the tunnel.
     */
    override fun onRevoke() {
        V2RayServiceManager.stopV2Ray(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        closeTunnel()
        // Checked so a stop that onRevoke already made does not broadcast a second stop.
        if (V2RayServiceManager.isRunning(this)) {
            V2RayServiceManager.stopV2Ray(this)
        }
    }

    companion object {
        private const val VPN_MTU = 1500
        private const val PRIVATE_VLAN4_CLIENT = "26.26.26.1"
        private const val PRIVATE_VLAN4_ROUTER = "26.26.26.2"
    }
}
