package com.belvetec.ang.util

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.belvetec.ang.service.V2RayServiceManager
import com.tencent.mmkv.MMKV

object Utils {
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }
    private val ipv4Regex =
        Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    /** The app keeps no night-mode choice of its own, so it follows the system. */
    fun setNightMode(context: Context) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    fun parseInt(str: String?, default: Int): Int {
        // Null, blank, non-numeric and out-of-range input all give the default. Surrounding spaces
        // are ignored, so " 8080 " gives 8080.
        return str?.trim()?.toIntOrNull() ?: default
    }

    /** Where the core's geo files live. */
    fun userAssetPath(context: Context): String {
        // When getExternalFilesDir returns null, the path falls back to the app-private "assets"
        // directory.
        val extDir = context.getExternalFilesDir("assets") ?: return context.getDir("assets", 0).absolutePath
        return extDir.absolutePath
    }

    fun isPureIpAddress(value: String): Boolean {
        return ipv4Regex.matches(value)
    }

    /** Stops the core and the tunnel; always ends in the "stopped" broadcast. */
    @JvmStatic
    fun stopVServiceStatic(context: Context) {
        V2RayServiceManager.stopV2Ray(context)
    }

    /** VPN mode: "pref_mode" is "VPN" (the default) rather than "Proxy only". */
    @JvmStatic
    fun existVPN(): Boolean {
        return (settingsStorage.decodeString("pref_mode") ?: "VPN") == "VPN"
    }
}
