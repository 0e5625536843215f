/*
 * Empty subclass of PixzelleClass, adding no fields or methods of its own.
 */
package sr.pago.sdkservices.model;

import com.solvivik.sdkentities.reader.model.PixzelleClass;

public class OperationFundBalance extends PixzelleClass {
}
