/*
 * Plain card fields without Gson keys; each defaults to an empty string, not null.
 */
package com.solvivik.sdk.openkeyboard.models

data class InputCard(
    var cardNumber: String="",
    var type: String="",
    var holderName: String="",
    var expiration: String="",
    var cvv: String="",
    var zip: String=""
)
