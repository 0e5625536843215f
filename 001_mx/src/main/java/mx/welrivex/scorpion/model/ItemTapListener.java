/*
 * Single-method callback run on a tap; each HomeItem carries one.
 */
package mx.welrivex.scorpion.model;

public interface ItemTapListener {
  void onTap();
}
