/*
 * Converts a date made of year, month, day and day-of-week fields to and from a byte record.
 * toBytes writes them in that order at offsets 0, 2, 3 and 4, and toBean reads them back from the
 * same offsets.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class DateUser implements StructInterface {
	private short year;
	private byte mon;
	private byte day;
	private byte dow;
	public byte[] toBytes() {
		byte temp[] = null;
		byte [] content = new byte[size()];
		int curindex = 0;
		temp = CommonConvert.shortToBytes(year);
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = mon;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = day;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = dow;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		return content;
	}
	@Override
	public int size() {
		// Fixed at 8 rather than summed: the fields take 5 bytes, and the last 3 stay zero from
		// array initialisation, the same rounding to a multiple of four that the other records
		// compute.
		return 8;
	}
	@Override
	public void toBean(byte[] content) {
		int curindex = 0;
		byte[] temp = null;
		temp = new byte[2];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		year = CommonConvert.bytesToShort(temp);
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		mon = temp[0];
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		day = temp[0];
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		dow = temp[0];
	}
	public byte getDay() {
		return day;
	}
	public byte getDow() {
		return dow;
	}
	public byte getMon() {
		return mon;
	}
	public short getYear() {
		return year;
	}
	public void setDay(byte day) {
		this.day = day;
	}
	public void setDow(byte dow) {
		this.dow = dow;
	}
	public void setMon(byte mon) {
		this.mon = mon;
	}
	public void setYear(short year) {
		this.year = year;
	}

}
