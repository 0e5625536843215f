/*
 * Subclass of PixzelleClass with no members of its own.
 */
package sr.pago.sdkservices.object;

import com.solvivik.sdkentities.reader.model.PixzelleClass;

public class Operation extends PixzelleClass {
}
