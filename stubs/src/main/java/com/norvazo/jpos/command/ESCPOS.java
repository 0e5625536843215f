package com.norvazo.jpos.command;

/**
 * Stand-in for the norvazo Bluetooth printer SDK (ESC/POS and CPCL over an RFCOMM port), written from its callers in this project.
 * ESC/POS commands of the printer's card reader (MSR) and status.
 */
public class ESCPOS {

    private static final byte DLE = 0x10, EOT = 0x04, FS = 0x1C;

    /** DLE EOT n: real-time status (1 printer, 5 MSR, 7 MSR back to normal mode). */
    public byte[] DLE_EOT(int n) {
        return new byte[]{DLE, EOT, (byte) n};
    }

    /** FS M n: MSR read mode. */
    public byte[] FS_M(int mode) {
        return new byte[]{FS, 'M', (byte) mode};
    }

    /** FS M 0x30: ask for the swiped card's data. */
    public byte[] msrdataRequest() {
        return FS_M(0x30);
    }
}
