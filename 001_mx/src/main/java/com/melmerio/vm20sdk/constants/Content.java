package com.melmerio.vm20sdk.constants;

/**
 * Runtime settings of the reader link: the Bluetooth address of the reader (saved in PARAM.ini by
 * SystemApi).
 */
public class Content {

    public static String MAC_ADDR = "";
}
