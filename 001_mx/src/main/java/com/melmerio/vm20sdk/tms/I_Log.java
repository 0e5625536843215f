/*
 * Debug logging that sends every writeLog overload into writeLog(String), which does nothing until
 * the shared static logFlag is turned on. When it is on, each line gets a millisecond timestamp,
 * goes to the Android log under tag INFO, and is appended to a per-day file named Debug plus the
 * date under LOG_PATH. Byte arrays become hex through I_TmsUtils.bytes2HexString, and throwables
 * become their printed stack trace.
 */
package com.melmerio.vm20sdk.tms;

import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志基类
 */
public class I_Log {
	public static boolean logFlag = false;
	public static final String LOG_PATH = "/mnt/sdcard";
	public static final String LOG_FILE_TITLE = "Debug";

	/**
	 * 写日志
	 */
	public static void writeLog(byte[] logBuf) {
		writeLog(I_TmsUtils.bytes2HexString(logBuf));
	}

	/**
	 * 写日志
	 */
	public static void writeLog(String Tag, byte[] logBuf) {
		writeLog("[" + Tag + "] " + I_TmsUtils.bytes2HexString(logBuf));
	}

	/**
	 * 写日志
	 */
	public static void writeLog(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		writeLog(sw.toString());
	}

	/**
	 * 写日志
	 */
	public static void writeLog(String Tag, String data) {
		writeLog("[" + Tag + "] " + data);
	}

	/**
	 * 写日志
	 */
	public static void writeLog(String data) {
		// File errors are caught and printed, so a failing write never reaches the caller.
		if (logFlag) {
			String temp = LOG_FILE_TITLE;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			// The day stamp in the file name starts a new file each calendar day.
			temp += formatter.format(curDate);

			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS", Locale.CHINESE);
			Date curDateTime = new Date(System.currentTimeMillis());// 获取当前时间
			String logText = "[" + formatter1.format(curDateTime) + "]" + data + "\r\n";
			Log.i("INFO", logText);
			try {
				File destDir = new File(LOG_PATH + "/" + temp);
				if (!destDir.exists()) {
					destDir.createNewFile();
				}
				RandomAccessFile RandomAccessLog = new RandomAccessFile(destDir, "rw");
				try {
					// Seeking to the current file length makes each call append rather than
					// overwrite.
					RandomAccessLog.seek(destDir.length());
					// getBytes encodes with the platform default charset.
					RandomAccessLog.write(logText.getBytes());
				} finally {
					RandomAccessLog.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void print(byte[] SendBuf) {
		writeLog("输出数据:");
		writeLog(SendBuf);
		String Data = "";
		for (int l = 0; l < SendBuf.length; l++) {
			if (l % 16 == 0)
				Data = "";
			String str1 = new String();
			int n = SendBuf[l];
			// A negative byte is sign-extended, so toHexString gives eight digits: -128 becomes
			// FFFFFF80, and substring(6) keeps 80. One-digit results get a leading zero, so 10
			// gives 0A.
			str1 = Integer.toHexString(n).toUpperCase();
			if (str1.length() > 3) {
				Data = Data + str1.substring(6);
			} else if (str1.length() < 2)
				Data = Data + "0" + str1;
			else
				Data = Data + str1;
			Data = Data + " ";
		}
	}

	public static void ByteLog(String path, Throwable e, String error_desc, int arg1, int agr2) {
	}

	public static boolean isLogFlag() {
		return logFlag;
	}

	/**
	 * The flag is static, so this switch applies to every caller in the process.
	 */
	public static void setLogFlag(boolean flag) {
		logFlag = flag;
	}

}
