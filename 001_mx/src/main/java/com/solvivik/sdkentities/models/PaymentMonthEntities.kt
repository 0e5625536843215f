package com.solvivik.sdkentities.models

/**
 * Clase usada para almacenar numero de msis
 * @property months int
 */
data class PaymentMonthEntities(var months: Int)
