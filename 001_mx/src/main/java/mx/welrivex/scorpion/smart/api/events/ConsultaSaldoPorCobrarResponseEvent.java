/*
 * Does not extend SmartResponseEvent. It carries a transaction date string and a list of
 * BolsaSaldo.
 */
package mx.welrivex.scorpion.smart.api.events;

import java.util.List;

import mx.welrivex.scorpion.smart.model.BolsaSaldo;

public class ConsultaSaldoPorCobrarResponseEvent {
    public String fechaTransaccion;
    public List<BolsaSaldo> bolsasSaldo;
}
