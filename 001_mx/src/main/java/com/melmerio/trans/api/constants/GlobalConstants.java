package com.melmerio.trans.api.constants;

/**
 * Folder of the running application, handed to the native L2 kernels.
 */
public class GlobalConstants {

    public static String CurAppDir = "";
}
