package com.solvivik.sprinter.listeners;

import com.solvivik.sprinter.SPrinterError;

/**
 * Callback for printing
 *
 */
public interface SPrintingListener {

    /**
     * Indicates a successful result from printer.
     */
    void onPrintingSuccess();

    /**
     * Invoked when there was an error printing.
     *
     * @param error Error that occurred during printing.
     */
    void onPrintingError(SPrinterError error);
}
