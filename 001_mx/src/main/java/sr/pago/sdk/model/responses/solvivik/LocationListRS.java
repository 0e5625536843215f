/*
 * Adds nothing to Response; only success and error get parsed.
 */
package sr.pago.sdk.model.responses.solvivik;

public class LocationListRS extends Response {
}
