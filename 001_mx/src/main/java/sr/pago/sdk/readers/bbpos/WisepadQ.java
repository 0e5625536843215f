/*
 * Adds only the reader type constant to BbposReader; connection, card reading and updates come
 * from the parent.
 */
package sr.pago.sdk.readers.bbpos;

import android.content.Context;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

/**
 * The BBPOS WisePad reader.
 */
public class WisepadQ extends BbposReader {

    public WisepadQ(Context context) {
        super(context);
    }

    @Override
    protected SolviVikDefinitions.Reader getReaderType() {
        return SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER;
    }
}
