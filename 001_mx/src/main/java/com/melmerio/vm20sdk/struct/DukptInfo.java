/*
 * Serialises and parses a DUKPT request record. The record holds a group index, a PIN-length limit
 * with a 30-byte buffer, a data length with a 23-byte data buffer, a mode byte and a millisecond
 * timeout. toBytes lays the fields out back to back in that order with no per-field alignment,
 * then pads the end to a multiple of four, and toBean walks the same offsets to fill the fields.
 * size() sets the record length and reads the current array lengths, so replacing a buffer through
 * a setter shifts every later offset.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class DukptInfo implements StructInterface {
	public byte GroupIdx;  //DUKPT组索引
	public short ExpPinLen; // DUKPT输入时PIN限制
	public byte[] ExpPinLenIn=new byte[30];
	/**
	 * DataInLen is stored apart from DataIn and is not checked against the 23-byte buffer.
	 */
	public short DataInLen; // DUKPT 加密数据、MAC数据长度
	public byte DataIn[] =new byte[23]; // DUKPT 加密数据、MAC数据
	public byte Mode;  // 接口标志
	public int TimeoutMs; // 超时时间
	/** {GroupIdx,ExpPinLen,ExpPinLenIn[30],DataInLen,DataIn[23],Mode,TimeoutMs} **/
	public byte[] toBytes() {
		byte temp[] = null;
		// With default buffers the offsets are GroupIdx 0, ExpPinLen 1, ExpPinLenIn 3, DataInLen
		// 33, DataIn 35, Mode 58 and TimeoutMs 59.
		byte [] content = new byte[size()];
		int curindex = 0;
		temp = new byte[1];
		temp[0] = GroupIdx;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = CommonConvert.shortToBytes(ExpPinLen);
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[ExpPinLenIn.length];
		temp = ExpPinLenIn;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = CommonConvert.shortToBytes(DataInLen);
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[DataIn.length];
		temp = DataIn;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = Mode;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = CommonConvert.intToBytes(TimeoutMs);
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		// The fields end at 63, so one zero byte brings the record to 64.
		if(curindex%4!=0) {
			System.arraycopy(new byte[4-curindex%4], 0, content, curindex, 4-curindex%4);
			curindex+= 4-curindex%4;
		}
		return content;
	}
	public int size() {
		int curindex =0;
		curindex += 1;
		curindex += 2;
		curindex += ExpPinLenIn.length;
		curindex += 2;
		curindex += DataIn.length;
		curindex += 1;
		// Counts TimeoutMs as four bytes, so the layout relies on intToBytes returning four.
		curindex += 4;
		if(curindex%4!=0) {
			curindex += 4-curindex%4;
		}
		return curindex;
	}
	/**
	 * Needs at least 63 bytes with default buffers. ExpPinLenIn and DataIn become new arrays sized
	 * from their previous lengths.
	 */
	public void toBean(byte[] content) {
		int curindex = 0;
		byte[] temp = null;
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		GroupIdx = temp[0];
		temp = new byte[2];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		ExpPinLen = CommonConvert.bytesToShort(temp);
		temp = new byte[ExpPinLenIn.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		ExpPinLenIn = temp;
		temp = new byte[2];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		DataInLen = CommonConvert.bytesToShort(temp);
		temp = new byte[DataIn.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		DataIn = temp;
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		Mode = temp[0];
		temp = new byte[4];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		TimeoutMs = CommonConvert.bytesToInt(temp);
	}
	public byte[] getDataIn() {
		return DataIn;
	}
	public short getDataInLen() {
		return DataInLen;
	}
	public short getExpPinLen() {
		return ExpPinLen;
	}
	public byte[] getExpPinLenIn() {
		return ExpPinLenIn;
	}
	public byte getGroupIdx() {
		return GroupIdx;
	}

	public byte getMode() {
		return Mode;
	}

	public int getTimeoutMs() {
		return TimeoutMs;
	}

	public void setDataIn(byte[] dataIn) {
		DataIn = dataIn;
	}

	public void setDataInLen(short dataInLen) {
		DataInLen = dataInLen;
	}

	public void setExpPinLen(short expPinLen) {
		ExpPinLen = expPinLen;
	}

	public void setExpPinLenIn(byte[] expPinLenIn) {
		ExpPinLenIn = expPinLenIn;
	}

	public void setGroupIdx(byte groupIdx) {
		GroupIdx = groupIdx;
	}

	public void setMode(byte mode) {
		Mode = mode;
	}
	public void setTimeoutMs(int timeoutMs) {
		TimeoutMs = timeoutMs;
	}
	
	
}
