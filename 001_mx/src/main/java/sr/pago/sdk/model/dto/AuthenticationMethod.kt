/*
 * Lists the authentication choices: PIN, signature, or none at all.
 */
package sr.pago.sdk.model.dto

enum class AuthenticationMethod {
    PIN,
    SIGNATURE,
    NONE
}
