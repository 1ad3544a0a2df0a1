package com.belvetec.ang.util

import com.belvetec.ang.dto.ServerConfig
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * Server configs as JSON, each under the caller's key. The key last encoded is the selected
 * server, the one a start runs.
 */
object MmkvManager {
    private const val KEY_SELECTED_SERVER = "SELECTED_SERVER"

    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    private val serverStorage by lazy { MMKV.mmkvWithID("SERVER_CONFIG", MMKV.MULTI_PROCESS_MODE) }

    /**
     * A missing or blank value gives null, meaning no server. Malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    fun decodeServerConfig(key: String): ServerConfig? {
        val json = serverStorage.decodeString(key)
        if (json.isNullOrBlank()) {
            return null
        }
        return Gson().fromJson(json, ServerConfig::class.java)
    }

    fun encodeServerConfig(key: String, config: ServerConfig) {
        serverStorage.encode(key, Gson().toJson(config))
        // This is written after the config, so the selected key is only set once its config is
        // stored.
        mainStorage.encode(KEY_SELECTED_SERVER, key)
    }

    fun decodeSelectedServer(): ServerConfig? {
        val key = mainStorage.decodeString(KEY_SELECTED_SERVER) ?: return null
        return decodeServerConfig(key)
    }
}
