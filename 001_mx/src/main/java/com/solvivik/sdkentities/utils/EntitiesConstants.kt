package com.solvivik.sdkentities.utils

/** Separadores de datos*/
const val COMMA_SEPARATOR_VALUE = ","
const val EMPTY_VALUE = ""

/** valores string de los meses sin intereses*/
const val MSI_VALUE_THREE = "3"
/**
 * Month counts are strings, the same type as MonthOptions' available and selected lists.
 */
const val MSI_VALUE_SIX = "6"
const val MSI_VALUE_NINE = "9"
const val MSI_VALUE_TWELVE = "12"
const val MSI_VALUE_FIFTEEN = "15"
const val MSI_VALUE_EIGHTEEN = "18"

/** Mensajes de errores comunes */
const val ERROR_NULL_RESPONSE = "ERROR_NULL_RESPONSE"
const val MESSAGE_ERROR_NULL_RESPONSE = "Error de Servicio"
