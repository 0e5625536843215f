/*
 * Keeps one process-wide access token and appends it to codes as an ssoToken query parameter when
 * it is non-empty.
 */
package sr.pago.sdkservices.helper

internal object SaveAccessTokenHelper {

    private const val QUERY_PARAMS_SSO = "?ssoToken="

    private var accessToken: String = ""

    fun getQueryParams(code: String): String {
        return if (accessToken.isNotEmpty()) "$code$QUERY_PARAMS_SSO$accessToken"
        else code
    }

    /**
     * Calling without an argument clears the token.
     */
    fun setAccessToken(accessToken: String = "") {
        this.accessToken = accessToken
    }
}
