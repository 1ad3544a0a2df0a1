/*
 * Builds blank servers: create gives each kind the settings shape its protocol needs, so callers
 * only fill in address, port and credentials before storing it.
 */
package com.belvetec.ang.dto

import com.belvetec.ang.dto.V2rayConfig.OutboundBean
import com.belvetec.ang.dto.V2rayConfig.OutboundBean.OutSettingsBean

/**
 * One stored server: its kind, the remarks shown while it runs, and the outbound the V2Ray
 * config is built from.
 */
data class ServerConfig(
    val configType: EConfigType,
    var remarks: String = "",
    val outboundBean: OutboundBean? = null
) {
    companion object {
        fun create(configType: EConfigType): ServerConfig {
            val settings = when (configType) {
                // VLESS gets one vnext entry holding one user, with port 443 and encryption
                // "none".
                EConfigType.VLESS -> OutSettingsBean(
                    vnext = listOf(OutSettingsBean.VnextBean(users = listOf(OutSettingsBean.VnextBean.UsersBean())))
                )
                EConfigType.TROJAN -> OutSettingsBean(servers = listOf(OutSettingsBean.ServersBean()))
            }
            // Protocol is the lowercased kind: VLESS gives "vless", TROJAN gives "trojan".
            return ServerConfig(
                configType = configType,
                outboundBean = OutboundBean(
                    protocol = configType.name.lowercase(),
                    settings = settings,
                    streamSettings = OutboundBean.StreamSettingsBean()
                )
            )
        }
    }
}
