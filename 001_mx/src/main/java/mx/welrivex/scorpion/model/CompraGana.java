/*
 * Nested plain holders: a top level with status, codigo, mensaje and a Data payload, where Data
 * carries the productosAsignados, productosComprados and puntosGanados counts plus an Articulo
 * list. Each level's toString prints its own fields and calls the next level's toString. Printing
 * the top object therefore prints the whole tree, with "null" shown for any absent part.
 */
package mx.welrivex.scorpion.model;

import java.util.List;

public class CompraGana {

    public boolean status;
    public int codigo;
    public String mensaje;
    public Data data;

    @Override
    public String toString() {
        return "CompraGana{" +
                "status=" + status +
                ", codigo=" + codigo +
                ", mensaje='" + mensaje + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public int productosAsignados;
        public int productosComprados;
        public int puntosGanados;
        public List<Articulo> articulos;

        @Override
        public String toString() {
            return "CompraGana{" +
                    "productosAsignados=" + productosAsignados +
                    ", productosComprados=" + productosComprados +
                    ", puntosGanados=" + puntosGanados +
                    ", articulos=" + articulos +
                    '}';
        }

        /**
         * One list entry: nombre, an int puntos value, the estatusComprado flag and a urlImagen
         * string.
         */
        public static class Articulo {
            public String nombre;
            public int puntos;
            public boolean estatusComprado;
            public String urlImagen;

            @Override
            public String toString() {
                return "Articulo{" +
                        "nombre='" + nombre + '\'' +
                        ", puntos=" + puntos +
                        ", estatusComprobado=" + estatusComprado +
                        ", urlImagen='" + urlImagen + '\'' +
                        '}';
            }
        }
    }
}
