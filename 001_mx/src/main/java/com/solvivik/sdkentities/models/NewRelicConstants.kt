/*
 * Holds compile-time string constants, grouped by comments into event names, property keys and
 * upper-case status values, plus a three-value event type enum. Because these are const vals, each
 * string is inlined into its callers at compile time, so changing a value needs every user
 * recompiled. All string values here are currently distinct, which keeps any one key from
 * colliding with another.
 */
package com.solvivik.sdkentities.models

/**
 * Constantes para New Relic.
 */
object NewRelicConstants {
    //Events types
    const val CUSTOM_EVENT: String = "eventType"

    const val APP_SWITCH: String = "appSwitch"

    const val COMPLETE_TRANSACTION_RESULT: String = "completeTransaction"

    // Properties
    /** Llave del valor a enviar en la transacción**/
    const val AMOUNT: String = "amount"

    const val PAYMENT_TYPE: String = "paymentType"

    const val STATUS: String = "status"

    const val IS_OPERATOR: String = "isOperator"

    const val FIREBASE_TOKEN: String = "firebaseToken"

    /**
     * App token
     */
    const val APP_TOKEN: String = "productToken"

    /** Usuario con el que se hizo login **/
    const val USER: String = "user"

    const val DEVICE_ID: String = "deviceID"

    const val LONGITUDE: String = "longitude"
    const val LATITUDE: String = "latitude"

    //Campo de apoyo de constantes generales
    /**
     * Fecha
     */
    const val DATECURRENT: String = "DATE"
    /**
     * From here to UNKNOWN each value equals its constant name, so the string written is the
     * identifier itself. DATECURRENT above does not follow this pattern: its value is DATE.
     */
    const val AMOUNT_LESS_THAN_MINIMUM: String = "AMOUNT_LESS_THAN_MINIMUM"
    const val INVALID_CARD: String = "INVALID_CARD"
    const val SUCCESS: String = "SUCCESS"
    const val NO_CARD_DETECTED: String = "NO_CARD_DETECTED"
    const val CARD_WITH_CHIP: String = "CARD_WITH_CHIP"
    const val MSR_NOT_ALLOWED: String = "MSR_NOT_ALLOWED"
    const val TRANSACTION_INTERRUPTED: String = "TRANSACTION_INTERRUPTED"
    const val UNKNOWN: String = "UNKNOWN"

    const val BIN: String = "bin"
    /**
     * DEVICE_SERIAL (serialNumber) and READER_SN (readerSerialNumber) are separate keys, so the
     * two serial numbers never share one entry.
     */
    const val DEVICE_SERIAL: String = "serialNumber"
    const val CARD_BRAND: String = "cardBrand"
    const val CARD_TYPE: String = "cardType"
    const val TRANSACTION_TIME: String = "transactionTime"
    const val READER_TYPE: String = "readerType"

    /** Nombre del fabricante del telefono o tablet*/
    const val DEVICE_MANUFACTURER: String = "deviceManufacturer"

    /** Nombre del modelo */
    const val DEVICE_MODEL: String = "deviceModel"

    const val MSI: String = "msi"
    const val COMMISSION: String = "commission"
    const val TIP: String = "tip"
    const val READER_SN: String = "readerSerialNumber"
    const val TOTAL: String = "total"
    const val CURRENCY: String = "currency"
    const val READER_HARDWARE: String = "readerHardware"
    const val REFERENCE: String = "reference"
    const val TLV: String = "tlv"
    const val READER_IS_CHARGING: String = "readerIsCharging"

    const val STACK_TRACE: String = "stackTrace"

    /**Version del SDK**/
    const val SDK_VERSION: String = "sdkVersion"

    const val SDK_BUILD: String = "sdkBuild"

    /**
     * Plataforma sobre la que corre el SDK
     */
    const val OS_NAME: String = "osName"

    /**Version de la plataforma**/
    const val OS_VERSION: String = "osVersion"
    const val TIMESTAMP: String = "timestamp"

    /**Porcentaje de bateria del lector**/
    const val READER_BATTERY: String = "readerBatteryPercentage"
    const val CONNECTION_TYPE: String = "connectionType"
    const val CONNECTION_BANDWIDTH: String = "connectionBandwidth"
    const val APP_NAME: String = "appName"
    const val APP_VERSION: String = "appVersion"
    const val READER_OS_VERSION: String = "readerOsVersion"
    const val READER_FIRMWARE: String = "readerFirmware"
    /**
     * The value is firmwareTermVersion rather than a camel-cased copy of the name, so a search by
     * value must use that spelling.
     */
    const val READER_FIRMWARE_VERSION: String = "firmwareTermVersion"
    const val READER_FIRMWARE_NAME: String = "firmwareName"
    const val READER_FIRMWARE_OS_VERSION: String = "firmwareOsVersion"
    const val CARRIER: String = "carrier"
    const val APP_BUILD: String = "appBuild"
    const val APP_BUNDLE: String = "appBundle"
    const val READER_APP_OS_NAME: String = "readerAppOsName"
    const val EMAIL: String = "email"
    const val LOGIN_ERROR: String = "loginFailReason"
    /**
     * Each failure-reason key carries its flow in the value, loginFailReason and
     * makePaymentFailReason, so neither overlaps the generic STATUS key.
     */
    const val PAYMENT_ERROR: String = "makePaymentFailReason"

    /** Tipos de evento de New Relic */
    enum class EventType {
        /**
         * Code that stores or compares these by name() or ordinal depends on their exact spelling
         * and order. Renaming or reordering entries changes those values.
         */
        Exceptions, Transactions, Login
    }
}
