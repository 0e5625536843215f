/*
 * Pairs an int recurso value with a nombre, both set by the only constructor.
 */
package mx.welrivex.scorpion.model;

public class Credito {
  public int recurso;
  public String nombre;

  public Credito(int recurso, String nombre) {
    this.recurso = recurso;
    this.nombre = nombre;
  }
}
