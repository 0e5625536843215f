package mx.welrivex.scorpion.smart.model;

/**
 * One balance of the pending-balance query.
 */
public class BolsaSaldo {
    public Double saldo;
}
