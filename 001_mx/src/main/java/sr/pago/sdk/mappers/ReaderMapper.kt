/*
 * Generic contract for turning one Input value into one Output value.
 */
package sr.pago.sdk.mappers

interface ReaderMapper <Input, Output> {
    fun map(input: Input) : Output
}
