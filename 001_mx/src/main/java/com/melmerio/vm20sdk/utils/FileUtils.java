/*
 * Reads and writes files for the app on Android in two groups. The object and text helpers take
 * full paths, and the text ones first check that external storage is mounted. The byte-name
 * helpers turn a byte-array name into a string and join it to the shared static filePath, so
 * setFilePath must be called before them. They report outcomes as int codes with 0 for success,
 * except the size query, which returns a byte count.
 */
package com.melmerio.vm20sdk.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

public class FileUtils {
    /**
     * Base directory for the byte-name methods; until setFilePath runs it is null, and string
     * joining then gives paths starting with "null/".
     */
    private static String filePath;

    /**
     * Writes obj in Java serialization form, preceded by its byte count as a 4-byte big-endian
     * int, at the start of the file; returns 0 on success and 1 on any failure, such as obj not
     * being Serializable. "rw" mode does not truncate, so bytes of a longer earlier file past the
     * new end remain.
     */
    public static int SaveFile(Object obj, String filepath) {
        try {
            File file = new File(filepath);
            if (!file.exists()) {
                file.createNewFile();
            }
            RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(obj);
                objectOutputStream.flush();
                byte[] obj_bytes = byteArrayOutputStream.toByteArray();
                randomFile.writeInt(obj_bytes.length);
                randomFile.write(obj_bytes);
                objectOutputStream.close();
            } finally {
                randomFile.close();
            }
            return 0;
        } catch (Exception e) {

            return 1;
        }
    }

    /**
     * 读取文本文件
     * @param dir 目录
     * @param filePath 文件名
     * @return 文件内容，失败返回null
     */
    public static String readText(String dir, String filePath) {

        // 判断是否可以对SDCard进行操作
        if (!isAvailable()) {
            return null;
        }

        // Stays null if reading fails; an empty file gives an empty string.
        String resultStr = null;

        String path = dir + File.separator + filePath;

        try {

            FileReader fileReader = new FileReader(path);
            BufferedReader bufReader = new BufferedReader(fileReader);
            // 读取一行
            String line = null;
            StringBuffer strBuffer = new StringBuffer();
            // Lines are joined with "\n" only between them, so the final newline is dropped and
            // "\r\n" becomes "\n". Example: "a\r\nb\n" returns "a\nb".
            String separator = "";
            while ((line = bufReader.readLine()) != null) {
                strBuffer.append(separator).append(line);
                separator = "\n";
            }
            bufReader.close();

            resultStr = strBuffer.toString();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return resultStr;
    }



    /**
     * 写文本文件
     *
     * @param path 目录
     * @param sFileName 文件名
     */
    public static boolean writeText(String path, String sFileName, String sBuffer, boolean isAppend) {

        // 判断是否可以对SDCard进行操作
        if (!isAvailable()) {
            return false;
        }
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            // If creating the directory fails, the FileWriter below throws and the method returns
            // false.
            file.mkdirs();
        }

        try {
            // isAppend true adds to the end of an existing file; false replaces its contents.
            FileWriter fileWriter = new FileWriter(path + "/" + sFileName, isAppend);
            try {
                fileWriter.write(sBuffer);
            } finally {
                fileWriter.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
    public static boolean isAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }
    /**
     * Writes Len bytes of Data from index 0 at byte offset Start of the named file, creating it if
     * missing and keeping other bytes. Codes: 1 empty name, 2 create failed, 4 open or write
     * failed, 0 success.
     */
    public static int WriteFile(byte[] fname, byte[] Data, int Start, int Len)
    {

        int ret = 1;

        if (ByteUtils.strlen(fname) <= 0) {
            return ret;
        }
        // The name is the first ByteUtils.strlen(fname) bytes of fname, converted by
        // CommonConvert.bytesToString.
        String fileName = filePath + "/" + CommonConvert.bytesToString(fname, 0, ByteUtils.strlen(fname));
        File f = new File(fileName);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return 2;
            }
        }
        RandomAccessFile randomAccessFile;
        try {
            randomAccessFile = new RandomAccessFile(f, "rw");
            try {
                randomAccessFile.seek(Start);
                randomAccessFile.write(Data, 0, Len);
            } finally {
                randomAccessFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 4;
        }
        return 0;
    }
    /**
     * Fills Data from byte Offset of the named file; returns 1 for an empty name, 3 if opening or
     * reading fails, 0 otherwise.
     */
    public static int ReadFile(byte[] FileName, byte[] Data, long Offset)
    {
        if (ByteUtils.strlen(FileName) <= 0) {
            return 1;
        }
        String fileName = filePath + "/" + CommonConvert.bytesToString(FileName, 0, ByteUtils.strlen(FileName));

        File f = new File(fileName);
        RandomAccessFile randomAccessFile;
        // Reading into a separate zeroed buffer leaves Data untouched on failure; a short read
        // near the end still copies the whole buffer, so Data gets zeros past the bytes read.
        byte[] data = new byte[Data.length];
        try {
            randomAccessFile = new RandomAccessFile(f, "r");
            randomAccessFile.seek(Offset);
            randomAccessFile.read(data, 0, Data.length);
            randomAccessFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
        System.arraycopy(data, 0, Data, 0,data.length);
        return 0;
    }
    /**
     * Returns the size in bytes, 0 for a missing path or a directory, and -1 for an empty name or
     * any exception, such as a size above Integer.MAX_VALUE failing parseInt.
     */
    public static int GetFileSize(byte[] FileName)
    {
        try {
            if (ByteUtils.strlen(FileName) <= 0) {
                return -1;
            }
            String fileName = filePath + "/" + CommonConvert.bytesToString(FileName, 0, ByteUtils.strlen(FileName));
            File file = new File(fileName);
            if (file.exists() && file.isFile()) {
                return Integer.parseInt(String.valueOf(file.length()));
            } else {
                return 0;
            }
        } catch (Exception e) {
            return -1;
        }
    }
    /**
     * Returns 0 only when a regular file existed and was deleted; a missing path, a directory or a
     * failed delete give 1, and exceptions leave the code at 1.
     */
    public static int DeleteFile(byte[] FileName)
    {
        String fileName = filePath + "/" + CommonConvert.bytesToString(FileName, 0, ByteUtils.strlen(FileName));
        int ret = 1;
        if (fileName == null) {
            return ret;
        }
        try {
            File file = new File(fileName);
            if (file.exists() && file.isFile()) {
                if (file.delete()) {
                    ret = 0;
                } else {
                    ret = 1;
                }
            }
        } catch (Exception e) {

        }
        return ret;
    }
    /**
     * Returns 0 for an existing regular file, 3 for a missing path or a directory, and 2 if
     * checking throws.
     */
    public static int IsFileExist(byte[] FileName)
    {
        int ret = 1;
        String fileName = filePath + "/" + CommonConvert.bytesToString(FileName, 0, ByteUtils.strlen(FileName));
        if (fileName == null) {
            return ret;
        }
        try {
            File file = new File(fileName);
            if (file.exists() && file.isFile()) {
                ret = 0;
            } else {
                ret = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 2;
        }
        return ret;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String filePath) {
        FileUtils.filePath = filePath;
    }
}
