package sr.pago.sdk.readers.pax;

import android.content.Context;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

/**
 * The PAX D180 Bluetooth reader.
 */
public class PaxD180 extends PaxReader {

    public PaxD180(Context context) {
        super(context);
    }

    @Override
    protected SolviVikDefinitions.Reader getReaderType() {
        return SolviVikDefinitions.Reader.PAX_D180;
    }
}
