/*
 * Plain holder for a customer type's title, minimum purchase, categories and visit texts, an int
 * imagen1 value and a sinTitulos flag, all set by its constructor.
 */
package mx.welrivex.scorpion.model;

public class TipoCliente {
    public String titulo;
    public String compraMinima;
    public String categorias;
    public String visita;
    public int imagen1;
    public boolean sinTitulos;

    public TipoCliente(String titulo, String compraMinima, String categorias, String visita, int imagen1, boolean sinTitulos) {
        this.titulo = titulo;
        this.compraMinima = compraMinima;
        this.categorias = categorias;
        this.visita = visita;
        this.imagen1 = imagen1;
        this.sinTitulos = sinTitulos;
    }
}
