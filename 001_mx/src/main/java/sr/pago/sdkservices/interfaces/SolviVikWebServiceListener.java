package sr.pago.sdkservices.interfaces;

/**
 * Base of the services' listeners (PaymentListener extends it).
 */
public interface SolviVikWebServiceListener {
}
