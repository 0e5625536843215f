/*
 * Formats, parses and shifts dates with SimpleDateFormat patterns, and provides a millisecond
 * timer made of an int start stamp and a later check against it. Every method creates its own
 * formatter, so no formatter state is shared between calls. A parse failure is printed and
 * replaced by the current time rather than thrown.
 */
package com.melmerio.vm20sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * 时间工具类.
 * 
 */
public final class DateUtils {

	/**
	 * 按指定格式返回当前日期
	 */
	public static String getCurDate(String ptr){
		SimpleDateFormat format = new SimpleDateFormat(ptr,Locale.CHINESE);
		long t = System.currentTimeMillis();
		Date date = new Date(t);
		String dateNowStr = format.format(date);
		return dateNowStr;
	}

	/**
	 * 返回当前日期加上几天后的结果
	 * 
	 * @param ptr
	 *            数据格式
	 * @param dData 加X天
	 */
	public static String addCurDate(String ptr, int dData) {
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(ptr);
		long t = System.currentTimeMillis();
		d = new Date(t);
		String dateNowStr = formatter.format(d);

		// Only this Calendar result is returned: now plus dData days in the default time zone,
		// where a negative dData moves back.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, dData);
		d = calendar.getTime();
		dateNowStr = formatter.format(d);

		return dateNowStr;
	}
	
	/**
	 * 根据格式对日期进行格式化
	 * 
	 * @param date
	 *            Date 日期
	 * @param format
	 *            String 格式
	 * @return String 返回对应格式的日期字符串
	 */
	public static String format(Date date, String format) {
		if (date == null)
			return null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		String result = dateFormat.format(date);
		return result;
	}

	/**
	 * 根据格式对日期字符串进行解析
	 * 
	 * @param s
	 *            String 日期字符串
	 * @param format
	 *            String 格式
	 * @return Date 返回解析后的日期
	 */
	public static Date parse(String s, String format) {
		// A null or empty pattern falls back to the default pattern of SimpleDateFormat.
		SimpleDateFormat dateFormat = (format == null) ? new SimpleDateFormat() : new SimpleDateFormat(format);
		if (format == null || "".equals(format)) {
			dateFormat = new SimpleDateFormat();
		}
		Date result;
		try {
			result = dateFormat.parse(s);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed parse returns the current time, so callers cannot tell it apart from a real
			// "now".
			result = new Date();
		}

		return result;
	}

	/**
	 * 根据格式对日期字符串进行格式化转换
	 * 
	 * @param s
	 *            String 日期字符串
	 * @param org_format
	 *            String 原来格式
	 * @param dest_format
	 *            String 目标格式
	 * @return String 返回目标格式的日期字符串
	 */
	public static String format(String s, String org_format, String dest_format) {
		SimpleDateFormat fmt = (org_format == null) ? new SimpleDateFormat() : new SimpleDateFormat(org_format);
		if (org_format == null || "".equals(org_format)) {
			fmt = new SimpleDateFormat();
		}
		Date d = null;
		try {
			d = fmt.parse(s);
		} catch (Exception e) {
			e.printStackTrace();
			d = new Date();
		}

		fmt = new SimpleDateFormat(dest_format);
		return fmt.format(d);
	}

	public static int TimerSet_Api(){
		// Truncates the epoch millis to int, so the value wraps and is only meaningful as a start
		// mark for TimerCheck_Api.
		return (int)System.currentTimeMillis();
	}
	
	public static int TimerCheck_Api(int Timeid,int ms){
		int t = (int)System.currentTimeMillis();
		// The int subtraction gives the right elapsed time even across a wrap, as long as under
		// about 24.8 days have passed; ms is masked to a non-negative value, and a return of 1
		// means the interval is over.
		if((t - Timeid)>= (ms & 0x7fffffff)){
			return 1;
		}else{
			return 0;
		}
	}
	
}
