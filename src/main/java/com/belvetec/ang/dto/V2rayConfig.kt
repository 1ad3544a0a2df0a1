/*
 * Data classes that Gson turns into the core's JSON config as they stand, so property names are
 * the JSON keys. OutboundBean nests the protocol settings and stream settings, and
 * StreamSettingsBean's two populate methods rewrite its transport and security fields in place.
 */
package com.belvetec.ang.dto

/**
 * The V2Ray JSON config, field names as the core reads them. Null fields are left out of the JSON.
 */
data class V2rayConfig(
    val inbounds: List<InboundBean>,
    val outbounds: List<OutboundBean>,
    val dns: DnsBean,
    val routing: RoutingBean,
    val fakedns: List<FakednsBean>? = null
) {

    data class InboundBean(
        val tag: String,
        val port: Int,
        val protocol: String,
        val listen: String = "127.0.0.1",
        val settings: InSettingsBean? = null,
        val sniffing: SniffingBean? = null
    ) {
        /**
         * Forwarding target of a dokodemo-door inbound: what it receives is sent to address and
         * port over the listed networks, e.g. "tcp,udp".
         */
        data class InSettingsBean(val address: String, val port: Int, val network: String)

        data class SniffingBean(val enabled: Boolean, val destOverride: List<String>)
    }

    /**
     * tag defaults to "proxy"; routing rules name outbounds by tag, and the core sends traffic
     * that no rule matches to the first outbound listed.
     */
    data class OutboundBean(
        val tag: String = "proxy",
        val protocol: String,
        val settings: OutSettingsBean? = null,
        val streamSettings: StreamSettingsBean? = null
    ) {

        /**
         * VLESS fills vnext and Trojan fills servers; the other list stays null.
         */
        data class OutSettingsBean(
            val vnext: List<VnextBean>? = null,
            val servers: List<ServersBean>? = null
        ) {

            data class VnextBean(
                var address: String = "",
                var port: Int = 443,
                val users: List<UsersBean>
            ) {
                data class UsersBean(
                    var id: String = "",
                    var encryption: String = "none",
                    var flow: String = ""
                )
            }

            data class ServersBean(
                var address: String = "",
                var port: Int = 443,
                var password: String = ""
            )
        }

        /**
         * Defaults to plain TCP with no security until the populate methods below overwrite these
         * fields.
         */
        data class StreamSettingsBean(
            var network: String = "tcp",
            var security: String = "",
            var tlsSettings: TlsSettingsBean? = null,
            var realitySettings: TlsSettingsBean? = null,
            var splithttpSettings: SplitHttpSettingsBean? = null
        ) {

            /**
             * One class for both TLS and REALITY; publicKey, shortId and spiderX are set only for
             * REALITY.
             */
            data class TlsSettingsBean(
                val allowInsecure: Boolean = false,
                val serverName: String? = null,
                val alpn: List<String>? = null,
                val fingerprint: String? = null,
                val publicKey: String? = null,
                val shortId: String? = null,
                val spiderX: String? = null
            )

            data class SplitHttpSettingsBean(val host: String, val path: String)

            /**
             * Sets the transport; of the transports only splithttp (host and path) is used.
             * Returns the host the transport implies as SNI, or null.
             */
            fun populateTransportSettings(
                transport: String, headerType: String?, host: String?, path: String?, seed: String?,
                quicSecurity: String?, key: String?, mode: String?, serviceName: String?, authority: String?
            ): String? {
                network = transport
                /**
                 * Cleared first, so a splithttp block from an earlier call does not stay after the
                 * transport changes.
                 */
                splithttpSettings = null
                if (transport == "splithttp") {
                    // Missing values get defaults: host null and path null give host "" and path
                    // "/", and the method then returns "" rather than null.
                    val setting = SplitHttpSettingsBean(host = host ?: "", path = path ?: "/")
                    splithttpSettings = setting
                    return setting.host
                }
                return null
            }

            /** "tls" fills tlsSettings, "reality" fills realitySettings (with its key fields). */
            fun populateTlsSettings(
                streamSecurity: String, allowInsecure: Boolean, sni: String?, fingerprint: String?,
                alpns: String?, publicKey: String?, shortId: String?, spiderX: String?
            ) {
                security = streamSecurity
                val reality = streamSecurity == "reality"
                // alpns is a comma list: " h2, ,http/1.1" becomes [h2, http/1.1]; null or "" gives
                // null, while "," gives an empty list.
                val setting = TlsSettingsBean(
                    allowInsecure = allowInsecure,
                    serverName = sni,
                    alpn = if (alpns.isNullOrEmpty()) null else alpns.split(",").map { it.trim() }.filter { it.isNotEmpty() },
                    fingerprint = fingerprint,
                    publicKey = if (reality) publicKey else null,
                    shortId = if (reality) shortId else null,
                    spiderX = if (reality) spiderX else null
                )
                // One setting object, stored in at most one of the two fields; any value other
                // than "tls" or "reality" nulls both, dropping blocks from an earlier call.
                tlsSettings = if (streamSecurity == "tls") setting else null
                realitySettings = if (reality) setting else null
            }
        }
    }

    data class DnsBean(val servers: List<String>)

    data class FakednsBean(val ipPool: String = "198.18.0.0/15", val poolSize: Int = 10000)

    data class RoutingBean(val domainStrategy: String, val rules: List<RulesBean>) {
        /**
         * A field rule matches on its non-null lists (inbound tag, domain or IP) and sends
         * matching traffic to outboundTag.
         */
        data class RulesBean(
            val type: String = "field",
            val inboundTag: List<String>? = null,
            val outboundTag: String,
            val domain: List<String>? = null,
            val ip: List<String>? = null
        )
    }
}
