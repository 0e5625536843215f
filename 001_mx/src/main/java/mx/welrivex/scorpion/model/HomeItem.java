/*
 * Describes one tappable item: an optional categoria and id, a titulo, an int imagen value,
 * display options and an ItemTapListener. The two shorter constructors delegate to the full one
 * with default values. backgroundColor and count are left null by every constructor.
 */
package mx.welrivex.scorpion.model;

public class HomeItem {
  public String categoria;
  public String id;
  public String titulo;
  public int imagen;
  public boolean imageColorFilter;
  public Integer backgroundColor;
  public Integer height;
  public Integer count;
  public ItemTapListener itemTapListener;

  /**
   * Title-only form: null categoria and id, imagen 0, null height, and imageColorFilter set to
   * true.
   */
  public HomeItem(String titulo, ItemTapListener itemTapListener) {
    this(null, null, titulo, 0, null, true, itemTapListener);
  }

  public HomeItem(String categoria, String id, String titulo, int imagen, boolean imageColorFilter, ItemTapListener itemTapListener) {
    this(categoria, id, titulo, imagen, null, imageColorFilter, itemTapListener);
  }

  public HomeItem(String categoria, String id, String titulo, int imagen,
                  Integer height, boolean imageColorFilter, ItemTapListener itemTapListener) {
    this.categoria = categoria;
    this.id = id;
    this.titulo = titulo;
    this.imagen = imagen;
    this.itemTapListener = itemTapListener;
    this.height = height;
    this.imageColorFilter = imageColorFilter;
  }
}
