/*
 * The two server kinds; each name, lowercased, becomes the outbound protocol.
 */
package com.belvetec.ang.dto

enum class EConfigType {
    VLESS,
    TROJAN
}
