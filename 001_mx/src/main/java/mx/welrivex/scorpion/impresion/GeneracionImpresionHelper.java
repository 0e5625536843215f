/*
 * Supplies the text that FlujoImpresionHelper sends to the printer.
 */
package mx.welrivex.scorpion.impresion;

public interface GeneracionImpresionHelper {

  String getImpresion();
}
