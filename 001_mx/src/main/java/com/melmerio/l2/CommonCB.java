package com.melmerio.l2;

/**
 * Services the native common kernel asks of the app: serial number, date/time, TLV the kernel
 * does not hold.
 */
public interface CommonCB {

    int ReadSN(byte[] serial);

    int GetDateTime(byte[] dt);

    int GetUnknowTLV(int tag, byte[] buf, int len);
}
