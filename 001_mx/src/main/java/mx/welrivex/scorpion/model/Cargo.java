/*
 * Plain holder of a pagos count, a Double monto and two day fields.
 */
package mx.welrivex.scorpion.model;

public class Cargo {
  public int    pagos;
  public Double monto;
  public String dia;
  public int    numeroDia;
}
