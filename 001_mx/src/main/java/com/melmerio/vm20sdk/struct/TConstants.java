package com.melmerio.vm20sdk.struct;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * State of the TMS (terminal management) session shared by TmsUtils and TmsApi: the trade being
 * run, the terminal's TMS settings, the connection to the TMS host and its error codes. MD5INIT,
 * the key that signs requests to the host, is a setting of the installation (system property
 * "vm20.tms.key").
 */
public class TConstants {

    public static final int ERR_NO_CONTENTLEN = -10;
    public static final int ERR_CONLEN_FORMAT_WRONG = -11;
    public static final String MD5INIT = System.getProperty("vm20.tms.key", "");

    public static CTmsTrade TmsTrade = new CTmsTrade();
    public static CTmsStruct TmsStruct = new CTmsStruct();
    public static int _tms_srmode_;

    public static Socket Ssocket;
    public static InputStream SInputStream;
    public static OutputStream SOutputStream;
    public static PrintWriter SPrintWriter;
}
