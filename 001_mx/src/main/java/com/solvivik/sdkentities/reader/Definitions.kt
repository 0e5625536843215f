package com.solvivik.sdkentities.reader

import java.util.Properties

/**
 * Names, formats and keys the payment SDK uses (header names, date formats, TLV tag names, cipher
 * names and keys, dialog labels). They are not written in the code: each is read, under "reader."
 * plus its name, from the settings file solvivik-definitions.properties on the class path, which
 * the host (or a test) supplies. A value the file lacks reads as "".
 */
class Definitions {
    companion object {
        private val values: Properties by lazy {
            Properties().also { properties ->
                try {
                    Definitions::class.java.classLoader?.getResourceAsStream("solvivik-definitions.properties")?.use { properties.load(it) }
                } catch (ignored: Exception) {
                }
            }
        }

        private fun value(name: String): String = values.getProperty("reader.$name", "")

        /** The app's key and secret, set by SolviVikTP.setCredentials; user logins send them. */
        var clientId: String = ""
            private set
        var clientSecret: String = ""
            private set

        fun setCredentials(id: String, secret: String) {
            clientId = id
            clientSecret = secret
        }

        fun ACCEPT() = value("ACCEPT")
        fun CANCEL() = value("CANCEL")
        fun APP_JSON() = value("APP_JSON")
        fun AUTH_TOKEN() = value("AUTH_TOKEN")
        fun BEARER() = value("BEARER")
        fun CONTENT_TYPE() = value("CONTENT_TYPE")
        fun HEADER_CONTENT() = value("HEADER_CONTENT")
        fun TIMESTAMP() = value("TIMESTAMP")
        fun GMT() = value("GMT")
        fun UTF() = value("UTF")
        fun SR_PAGO() = value("SR_PAGO")
        fun DES() = value("DES")
        fun DES_3() = value("DES_3")
        fun KEY_AMEX_DEBUG() = value("KEY_AMEX_DEBUG")
        fun KEY_AMEX_RELEASE() = value("KEY_AMEX_RELEASE")
        fun CARD_HOLDER_NAME() = value("CARD_HOLDER_NAME")
        fun MASKED_PAN() = value("MASKED_PAN")
        fun FORMATTED_NUMBER() = value("FORMATTED_NUMBER")
        fun ENC_TRACK_1() = value("ENC_TRACK_1")
        fun ENC_TRACK_2() = value("ENC_TRACK_2")
        fun ENC_TRACK_3() = value("ENC_TRACK_3")
        fun EOF() = value("EOF")
        fun _00000() = value("_00000")
        fun _5F20() = value("_5F20")
        fun _5F24() = value("_5F24")
    }
}
