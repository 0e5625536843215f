/*
 * Declares a view callback, setAvailableReaders, which takes no arguments.
 */
package sr.pago.sdk.features.readers.view.views

interface AvailableReadersView {
    fun setAvailableReaders()
}
