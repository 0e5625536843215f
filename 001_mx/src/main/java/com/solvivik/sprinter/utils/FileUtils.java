/*
 * Reads a text template from a stream and fills it in. Every line gets a trailing newline, then
 * the whole text goes through String.format with the given values and is upper-cased.
 */
package com.solvivik.sprinter.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    public static String readFile(InputStream inputStream, String[] values){

        StringBuffer sb = new StringBuffer("");
        try {
            String str;
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            str = bufferedReader.readLine();// 逐行读取

            while (str != null) {
                sb.append(str);
                str = bufferedReader.readLine();
                sb.append("\n");
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return formatText(sb.toString(), values);
    }

    private static String formatText(String text, String[] values){
        // The cast spreads the array as varargs, so values fill the format specifiers in order,
        // e.g. "Total: %s" with {"5"} yields "TOTAL: 5\n"; the values are upper-cased as well.
        String formatText = String.format(text, (Object[])values);

        return formatText.toUpperCase();
    }
}
