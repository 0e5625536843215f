/*
 * Empty class with no fields or methods of its own.
 */
package sr.pago.sdk.model.dto;

public class Aggregator {
}
