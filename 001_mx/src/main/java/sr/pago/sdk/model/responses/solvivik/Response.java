/*
 * Adds no fields to SerializableResponse; the typed answers in this package extend it.
 */
package sr.pago.sdk.model.responses.solvivik;

import sr.pago.sdk.model.responses.SerializableResponse;

public class Response extends SerializableResponse {
}
