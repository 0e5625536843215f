package mx.welrivex.scorpion.smart.model;

import java.util.List;

/**
 * An airtime company and the amounts it sells.
 */
public class Catalogo {
    public String identificador;
    public String nombre;
    public List<Integer> montos;
}
