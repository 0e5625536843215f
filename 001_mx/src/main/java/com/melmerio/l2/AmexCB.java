package com.melmerio.l2;

/**
 * Services the native Amex kernel asks of the app: data-exchange decryption and referral.
 */
public interface AmexCB {

    int DEKDET(int keyindex, byte[] keyInt, int datalen, byte[] datatemp);

    int ReferProc();
}
