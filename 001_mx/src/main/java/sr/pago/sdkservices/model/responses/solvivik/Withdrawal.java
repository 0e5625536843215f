/*
 * Empty PixzelleClass subclass; all its state and behaviour come from the parent.
 */
package sr.pago.sdkservices.model.responses.solvivik;

import com.solvivik.sdkentities.reader.model.PixzelleClass;

public class Withdrawal extends PixzelleClass {
}
