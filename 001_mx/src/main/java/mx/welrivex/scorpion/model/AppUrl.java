/*
 * Plain holder for a URL string, a tipo string and a nullable activo flag.
 */
package mx.welrivex.scorpion.model;

public class AppUrl {
  public String url;
  public String tipo;
  public Boolean activo;
}
