package com.tortebex.easylink.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * SDK log.
 */
public class LogUtils2 {

    private static final Logger LOG = Logger.getLogger("easylink");

    public static void trace(String msg) {
        LOG.finer(msg);
    }

    public static void verbose(String msg) {
        LOG.finest(msg);
    }

    public static void debug(String msg) {
        LOG.fine(msg);
    }

    public static void info(String msg) {
        LOG.info(msg);
    }

    public static void printException(Throwable e) {
        LOG.log(Level.WARNING, String.valueOf(e), e);
    }
}
