/*
 * Packs and unpacks a fixed-layout record of three single bytes, a two-byte length, a card-number
 * buffer and a mode byte, in that declared order. toBytes allocates size() bytes and writes each
 * field at a running offset, and toBean reads the same offsets back. Both take the buffer width
 * from the current cardNo array, so they stay in step only while that array keeps one length.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class CncupInfo implements StructInterface {
	public byte wkindex;
	public byte min;
	public byte max;
	public short cardNoLen;
	public byte [] cardNo= new byte[23];
	public byte mode;
	/** {wkindex,min,max,cardNoLen,cardNo[23],mode} **/
	public byte[] toBytes() {
		byte temp[] = null;
		byte [] content = new byte[size()];
		int curindex = 0;
		temp = new byte[1];
		temp[0] = wkindex;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = min;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = max;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		// size() and toBean count this field as two bytes, so the layout relies on shortToBytes
		// returning two.
		temp = CommonConvert.shortToBytes(cardNoLen);
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[cardNo.length];
		temp = cardNo;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = mode;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		// With the default 23-byte cardNo the fields end at offset 29, so 3 zero bytes are added
		// to reach 32, the value size() returns.
		if(curindex%4!=0) {
			System.arraycopy(new byte[4-curindex%4], 0, content, curindex, 4-curindex%4);
			curindex+= 4-curindex%4;
		}
		return content;
	}
	public int size() {
		int curindex =0;
		curindex += 1;
		curindex += 1;
		curindex += 1;
		curindex += 2;
		// Uses the live array length: after setCardNo with a 19-byte array the total is 25, padded
		// to 28.
		curindex += cardNo.length;
		curindex += 1;
		if(curindex%4!=0) {
			curindex += 4-curindex%4;
		}
		return curindex;
	}
	/**
	 * Needs at least 29 bytes with the default cardNo, and trailing padding is not read. cardNo is
	 * replaced by a fresh array of its previous length.
	 */
	public void toBean(byte[] content) {
		int curindex = 0;
		byte[] temp = null;
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		wkindex = temp[0];
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		min = temp[0];
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		max = temp[0];
		temp = new byte[2];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		cardNoLen = CommonConvert.bytesToShort(temp);
		temp = new byte[cardNo.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		cardNo = temp;
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		mode = temp[0];
	}
	public byte[] getCardNo() {
		return cardNo;
	}
	public short getCardNoLen() {
		return cardNoLen;
	}
	public byte getMax() {
		return max;
	}
	public byte getMin() {
		return min;
	}
	public byte getMode() {
		return mode;
	}
	public byte getWkindex() {
		return wkindex;
	}
	public void setCardNo(byte[] cardNo) {
		this.cardNo = cardNo;
	}
	public void setCardNoLen(short cardNoLen) {
		this.cardNoLen = cardNoLen;
	}
	public void setMax(byte max) {
		this.max = max;
	}
	public void setMin(byte min) {
		this.min = min;
	}
	
	public void setMode(byte mode) {
		this.mode = mode;
	}
	public void setWkindex(byte wkindex) {
		this.wkindex = wkindex;
	}
}
