package com.melmerio.vm20sdk.constants;

/**
 * Folder of the SDK's files (PARAM.ini), set by SystemApi from the app's files directory.
 */
public class Def {

    public static String PATH = "";
}
