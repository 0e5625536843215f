package sr.pago.sdkservices.utils

/**
 * Separador en User-Agent header.
 */
internal const val USER_AGENT_SEPARATOR = "/"

/**
 * Espacio en User-Agent header.
 */
internal const val USER_AGENT_SPACE = " "

/**
 * Prefijo en User-Agent header.
 */
internal const val USER_AGENT_PREFIX = "Acmepay Android"

/**
 * Encabezado User-Agent encapsulado por X.
 */
internal const val USER_AGENT_HEADER = "X-User-Agent"

internal const val EMPTY_VALUE = ""

internal const val DEFAULT_NUMBER_VALUE = 0

/**
 * Renaming this key leaves values already stored under the old key unreachable.
 */
internal const val PREFERENCE_SURVEY_KEY = "preference-survey-key"

internal const val APPLICATION_SR_PAGO_ID = "com.example.acmepaypos"
