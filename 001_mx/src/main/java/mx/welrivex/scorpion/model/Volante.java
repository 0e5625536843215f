/*
 * Flyer data: an id, a name, two Number validity bounds, its images and a PDF id.
 */
package mx.welrivex.scorpion.model;

import java.util.List;

public class Volante {
    public Number sid;
    public String nombre;
    public Number validezInicio;
    public Number validezFin;
    public List<ImagenVolante> imagenes;
    public Integer pdfsid;
}
