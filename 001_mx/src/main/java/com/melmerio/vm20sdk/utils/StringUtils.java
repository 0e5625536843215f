package com.melmerio.vm20sdk.utils;

/**
 * Text helpers of the VM20 SDK.
 */
public class StringUtils {

    /** Left-pads with fill up to len characters; a longer text is kept whole. */
    public static String FillStr(String desc, char fill, int len) {
        StringBuilder dest = new StringBuilder();
        for (int i = desc.length(); i < len; i++) {
            dest.append(fill);
        }
        return dest.append(desc).toString();
    }

    public static String FillStr(int desc, char fill, int len) {
        return FillStr(String.valueOf(desc), fill, len);
    }

    /** Replaces every occurrence of target; a null target leaves the text as it is. */
    public static String replace(String data, String target, String replace) {
        if (data == null || target == null || target.isEmpty()) {
            return data;
        }
        return data.replace(target, replace == null ? "" : replace);
    }
}
