/*
 * Single callback that receives a captured signature as a Base64 string.
 */
package sr.pago.sdk.interfaces;

public interface OnSignatureCompleteListener {

    void onSignatureProcessComplete(String signatureBase64);
}
