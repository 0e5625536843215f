/*
 * Plain holder of a nombre, a url and a numeric sid value.
 */
package mx.welrivex.scorpion.model;

public class Encuesta {
  public String nombre;
  public String url;
  public Number sid;
}
